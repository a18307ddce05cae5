/*
 * Shows an AlertDialog that wraps a DateTimePicker for choosing an hour and a minute. Each change
 * in the picker is copied into the dialog's own hour and minute fields. The positive button passes
 * those stored values to the listener set through setOnDateTimeSetListener, so the listener has to
 * be set before that button is pressed.
 */
package com.dormetec.Dormetec.view.fragment.tool.view;

import com.dormetec.Dormetec.utils.LogUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.tool.model.DateTimePicker;

import java.util.Calendar;

/**
 * @Description:时间日期选择对话框
 */
public class DateTimePickerDialog extends AlertDialog {
    private DateTimePicker picker;
    private OnDateTimeSetListener listener;
    private Calendar calendar = Calendar.getInstance();
    private String tag = "DateTimePickerDialog";

    /**
     * Latest hour and minute. They start as the constructor arguments and are updated by the
     * picker's change callback.
     */
    private int hour;
    private int minute;

    public DateTimePickerDialog(Context context, int hour, int minute) {
        super(context);
        this.hour = hour;
        this.minute = minute;
        // The picker starts at the given time, so a confirm with no edits reports the initial hour
        // and minute unchanged.
        picker = new DateTimePicker(context, this.hour, this.minute);

        setView(picker);
        picker.setOnDateTimeChangedListener(new DateTimePicker.
                OnDateTimeChangedListener() {

            @Override
            public void onTimeChanged(DateTimePicker view, int hour,
                                      int minute) {
                // The outer-class qualifier is needed because the callback's parameters shadow the
                // fields.
                DateTimePickerDialog.this.hour = hour;
                DateTimePickerDialog.this.minute = minute;

            }
        });

        setButton(BUTTON_POSITIVE, context.getString(R.string.style_mode),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, pressing the button only closes the dialog and the
                        // choice is dropped.
                        if (listener != null) {
                            LogUtils.logDebug(tag, "min " + DateTimePickerDialog.this.hour + " second " + DateTimePickerDialog.this.minute);
                            listener.onDateTimeSet(dialog, DateTimePickerDialog.this.hour, DateTimePickerDialog.this.minute);
                        }
                    }
                });
        // A null click listener leaves the default behaviour, so cancel just dismisses without
        // notifying anyone.
        setButton(BUTTON_NEGATIVE, (CharSequence) context.getString(R.string.cancel),
                (DialogInterface.OnClickListener) null);
        // Touches outside are ignored, so the dialog closes only through its buttons or the back
        // key.
        setCanceledOnTouchOutside(false);


    }


    /**
     * @Title: setOnDateTimeSetListener
     * @Description: 设置事件监听器
     */
    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        this.listener = listener;
    }

    /**
     * @ClassName: OnDateTimeSetListener
     * @Description: 日期时间设置监听
     */
    public interface OnDateTimeSetListener {
        /**
         * Receives the values last reported by the picker, or the constructor values if the picker
         * never changed.
         */
        void onDateTimeSet(DialogInterface dialog, int hour, int minute);
    }
}
