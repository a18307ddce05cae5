/*
 * Shows the date and time pickers for a MemorialNewFragment and writes the chosen values back into
 * the fragment. It also renders the values into the fragment's date and time TextViews. The month
 * is kept zero-based, as DatePickerDialog reports it, and the date is shown as MM-DD. Times follow
 * the system setting: 24-hour form, or an AM/PM prefix with a 12-hour hour.
 */
package com.dormetec.Dormetec.view.fragment.memorialday.Model;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.view.fragment.memorialday.MemorialNewFragment;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.util.Calendar;

public class MemorialPickers {
    /**
     * Calendar.HOUR is 0-11, so 13 gives "01"; 0 and 12 give "12", as on a 12-hour clock.
     */
    public static String formatHour12(int hour) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);

        // For 15 the Calendar hour is 3, giving "03".
        return String.format("%02d", hour % 12 == 0 ? 12 : cal.get(Calendar.HOUR));
    }

    /**
     * The dialog opens on the date the fragment already holds. On confirmation the fragment's
     * year, month and day are updated first, so formatDate reads back the new values.
     */
    public static void showDatePicker(final MemorialNewFragment fragment) {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                fragment.setYear(year);
                fragment.setMonth(monthOfYear);
                fragment.setDay(dayOfMonth);

                formatDate(fragment.getMonth(), fragment.getDay(), fragment.getDate());
            }
        };
        new DatePickerDialog(fragment.getActivity(), date, fragment.getYear(),
                fragment.getMonth(), fragment.getDay()).show();
    }

    public static void showTimePicker(final MemorialNewFragment fragment) {
        DateFormat.is24HourFormat(fragment.getActivity());
        Calendar c = Calendar.getInstance();
        // The time dialog starts at the current clock time rather than at any time stored in the
        // fragment.
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(fragment.getActivity(), new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                fragment.setHour(hourOfDay);
                fragment.setMinute(minute);
                // The 24-hour setting is read again when a time is picked. In 12-hour mode, 13:05
                // shows as the PM string followed by 01:05, and 00:30 as the AM string followed by
                // 12:30.
                if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                    fragment.getTime().setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                } else if (hourOfDay >= 12) {
                    fragment.getTime().setText(ResourceUtils.getStringRes(com.dormetec.Dormetec.R.string.common_light_pm) + MemorialPickers.formatHour12(hourOfDay) + ":" + String.format("%02d", minute));
                } else {
                    fragment.getTime().setText(ResourceUtils.getStringRes(com.dormetec.Dormetec.R.string.common_light_am) + MemorialPickers.formatHour12(hourOfDay) + ":" + String.format("%02d", minute));
                }
            }
        }, mHour, mMinute, DateFormat.is24HourFormat(GlobalApplication.getInstance()));
        timePickerDialog.show();
    }

    /**
     * month1 is zero-based, and both parts are padded to two digits, so month1 = 2 and day1 = 7
     * give 03-07. The four tests cover every case, and exactly one of them sets the text.
     */
    public static void formatDate(int month1, int day1, TextView datetext){
        int m = month1 + 1;
        if (month1 + 1 >= 10 & day1 < 10) {
            datetext.setText(m + "-" + "0" + day1);
        }
        if (month1 + 1 >= 10 & day1 >= 10) {
            datetext.setText(m + "-" + day1);
        }
        if (month1 + 1 < 10 & day1 >= 10) {
            datetext.setText("0" + m + "-" + day1);
        }
        if (month1 + 1 < 10 & day1 < 10) {
            datetext.setText("0" + m + "-" + "0" + day1);
        }
    }
}
