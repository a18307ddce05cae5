/*
 * Runs the third Wi-Fi setup step, which collects the SSID and password the device should join.
 * The SSID field is filled from the phone's current connection in several places. It is filled
 * after the permission grant requested in standardLoad, again in lazyLoad, and on each connected
 * broadcast to WifiReceiver. lazyLoad registers that receiver and onDestroy unregisters it. Next
 * needs a non-empty SSID, the permission grant and a true result from WifiConnectModel. Only then
 * are the credentials posted as a sticky EventBus event, back navigation turned off, and
 * WifiConfigFragment_4 added with the same device type.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.LoginTextView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.wifi.model.WifiConnectModel;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.WifiCredentials;
import org.greenrobot.eventbus.EventBus;

@ContentView(R.layout.layout_wifi_config_fragment_3)
public class WifiConfigFragment_3 extends BaseFragment {
    /**
     * Tag used for the Log and LogUtils messages of this screen.
     */
    private final String tag = "ConfigWifiActivity";
    @ViewInject(R.id.ssidText)
    private LoginTextView ssidText;
    @ViewInject(R.id.WifiPassword)
    private LoginTextView WifiPassword;
    @ViewInject(R.id.wifi_config_3_hint)
    private TextView wifi_config_3_hint;
    @ViewInject(R.id.wifi_config_3_next)
    View wifi_config_3_next;
    @ViewInject(R.id.wifi_config_3_text)
    View wifi_config_3_text;
    @ViewInject(R.id.wifi_only_24g)
    TextView wifi_only_24g;
    @ViewInject(R.id.wifi_what_24g)
    TextView wifi_what_24g;
    /**
     * Set by the previous step before this fragment is added. AstroToo switches the title to 4/5
     * and hides the 2.4G hints.
     */
    public DeviceFunction.DeviceTypeEnum deviceType = DeviceFunction.DeviceTypeEnum.Pixoo64Wifi;
    /**
     * Stays null until lazyLoad registers it; onDestroy unregisters it only when it is not null.
     */
    private WifiReceiver receiver = null;
    private WifiConnectModel connectModel = new WifiConnectModel();

    /**
     * Next proceeds only when this returns true; standardLoad and the cancel dialog call the same
     * check but ignore its result.
     */
    private boolean checkWifiConnected() {
        return connectModel.checkConnectState(getActivity());
    }

    private void saveWifiAndNext() {
        // The SSID and password are taken exactly as typed; only the SSID was checked for
        // emptiness, so the password may be empty.
        WifiCredentials wifiCredentials = new WifiCredentials(ssidText.getText().toString(), WifiPassword.getText().toString());
        // A sticky post keeps the latest credentials in EventBus, so a subscriber that registers
        // later, such as in the next step, still receives them.
        EventBus.getDefault().postSticky(wifiCredentials);
        FragmentUtils.setBackEnabled(false);
        WifiConfigFragment_4 fragment_4 = BaseFragment.newInstance(itb, WifiConfigFragment_4.class);
        fragment_4.deviceType = deviceType;
        itb.addFragment(fragment_4);
    }

    /**
     * Last accepted SSID, written by loadCurrentSsid and WifiReceiver; in this class it is only
     * logged.
     */
    private String ssid;

    /**
     * Does nothing while Wi-Fi is off, so the field keeps its current text. An SSID of exactly
     * "0x" or "<unknown ssid>" (no network) after quote stripping is also ignored.
     */
    private void loadCurrentSsid() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            // The platform reports SSIDs in double quotes, so a reported "Home" in quotes becomes
            // Home before the checks and before it is shown.
            String ssid_ = stripQuotes(wifiManager.getConnectionInfo().getSSID());
            if (!ssid_.equals("0x") && !ssid_.equals("<unknown ssid>")) {
                ssid = ssid_;
                ssidText.setText(ssid_);
                Log.i(tag, "WifiSSID " + ssid);
            }
        }
    }


    /**
     * Requests permission through PermissionHelper's requestBluetoothPermission. When
     * superPermission is called back, it optionally refreshes the SSID field and then runs the
     * callback. Any Exception from either step is caught and printed.
     */
    private void requestLocationPermission(final ICheckPermission callback, boolean refreshSsid) {
        LogUtils.logDebug(tag, "requestBluetoothPermission");
        PermissionHelper.getInstance().requestBluetoothPermission(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                try {
                    if (refreshSsid) {
                        loadCurrentSsid();
                    }
                    if (callback != null) {
                        callback.onGranted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, this);

    }

    /**
     * Removes one pair of quotes only when the string both starts and ends with a double quote. A
     * quoted Office becomes Office, while text without quotes is returned unchanged.
     */
    private String stripQuotes(String ssid) {
        String ret = ssid;
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ret = ret.substring(1, ssid.length() - 1);
        }
        return ret;
    }

    @Event({R.id.wifi_config_3_next, R.id.wifi_what_24g})
    private void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.wifi_config_3_next:
                // An empty SSID shows a toast and stops before any permission request.
                if (TextUtils.isEmpty(ssidText.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.wifi_config_fragment_3_show));
                    return;
                }
                // refreshSsid is false so that an SSID the user typed is not overwritten by the
                // current connection just before it is saved.
                requestLocationPermission(new ICheckPermission() {
                    @Override
                    public void onGranted() {
                        if (checkWifiConnected()) {
                            saveWifiAndNext();
                        }
                    }
                }, false);
                break;
            case R.id.wifi_what_24g:
                // Falls through to default, which only breaks.
                itb.addFragment(BaseFragment.newInstance(itb, Wifi24GFragment.class));
            default:
                break;
        }
    }

    /**
     * Callback run after the permission request reports success.
     */
    interface ICheckPermission {
        void onGranted();
    }

    @Override
    protected void lazyLoad() {
        // Fills the SSID field once more before the receiver takes over live updates.
        loadCurrentSsid();
        receiver = new WifiReceiver();
        // The overload with an export flag exists from API 33; older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // android 13
            getActivity().registerReceiver(receiver,
                    new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION), Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver,
                    new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        // Subscribed with no handlers, so the response of this POST is discarded.
        BaseParams.postRx("Device/GetNewBind", new BaseRequestJson(), BaseResponseJson.class)
                .subscribe();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled. RESULT_OK does nothing, while RESULT_CANCELED shows a
        // dialog. Its positive button re-runs the connection check, with the result ignored; its
        // negative button turns back navigation off.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
            } else if (resultCode == Activity.RESULT_CANCELED) {
                new TimeBoxDialog(getActivity()).builder()
                        .setTitle(ResourceUtils.getStringRes(R.string.wifi_config_fragment_3_title))
                        .setPositiveButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_positive_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                connectModel.checkConnectState(getActivity());
                            }
                        })
                        .setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FragmentUtils.setBackEnabled(false);
                            }
                        }).show();
            }
        }
    }

    /**
     * Inner receiver that writes the fragment's ssid field and SSID text view when Wi-Fi reports a
     * connected state.
     */
    public class WifiReceiver extends BroadcastReceiver {
        /**
         * [广播接收器]
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                System.out.println(ResourceUtils.getStringRes(R.string.wifi_config_fragment_3_println));
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // A disconnect only prints a message; the SSID field keeps its last value.
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    System.out.println(ResourceUtils.getStringRes(R.string.wifi_config_fragment_3_println_2));
                } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    String ssid_ = wifiManager.getConnectionInfo().getSSID();
                    ssid_ = stripQuotes(ssid_);
                    // Applies the same filter as loadCurrentSsid, so a connection without a
                    // readable SSID leaves the field unchanged.
                    if (!ssid_.equals("0x") && !ssid_.equals("<unknown ssid>")) {
                        ssid = ssid_;
                        ssidText.setText(ssid);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void returnLoad(boolean isFirst) {
        if (itb != null) {
            itb.setPlusVisibility(View.GONE);
            itb.setTitleBarVisibility(View.VISIBLE);
            // AstroToo shows this screen as step 4 of 5; every other type shows 3 of 4.
            itb.setTitle((deviceType == DeviceFunction.DeviceTypeEnum.AstroToo ? "4/5" : "3/4"));
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_sb_b3x));
            itb.setPlusListener(new View.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(View v) {
                    // Same forum flow as loadForumUrl in step 2, written inline: the loading
                    // indicator is hidden on both success and error, and only success opens the
                    // forum page.
                    itb.showLoading("");
                    CloudHttpModel.getInstance().getForumUrl(deviceType).subscribe(new Consumer() {
                        public void onSuccess(GetForumUrlResponse response) {
                            itb.hideLoading();
                            itb.addFragment(CloudViewMode.openForumDetails(response, itb));
                        }

                        @Override
                        public void accept(Object o) {
                            onSuccess((GetForumUrlResponse) o);
                        }
                    }, new Consumer() {
                        public void onError(Throwable e) {
                            itb.hideLoading();
                        }

                        @Override
                        public void accept(Object o) {
                            onError((Throwable) o);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void standardLoad() {
        // refreshSsid is true, so once permission is granted the SSID field is filled from the
        // current connection. The connection check that follows runs only for its effect, since
        // its result is not used.
        requestLocationPermission(new ICheckPermission() {
            @Override
            public void onGranted() {
                checkWifiConnected();
            }
        }, true);
        // Joins three hint strings into one text, one per line.
        wifi_config_3_hint.setText(getString(R.string.wifi_config_fragment_3_text) + "\n" + getString(R.string.wifi_config_fragment_3_text_2) + "\n" + getString(R.string.wifi_config_fragment_3_text_3));
        // Same compaction as step 2: 10 dp top margins, and a bottom margin of 50 dp with a
        // navigation bar or 10 dp without one.
        if (!WindowUtil.isTallScreen()) {
            {
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) wifi_config_3_text.getLayoutParams();
                params.setMargins(0, DensityUtil2.dp2px(getActivity(), 10), 0, 0);
                wifi_config_3_text.setLayoutParams(params);
            }
            {
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) ssidText.getLayoutParams();
                params.setMargins(0, DensityUtil2.dp2px(getActivity(), 10), 0, 0);
                ssidText.setLayoutParams(params);
            }
            {
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) WifiPassword.getLayoutParams();
                params.setMargins(0, DensityUtil2.dp2px(getActivity(), 10), 0, 0);
                WifiPassword.setLayoutParams(params);
            }
            {
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) wifi_config_3_next.getLayoutParams();
                params.setMargins(0, 0, 0, DensityUtil2.dp2px(getActivity(), WindowUtil.hasNavigationBar() ? 50 : 10));
                wifi_config_3_next.setLayoutParams(params);
            }
        }
        // These three device types hide both 2.4G hints. INVISIBLE keeps their space, so the
        // layout does not shift.
        if (deviceType == DeviceFunction.DeviceTypeEnum.PhotoFrameWifi || deviceType == DeviceFunction.DeviceTypeEnum.PhotoTimesVibe || deviceType == DeviceFunction.DeviceTypeEnum.AstroToo) {
            wifi_what_24g.setVisibility(View.INVISIBLE);
            wifi_only_24g.setVisibility(View.INVISIBLE);
        }
    }
}
