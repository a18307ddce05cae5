/*
 * Collects the SSID and password a device should join. On lazy load it restores a remembered
 * password from AppPrefs, fills the SSID field from the phone's current Wi-Fi connection, and
 * registers a WifiReceiver that refreshes that field whenever the phone's network state becomes
 * connected. The connect button checks that Wi-Fi is on with a known SSID and that
 * BleWifiConfigManager reports a connection, saves or clears the password, posts the pair as a
 * sticky ViewTextPair and opens ConnectingWifiFragment, which reads it. currentSsid is shared by
 * the initial fill, the receiver and the connect check.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.settings.WifiConfigResultEvent;
import com.dormetec.Dormetec.event.view.ViewTextPair;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.MEditText;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.wifi.ble.BleWifiConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wificonfig)
public class WifiConfigFragment extends BaseFragment {
    @ViewInject(R.id.title_title)
    private TextView titleText;
    @ViewInject(R.id.backButton)
    private ImageView backButton;
    @ViewInject(R.id.next_text)
    TextView nextText;
    /**
     * The SSID actually sent on connect; the posted pair uses this field rather than the contents
     * of ssidEdit, so it always reflects the phone's own connection as last read.
     */
    private String currentSsid;
    private final String TAG = "ConfigWifiActivity";
    @ViewInject(R.id.ssidEdit)
    private MEditText ssidEdit;
    @ViewInject(R.id.passwordEdit)
    private MEditText passwordEdit;
    @ViewInject(R.id.rememberPassword)
    private CheckBox rememberPasswordCheck;
    boolean passwordVisible = false;
    /**
     * Fills the SSID quietly: when Wi-Fi is off or the SSID equals "0x" it leaves the field
     * untouched and shows no message.
     */
    private void fillCurrentSsid() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            String ssid = stripQuotes(wifiManager.getConnectionInfo().getSSID());
            if (!ssid.equals("0x")) {
                this.currentSsid = ssid;
                this.ssidEdit.setText(ssid);
                Log.i(TAG, "WifiSSID " + this.currentSsid);
            }
        }
    }
    private boolean isDeviceConnected() {
        return BleWifiConfigManager.getInstance().isConnected();
    }
    /**
     * Returns false and shows a message when Wi-Fi is off or the SSID is "0x" or "<unknown ssid>",
     * the placeholder Android reports when the name is unavailable. On success it also refreshes
     * currentSsid and the field, so connect uses the latest network.
     */
    private boolean checkWifiReady() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        if (!wifiManager.isWifiEnabled()) {
            showMessageDialog(getResources().getString(R.string.wifi_connect_interator));
            return false;
        }

        String ssid = stripQuotes(wifiManager.getConnectionInfo().getSSID());
        if (ssid.equals("0x") || ssid.equals("<unknown ssid>")) {
            showMessageDialog(getResources().getString(R.string.wifi_connect_interator));
            return false;
        }

        this.currentSsid = ssid;
        this.ssidEdit.setText(ssid);
        Log.i(TAG, "WifiSSID " + this.currentSsid);
        return true;
    }
    private void showMessageDialog(String message) {
        new TimeBoxDialog(getContext())
                .builder()
                .setMsg(message)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getString(R.string.date_picker_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
    }
    /**
     * getSSID wraps UTF-8 names in double quotes, so "\"Home\"" becomes Home; a value without both
     * quotes is returned unchanged.
     */
    private String stripQuotes(String ssid) {
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
    @Event(value =  {R.id.connectButton,R.id.forgetPasswordButton
            ,R.id.backButton,
            R.id.next_text})
    private void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.forgetPasswordButton:
                // Toggles between hidden and visible password input and tracks the current mode in
                // passwordVisible.
                if(passwordVisible)
                {
                    passwordVisible = false;
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEdit.setSelection(passwordEdit.getText().length());//将光标移至文字末尾
                }
                else {
                    passwordVisible = true;
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEdit.setSelection(passwordEdit.getText().length());//将光标移至文字末尾

                }
                break;
            case R.id.connectButton:
                // The Wi-Fi check runs first because it also refreshes currentSsid; a missing BLE
                // connection returns without any message.
                if (!checkWifiReady()) {
                    return;
                }
                if (!isDeviceConnected()) {
                    return;
                }
                // An empty stored password means nothing is remembered, which initView relies on
                // when restoring the form.
                if (this.rememberPasswordCheck.isChecked()) {
                    AppPrefs.setWifiPassword(this.passwordEdit.getText().toString());
                } else {
                    AppPrefs.setWifiPassword("");
                }
                ViewTextPair viewTextPair = new ViewTextPair(currentSsid, this.passwordEdit.getText().toString());
                // Posted sticky so ConnectingWifiFragment can still read it after it is created;
                // back handling is turned off before that screen opens.
                EventBus.getDefault().postSticky(viewTextPair);
                FragmentUtils.setBackEnabled(false);
                itb.addFragment(newInstance(itb, ConnectingWifiFragment.class));
                break;
            case R.id.backButton:
                FragmentUtils.onBackPressed();
                break;
            case R.id.next_text:
                itb.addFragment(newInstance(itb, WifiTipFragment.class));
                break;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        String wifiPassword;
        wifiPassword = AppPrefs.getWifiPassword();
        if (!wifiPassword.equals("")) {
            passwordEdit.setText(wifiPassword);
            rememberPasswordCheck.setChecked(true);
        } else {
            passwordEdit.setText("");
            rememberPasswordCheck.setChecked(false);
        }
    }

    @Override
    protected void standardLoad() {
    }

    /**
     * Restores the form, reads the current SSID, then registers the receiver that onDestroy
     * unregisters, and finally sets the title bar, back button and tip link.
     */
    @Override
    protected void lazyLoad() {
        initView();

        fillCurrentSsid();
        wifiReceiver = new WifiReceiver();
        getActivity().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));

        titleText.setText(R.string.wifi_wifi_bluetooth_connect_to_wifi);
        backButton.setVisibility(View.VISIBLE);
        nextText.setVisibility(View.VISIBLE);
        nextText.setText(ResourceUtils.getStringRes(R.string.wifi_wifi_tip));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity())
                            .builder()
                            .setTitle(ResourceUtils.getStringRes(R.string.wifi_gps_enable))
                            .setPositiveButton(ResourceUtils.getStringRes(R.string.date_picker_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BleWifiConfigManager.getInstance().isConnected();
                                }
                            }).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FragmentUtils.setBackEnabled(false);
                                }
                            });
                    timeBoxDialog.show();
                }
            }
        }
    }

    /**
     * Inner class so it can update currentSsid and ssidEdit directly; it only acts on network
     * state change broadcasts and reads the SSID once the state is CONNECTED, skipping "0x" as
     * fillCurrentSsid does.
     */
    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                System.out.println(ResourceUtils.getStringRes(R.string.fit_connecting));
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    System.out.println(ResourceUtils.getStringRes(R.string.dis_connected));
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    String s = connectionInfo.getSSID();
                    s = stripQuotes(s);
                    if (!s.equals("0x")) {
                        currentSsid = s;
                        ssidEdit.setText(currentSsid);
                        Log.i(TAG, "WifiSSID " + currentSsid);
                    }
                }
            }
        }
    }

    private WifiReceiver wifiReceiver = null;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in lazyLoad.
        getActivity().unregisterReceiver(wifiReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiConfigResultEvent eventMessage) {
        if(eventMessage.flag){
            Activity activity = GlobalApplication.getInstance().getTopActivity();
            new TimeBoxDialog(activity)
                    .builder()
                    .setMsg(ResourceUtils.getStringRes(R.string.wifi_setup_success))
                    .setPositiveButton(ResourceUtils.getStringRes(R.string.date_picker_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentUtils.setBackEnabled(true);
                            itb.addFragment(newInstance(itb, WifiSuccessFragment.class));
                        }
                    }).show();
        }
    }
    @Override
    protected void returnLoad(boolean flag) {

    }
}
