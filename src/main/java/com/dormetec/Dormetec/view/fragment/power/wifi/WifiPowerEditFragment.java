/*
 * Edits one power-on schedule entry with a time picker, a four-column grid of week cells and two
 * mode labels. In the grid, cell 0 means "no repeat" and the cells after it are weekday flags.
 * setItem stores a copy of the entry, and standardLoad builds the grid and fills the views from
 * that copy. The title bar's plus button writes the time in seconds and the week flags back into
 * the entry and posts it in a PowerItemEvent. Clicking a mode label writes the power-on flag into
 * the entry straight away.
 */
package com.dormetec.Dormetec.view.fragment.power.wifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.power.PowerOnListItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.time.TimePicker;
import com.dormetec.Dormetec.view.fragment.power.wifi.adapter.WifiPowerEditWeekAdapter;

import com.dormetec.Dormetec.event.PowerItemEvent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_power_edit)
public class WifiPowerEditFragment extends BaseFragment {

    @ViewInject(R.id.tp_alarm_time)
    TimePicker tp_alarm_time;
    @ViewInject(R.id.rv_alarm_week_list)
    RecyclerView rv_alarm_week_list;
    @ViewInject(R.id.tv_mode_on)
    TextView tv_mode_on;
    @ViewInject(R.id.tv_mode_off)
    TextView tv_mode_off;

    private WifiPowerEditWeekAdapter weekAdapter;
    private PowerOnListItem item;
    /**
     * Derived from the entry's seconds in fillViews; the plus button reads the picker instead of
     * these.
     */
    private int hour;
    private int minute;

    /**
     * True when any element equals 1, for example 0,0,1,0,0,0,0 gives true, and an empty list
     * gives false.
     */
    public static boolean hasRepeatOn(List<Integer> weekArrays){
        boolean status = false;
        for (Integer i : weekArrays) {
            if (i == 1){
                status = true;
            }
        }
        return status;
    }

    @Override
    public void returnLoad(boolean lazy) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.wifi_power_edit_fragment_title));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_planner_add_fragment_plus_icon));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gives its values as strings, which are parsed into bytes here; an
                // entry is created when none was set.
                byte hour = Byte.parseByte(tp_alarm_time.get24HourValue());
                byte minute = Byte.parseByte(tp_alarm_time.getMinValue());
                if (item == null) {
                    item = new PowerOnListItem();
                }
                // Seconds since midnight, for example 07:30 gives 7*3600 + 30*60 = 27000.
                int sec = hour * 60 * 60 + minute * 60;
                item.setTime(sec);
                item.setRepeatArray(weekAdapter.getWeekFlags());
                EventBusUtils.post(new PowerItemEvent(item));
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        initWeekList();
        fillViews();
    }

    private void fillViews() {
        // Nothing is filled when setItem was not called first.
        if (null != item) {
            List<Integer> weekArray = item.getRepeatArray();
            boolean hasRepeatOn = hasRepeatOn(weekArray);
            // the first cell is on only when no weekday is selected
            if (hasRepeatOn) {
                // This shifts the weekday flags to positions 1 onward to line up with the grid, so
                // flags 0,1,0,0,0,0,0 become 0,0,1,0,0,0,0,0. The insert changes the copied
                // entry's own list.
                weekArray.add(0, 0);
            } else {
                weekArray.add(0, 1);
            }

            weekAdapter.setNewData(weekArray);
            // Reverses the seconds from the plus button: 27000 / 3600 = 7 and (27000 % 3600) / 60
            // = 30.
            hour = item.getTime() / 3600;
            minute = (item.getTime() % 3600) / 60;
            tp_alarm_time.setHourValue(getActivity(), hour);
            tp_alarm_time.setMinValue(minute);

            // Flag 0 selects the "on" label, matching updateMode.
            updateMode(item.getPowerOnFlag() == 0);
        }
    }

    private void initWeekList() {
        weekAdapter = new WifiPowerEditWeekAdapter();
        // Four columns, so the eight cells of a filled grid take two rows.
        rv_alarm_week_list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_alarm_week_list.setHasFixedSize(true);

        rv_alarm_week_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int curIndex = parent.getChildLayoutPosition(view);
                final int divider = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1);
                // Every cell gets a 1dp bottom gap, and all but the last in each row of four also
                // get a 1dp right gap; positions 3 and 7 get none on the right.
                if ((curIndex + 1) % 4 != 0) {
                    outRect.right = divider;
                    outRect.bottom = divider;
                } else {
                    outRect.bottom = divider;
                    outRect.right = 0;
                }
            }
        });
        rv_alarm_week_list.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cell 0 is the "no repeat" cell, so tapping it hands the reset to the adapter and
                // toggles nothing.
                if (position == 0) {
                    weekAdapter.resetWeekSelection();
                    return;
                }
                // The clicked weekday flips between 0 and 1. Cell 0 is cleared first, then turned
                // back on if the flip left no weekday set, so exactly one of "no repeat" and at
                // least one weekday is shown.
                int flag = (weekAdapter.getData().get(position) == 0) ? 1 : 0;
                weekAdapter.setData(0, 0);

                weekAdapter.setData(position, flag);
                if (!hasRepeatOn(weekAdapter.getData())) {
                    weekAdapter.setData(0, 1);
                }
            }
        });
    }

    public void setItem(PowerOnListItem item) {
        // The JSON round trip makes a separate copy, so edits here leave the list row untouched
        // until the posted event replaces it.
        String json1 = JSON.toJSONString(item);
        PowerOnListItem item1 = JSON.parseObject(json1, PowerOnListItem.class);

        this.item = item1;
    }

    @Event(value = {R.id.tv_mode_on, R.id.tv_mode_off})
    private void mOnClick(View v) {
        // Only the two registered ids reach this switch.
        boolean mode = false;
        switch (v.getId()) {
            case R.id.tv_mode_on:
                mode = true;
                break;
            case R.id.tv_mode_off:
                mode = false;
                break;
        }
        updateMode(mode);
    }

    /**
     * Writes the flag into the entry as well as restyling the labels: 0 for "on" and 1 for "off".
     * The chosen label is filled and the other is cleared.
     */
    void updateMode(boolean mode) {
        if (mode) {
            item.setPowerOnFlag(0);
            tv_mode_on.setBackgroundColor(Color.parseColor("#F5A623"));
            tv_mode_on.setTextColor(Color.WHITE);
            tv_mode_off.setBackground(null);
            tv_mode_off.setTextColor(Color.parseColor("#525458"));
        } else {
            item.setPowerOnFlag(1);
            tv_mode_on.setBackground(null);
            tv_mode_on.setTextColor(Color.parseColor("#525458"));
            tv_mode_off.setTextColor(Color.WHITE);
            tv_mode_off.setBackgroundColor(Color.parseColor("#F5A623"));

        }
    }
}
