/*
 * Edits one power schedule entry: its on/off mode, time, repeat days and color. PowerFragment
 * hands in the entry through setPowerItem, and it is the same object held in that fragment's list,
 * so mode and color changes are written into it as they happen. The title bar's save button copies
 * the time and week into the entry and posts it in a TargetWrapper over the event bus, where
 * PowerFragment picks it up.
 */
package com.dormetec.Dormetec.power;

import android.graphics.Color;
import android.graphics.Rect;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.pixoo.AlarmPixooWeekAdapter;
import com.dormetec.Dormetec.event.wrapper.TargetWrapper;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.alarm.pixoo.ui.ColorPickerDialogFragment;
import com.dormetec.Dormetec.alarm.pixoo.ui.OnColorChangedListener;
import com.dormetec.Dormetec.power.bean.PowerItem;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.CircleView;
import com.dormetec.Dormetec.view.custom.TimePicker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_power_item)
public class PowerEditFragment extends BaseFragment implements OnColorChangedListener {
    @ViewInject(R.id.recycler_week)
    RecyclerView weekList;

    @ViewInject(R.id.time_picker)
    TimePicker timePicker;

    @ViewInject(R.id.layout_content)
    ConstraintLayout contentLayout;

    @ViewInject(R.id.view_color)
    CircleView colorCircle;

    @ViewInject(R.id.btn_on)
    TextView onButton;

    @ViewInject(R.id.btn_off)
    TextView offButton;

    private int hour;
    private int minute;

    private AlarmPixooWeekAdapter weekAdapter;
    private PowerItem powerItem;

    @Override
    protected void lazyLoad() {
        // Tapping the content area opens the color picker with this fragment as its listener, so a
        // chosen color comes back through onColorChanged.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ColorPickerDialogFragment().showColorDialog(getChildFragmentManager(),PowerEditFragment.this);
            }
        });
    }
    /**
     * The grid shows a default entry at position 0, then one entry per day bit, with four cells to
     * a row.
     */
    private void setupWeekList() {
        weekAdapter = new AlarmPixooWeekAdapter();
        weekList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        weekList.setHasFixedSize(true);
        weekList.addItemDecoration(new RecyclerView.ItemDecoration() {
                                       @Override
                                       public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                           int adapterPosition = parent.getChildLayoutPosition(view);
                                           // This is one dp converted to pixels. Every cell gets
                                           // it as a bottom gap. Positions 3, 7 and so on, where
                                           // (position + 1) is a multiple of 4, get no right gap.
                                           int gap = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0F);
                                           // the last column of each row gets no right gap
                                           if ((adapterPosition + 1) % 4 == 0) {
                                               outRect.bottom = gap;
                                               outRect.right = 0;
                                           } else {
                                               outRect.right = gap;
                                               outRect.bottom = gap;
                                           }
                                       }
                                   }
        );

        weekList.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the default entry and the adapter handles it. Any other position
                // toggles that day and clears the default flag; for example, a day cell holding 0
                // becomes 1 and cell 0 becomes 0.
                if (position == 0) {
                    weekAdapter.selectDefault();
                } else {
                    byte itemHeld = (byte) (weekAdapter.getData().get(position) == 0 ? 1 : 0);
                    weekAdapter.setData(0,(byte)0);
                    weekAdapter.setData(position, itemHeld);
                }
            }
        });
    }

    /**
     * Does nothing when no entry has been set. It needs weekAdapter, so it must run after
     * setupWeekList, as standardLoad does.
     */
    private void initData() {
        if (powerItem != null) {
            // The stored week byte is expanded to one flag per day. The list given to the adapter
            // is one longer than these bits, because of the default entry inserted at index 0.
            byte[] bits = AlarmViewModel.toWeekBits(powerItem.week);
            List<Byte> mList = new ArrayList<>();
            for (byte bit : bits) {
                mList.add(bit);
            }
            if (AlarmViewModel.weekBitsToInt(bits) != 0) {
                mList.add(0, (byte) 0);
            } else {
                mList.add(0, (byte) 1); // no day held: select the default entry
            }
            weekAdapter.setNewData(mList);

            hour = powerItem.hour;
            minute = powerItem.minute;

            timePicker.setHourValue(getActivity(),hour);
            timePicker.setMinValue(minute);
            selectMode(powerItem.mode == 1);
            colorCircle.setColor(powerItem.color);
        }
    }

    @Event({R.id.btn_on, R.id.btn_off})
    private void mOnClick(View view) {
        selectMode(view.getId() == R.id.btn_on);
    }

    /**
     * PowerFragment calls this before adding the fragment; initData and every handler here read
     * and write this entry.
     */
    public void setPowerItem(PowerItem item, int position) {
        this.powerItem = item;
    }

    /**
     * Writes mode 1 or 0 into the entry and swaps which button is highlighted. The content area,
     * which opens the color picker, is visible only in on mode.
     */
    void selectMode(boolean on) {
        if (on) {
            powerItem.mode = 1;
            onButton.setBackgroundColor(Color.parseColor("#F5A623"));
            onButton.setTextColor(Color.WHITE);
            offButton.setBackground(null);
            offButton.setTextColor(Color.parseColor("#525458"));
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            powerItem.mode = 0;
            onButton.setBackground(null);
            onButton.setTextColor(Color.parseColor("#525458"));
            offButton.setTextColor(Color.WHITE);
            offButton.setBackgroundColor(Color.parseColor("#F5A623"));
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onColorChanged(int color) {
        colorCircle.setColor(color);
        powerItem.color = color;
    }

    @Override
    protected void standardLoad() {
        setupWeekList();
        initData();
    }


    @Override
    protected void returnLoad(boolean reLoadData){
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.power_title));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.title_save));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Byte.parseByte throws NumberFormatException for text outside -128 to 127;
                // 24-hour hours and minutes fall within that range.
                powerItem.hour = Byte.parseByte(timePicker.get24HourValue());
                powerItem.minute = Byte.parseByte(timePicker.getMinValue());
                // The adapter's flag value is narrowed to a byte, keeping only its low 8 bits.
                powerItem.week = (byte) weekAdapter.getWeekFlags();
                // PowerFragment's OnMessageEvent receives this event, stores the entry at its
                // index and sends it to the device.
                EventBusUtils.post(new TargetWrapper(powerItem));
                FragmentUtils.setBackEnabled(false);

            }
        });

    }
}
