/*
 * Offers the gift-mode redemption step of Wi-Fi setup for the device type held in deviceType. Its
 * button asks for confirmation. OK replaces this page with the matching config page, passes
 * deviceType on and reports gift mode 1 to the server. Cancel goes back.
 */
package com.dormetec.Dormetec.view.fragment.wifi;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.wifi.model.WifiConnectModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.f_wifigift)
public class WifiGiftFragment extends BaseFragment {
    @ViewInject(R.id.textView)
    TextView textView;

    /**
     * Public so the creating code can set it. It defaults to Pixoo64Wifi and picks both the next
     * page and the step text.
     */
    public DeviceFunction.DeviceTypeEnum deviceType = DeviceFunction.DeviceTypeEnum.Pixoo64Wifi;

    @Event(value = R.id.on_button)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.on_button:
                TimeBoxDialog.showOkCancelMsg(getActivity(), getString(R.string.wifi_redeem_msg), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // AstroToo has its own config page; every other type uses
                        // WifiConfigFragment_2.
                        if (deviceType == DeviceFunction.DeviceTypeEnum.AstroToo) {
                            WifiConfigAstroFragment_1 wifiConfigWifiFragment = newInstance(itb, WifiConfigAstroFragment_1.class);
                            wifiConfigWifiFragment.deviceType = deviceType;
                            itb.replaceFragment(wifiConfigWifiFragment);
                        } else {
                            WifiConfigFragment_2 wifiConfigWifiFragment = newInstance(itb, WifiConfigFragment_2.class);
                            wifiConfigWifiFragment.deviceType = deviceType;
                            itb.replaceFragment(wifiConfigWifiFragment);
                        }

                        // Sent after the page replacement with tryRetry false, so a failed request
                        // is not retried.
                        WifiConnectModel.sendGiftMode(false, 1);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        itb.goBack();
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    protected void standardLoad() {
        // Builds a heading ending in a colon, followed by three lines that each start with a dot.
        textView.setText(getString(R.string.wifi_gift_tip) + ":" + "\n"
                + "·" + getString(R.string.wifi_gift_tip_2) + "\n"
                + "·" + getString(R.string.wifi_gift_tip_3) + "\n"
                + "·" + getString(R.string.wifi_gift_tip_4)
        );

    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean isNext) {
        // The plus label is set and then the plus view is hidden. After this call the view is GONE
        // while holding either the step text 2/5 for AstroToo or the gift tip.
        if (itb != null) {
            itb.setBackVisibility(View.GONE);
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusText(deviceType == DeviceFunction.DeviceTypeEnum.AstroToo ? "2/5" : getString(R.string.wifi_gift_tip));
            itb.setPlusVisibility(View.GONE);
        }
    }
}
