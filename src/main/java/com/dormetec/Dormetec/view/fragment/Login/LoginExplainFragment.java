/*
 * Shows the consent screen, with three links to policy pages and accept and decline buttons.
 * Accepting runs checkIpLocation. On China builds it first queries an IP lookup and may switch the
 * server region, and on both success and failure it then reaches openLoginPage, which records
 * consent, starts services and replaces this screen with LoginFragment. Declining walks through
 * two confirmation dialogs that either open a guest gallery or end the app. The lookup
 * subscription is kept in ipDisposable so onDestroy can cancel it.
 */
package com.dormetec.Dormetec.view.fragment.Login;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.normal.IPInfoResponse;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.GalleryUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.login_explain_fragment)
public class LoginExplainFragment extends BaseFragment {
    @ViewInject(R.id.user_agree_1)
    TextView user_agree_1;
    @ViewInject(R.id.user_agree_2)
    TextView user_agree_2;
    @ViewInject(R.id.user_agree_3)
    TextView user_agree_3;
    @ViewInject(R.id.ok)
    TextView ok;
    @ViewInject(R.id.cancel)
    TextView cancel;
    @ViewInject(R.id.scroll_view)
    ScrollView scrollView;

    private String logTag = getClass().getSimpleName();
    /**
     * Held only so onDestroy can dispose a lookup still in flight when the screen goes away.
     */
    private Disposable ipDisposable;

    @Override
    public void onDestroy() {
        if (ipDisposable != null && !ipDisposable.isDisposed()) {
            ipDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean needRefresh) {
        // Hides the host's title and bottom bars; nothing else is refreshed, so needRefresh is
        // ignored.
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIpLocation();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline opens a non-cancellable dialog whose positive handler is empty. Its
                // negative button opens a second dialog that offers guest browsing or leaving the
                // app.
                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.Setting_PrivacyDialogContent1)).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton(getString(R.string.Setting_OKEN), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButton(getString(R.string.Setting_Cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.Setting_PrivacyDialogContent2)).setCancelable(false).setCanceledOnTouchOutside(false)
                                .setPositiveButton(getString(R.string.Setting_Yes), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Yes opens the gallery in guest mode without recording
                                        // consent.
                                        openCategoryGallery();
                                    }
                                }).setNegativeButton(getString(R.string.Common_PasswordReceiveCode), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finishes the top activity and then ends the whole process, so
                                // nothing after System.exit runs.
                                GlobalApplication.getInstance().getTopActivity().finish();
                                System.exit(0);
                            }
                        }).show();
                    }
                }).show();
            }
        });
        user_agree_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 makes UserAgreementFragment load its PricyPolicy page; type 1 below loads
                // the user agreement page.
                UserAgreementFragment userAgreementFragment = newInstance(itb, UserAgreementFragment.class);
                userAgreementFragment.setType(0);
                itb.addFragment(userAgreementFragment);
            }
        });
        user_agree_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementFragment userAgreementFragment = newInstance(itb, UserAgreementFragment.class);
                userAgreementFragment.setType(1);
                itb.addFragment(userAgreementFragment);
            }
        });
        user_agree_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginRuleFragment loginRuleFragment = newInstance(itb, LoginRuleFragment.class);
                itb.addFragment(loginRuleFragment);
            }
        });
    }

    private void openLoginPage() {
        // Consent is saved first, then the top activity is set before initServices runs, and only
        // after that is this screen replaced by LoginFragment.
        PreferenceUtil.saveAgreementAccepted();
        GlobalApplication.getInstance().setTopActivity(getActivity());
        GlobalApplication.getInstance().setTopActivity(getActivity());
        GlobalApplication.getInstance().initServices();
        itb.replaceFragment(newInstance(itb, LoginFragment.class));
    }

    private void checkIpLocation(){
        // Only China builds query the location; other builds go straight to the login page.
        if(Constant.isChinaBuild){
            // Server URLs and the BaseParams config are set up here, before BaseParams.getNormal
            // issues the request.
            GlobalApplication.getInstance().initServerUrls();
            BaseParams.initConfig();
            itb.showLoading("");
            String filename = "http://ip-api.com/json";
            // The result is observed on the main thread because both callbacks touch views and the
            // fragment host.
            ipDisposable = BaseParams.getNormal(filename, null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) {
                    itb.hideLoading();
                    LogUtils.logDebug(logTag, "checkIPLocation 返回信息地址"+s);
                    IPInfoResponse ipInfoResponse = JSON.parseObject(s, IPInfoResponse.class);
                    if (ipInfoResponse != null) {
                        // Region 1 is stored only when the lookup reports status success and
                        // country code CN. Any other answer, or a null parse result, leaves the
                        // stored region unchanged.
                        if (ipInfoResponse.getStatus() != null && ipInfoResponse.getStatus().equals("success") && "CN".equals(ipInfoResponse.getCountryCode())) {
                            LogUtils.logDebug(logTag, "为中国区");
                            PreferenceUtil.setServerRegion(1);
                        }
                    }
                    // SP_IPDect is set after any successful response, whatever the country; the
                    // error path never sets it.
                    PreferenceUtil.putBoolean("SP_IPDect", true);
                    openLoginPage();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A failed lookup still continues to login, with the region left untouched.
                    LogUtils.logError(logTag, "checkIPLocation error "+throwable.getMessage());
                    itb.hideLoading();
                    openLoginPage();
                }
            });
        }else{
            openLoginPage();
        }
    }

    private void openCategoryGallery(){
        GlobalApplication.getInstance().setTopActivity(getActivity());
        // Builds a category file request with sort 0 and size 1 for guest browsing.
        GetCloudBaseRequestV2 request = new GetCategoryRequestV2();
        request.setFileSort(0);
        request.setFileSize(1);
        // The same classify value drives both the request and the classifyInfo lookup, so the two
        // must change together.
        int classify = 18;
        request.setClassify(classify);
        CloudRefreshFragment cloudFragment = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, request, "GetCategoryFileListV2", "", false);
        // The gallery opens at index 0, in guest mode, with a staggered layout.
        cloudFragment.BaseRestoreIndex = 0;
        cloudFragment.setGuestMode(true);
        cloudFragment.setGalleryUiMode(GalleryUIEnum.Staggered);
        cloudFragment.classifyInfo = CloudClassifyModel.findByValue(classify);
        itb.addFragment(cloudFragment);
    }
}
