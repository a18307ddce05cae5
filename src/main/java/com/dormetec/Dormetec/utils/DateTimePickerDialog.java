/*
 * Shows a DateTimePicker inside an AlertDialog and reports the chosen hour and minute when OK is
 * pressed. The picker's change callback copies each new value into the hour and minute fields. The
 * OK handler passes those fields to the OnDateTimeSetListener, which must be set before OK is
 * tapped to receive anything.
 */
package com.dormetec.Dormetec.utils;

import com.dormetec.Dormetec.view.fragment.tool.model.DateTimePicker;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dormetec.Dormetec.R;

import java.util.Calendar;

public class DateTimePickerDialog extends AlertDialog {
    private DateTimePicker picker;
    private Calendar calendar = Calendar.getInstance();
    private OnDateTimeSetListener listener;
    private String TAG = "DateTimePickerDialog";
    private int hour;
    private int minute;

    public DateTimePickerDialog(Context context, int hour, int minute) {
        super(context);
        // Seeding the fields with the constructor values means pressing OK without touching the
        // picker returns the starting time.
        this.hour = hour;
        this.minute = minute;
        picker = new DateTimePicker(context, hour, minute);
        setView(picker);
        picker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onTimeChanged(DateTimePicker view, int h, int m) {
                DateTimePickerDialog.this.hour = h;
                DateTimePickerDialog.this.minute = m;
            }
        });
        setButton(BUTTON_POSITIVE, context.getString(R.string.app_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    LogUtils.logDebug(TAG,"min "+DateTimePickerDialog.this.hour + " second "+DateTimePickerDialog.this.minute);
                    listener.onDateTimeSet(dialog, DateTimePickerDialog.this.hour, DateTimePickerDialog.this.minute);
                }
            }
        });
        // Cancel has no handler, so it only closes the dialog, and touches outside the dialog do
        // not dismiss it.
        setButton(BUTTON_NEGATIVE,context.getString(R.string.menu_cancel),(OnClickListener) null);
        setCanceledOnTouchOutside(false);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        this.listener = listener;
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(DialogInterface dialog, int hour, int minute);
    }
}
