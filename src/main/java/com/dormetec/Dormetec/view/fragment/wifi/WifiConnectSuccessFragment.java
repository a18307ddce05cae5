/*
 * Shows the final success screen of Wi-Fi setup and finishes the setup work behind it.
 * standardLoad hides the title bar controls, runs the device-mode, account and update calls on an
 * io thread, connects the RongIM library and lays out the tip text. When the update check reports
 * completion, a 100 ms timer brings control back to the main thread, which may then show a
 * Bluetooth audio hint dialog. The button posts ClockRefreshEvent and then either pushes the
 * share-code page or goes back, depending on login state.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.event.ClockRefreshEvent;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import com.dormetec.Dormetec.view.base.TitleBarListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.eventChain.loginChain.WifiDeviceUpdateModel;
import com.dormetec.Dormetec.view.fragment.message.model.RongIMInit;
import com.dormetec.Dormetec.view.fragment.mix.MixerBlueAudioHintDialog;
import com.dormetec.Dormetec.view.fragment.mix.model.MixConnectModel;
import com.dormetec.Dormetec.view.fragment.more.Account.model.AccountServer;
import com.dormetec.Dormetec.view.fragment.more.device.WifiShareCodeFragment;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.utils.AccountManager;

/**
 * Final page of the Wi-Fi setup. On load it switches the app to Pixoo64Wifi mode, resets the
 * account user and bind state and starts the device update check; its button advances the flow.
 */
@ContentView(R.layout.f_wificonnectsuccess)
public class WifiConnectSuccessFragment extends BaseFragment {
    /**
     * Log tag used for each decision logged in showBlueAudioHint.
     */
    private final String tag = "WifiConnectSuccessFragment";

    @ViewInject(R.id.connect_success_button)
    View connect_success_button;

    @ViewInject(R.id.wifi_device_ok_text_2)
    TextView wifi_device_ok_text_2;

    @ViewInject(R.id.wifi_device_ok_image)
    View wifi_device_ok_image;

    @Event(value = R.id.connect_success_button)
    private void buttonClick(View view) {
        // Only the success button is wired. A logged-in user gets the share-code page pushed on
        // top of the home; otherwise the page simply goes back.
        switch (view.getId()) {
            case R.id.connect_success_button:
                // The host rebuilds its tabs for the new device mode (ClockRefreshEvent), which closes
                // the set-up pages and this one.
                if (AccountManager.getInstance().isLoggedIn()) {
                    EventBusUtils.post(new ClockRefreshEvent(false));
                    WifiShareCodeFragment shareCodeFragment = newInstance(itb, WifiShareCodeFragment.class);
                    itb.addFragment(shareCodeFragment);
                } else {
                    // In this branch the page is popped first and the event posted afterwards, the
                    // reverse of the logged-in branch.
                    itb.goBack();
                    EventBusUtils.post(new ClockRefreshEvent(false));
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void standardLoad() {
        // Installs a back handler that does nothing, and the back button is hidden just below, so
        // the title bar offers no way off this page; onDestroy removes the listener again.
        itb.setTitleBarListener(new TitleBarListener() {

            @Override
            public void onBack() {
            }
        });

        itb.setPlusVisibility(View.GONE);
        itb.setBackVisibility(View.GONE);
        itb.setTitle("");

        // The account and device work runs on an io thread.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer object) {
                        // Each call below runs on the io thread in this order, so the device mode
                        // is already Pixoo64Wifi when the account calls and the update check
                        // start.
                        DeviceFunction.DeviceTypeEnum.setDeviceMode(DeviceFunction.DeviceTypeEnum.Pixoo64Wifi);
                        AccountServer.getInstance().fetchOtherUsers();
                        AccountManager.getInstance().resetUser();
                        AccountManager.getInstance().setDeviceBound(true);
                        AccountManager.getInstance().setBindStep(0);
                        WifiDeviceUpdateModel updateModel = WifiDeviceUpdateModel.getInstance();
                        // getActivity() is read here on the io thread. The callback does not touch
                        // views directly: it waits 100 ms on a timer, switches to the main thread
                        // and leaves the page-state checks to showBlueAudioHint.
                        updateModel.startUpdate(getActivity(), false, new WifiDeviceUpdateModel.IUpdateDialogCallback() {
                            @Override
                            public void onComplete() {
                                Observable.timer(100, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) {
                                                showBlueAudioHint();
                                            }
                                        });
                            }
                        });
                        // The value passes through unchanged; the map exists only to run the block
                        // above on the io thread.
                        return object;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) {
                        // The page stays until its button: the host's rebuild for the new device
                        // (ClockRefreshEvent) comes from buttonClick.
                    }
                });
        // These two calls run on the main thread right after subscribing, without waiting for the
        // io work above; the connect call uses the IM token from the application's current user
        // info.
        RongIMInit.getInstance().initRongLib(GlobalApplication.getInstance());
        RongIMInit.getInstance().connectRongCloud(GlobalApplication.getInstance().getUserInfo().getImToken());

        // Four strings, one per line, make up the tip.
        wifi_device_ok_text_2.setText(
                getString(R.string.wifi_config_ok_text_2) + "\n" +
                        getString(R.string.wifi_config_ok_text_2_1) + "\n" +
                        getString(R.string.wifi_config_ok_text_2_2) + "\n" +
                        getString(R.string.wifi_config_ok_text_2_3)
        );

        // On screens that are not large, three views get 10 dp margins. setMargins writes all four
        // sides, so any other margins those views had from the layout become 0. The casts require
        // each view's parent to be a ConstraintLayout.
        if (!WindowUtil.isLargeScreen()) {
            // 行间距1
            wifi_device_ok_text_2.setLineSpacing(0, 1);
            //wifi_device_ok_text_2 间距10
            ConstraintLayout.LayoutParams wifi_device_ok_text_2Params = (ConstraintLayout.LayoutParams) wifi_device_ok_text_2.getLayoutParams();
            wifi_device_ok_text_2Params.setMargins(0, DensityUtil2.dp2px(getActivity(), 10), 0, 0);
            wifi_device_ok_text_2.setLayoutParams(wifi_device_ok_text_2Params);

            //connect_success_button 间距10
            ConstraintLayout.LayoutParams connect_success_buttonParams = (ConstraintLayout.LayoutParams) connect_success_button.getLayoutParams();
            connect_success_buttonParams.setMargins(0, 0, 0, DensityUtil2.dp2px(getActivity(), 10));
            connect_success_button.setLayoutParams(connect_success_buttonParams);

            //wifi_device_ok_image 间距10
            ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) wifi_device_ok_image.getLayoutParams();
            marginLayoutParams.setMargins(0, DensityUtil2.dp2px(getActivity(), 10), 0, 0);
            wifi_device_ok_image.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Nothing happens on lazy load or on return; all setup is done in standardLoad.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean isNext) {
    }

    /**
     * Shows the hint only when the page is still attached with an activity, the music mode is
     * SupportMusic and no Bluetooth audio link is up. Each skip is logged with its reason.
     */
    private void showBlueAudioHint() {
        if (!isAdded() || getActivity() == null) {
            LogUtils.logDebug(tag, "wifiBlueAudioHint skip state");
            return;
        }
        if (DeviceFunction.MusicEnum.getMode() != DeviceFunction.MusicEnum.SupportMusic) {
            LogUtils.logDebug(tag, "wifiBlueAudioHint skip no music");
            return;
        }

        if (MixConnectModel.getInstance().isBluetoothAudioConnected()) {
            LogUtils.logDebug(tag, "wifiBlueAudioHint skip a2dp connected");
            return;
        }

        MixerBlueAudioHintDialog dialog = new MixerBlueAudioHintDialog();
        String deviceName = AccountManager.getInstance().getDeviceName();
        // An empty account device name leaves dialog.deviceName as the dialog itself set it.
        if (!TextUtils.isEmpty(deviceName)) {
            dialog.deviceName = deviceName;
        }
        LogUtils.logDebug(tag, "wifiBlueAudioHint show dialog name=" + dialog.deviceName);
        dialog.show(
                getActivity().getSupportFragmentManager(),
                "MixerBlueAudioHint"
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the no-op back handler installed in standardLoad; the call is guarded in case itb
        // is null.
        if (itb != null) {
            itb.setTitleBarListener(null);
        }
    }
}
