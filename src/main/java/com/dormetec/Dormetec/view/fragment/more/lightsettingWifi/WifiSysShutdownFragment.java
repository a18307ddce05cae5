/*
 * Edits the device's automatic power on/off window: a start time, an end time and an on/off
 * switch. One WifiChannelGetOnOffResponse holds all three: the switch writes into it, the time
 * pickers receive it, and the back button hands it to saveShutdownSettings. standardLoad attaches
 * the switch listener and asks the model to load the current state. That state arrives through
 * onOnOffLoaded and replaces the held object.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.system.WifiChannelGetOnOffResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.WifiLightSettingsModel;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysShutdownView;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_sys_shutdown_layout)
public class WifiSysShutdownFragment extends BaseFragment implements IWifiSysShutdownView {
    @ViewInject(R.id.tv_time_start)
    TextView tv_time_start;
    @ViewInject(R.id.tv_time_end)
    TextView tv_time_end;

    @ViewInject(R.id.ub_switch)
    UISwitchButton ub_switch;

    /**
     * Shared working copy; it starts as a fresh object, so saving before the load finishes sends
     * whatever that object holds.
     */
    private WifiChannelGetOnOffResponse response = new WifiChannelGetOnOffResponse();
    private WifiLightSettingsModel model;

    /**
     * time is minutes from midnight. Example: 810 gives hour 13 and minute 30, shown as 13:30 in
     * 24-hour mode, or otherwise as hour24To12(13) followed by :30 PM.
     */
    private void setTimeText(TextView textView, int time) {
        int hour = time / 60;
        int minute = time - hour * 60;
        LogUtil.e("setTimeTxt============   " + time + "   " + hour + "   " + minute);
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            textView.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
        } else {
            // Hours 12 to 23 are PM and 0 to 11 are AM.
            if (hour >= 12) {
                textView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", minute) + " PM");
            } else {
                textView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", minute) + " AM");
            }

        }
    }

    @Event(value = {R.id.tv_time_start, R.id.tv_time_end})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time_start:
                // The flag tells the picker which end it edits, true for start and false for end;
                // it gets the same response object the back button saves.
                model.showOnOffTimePicker(getActivity(), tv_time_start, response, true);
                break;
            case R.id.tv_time_end:
                model.showOnOffTimePicker(getActivity(), tv_time_end, response, false);
                break;
        }
    }

    @Override
    public void onOnOffLoaded(WifiChannelGetOnOffResponse onOffResponse) {
        if (onOffResponse != null) {
            // Replaced before setChecked, so the switch listener that setChecked may fire writes
            // into the loaded object.
            response = onOffResponse;
            setTimeText(tv_time_start, onOffResponse.getStartTime());
            setTimeText(tv_time_end, onOffResponse.getEndTime());
            // Only 1 counts as on; any other value leaves the switch off.
            ub_switch.setChecked(onOffResponse.getOnOff() == 1);
        }
    }

    @Override
    public void returnLoad(boolean isRefresh) {
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setTitle(getString(R.string.AUTO_POWER));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.btn_back));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever the held response contains at that moment, including switch
                // changes.
                model.saveShutdownSettings(response, itb);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        model = new ViewModelProvider(this).get(WifiLightSettingsModel.class);
        // Reads the response field on each change, so it follows the object swapped in by
        // onOnOffLoaded.
        ub_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                response.setOnOff(isChecked ? 1 : 0);
            }
        });
        // Runs after the listener is attached, so a switch change caused by the loaded state also
        // goes through it.
        model.loadOnOffState(this);
    }
}
