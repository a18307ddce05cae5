/*
 * Shows the account page: the nickname, the avatar, the country flag and, in Wi-Fi architecture
 * mode, the device-sharing state with the list of other users on the device. xUtils binds the view
 * fields from the layout and routes every click through one annotated handler. The fragment
 * registers on the default EventBus in standardLoad and unregisters in onDestroy. Between those
 * calls it reacts to user-info changes, list refresh requests, QR scan results and avatar uploads.
 * initView runs from lazyLoad and creates userAdapter, which the click handler and the list event
 * handler later read. Network calls are Rx streams, and their consumers update the views, show
 * toasts and call itb.hideLoading.
 */
package com.dormetec.Dormetec.about;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.dida.OtherUserListAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.event.view.AddDeviceEvent;
import com.dormetec.Dormetec.event.view.OtherUserListEvent;
import com.dormetec.Dormetec.event.view.RefreshUserListEvent;
import com.dormetec.Dormetec.event.view.UserInfoChangedEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.user.GetUserInfoResponse;
import com.dormetec.Dormetec.model.DeviceModel;
import com.dormetec.Dormetec.model.LogoutHelper;
import com.dormetec.Dormetec.model.UserManager;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.view.userheader.UserHeaderFragment;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.StringCallback;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.chat.RongImHandler;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.home.model.HeadUploader;
import com.google.zxing.client.android.CaptureActivity;
import com.hbb20.CountryCodePicker;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_register)
public class AccountFragment extends BaseFragment implements StringCallback {
    @ViewInject(R.id.register_user_name)
    TextView nicknameView;
    @ViewInject(R.id.register_user_signature)
    TextView signatureView;
    @ViewInject(R.id.user_header_image)
    StrokeImageView avatarImage;
    @ViewInject(R.id.user_list_count)
    TextView userCountView;
    @ViewInject(R.id.user_list)
    RecyclerView userListView;
    @ViewInject(R.id.user_list_icon)
    ImageView statusIcon;


    @ViewInject(R.id.txt_register)
    TextView underlineView;

    @ViewInject(R.id.user_list_status)
    TextView statusText;
    @ViewInject(R.id.txt_top_hint)
    TextView hintView;
    @ViewInject(R.id.country_picker)
    CountryCodePicker countryPicker;
    @ViewInject(R.id.flagImage)
    ImageView flagImage;
    /**
     * Kept as a field so the OK listener can read the typed text after the builder chain has
     * returned. A new dialog replaces it on each edit_nickname click.
     */
    TimeBoxDialog editDialog = null;

    @Event(value = {R.id.user_header_image, R.id.logout_button, R.id.user_list_icon, R.id.txt_register, R.id.edit_nickname, R.id.flagImage}, type = View.OnClickListener.class)
    private void registerButtonClick(View view) {
        switch (view.getId()) {
            case R.id.flagImage:
                countryPicker.launchCountrySelectionDialog();
                break;
            case R.id.user_header_image:
                // Builds a PageNavigator, sets its gallery type to HEAD_FILLGAME_GALLERY, then
                // opens the gallery through itb.
                PageNavigator navigator = PageNavigator.create();
                navigator.withGalleryType(GalleryEnum.HEAD_FILLGAME_GALLERY);
                navigator.openGallery(itb);
                break;
            case R.id.logout_button:
                LogoutHelper.logout(itb, getActivity());
                break;
            case R.id.txt_register:
                itb.addFragment(BaseFragment.newInstance(itb, RegisterFragment.class));
                break;
            case R.id.user_list_icon:
                // With a device present, the icon starts the sharing scan, which needs the CAMERA
                // permission. With no device, it starts the add-device flow. userAdapter is only
                // set by initView, so this branch relies on lazyLoad having run.
                if (DeviceManager.getInstance().hasDevices()) {
                    checkPermission(new PermissionRequester.PermissionCallback() {
                        @Override
                        public void superPermission() {
                            // At most six users can share a device
                            if (userAdapter.getItemCount() == 6) {
                                ToastUtil.showToastText(getString(R.string.device_full));
                            } else {
                                startActivity(new Intent(getContext(), CaptureActivity.class));
                            }
                        }
                    }, new String[]{"android.permission.CAMERA"});
                } else {
                    // The event is posted sticky before UserHeaderFragment is added, so the new
                    // fragment still receives it when it registers later, as EventBus sticky
                    // delivery allows.
                    EventBusUtils.postSticky(new AddDeviceEvent());
                    itb.addFragment(BaseFragment.newInstance(itb, UserHeaderFragment.class));
                }
                break;
            case R.id.edit_nickname:
                // The dialog is built in edit mode, and the typed text is validated only when OK
                // is pressed.
                editDialog = new TimeBoxDialog(getContext()).builder().setEdit(true).setTitle(ResourceUtils.getStringRes(R.string.set_nickname))
                        .setPositiveButton(ResourceUtils.getStringRes(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Empty text shows no_nickname, and text longer than 25 characters
                                // shows nickname_error. For example, 25 characters are sent and 26
                                // are rejected.
                                if (editDialog.getEditText().isEmpty()) {
                                    ToastUtil.showToastText(getString(R.string.no_nickname));
                                } else if (editDialog.getEditText().length() > 25) {
                                    ToastUtil.showToastText(getString(R.string.nickname_error));
                                } else {
                                    // Sends the nickname with empty strings for the other two
                                    // fields. On success, the cached user info is patched with the
                                    // same three values so the local copy matches what was sent.
                                    // The nickname is read from editDialog again at that moment.
                                    UserManager.getInstance().setUserInfo(editDialog.getEditText(), "", "").subscribe(
                                            new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) throws Exception {

                                                    GetUserInfoResponse info = GlobalApplication.getInstance().getUserInfo();
                                                    info.setNickname(editDialog.getEditText());
                                                    info.setBirthday("");
                                                    info.setSex("");
                                                    GlobalApplication.getInstance().setUserInfo(info);
                                                    // UserInfoChangedEvent reaches onMessage below,
                                                    // which redraws nicknameView from the patched cache.
                                                    EventBusUtils.post(new UserInfoChangedEvent());
                                                    RongImHandler.sendBuddyUpdate();
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.upadte_error));
                                                }
                                            }
                                    );
                                }

                            }
                        }).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), new View.OnClickListener() {

                    // Cancel adds no behaviour beyond what TimeBoxDialog does itself on a button
                    // press.
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
                break;
        }

    }

    /**
     * Null until initView creates it with an empty list. setUsers later fills it, and the share
     * click reads its item count.
     */
    OtherUserListAdapter userAdapter = null;

    @Override
    protected void returnLoad(boolean isCreate) {
        // Reapplies the title, the title-bar and the bottom-bar state each time the page is shown,
        // whatever the value of isCreate.
        itb.setTitle(getString(R.string.login));
        itb.setPlusVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
    }

    @Override
    protected void lazyLoad() {
        // View setup is deferred to lazyLoad, so none of the injected views is populated before
        // then.
        initView();
    }

    /**
     * Required by StringCallback. No string result is handled here.
     */
    @Override
    public void onResult(String str) {
    }

    @Override
    protected void standardLoad() {
        // Pairs with the unregister in onDestroy. All @Subscribe methods below receive events only
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Choosing a country sends its ISO code through CloudModel.modifyCountryIsoCode and
        // redraws the flag with region 0. The returned value of that call is not used, hence the
        // CheckResult suppression.
        countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onCountrySelected() {
                LogUtils.logDebug("AccountFragment", "Select " + countryPicker.getSelectedCountryNameCode());
                CloudModel.modifyCountryIsoCode(countryPicker.getSelectedCountryNameCode());
                CountryFlagUtils.setCountryFlag(flagImage, countryPicker.getSelectedCountryNameCode(), 0);
            }
        });
        // The first flag comes from the cached user info, with both its ISO code and its region
        // id.
        CountryFlagUtils.setCountryFlag(flagImage, GlobalApplication.getInstance().getUserInfo().getCountryISOCode(), GlobalApplication.getInstance().getUserInfo().getRegionId());
        userListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        userAdapter = new OtherUserListAdapter(new ArrayList<>(), itb, getContext());
        userListView.setAdapter(userAdapter);

        nicknameView.setText(GlobalApplication.getInstance().getUserInfo().getNickname());
        avatarImage.setImageViewWithFileId(GlobalApplication.getInstance().getUserInfo().getHeadId());
        new BaseRequestJson();
        // signatureView is filled from GlobalApplication.getToken(), and keeps its layout text
        // when that string is empty.
        String sign = GlobalApplication.getInstance().getToken();

        if (!sign.isEmpty()) {
            signatureView.setText(sign);
        }
        underlineView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // User types 2 and 3 hide the register link. INVISIBLE keeps its space in the layout.
        if (GlobalApplication.getInstance().getUserInfo().getUserType() == 2 || GlobalApplication.getInstance().getUserInfo().getUserType() == 3) {
            underlineView.setVisibility(View.INVISIBLE);
        }
        // Outside Wi-Fi architecture mode, the whole sharing status area is hidden and the method
        // ends.
        if (DeviceFunction.WifiBlueArchEnum.getMode() != DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            statusIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.INVISIBLE);
        } else {

            if (DeviceManager.getInstance().hasDevices()) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(DeviceManager.getInstance().isMasterDevice() ? ResourceUtils.getStringRes(R.string.has_devices) : ResourceUtils.getStringRes(R.string.master_device));
                // Each level of the other-user list is null-checked. The count and the list become
                // visible only when at least one user exists.
                if (UserManager.getInstance().getOtherUserList() != null && UserManager.getInstance().getOtherUserList().getUserList() != null && UserManager.getInstance().getOtherUserList().getUserList().size() != 0) {
                    userCountView.setVisibility(View.VISIBLE);
                    userListView.setVisibility(View.VISIBLE);

                    userAdapter.setUsers(UserManager.getInstance().getOtherUserList().getUserList());
                }
                // On the master device the icon becomes the QR scanner and the hint is hidden. The
                // count text uses the adapter size: with two other users it ends "(6/2)", and with
                // none it ends "(6/0)".
                if (DeviceManager.getInstance().isMasterDevice()) {
                    statusIcon.setImageResource(R.drawable.ic_qr_code);
                    hintView.setVisibility(View.GONE);
                    userCountView.setText(ResourceUtils.getStringRes(R.string.master_device) + "(6/" + userAdapter.getItemCount() + ")");
                } else {
                    // A non-master device gets no scan icon and shows the hint instead.
                    statusIcon.setVisibility(View.GONE);
                    hintView.setVisibility(View.VISIBLE);
                    userCountView.setText(ResourceUtils.getStringRes(R.string.has_devices));
                }
            } else {
                // With no device, only the plus icon stays visible. The click handler sends it
                // into the add-device flow.
                hintView.setVisibility(View.GONE);
                statusText.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_plus);
            }
        }
    }


    /**
     * Runs on the main thread so it can touch nicknameView, and only refreshes the nickname from
     * the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserInfoChangedEvent msg) {
        nicknameView.setText(GlobalApplication.getInstance().getUserInfo().getNickname());
    }

    /**
     * ASYNC runs this on a background thread. It starts requestDeviceList, then fetches the other
     * users. On success it posts OtherUserListEvent so getOtherUserList redraws on the main
     * thread. A false result or an error shows get_fail and calls itb.hideLoading.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(RefreshUserListEvent msg) {
        DeviceManager.getInstance().requestDeviceList();
        UserManager.getInstance().fetchOtherUsersRx().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    EventBusUtils.post(new OtherUserListEvent());
                } else {
                    ToastUtil.showToastText(getString(R.string.get_fail));
                    itb.hideLoading();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.showToastText(getString(R.string.get_fail));
                itb.hideLoading();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void getOtherUserList(OtherUserListEvent msg) {
        // The non-empty branch rebuilds the same status views as initView, but here the count text
        // uses the list size directly. For example, three users give "(6/3)".
        if (UserManager.getInstance().getOtherUserList().getUserList() != null && UserManager.getInstance().getOtherUserList().getUserList().size() != 0) {
            if (DeviceManager.getInstance().isMasterDevice()) {
                statusIcon.setImageResource(R.drawable.ic_qr_code);
                hintView.setVisibility(View.GONE);
                statusText.setText(ResourceUtils.getStringRes(R.string.has_devices));
                userCountView.setText(ResourceUtils.getStringRes(R.string.master_device) + "(6/" + UserManager.getInstance().getOtherUserList().getUserList().size() + ")");
            } else {
                statusIcon.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                statusText.setText(ResourceUtils.getStringRes(R.string.master_device));
                userCountView.setText(ResourceUtils.getStringRes(R.string.has_devices));
            }
            statusText.setVisibility(View.VISIBLE);
            userCountView.setVisibility(View.VISIBLE);
            userListView.setVisibility(View.VISIBLE);

            userAdapter.setUsers(UserManager.getInstance().getOtherUserList().getUserList());
        } else {
            // With no other users, the count and the list become INVISIBLE and the icon is shown.
            // It is the QR icon on the master device, and the plus icon with hidden status text
            // otherwise.
            userCountView.setVisibility(View.INVISIBLE);
            userListView.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            if (DeviceManager.getInstance().isMasterDevice()) {
                statusIcon.setImageResource(R.drawable.ic_qr_code);
            } else {
                statusText.setVisibility(View.INVISIBLE);
                statusIcon.setImageResource(R.drawable.ic_plus);
            }
        }

        // Every path through this handler ends by hiding itb's loading indicator.
        itb.hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(com.google.zxing.client.android.ScanFailedEvent msg) {
        ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.scan_error));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(com.dormetec.Dormetec.event.ScanResultEvent msg) {
        // The scanned QR content is the id of the device to share
        String str = msg.getResult();
        // The scanned text must parse as a decimal int. Otherwise the scan error is shown and no
        // request is made.
        Integer deviceId;
        try {
            deviceId = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.scan_error));
            return;
        }
        // Shares the parsed device id through DeviceModel. On true, the other-user list is fetched
        // again and OtherUserListEvent is posted so getOtherUserList redraws. A false result or an
        // error shows share_device_fail and calls itb.hideLoading.
        DeviceModel.getInstance().shareDevice(deviceId, itb).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {

                    // This nested fetch follows the same success and failure pattern as the
                    // RefreshUserListEvent handler.
                    UserManager.getInstance().fetchOtherUsersRx().subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                EventBusUtils.post(new OtherUserListEvent());
                            } else {
                                ToastUtil.showToastText(getString(R.string.get_fail));
                                itb.hideLoading();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil.showToastText(getString(R.string.get_fail));
                            itb.hideLoading();
                        }
                    });
                } else {
                    ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.share_device_fail));
                    itb.hideLoading();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.share_device_fail));
                itb.hideLoading();
            }
        });

    }

    @Override
    public void onDestroy() {
        // avatarImage is null-checked before its animation is stopped, and only then does the
        // fragment leave the EventBus.
        super.onDestroy();
        if (avatarImage != null) {
            avatarImage.stopAni();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus delivers on the thread that posts CloudPixelHolder. The
     * loading dialog is created on that thread.
     */
    @SuppressLint("CheckResult")
    @Subscribe
    public void onMessageEvent(CloudPixelHolder cloudPixelHolder) {
        PixelBean pixelBean = cloudPixelHolder.pixelBean;
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setLoading("").show();
        // Uploads the chosen pixel picture. On success the avatar is drawn from the local
        // PixelBean and the returned fileId is not read. Both outcomes dismiss the loading dialog.
        HeadUploader.uploadHead(pixelBean).subscribe(
                new Consumer<String>() {
                    @Override
                    public void accept(String fileId) throws Exception {
                        avatarImage.setImageWithPixelBean(pixelBean);
                        dialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dialog.dismiss();
                    }
                }
        );
    }

}
