/*
 * About screen showing the app, device and server version, with links to the user agreement, the
 * privacy text, a test page and the app market. standardLoad does the setup: title bar, optional
 * rows, device version text and event-bus registration. returnLoad fills in the app version label
 * and the server label and installs its own close handler. A RefreshEvent received on the main
 * thread reruns initView so the device version text follows the current device data. onDestroy
 * undoes the registration.
 */
package com.dormetec.Dormetec.view.fragment.more.about;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.dormetec.Dormetec.view.custom.AboutText;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.Login.UserAgreementFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.more.test.AboutTestFragment;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.music.RefreshEvent;

import com.dormetec.Dormetec.utils.AccountManager;

@ContentView(R.layout.fragment_about)
public class AboutFragment extends BaseFragment {
    /**
     * Set by returnLoad to the installed package's versionName.
     */
    private String appVersionName;
    @ViewInject(R.id.content_provider_1)
    TextView content_provider_1;
    @ViewInject(R.id.content_provider_2)
    TextView content_provider_2;
    @ViewInject(R.id.discover)
    TextView discover;
    @ViewInject(R.id.more_privacy_text)
    TextView more_privacy_text;
    @ViewInject(R.id.more_user_text)
    TextView more_user_text;
    @ViewInject(R.id.server_version)
    TextView server_version;
    @ViewInject(R.id.text_more_checkUpdate)
    TextView text_more_checkUpdate;
    @ViewInject(R.id.text_more_device_version)
    AboutText text_more_device_version;
    @ViewInject(R.id.text_more_version)
    AboutText text_more_version;
    /**
     * Log tag from the runtime class name, used in standardLoad.
     */
    private String tag = getClass().getSimpleName();
    @ViewInject(R.id.about_date)
    TextView about_date;

    private void initView() {
        getString(R.string.about_fragment_value);
        // The text is rewritten on every call, but this method only ever switches visibility on,
        // never back off.
        this.text_more_device_version.setText(getString(R.string.about_fragment_text) + ":" + DeviceFunction.getInstance().getDeviceVersion());
        if (DeviceFunction.getInstance().hasDeviceVersion()) {
            this.text_more_device_version.setVisibility(View.VISIBLE);
        }
    }

    /**
     * xUtils binds these five view ids to this handler, and the switch dispatches on the clicked
     * id.
     */
    @Event({R.id.text_more_checkUpdate, R.id.about_date, R.id.img_back, R.id.more_user_text, R.id.more_privacy_text})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.about_date /* R.id.about_date */:
                // Only testers can open the test page
                if (GlobalApplication.getInstance().getUserInfo().getTestFlag() == 1 || GlobalApplication.getInstance().isTestUser(GlobalApplication.getInstance().getAccountId())) {
                    this.itb.addFragment(BaseFragment.newInstance(this.itb, AboutTestFragment.class));
                    return;
                }
                return;
            case R.id.img_back /* R.id.img_back */:
                // This id opens a private chat through CloudModelV2 rather than navigating back.
                CloudModelV2.getInstance().openPrivateChat(this.itb);
                return;
            case R.id.more_privacy_text /* R.id.more_privacy_text */:
                UserAgreementFragment userAgreementFragment = BaseFragment.newInstance(this.itb, UserAgreementFragment.class);
                // The privacy link opens the agreement screen with type 0, and the user link below
                // uses type 1.
                userAgreementFragment.setType(0);
                this.itb.addFragment(userAgreementFragment);
                return;
            case R.id.more_user_text /* R.id.more_user_text */:
                UserAgreementFragment userAgreementFragment2 = BaseFragment.newInstance(this.itb, UserAgreementFragment.class);
                userAgreementFragment2.setType(1);
                this.itb.addFragment(userAgreementFragment2);
                return;
            case R.id.text_more_checkUpdate /* R.id.text_more_checkUpdate */:
                // This stays bound even when standardLoad has made the row invisible.
                CommonUtil.openMarket(getActivity());
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshEvent event) {
        initView();
    }

    @Override
    public void returnLoad(boolean isRotate) {
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        // Overrides the close handler set in standardLoad. Inside a BaseImportActivity, close acts
        // as that activity's back press; elsewhere it calls setBackEnabled(false).
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AboutFragment.this.getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) AboutFragment.this.getActivity()).onBackPressed();
                } else {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            // Both branches store the same versionName; test-upgrade mode only appends a fixed
            // suffix to the label.
            if (PreferenceUtil.isTestUpgrade()) {
                TextView textView = this.text_more_version;
                textView.setText(getString(R.string.about_fragment_text_2) + packageInfo.versionName + "测试升级");
                this.appVersionName = packageInfo.versionName;
            } else {
                TextView textView2 = this.text_more_version;
                textView2.setText(getString(R.string.about_fragment_text_2) + packageInfo.versionName);
                this.appVersionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only users with test flag 1 see which server is active, chosen by
        // PreferenceUtil.isTestServer. For everyone else the row is removed with GONE.
        if (GlobalApplication.getInstance().getUserInfo().getTestFlag() == 1) {
            if (PreferenceUtil.isTestServer()) {
                this.server_version.setText("测试服务器");
            } else {
                this.server_version.setText("正式服务器");
            }
        } else {
            this.server_version.setVisibility(View.GONE);
        }
    }

    @Override
    protected void standardLoad() {
        LogUtils.logDebug(this.tag, "standardLoad");
        // In WifiArchMode the account data is refreshed through AccountManager every time this
        // loads.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            AccountManager.getInstance().refresh();
        }
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        if (Constant.hideCheckUpdate) {
            this.text_more_checkUpdate.setVisibility(View.INVISIBLE);
        }
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string.about_fragment_title));
        this.itb.setBackVisibility(View.VISIBLE);
        // Whenever returnLoad runs after this, it replaces this handler with its own.
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        initView();
        // When CommonUtil.isOverseas is true, both content-provider rows are removed from the
        // layout.
        if (CommonUtil.isOverseas()) {
            this.content_provider_1.setVisibility(View.GONE);
            this.content_provider_2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty("2026.09.16")) {
            this.about_date.setText("2026.09.16");
        }
        // Needed for onMessage to receive RefreshEvent; onDestroy unregisters.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    protected void lazyLoad() {
    }
}
