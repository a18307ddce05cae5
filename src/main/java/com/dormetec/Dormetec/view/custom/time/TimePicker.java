/*
 * Builds a time selector from an inflated layout with an hour wheel, a minute wheel and an AM/PM
 * toggle, all driven by QNumberPicker indexes. The hour wheel always holds 24 entries whose index
 * is the 24-hour hour; in 12-hour mode only its labels change, and the toggle, hidden in 24-hour
 * mode, highlights the half of the day. When either wheel comes to rest, the highlight is
 * refreshed from the hour and hour and minute are reported to an onTimeValueListener. Tapping the
 * toggle moves the hour by 12 into the other half of the day without reporting it.
 */
package com.dormetec.Dormetec.view.custom.time;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;

public class TimePicker extends RelativeLayout implements View.OnClickListener, QNumberPicker.OnScrollListener {
    private String TAG = "";
    private QNumberPicker time_hour;
    private QNumberPicker time_min;
    private TextView time_am;
    private TextView time_pm;
    private onTimeValueListener listener;
    private String[] time_hourData;
    private String[] time_minData;
    private ConstraintLayout time_type;
    private int timeMode = 0;//0:am 1:pm
    /**
     * Kept so setAMUI and setPMUI can convert dp sizes.
     */
    private Context context;

    public TimePicker(Context context) {
        super(context);
        initView(context);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates R.layout.timepicker into this view; the layout must contain time_hour, time_min,
     * time_am, time_pm and time_type of the cast types, or the casts and calls below fail.
     */
    private void initView(Context context) {
        this.context = context;
        time_hourData = getHourData(context);
        time_minData = getMinData();

        View view = LayoutInflater.from(context).inflate(R.layout.timepicker, this);
        time_hour = (QNumberPicker) view.findViewById(R.id.time_hour);
        time_min = (QNumberPicker) view.findViewById(R.id.time_min);
        time_am = (TextView) findViewById(R.id.time_am);
        time_pm = (TextView) findViewById(R.id.time_pm);
        time_type = (ConstraintLayout) findViewById(R.id.time_type);

        // Wheel values start at 0 so that each value is directly the index of its label in
        // displayedValues.
        time_hour.setMinValue(0);
        time_hour.setMaxValue(time_hourData.length - 1);
        time_hour.setDisplayedValues(time_hourData);
        time_hour.setWrapSelectorWheel(true);


        time_min.setMinValue(0);
        time_min.setMaxValue(time_minData.length - 1);
        time_min.setDisplayedValues(time_minData);
        time_min.setWrapSelectorWheel(true);

        time_type.setOnClickListener(this);
        time_hour.setOnScrollListener(this);
        time_min.setOnScrollListener(this);
        if (DateFormat.is24HourFormat(context)){
            time_type.setVisibility(GONE);
        }else {
            time_type.setVisibility(VISIBLE);
        }
    }

    /**
     * Highlights AM: its label turns white at 24 dp while PM turns grey at 12 dp, with sizes
     * converted to px by DensityUtil2.dp2px.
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

    /**
     * The hour index is the 24-hour hour in both display modes, so it is returned unchanged as
     * text.
     */
    public String get24HourValue() {
        return time_hour.getValue() + "";
    }

    /**
     * 24-hour mode labels the indexes 00–23; 12-hour mode repeats 12, 01 … 11 for each half, so
     * index 0 shows 12 and index 13 shows 01.
     */
    public String[] getHourData(Context context) {
        String[] hour_data = new String[24];
        boolean isSh24 = DateFormat.is24HourFormat(context);
        int index = 0;
        if (isSh24) {
            for (int i = 0; i < 24; i++) {
                String s = String.format("%02d", i);
                hour_data[index] = s;
                index++;
            }

        } else {
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 12; j++) {
                    if (j == 0) {
                        String s = String.format("%02d", 12);
                        hour_data[index] = s;
                    } else {
                        String s = String.format("%02d", j);
                        hour_data[index] = s;
                    }
                    index++;
                }
            }
        }
        return hour_data;
    }

    public String[] getMinData() {
        String[] min_data = new String[60];
        for (int i = 0; i < 60; i++) {
            String s = String.format("%02d", i);
            min_data[i] = s;
        }
        return min_data;
    }

    /**
     * Labels run 00–59 in order, so the index returned is the minute itself.
     */
    public String getMinValue() {
        return time_min.getValue() + "";
    }

    @Override
    public void onClick(View v) {
        if (timeMode == 0) {
            setTimeMode(1);
        } else {
            setTimeMode(0);
        }
    }

    @Override
    public void onScrollStateChange(QNumberPicker picker, int scrollState) {
        // The listener fires only once a wheel has come to rest.
        if (scrollState == SCROLL_STATE_IDLE) {
            // The highlight is refreshed only when the hour wheel stops: indexes 0–11 are AM and
            // 12–23 are PM.
            int hour = time_hour.getValue();
            if (picker.getId() == R.id.time_hour) {
                if (hour < 12) {
                    timeMode = 0;
                    setAMUI();
                } else {
                    timeMode = 1;
                    setPMUI();
                }
            }
            if (listener != null) {
                // The minute is parsed back from its label, which gives the same number as the
                // index.
                listener.onTimeListener(time_hour.getValue(),
                        Integer.parseInt(time_minData[time_min.getValue()]));
            }
        }
    }

    /**
     * hour is a 24-hour value in both modes; the hour wheel wraps, so values outside 0–23 wrap
     * too. In 12-hour mode, timeMode and the AM/PM highlight are set from it as well.
     */
    public void setHourValue(Context context,int hour) {
        if (DateFormat.is24HourFormat(context)) {
            time_hour.setValue(hour);
        } else {
            if (hour < 12) {
                timeMode = 0;
                setAMUI();
                time_hour.setValue(hour);
            } else {
                timeMode = 1;
                setPMUI();
                time_hour.setValue(hour);
            }
        }
    }

    public void setMinValue(int value) {
        time_min.setValue(value);
    }

    public void setOnTimeValueListener(onTimeValueListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the hour to the same clock position in the chosen half: for AM, 12 becomes 0 and 13–23
     * drop by 12; for PM, 0 becomes 12 and 1–11 rise by 12. setValue is used, so neither listener
     * is called.
     */
    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
        if (timeMode == 0) {
            if (time_hour.getValue() == 12) {
                time_hour.setValue(0);
            } else {
                if (time_hour.getValue() > 12) {
                    time_hour.setValue(time_hour.getValue() - 12);
                }
            }
            setAMUI();
        } else {
            if (time_hour.getValue() == 0) {
                time_hour.setValue(12);
            } else {
                if (time_hour.getValue() < 12) {
                    time_hour.setValue(time_hour.getValue() + 12);
                }
            }
            setPMUI();
        }
    }

    /**
     * hour is 0–23 and min is 0–59.
     */
    public interface onTimeValueListener {

        void onTimeListener(int hour, int min);
    }

}
