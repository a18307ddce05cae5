/*
 * A compound view that picks an hour and a minute with two number pickers, plus AM/PM labels that
 * show only when the device uses 12-hour time. The hour picker always holds 24 positions, and a
 * position's index is the hour in 24-hour form. In 12-hour mode only its labels change, and the
 * AM/PM clicks move the index by 12. Clicks and scroll stops both report the current hour and
 * minute to the registered listener. The AM/PM highlight is kept in step with the hour index.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;

import java.lang.reflect.Field;

public class TimePicker extends RelativeLayout implements View.OnClickListener, NumberPicker.OnScrollListener {
    private String TAG = "";
    private QNumberPicker time_hour;
    private QNumberPicker time_min;
    private TextView time_am;
    private TextView time_pm;
    private LinearLayout time_type;
    private Context context;
    private onTimeValueListener listener;

    /**
     * Receives the hour as 0–23 and the minute as 0–59 after each AM/PM click or each stop of a
     * scroll.
     */
    public interface onTimeValueListener {
        void onTimeListener(int hour, int min);
    }

    public void setOnTimeValueListener(onTimeValueListener listener) {
        this.listener = listener;
    }

    /**
     * Label arrays. Index i of each array is the value i, so picker indices can be read straight
     * back as numbers.
     */
    private String[] time_hourData;
    private String[] time_minData;

    public TimePicker(Context context) {
        super(context);
        initView(context);
    }

    public TimePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by every constructor. The label arrays must be built before the pickers are set up
     * from them.
     */
    private void initView(Context context) {
        this.context = context;
        time_hourData = getHourData(context);
        time_minData = getMinData();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_time_layout, this);
        time_hour = (QNumberPicker) view.findViewById(R.id.time_hour);
        time_min = (QNumberPicker) view.findViewById(R.id.time_min);
        time_am = (TextView) findViewById(R.id.time_am);
        time_pm = (TextView) findViewById(R.id.time_pm);
        time_type = (LinearLayout) findViewById(R.id.time_type);
        //小时
        time_hour.setDisplayedValues(time_hourData);
        // The range 0..length-1 maps one position to each label, giving hours 0–23 and minutes
        // 0–59.
        time_hour.setMinValue(0);
        time_hour.setMaxValue(time_hourData.length - 1);
        //分钟
        time_min.setDisplayedValues(time_minData);
        time_min.setMinValue(0);
        time_min.setMaxValue(time_minData.length - 1);
        //隐藏分割线
        setNumberPickerDividerColor(time_hour);
        setNumberPickerDividerColor(time_min);

        time_am.setOnClickListener(this);
        time_pm.setOnClickListener(this);

        time_hour.setOnScrollListener(this);
        time_min.setOnScrollListener(this);

        // The AM/PM switch is hidden in 24-hour mode, because the labels already run 00–23 there.
        if (DateFormat.is24HourFormat(context)) {
            time_type.setVisibility(GONE);
        } else {
            time_type.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_pm:
                // PM moves a morning hour to the same label in the second half. For example, index
                // 3 ("03") becomes 15 ("03" again), and midnight, index 0, becomes noon, index 12.
                // Hours already at 12 or above stay as they are.
                if (time_hour.getValue() == 0) {
                    time_hour.setValue(12);
                } else if (time_hour.getValue() < 12) {
                    time_hour.setValue(time_hour.getValue() + 12);
                }
                setPMUI();
                break;
            case R.id.time_am:
                // The mirror of PM. Noon goes to 0, and index 15 goes to 3.
                if (time_hour.getValue() == 12) {
                    time_hour.setValue(0);
                } else if (time_hour.getValue() > 12) {
                    time_hour.setValue(time_hour.getValue() - 12);
                }
                setAMUI();
                break;
        }
        if (listener != null) {
            listener.onTimeListener(time_hour.getValue(), Integer.parseInt(time_minData[time_min.getValue()]));
        }
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        // Acts only once the wheel settles, not while it spins.
        if (scrollState == SCROLL_STATE_IDLE) {
            // Reads the hour picker whatever view scrolled, so a minute scroll still reports the
            // current hour.
            int scrollValue = time_hour.getValue();
            switch (view.getId()) {
                // Only the hour wheel can cross between AM and PM, so only it updates the
                // highlight. Index 11 gives AM and index 12 gives PM.
                case R.id.time_hour:
                    if (scrollValue < 12) {
                        setAMUI();
                    } else {
                        setPMUI();
                    }
                    break;
            }
            if (listener != null) {
                listener.onTimeListener(time_hour.getValue(), Integer.parseInt(time_minData[time_min.getValue()]));
            }
        }
    }

    /**
     * Returns the index as unpadded text. Seven o'clock in the evening gives "19", and seven in
     * the morning gives "7".
     */
    public String get24HourValue() {
        return time_hour.getValue() + "";
    }

    public String getMinValue() {
        return time_min.getValue() + "";
    }

    /**
     * Expects a 24-hour value from 0 to 23. In 12-hour mode the AM/PM highlight is set from that
     * value, so it matches the picker.
     */
    public void setHourValue(Context context, int hourValue) {
        if (DateFormat.is24HourFormat(context)) {
            time_hour.setValue(hourValue);
        } else {
            if (hourValue < 12) {
                setAMUI();
            } else {
                setPMUI();
            }
            time_hour.setValue(hourValue);
        }
    }

    /**
     * Expects 0–59, because the minute index equals the minute.
     */
    public void setMinValue(int time_min_value) {
        time_min.setValue(time_min_value);
    }


    /**
     * In 12-hour mode two passes each write 12, 01 to 11. Index 0 reads "12" (midnight), index 13
     * reads "01", and all 24 slots are filled.
     */
    public String[] getHourData(Context context) {
        String[] data = new String[24];

        if (DateFormat.is24HourFormat(context)) {
            for (int i = 0; i < data.length; i++) {
                data[i] = String.format("%02d", i);
            }
        } else {
            int index = 0;
            for (int j = 0; j < 2; j++) {
                for (int i = 0; i < 12; i++) {
                    if (i == 0) {
                        data[index++] = String.format("%02d", 12);
                    } else {
                        data[index++] = String.format("%02d", i);
                    }

                }
            }

        }
        return data;
    }

    public String[] getMinData() {
        String[] data = new String[60];
        for (int i = 0; i < data.length; i++) {
            data[i] = String.format("%02d", i);
        }
        return data;
    }

    /**
     * 隐藏分割线
     */
    public void setNumberPickerDividerColor(NumberPicker view) {
        // Looks up the platform's private divider field by name. If no field has that name, the
        // loop ends and the divider stays as it is.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Replaces the divider with a fully transparent drawable. Any failure is only
                    // printed, and the picker keeps working.
                    pf.set(view, new ColorDrawable(Color.parseColor("#00000000")));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * The selected half is drawn white at 24dp and the other grey at 12dp. Sizes are turned into
     * pixels first, because they are passed in px units.
     */
    private void setAMUI() {
        time_am.setTextColor(Color.parseColor("#ffffff"));
        time_pm.setTextColor(Color.parseColor("#ff616161"));

        time_pm.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 12));
        time_am.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 24));
    }

    private void setPMUI() {
        time_pm.setTextColor(Color.parseColor("#ffffff"));
        time_am.setTextColor(Color.parseColor("#ff616161"));

        time_pm.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 24));
        time_am.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 12));
    }
}
