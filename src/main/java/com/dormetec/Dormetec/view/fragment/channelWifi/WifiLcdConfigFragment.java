/*
 * Edits a schedule config made of a start and an end time, seven weekday flags, a voice switch and
 * a show-time switch. Times are held as seconds since midnight in a
 * WifiChannelGetIndependenceConfigResponse. The widgets write into that object through getConfig
 * as the user edits. standardLoad wires the widgets, shows a loading indicator and requests the
 * stored config; onIndependenceConfigLoaded swaps in the result and binds it to the views. The
 * title bar's done button sends the whole config object back through WifiChannelLcdModel.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetIndependenceConfigResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomTimeWeekAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiLcdConfigView;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_channel_lcd_config)
public class WifiLcdConfigFragment extends BaseFragment implements IWifiLcdConfigView {
    @ViewInject(R.id.tv_start_time)
    TextView tv_start_time;
    @ViewInject(R.id.tv_end_time)
    TextView tv_end_time;
    @ViewInject(R.id.tv_start_format)
    TextView tv_start_format;
    @ViewInject(R.id.tv_end_format)
    TextView tv_end_format;
    @ViewInject(R.id.cl_hide_layout)
    ConstraintLayout cl_hide_layout;
    @ViewInject(R.id.rv_week_list)
    RecyclerView rv_week_list;
    @ViewInject(R.id.ub_voice)
    UISwitchButton ub_voice;
    @ViewInject(R.id.ub_show_time)
    UISwitchButton ub_show_time;

    private WifiChannelGetIndependenceConfigResponse config;
    private WifiChannelCustomTimeWeekAdapter weekAdapter;

    private List createWeekList() {
        // Seven entries, one per grid column, each 0 or 1 as toggled by the week grid.
        List weekList = new ArrayList();
        for (int i = 0; i < 7; i++) {
            weekList.add(0);
        }
        return weekList;
    }

    // Compares the picked time with the other end of the range
    private boolean isSameTime(boolean isStart, int hour, int minute, WifiChannelGetIndependenceConfigResponse response) {
        // Both sides are in seconds since midnight. Picking 7:30 for the start gives 27000, which
        // matches only if the end is also 27000.
        return (isStart ? response.getEndTime() : response.getStartTime()) == (hour * 3600) + (minute * 60);
    }

    private void initListeners() {
        // The time-range section starts hidden and is shown only while the show-time switch is on.
        cl_hide_layout.setVisibility(View.GONE);
        weekAdapter = new WifiChannelCustomTimeWeekAdapter(createWeekList());
        GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
        rv_week_list.setLayoutManager(manager);
        rv_week_list.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                               @Override
                                               public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                   // Flips the tapped day between 0 and 1, then copies
                                                   // the adapter's full list into the config, so the
                                                   // saved week follows the grid.
                                                   weekAdapter.setData(position, weekAdapter.getItem(position) == 1 ? 0 : 1);
                                                   getConfig().setWeekArray(weekAdapter.getWeekList());
                                               }
                                           }
        );


        ub_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                getConfig().setVoiceEnable(checked ? 1 : 0);
            }
        });

        ub_show_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                getConfig().setIsEnable(checked ? 1 : 0);
                // Visibility is read back from the config value just written, so the section
                // tracks the switch.
                cl_hide_layout.setVisibility(getConfig().getIsEnable() == 1 ? View.VISIBLE : View.GONE);
            }
        });

        tv_start_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the picker at the stored start time; the chosen value is written into the
                // same config object.
                pickTime(getConfig().getStartTime(), true, getConfig(), tv_start_time, tv_start_format, getActivity(), "Channel/SetEqTime");
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickTime(getConfig().getEndTime(), false, getConfig(), tv_end_time, tv_end_format, getActivity(), "Channel/SetEqTime");
            }
        });
    }

    private void bindConfig(WifiChannelGetIndependenceConfigResponse response) {
        // Display here goes through WifiChannelModel.showTime, while picker results use this
        // class's own showTime.
        WifiChannelModel.getInstance().showTime(response.getStartTime(), tv_start_time, tv_start_format);
        WifiChannelModel.getInstance().showTime(response.getEndTime(), tv_end_time, tv_end_format);
        ub_show_time.setChecked(response.getIsEnable() == 1);
        ub_voice.setChecked(response.getVoiceEnable() == 1);
        // Hands the response's week list to the adapter, so later toggles act on the loaded
        // values.
        weekAdapter.setNewData(response.getWeekArray());
        cl_hide_layout.setVisibility(response.getIsEnable() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates a config with seven cleared days on first use, so edits made before the load
     * finishes, or without any load, still have an object to write to. The loaded response later
     * replaces it.
     */
    public WifiChannelGetIndependenceConfigResponse getConfig() {
        if (config == null) {
            config = new WifiChannelGetIndependenceConfigResponse();
            config.setWeekArray(createWeekList());
        }
        return config;
    }

    public void pickTime(int time, final boolean isStart, final WifiChannelGetIndependenceConfigResponse response, final TextView timeView, final TextView formatView, Activity activity, String path) {
        // Splits seconds since midnight into the picker's starting position; for example 27000
        // gives hour 7 and minute 30.
        int hour = time / 3600;
        int minute = (time % 3600) / 60;
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // A time equal to the other end of the range is refused with a toast; nothing is
                // stored or redisplayed.
                if (isSameTime(isStart, hourOfDay, minute, response)) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.same_time));
                } else {
                    if (isStart) {
                        response.setStartTime((hourOfDay * 3600) + (minute * 60));
                        showTime(response.getStartTime(), timeView, formatView);
                    } else {
                        response.setEndTime((hourOfDay * 3600) + (minute * 60));
                        showTime(response.getEndTime(), timeView, formatView);
                    }
                }
            }
        }, hour, minute, DateFormat.is24HourFormat(GlobalApplication.getInstance())).show();
    }

    public void showTime(int time, TextView timeView, TextView formatView) {
        int hour = time / 3600;
        int minute = (time % 3600) / 60;
        // In 24-hour mode the AM/PM label is hidden and both parts are zero-padded; for example
        // 49500 seconds shows 13:45.
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            formatView.setVisibility(View.GONE);
            timeView.setText(String.format("%02d", new Object[]{Integer.valueOf(hour)}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minute)}));
            return;
        }
        formatView.setVisibility(View.VISIBLE);
        // Otherwise the label reads PM for hours 12 to 23 and AM below that. The hour is converted
        // by BluePlannerModel.hour24To12, and only the minute is padded.
        if (hour >= 12) {
            formatView.setText("PM");
            timeView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minute)}));
            return;
        }
        timeView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minute)}));
        formatView.setText("AM");
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onIndependenceConfigLoaded(WifiChannelGetIndependenceConfigResponse response) {
        // Assigned before bindConfig so that getConfig in the widget listeners targets the loaded
        // object and not the empty default.
        config = response;
        bindConfig(response);
        itb.hideLoading();
    }

    @Override
    public void returnLoad(boolean isLazyLoadFinish) {

        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setTitle(getString(R.string.settings_screen_custom_time));
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_topbar_done));
        itb.setPlusListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saves whatever getConfig holds at that moment, which is the default config if
                // the load has not returned.
                WifiChannelLcdModel.getInstance().setIndependenceConfig(getConfig());
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Listeners and the week adapter must exist before the request, because the load callback
        // binds into weekAdapter.
        initListeners();
        itb.showLoading("");
        WifiChannelLcdModel.getInstance().getIndependenceConfig(this);
    }
}
