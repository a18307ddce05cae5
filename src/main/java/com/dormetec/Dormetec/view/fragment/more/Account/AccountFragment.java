/*
 * Shows the signed-in user's account screen: account ID, nickname and avatar, plus entries for
 * logging out, deleting the account and binding or changing credentials. standardLoad registers
 * the fragment on the default EventBus before filling the views, and onDestroy unregisters it, so
 * the two subscriber methods only run between those calls. returnLoad sets up the shared title bar
 * through itb and picks what the bind_password row opens from the user's third-party bind type and
 * region. Nickname edits go from a dialog to AccountServer, while avatar changes arrive as a
 * sticky PixelBeanEvent and are saved through HeadModel.
 */
package com.dormetec.Dormetec.view.fragment.more.Account;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.event.HeadChangedEvent;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Register.PhoneRegister.BindEmailFragment;
import com.dormetec.Dormetec.view.fragment.Register.PhoneRegister.BindPhoneFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.home.model.HeadModel;
import com.dormetec.Dormetec.view.fragment.more.Account.model.AccountServer;
import com.dormetec.Dormetec.view.fragment.more.Account.model.LogoutServer;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.NicknameChangedEvent;

import com.dormetec.Dormetec.cloud.callback.LoadCallback;

import com.dormetec.Dormetec.event.PixelBeanEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.fragment_account)
public class AccountFragment extends BaseFragment implements LoadCallback {
    @ViewInject(R.id.mAccount)
    TextView mAccount;
    @ViewInject(R.id.headImage)
    StrokeImageView headImage;
    @ViewInject(R.id.mNickName)
    TextView mNickName;
    @ViewInject(R.id.account_logout)
    TextView account_logout;
    @ViewInject(R.id.delete_user)
    TextView delete_user;
    @ViewInject(R.id.bind_password)
    TextView bind_password;

    /**
     * Fills the nickname and avatar from the cached user info and the current head id. When
     * KidsModel forbids logout, both the logout and the delete-account entries are hidden, so
     * neither path can be reached from this screen.
     */
    private void initView() {
        LogUtils.logDebug("AccountFragment", "initView");
        mNickName.setText(GlobalApplication.getInstance().getUserInfo().getNickname());
        headImage.setImageViewWithFileId(HeadModel.getCurrentHeadId());
        if (KidsModel.getInstance().isLogoutForbidden()) {
            account_logout.setVisibility(View.GONE);
            delete_user.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils routes taps on the listed ids here. Logout shows LogoutServer's dialog,
     * register_button opens the nickname editor, and delete_user pushes DeleteUserFragment onto
     * itb.
     */
    @Event({R.id.headImage, R.id.account_logout, R.id.register_button, R.id.delete_user})
    private void registerButtonClick(View view) {
        switch (view.getId()) {
            case R.id.account_logout:
                LogoutServer.showLogoutDialog(itb, getActivity());
                break;
            case R.id.headImage:
                // Inside a BaseImportActivity a tap on the avatar does nothing. Elsewhere it opens
                // the import gallery in HEAD_FILLGAME_GALLERY mode.
                if (!(getActivity() instanceof BaseImportActivity)) {
                    JumpControl.create().setGalleryEnum(GalleryEnum.HEAD_FILLGAME_GALLERY).openImportGallery(itb);
                }
                break;
            case R.id.mNickName:
            case R.id.register_button:
                showNicknameDialog();
                break;
            case R.id.delete_user:
                itb.addFragment(BaseFragment.newInstance(itb, DeleteUserFragment.class));
                break;
        }
    }

    /**
     * Opens an editable dialog prefilled with the label's current text. OK validates the text,
     * then sends it to the server and shows whatever nickname the returned stream emits.
     */
    private void showNicknameDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getContext());
        dialog.builder()
                .setEdit(true)
                .setEditText(mNickName.getText().toString())
                .setTitle(ResourceUtils.getStringRes(R.string.ble_set_nickname_title))
                .setPositiveButton(ResourceUtils.getStringRes(R.string.ble_str_ok), new OnClickListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onClick(View v) {

                        // Empty text and names longer than 32 characters are rejected with a
                        // toast, and the handler returns before any request is made. A name of
                        // exactly 32 characters passes.
                        if (dialog.getEditText().isEmpty()) {
                            ToastUtil.showToast(getString(R.string.Please__enter__a__nickname));
                            return;
                        }
                        if (dialog.getEditText().length() > 32) {
                            ToastUtil.showToast(getString(R.string.Nickname__too__long));
                            return;
                        }

                        itb.showLoading("");
                        // The birthday is passed back from the cached user info along with the new
                        // name, and the second argument is an empty string.
                        AccountServer.getInstance().setUserInfo(dialog.getEditText(), "", GlobalApplication.getInstance().getUserInfo().getBirthday())
                                .subscribe((Consumer<String>) nickname -> {
                                    // Both callbacks hide the loading indicator, so it is taken
                                    // down after success and after failure. On success the label
                                    // shows the emitted nickname rather than the typed text.
                                    itb.hideLoading();
                                    mNickName.setText(nickname);
                                }, throwable -> {
                                    itb.hideLoading();
                                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.Server__return__false));
                                });
                    }
                })
                .setNegativeButton(ResourceUtils.getStringRes(R.string.ble_str_cancel), null)
                .show();
    }

    /**
     * Stops the avatar animation only if the view was injected, then unregisters to match the
     * register call in standardLoad.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headImage != null) {
            headImage.stopAni();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the nickname from GlobalApplication instead of from the event. The cached user info
     * must therefore hold the new name before this event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NicknameChangedEvent event) {
        mNickName.setText(GlobalApplication.getInstance().getUserInfo().getNickname());
    }

    /**
     * Because this subscriber is sticky, an event posted before the fragment registered is still
     * delivered when standardLoad registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessageEvent(PixelBeanEvent event) {
        LogUtils.logDebug("AccountFragment", "NormalPixelBeanEvent " + event.pixelBean.getName());
        PixelBean pixelBean = event.pixelBean;
        itb.showLoading("'");
        // The save result is delayed one second and moved to the main thread before any view or
        // toast is touched.
        HeadModel.setUserHead(pixelBean).delay(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (Consumer<String>) fileId -> {
                    itb.hideLoading();
                    // The avatar view is updated from the local pixelBean. HeadChangedEvent
                    // tells other screens (the me page) to refresh.
                    headImage.setImageWithPixelBean(pixelBean);
                    EventBusUtils.post(new HeadChangedEvent());
                    ToastUtil.showToast(getString(R.string.ios_feedback_submitsuc));
                },
                throwable -> {
                    itb.hideLoading();
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.Server__return__false));
                });
        // Sticky events are cleared right after the save is started, so a later registration does
        // not replay this avatar and upload it again.
        EventBusUtils.clearStickyEvents();
    }

    @Override
    public void returnLoad(boolean isResume) {
        // Nothing is configured when itb is null.
        if (itb != null) {
            itb.setTitle(getString(R.string.Account));
            itb.setPlusVisibility(View.GONE);
            itb.setBottomBarVisibility(View.GONE);
            itb.setBackVisibility(View.VISIBLE);
            itb.setTitleBarVisibility(View.VISIBLE);
            String mAccountId = GlobalApplication.getInstance().getAccountId();
            // When the account id is empty, the ID line keeps whatever text the layout gives it.
            if (!mAccountId.isEmpty()) {
                mAccount.setText("ID:" + mAccountId);
            }
            // A user with the ThirdNoBind type gets a bind entry: email when CommonUtil reports
            // overseas, phone otherwise. Any other bind type opens PasswordFragment instead.
            if (GlobalApplication.getInstance().getUserInfo().getThirdBindType() == GetUserInfoResponse.ThirdBindTypeEnum.ThirdNoBind.getValue()) {
                if (CommonUtil.isOverseas()) {
                    bind_password.setText(getString(R.string.set_email));
                    bind_password.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindEmailFragment emailBindFragment = BaseFragment.newInstance(itb, BindEmailFragment.class);
                            itb.addFragment(emailBindFragment);
                        }
                    });
                } else {
                    bind_password.setText(getString(R.string.ble_str_tvBindPhone));
                    bind_password.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindPhoneFragment phoneBindFragment = BaseFragment.newInstance(itb, BindPhoneFragment.class);
                            itb.addFragment(phoneBindFragment);
                        }
                    });
                }

            } else {
                bind_password.setText(getString(R.string.ble_setting_title_password));
                bind_password.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.addFragment(BaseFragment.newInstance(itb, PasswordFragment.class));
                    }
                });
            }
            delete_user.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Close goes back inside an import activity and otherwise closes through FragmentUtils.
            itb.setCloseListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof BaseImportActivity) {
                        ((BaseImportActivity) getActivity()).onBackPressed();
                    } else {
                        FragmentUtils.setBackEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Registration comes before initView, so a pending sticky PixelBeanEvent is delivered as soon
     * as the fragment is ready.
     */
    @Override
    protected void standardLoad() {
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onPathLoaded(String path) {

    }
}
