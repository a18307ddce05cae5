/*
 * Edits one timed power entry: its time, its weekdays, its on/off mode and, on one device layout,
 * a colour. The entry arrives through setInfoAndPosition before the fragment loads. standardLoad
 * builds the four-column weekday grid and then copies the entry into the picker, grid, mode
 * buttons and colour dot. Mode clicks and colour picks write straight into the shared
 * PowerSetInfo. The title-bar plus button reads the time and weekdays back, posts a
 * PowerSetChangedEvent carrying that same object and disables back navigation; if no entry was
 * given, one is created on the first edit.
 */
package com.dormetec.Dormetec.view.fragment.power;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.color.ColorLittleDotView;
import com.dormetec.Dormetec.view.custom.time.TimePicker;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.view.fragment.alarm.pixoo.view.AlarmPixooWeekAdapter;
import com.dormetec.Dormetec.view.fragment.alarm.pixoo.view.IColorDialog;
import com.dormetec.Dormetec.view.fragment.alarm.pixoo.view.PlanetAlarmColorDialog;
import com.dormetec.Dormetec.view.fragment.power.info.PowerSetInfo;

import java.util.ArrayList;
import java.util.List;

import com.dormetec.Dormetec.event.PowerSetChangedEvent;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_power_set)
public class PowerEditFragment extends BaseFragment implements IColorDialog {

    @ViewInject(R.id.tp_alarm_time)
    TimePicker tp_alarm_time;
    @ViewInject(R.id.tv_mode_on)
    TextView tv_mode_on;
    @ViewInject(R.id.tv_mode_off)
    TextView tv_mode_off;
    @ViewInject(R.id.cl_color_layout)
    ConstraintLayout cl_color_layout;
    @ViewInject(R.id.cv_color)
    ColorLittleDotView cv_color;
    @ViewInject(R.id.cl_audio_bg)
    ConstraintLayout cl_audio_bg;
    @ViewInject(R.id.rv_alarm_week_list)
    RecyclerView rv_alarm_week_list;
    private AlarmPixooWeekAdapter weekAdapter;
    /**
     * Entry being edited, held by reference, so mode and colour changes are visible to the
     * caller's object before any save.
     */
    private PowerSetInfo powerInfo;
    /**
     * Copies of the entry's time taken in loadInfo; the time that is saved is read from the picker
     * instead.
     */
    private int hour;
    private int minute;
    private int position;

    /**
     * Builds a four-column grid of byte cells, 1 meaning checked, where cell 0 is a leading entry
     * that loadInfo sets to 1 only when no day flag is set.
     */
    private void initWeekList() {
        weekAdapter = new AlarmPixooWeekAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rv_alarm_week_list.setLayoutManager(gridLayoutManager);
        rv_alarm_week_list.setHasFixedSize(true);
        rv_alarm_week_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets 1dp of bottom space and cells outside the fourth column also get
                // 1dp on the right; e.g. position 2 gives (2+1)%4=3, so right is 1dp, while
                // position 3 gives 4%4=0, so right is 0.
                int position = parent.getChildLayoutPosition(view);
                int space = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0f);
                if ((position + 1) % 4 != 0) {
                    outRect.right = space;
                    outRect.bottom = space;
                } else {
                    outRect.bottom = space;
                    outRect.right = 0;
                }
            }
        });
        rv_alarm_week_list.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cell 0 is handed to selectOnlyFirstDay; any other cell flips its byte between 0
                // and 1 and clears cell 0, so a day tap never leaves the leading entry set.
                if (position == 0) {
                    weekAdapter.selectOnlyFirstDay();
                }
                else {
                    byte checked = weekAdapter.getData().get(position) == 0 ? (byte) (1) : 0;
                    weekAdapter.setData(0, (byte) 0);
                    weekAdapter.setData(position, checked);
                }

            }
        });
    }

    /**
     * Creates an entry first if none was given, because setMode writes into powerInfo; the mode is
     * on only when the tapped view is tv_mode_on.
     */
    @Event({R.id.tv_mode_on, R.id.tv_mode_off})
    private void mOnClick(View view) {
        if (powerInfo == null) {
            powerInfo = new PowerSetInfo();
        }
        setMode(view.getId() == R.id.tv_mode_on);
    }

    @Override
    public void returnLoad(boolean isFirstLoad) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.smart_time_setting));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.nav_ic_selectbutton));
        // Runs on every tap, so repeated taps post repeated events with the same object.
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (powerInfo == null) {
                    powerInfo = new PowerSetInfo();
                }
                // The picker returns strings; Byte.parseByte accepts plain numbers such as "23" or
                // "05" (giving 5) and throws NumberFormatException for non-numeric text or values
                // outside -128..127.
                powerInfo.hour = Byte.parseByte(tp_alarm_time.get24HourValue());
                powerInfo.minute = Byte.parseByte(tp_alarm_time.getMinValue());
                // getWeekBits is cast to byte, so only its low eight bits are kept.
                powerInfo.week = (byte) weekAdapter.getWeekBits();
                // The event carries this same powerInfo instance, so subscribers such as
                // PowerMainFragment receive the edited object rather than a copy.
                EventBusUtils.post(new PowerSetChangedEvent(powerInfo));
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        initWeekList();
        // The colour row starts visible only in the PlanetArch layout; the grid has to exist
        // before loadInfo fills it.
        cl_color_layout.setVisibility(DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch ? View.VISIBLE : View.GONE);
        loadInfo();
    }

    /**
     * Does nothing without an entry. Otherwise it expands the week byte into per-day flags with
     * AlarmViewModel.toWeekBits and prepends cell 0: 0 when anyEnabled finds a set flag and 1 when
     * it finds none.
     */
    private void loadInfo() {
        if (powerInfo != null) {
            byte[] weeks = AlarmViewModel.toWeekBits(powerInfo.week);
            List<Byte> showList = new ArrayList<>();
            for (byte week : weeks) {
                showList.add(week);
            }
            if (AlarmViewModel.anyEnabled(weeks)) {
                showList.add(0, (byte) 0);
            } else {
                showList.add(0, (byte) 1);
            }
            weekAdapter.setNewData(showList);
            hour = powerInfo.hour;
            minute = powerInfo.minute;
            tp_alarm_time.setHourValue(getActivity(), hour);
            tp_alarm_time.setMinValue(minute);
            // Mode 1 is shown as on; any other value is shown as off and, because setMode writes
            // back, is stored as 0.
            setMode(powerInfo.mode == 1);
            cv_color.setColor(powerInfo.color);
        }
    }

    /**
     * Must be called before the fragment loads, since loadInfo reads powerInfo during
     * standardLoad.
     */
    public void setInfoAndPosition(PowerSetInfo info, int position) {
        this.powerInfo = info;
        this.position = position;
    }

    /**
     * Requires a non-null powerInfo. It highlights the chosen button in orange with white text and
     * greys the other; the colour row is shown for on mode only in the PlanetArch layout and
     * hidden for off.
     */
    void setMode(boolean isOn) {
        if (isOn) {
            powerInfo.mode = 1;
            tv_mode_on.setBackgroundColor(Color.parseColor("#F5A623"));
            tv_mode_on.setTextColor(Color.WHITE);
            tv_mode_off.setBackground(null);
            tv_mode_off.setTextColor(Color.parseColor("#525458"));
            if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
                cl_color_layout.setVisibility(View.VISIBLE);
            }
        } else {
            powerInfo.mode = 0;
            tv_mode_on.setBackground(null);
            tv_mode_on.setTextColor(Color.parseColor("#525458"));
            tv_mode_off.setTextColor(Color.WHITE);
            tv_mode_off.setBackgroundColor(Color.parseColor("#F5A623"));
            cl_color_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onColorSelected(int color) {
        LogUtil.e("setColor ===============  " + color);
        LogUtil.e("setColor =============== R " + Color.red(color));
        LogUtil.e("setColor ===============G  " + Color.green(color));
        LogUtil.e("setColor =============== B " + Color.blue(color));
        cv_color.setColor(color);
        if (powerInfo == null) {
            powerInfo = new PowerSetInfo();
        }
        powerInfo.color = color;
    }

    @Override
    protected void lazyLoad() {
        // The colour row opens a PlanetAlarmColorDialog with this fragment as its listener, so the
        // choice comes back through onColorSelected.
        cl_color_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PlanetAlarmColorDialog().showDialog(getChildFragmentManager(), PowerEditFragment.this);
            }
        });
    }
}
