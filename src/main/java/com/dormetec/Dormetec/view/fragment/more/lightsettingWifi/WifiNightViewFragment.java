/*
 * Shows and edits the night-view schedule: a start and end time, an on/off switch and a clock
 * brightness. All edits go into one WifiChannelGetNightViewResponse object, which starts empty and
 * is replaced by the loaded one when the model calls back through IWifiNightView. The switch and
 * seek bar write into that object directly, and the time rows open the model's picker with it. The
 * title bar's plus button saves it through saveNightView. Brightness changes are also previewed
 * live, and the preview is left when the fragment is destroyed.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.system.WifiChannelGetNightViewResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.light.common.view.LightAppCompatSeekBar;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model.WifiLightSettingsModel;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiNightView;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_night_view)
public class WifiNightViewFragment extends BaseFragment implements IWifiNightView {
    private WifiLightSettingsModel settingsModel;
    /**
     * Working copy of the settings; edits made before loading finishes land in the empty instance
     * from the constructor, which is replaced when the loaded one arrives.
     */
    private WifiChannelGetNightViewResponse response;

    @ViewInject(R.id.tv_time_start)
    TextView tv_time_start;
    @ViewInject(R.id.tv_time_end)
    TextView tv_time_end;
    @ViewInject(R.id.ub_night)
    UISwitchButton ub_night;
    @ViewInject(R.id.sb_clock_luminance)
    LightAppCompatSeekBar sb_clock_luminance;

    public WifiNightViewFragment() {
        response = new WifiChannelGetNightViewResponse();
    }

    private void setTimeText(TextView textView, int time) {
        // time is taken as minutes: 1350 gives hour 22 and minute 30, shown as 22:30 on a 24-hour
        // device.
        int hour = time / 60;
        int minute = time - (hour * 60);
        LogUtil.e("setTimeTxt============   " + time + "   " + hour + "   " + minute);
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            textView.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
        } else {
            // On a 12-hour device the hour goes through hour24To12, and hours 12 to 23 get PM, so
            // 1350 shows hour24To12(22) followed by :30 PM.
            if (hour >= 12) {
                textView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", minute) + " PM");
            } else {
                textView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", minute) + " AM");
            }
        }
    }


    @Event({R.id.tv_time_start, R.id.tv_time_end})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time_start:
                // The last argument picks which end of the range the picker edits: true for start,
                // false for end.
                this.settingsModel.showNightTimePicker(getActivity(), this.tv_time_start, this.response, true);
                return;
            case R.id.tv_time_end:
                this.settingsModel.showNightTimePicker(getActivity(), this.tv_time_end, this.response, false);
                return;
            default:
                return;
        }
    }

    @Override
    protected void lazyLoad() {

    }
    @Override
    public void onNightViewLoaded(WifiChannelGetNightViewResponse response) {
        // A null result keeps the current response and leaves the views as they were.
        if (response == null) {
            return;
        }
        this.response = response;
        setTimeText(tv_time_start, response.getStartTime());
        setTimeText(tv_time_end, response.getEndTime());
        // The device value 1 means on; any other value shows the switch off.
        ub_night.setChecked(response.getOnOff() == 1);
        sb_clock_luminance.setProgress(response.getBrightness());
    }

    @Override
    public void onDestroy() {
        if (this.settingsModel != null) {
            // settingsModel is only set in standardLoad, so the null check covers a fragment
            // destroyed before loading.
            this.settingsModel.exitNightPreview();
        }
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean show) {
        itb.setTitle(getString(R.string.wifi_night_view_fragment_title));
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_eq_make_fragment_plus_image));
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiNightViewFragment.this.settingsModel.saveNightView(WifiNightViewFragment.this.response, WifiNightViewFragment.this.itb);
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Scoped to this fragment rather than the activity, so this model instance ends with the
        // fragment.
        this.settingsModel = new ViewModelProvider(this).get(WifiLightSettingsModel.class);
        this.ub_night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                WifiNightViewFragment.this.response.setOnOff(isChecked ? 1 : 0);
            }
        });
        this.sb_clock_luminance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is stored and previewed only when the finger is lifted, so one drag
                // sends one preview.
                WifiNightViewFragment.this.response.setBrightness(WifiNightViewFragment.this.sb_clock_luminance.getProgress());
                WifiNightViewFragment.this.settingsModel.previewNightBrightness(seekBar.getProgress());
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // Passes itself as the IWifiNightView so the loaded settings come back through
        // onNightViewLoaded.
        this.settingsModel.loadNightView(this);
    }
}
