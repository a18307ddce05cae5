/*
 * Hosts a pair of 0–59 number wheels inflated from a layout, one for minutes and one for seconds,
 * and reports the pair to a single registered listener. Each wheel's change callback copies that
 * wheel's value into the matching field and then calls dispatchTimeChanged, so the listener
 * receives the latest minute and second together. Starting values come from the constructor, and
 * changes made before a listener is set are not replayed to it.
 */
package com.dormetec.Dormetec.view.fragment.tool.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.dormetec.Dormetec.R;

import java.util.Calendar;

public class DateTimePicker extends FrameLayout {
    /**
     * Single listener slot; while it is null, wheel changes are only stored in the fields.
     */
    private OnDateTimeChangedListener changeListener;
    private final NumberPicker minutePicker;
    private int minute;
    private NumberPicker.OnValueChangeListener minuteChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
            // Reads the wheel's current value, which equals newValue here; the second field is
            // left as it was, so the dispatch carries it unchanged.
            DateTimePicker.this.minute = DateTimePicker.this.minutePicker.getValue();
            DateTimePicker.this.dispatchTimeChanged();
        }
    };
    private Calendar calendar = Calendar.getInstance();
    private final NumberPicker secondPicker;
    private int second;
    private NumberPicker.OnValueChangeListener secondChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
            DateTimePicker.this.second = DateTimePicker.this.secondPicker.getValue();
            DateTimePicker.this.dispatchTimeChanged();
        }
    };
    // Pads single-digit values with a leading zero
    private NumberPicker.Formatter valueFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            String valueOf = String.valueOf(value);
            // Example: 7 is shown as "07", 0 as "00", while 42 stays "42".
            if (value < 10) {
                return "0" + valueOf;
            }
            return valueOf;
        }
    };

    public interface OnDateTimeChangedListener {
        void onTimeChanged(DateTimePicker dateTimePicker, int minute, int second);
    }

    public DateTimePicker(Context context, int minute, int second) {
        super(context);
        this.minute = minute;
        this.second = second;
        // Inflation must come before the findViewById calls below, since both wheels come from
        // this layout with this view as their parent.
        View.inflate(context, R.layout.minute_second_picker, this);
        NumberPicker numberPicker = (NumberPicker) findViewById(R.id.np_left);
        this.minutePicker = numberPicker;
        numberPicker.setMaxValue(59);
        numberPicker.setMinValue(0);
        numberPicker.setValue(minute);
        numberPicker.setFormatter(this.valueFormatter);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
        // values change by scrolling rather than typing.
        numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The listener is attached after setValue, so the initial value never triggers a callback.
        numberPicker.setOnValueChangedListener(this.minuteChangedListener);
        NumberPicker numberPicker2 = (NumberPicker) findViewById(R.id.np_right);
        this.secondPicker = numberPicker2;
        numberPicker2.setMaxValue(59);
        numberPicker2.setMinValue(0);
        numberPicker2.setValue(second);
        numberPicker2.setFormatter(this.valueFormatter);
        numberPicker2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        numberPicker2.setOnValueChangedListener(this.secondChangedListener);
    }

    private void dispatchTimeChanged() {
        // Copied to a local so the null check and the call use the same reference.
        OnDateTimeChangedListener onDateTimeChangedListener = this.changeListener;
        if (onDateTimeChangedListener != null) {
            onDateTimeChangedListener.onTimeChanged(this, this.minute, this.second);
        }
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener onDateTimeChangedListener) {
        this.changeListener = onDateTimeChangedListener;
    }
}
