/*
 * Edits one alarm row. It reads the sticky AlarmWeekState left by the list screen and uses it to
 * fill the time picker, enable switch, color swatch and a four-column weekday grid, then removes
 * that sticky event so it is used only once. The save button in the title bar reads the picker
 * back into hour and minute and posts an AlarmSaveEvent carrying the time, week flags, row
 * position, switch state and color. Color changes arrive through onColorChanged from
 * ColorPickerDialogFragment, which tapping the swatch opens.
 */
package com.dormetec.Dormetec.alarm.pixoo.ui;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.graphics.Rect;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.pixoo.AlarmPixooWeekAdapter;
import com.dormetec.Dormetec.event.alarm.AlarmWeekState;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.event.AlarmSaveEvent;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.time.TimePicker;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Comment: 单个铃声编辑
 */
@ContentView(R.layout.x_layout_alarm_pixoo_edit)
public class AlarmPixooEditFragment extends BaseFragment implements OnColorChangedListener {
    @ViewInject(R.id.time_picker)
    TimePicker timePicker;
    @ViewInject(R.id.week_recycle)
    RecyclerView weekRecycler;
    @ViewInject(R.id.top_layout)
    ConstraintLayout topLayout;
    @ViewInject(R.id.color_view)
    ImageView colorView;
    @ViewInject(R.id.button_layout)
    ConstraintLayout bottomLayout;
    @ViewInject(R.id.click_switch)
    UISwitchButton switchButton;
    private AlarmPixooWeekAdapter weekAdapter;
    private int position, hour, minute, color;
    @Override
    protected void standardLoad() {
        // The adapter must exist before initData, because initData pushes the week list into it.
        initWeekList();
        initData();
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
            bottomLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void lazyLoad() {
        // The dialog is shown in the child fragment manager and reports back to this fragment
        // through onColorChanged.
        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   new ColorPickerDialogFragment().showColorDialog(getChildFragmentManager(), AlarmPixooEditFragment.this);
            }
        });
    }
    private void initWeekList() {
        weekAdapter = new AlarmPixooWeekAdapter();
        weekRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        weekRecycler.setHasFixedSize(true);
        weekRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With four columns, positions 3, 7 and so on end a row. Every cell gets a 1dp
                // bottom gap, but only cells outside the last column also get a 1dp right gap, so
                // pos 2 gets right=1dp and pos 3 gets right=0.
                int pos = parent.getChildLayoutPosition(view);
                int space = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0F);
                if ((pos + 1) % 4 != 0) {
                    outRect.right = space;
                    outRect.bottom = space;
                } else {
                    outRect.bottom = space;
                    outRect.right = 0;
                }
            }
        });
        weekRecycler.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Item 0 is the all-days entry and is handled by selectDefault. Any other item
                // flips between 0 and 1 and clears item 0; for example, tapping item 2 while it
                // holds 0 stores 1 there and 0 in item 0.
                if (position == 0) {
                    weekAdapter.selectDefault();
                } else {
                    byte status = (byte) (weekAdapter.getData().get(position) == 0 ? 1 : 0);
                    weekAdapter.setData(0, (byte) 0);
                    weekAdapter.setData(position, status);
                }
            }
        });
    }
    @Override
    public void onColorChanged(int color) {
        // Kept in a field so the save button sends the last chosen color.
        this.color = color;
        colorView.setBackgroundColor(color);
    }

    private void initData() {
        AlarmWeekState alarmWeekState = EventBusUtils.getStickyEvent(AlarmWeekState.class);
        if (alarmWeekState != null) {
            // The sticky event reuses its fields: endMinute carries the row index, endHour the
            // week byte, startHour and startMinute the time, repeatMask the color and enabled the
            // switch state.
            position = alarmWeekState.getEndMinute();
            byte[] res = AlarmViewModel.toWeekBits((byte) alarmWeekState.getEndHour());
            List<Byte> equals = new ArrayList<>();
            for (byte be : res) {
                equals.add(be);
            }
            // A leading item is put before the per-day bytes: 1 when no day is unset, otherwise 0.
            // The grid therefore holds one more item than toWeekBits returns.
            if (AlarmViewModel.hasUnsetDay(res)) {
                equals.add(0, (byte) 0);
            } else {
                equals.add(0, (byte) 1);
            }
            weekAdapter.setNewData(equals);
            hour = alarmWeekState.getStartHour();
            minute = alarmWeekState.getStartMinute();
            timePicker.setHourValue(getActivity(),hour);
            timePicker.setMinValue(minute);
            switchButton.setChecked(alarmWeekState.isEnabled());
            colorView.setBackgroundColor(alarmWeekState.getRepeatMask());
            color = alarmWeekState.getRepeatMask();
            // Removing the sticky event keeps a later edit screen from reusing these values.
            EventBusUtils.removeStickyEventOfClass(AlarmWeekState.class);
        }
    }
    @Override
    protected void returnLoad(boolean show) {
        // Turns the title bar's plus button into the save action for this screen.
        itb.setPlusVisibility(View.VISIBLE);
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitle(getString(R.string.x_alarm_title));
        itb.setPlusDrawable(getResources().getDrawable(R.mipmap.planet_pixoo_save));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hour comes from the picker's 24-hour string, and both values are parsed as
                // bytes before being posted.
                hour = Byte.parseByte(timePicker.get24HourValue());
                minute = Byte.parseByte(timePicker.getMinValue());
                EventBusUtils.post(new AlarmSaveEvent(hour, minute, weekAdapter.getWeekFlags(), position, switchButton.isChecked(),color));
                FragmentUtils.setBackEnabled(false);
            }
        });
    }
}
