/*
 * Shows the fragment's reminder date and time and lets the user change them through the platform
 * date and time picker dialogs. Each dialog starts from values passed in or read from
 * MemorialNewFragment. On confirm it writes the chosen values back through the fragment's setters
 * and then rewrites the fragment's date or time TextView.
 */
package com.dormetec.Dormetec.view.fragment.memorialday.Model;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.memorialday.MemorialNewFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ViewModel {

    public static void updateDisplay(int mounth, int day, TextView date) {

        System.out.println("updateDisplay  当前月份  " + mounth);


        // The month is zero-based, so month 2 and day 5 display as "03-05". Both parts are
        // zero-padded to two digits.
        date.setText(String.format("%02d", mounth + 1) + "-" + String.format("%02d", day));


    }

    //do date picker
    public static void showDatePicker(final MemorialNewFragment mContext) {

        DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                //设置date属性
                mContext.setYear(year);
                mContext.setMonth(monthOfYear);
                mContext.setDay(dayOfMonth);
                updateDisplay(mContext.getMonth(), mContext.getDay(), mContext.getDate());
            }
        };

        // Opens on the fragment's current year, month and day, so those getters must already hold
        // a valid date.
        DatePickerDialog dpd = new DatePickerDialog(mContext.getActivity(),
                datelistener, mContext.getYear(), mContext.getMonth(),
                mContext.getDay());
        dpd.show();
    }

    //do time picker

    public static void showTimePicker(final MemorialNewFragment mContext, int h_min, int m_min) {


        android.text.format.DateFormat.is24HourFormat(mContext.getActivity());

        Calendar.getInstance();

        // Opens on h_min and m_min. 24-hour mode follows the system setting read through the
        // application context.
        TimePickerDialog tpd = new TimePickerDialog(mContext.getActivity(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        mContext.setHour(hourOfDay);
                        mContext.setMinute(minute);

                        // In 24-hour mode the text is "HH:mm", so 9:05 shows as "09:05". Otherwise
                        // an hour of 12 or more gets the afternoon string and a smaller one the
                        // morning string, each followed by the 12-hour hour.
                        if (android.text.format.DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                            mContext.getTime().setText( String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));

                        } else {

                            if(hourOfDay>=12){
                                mContext.getTime().setText(ResourceUtils.getStringRes(R.string.memorial_afternoon) +formatHour(hourOfDay)+
                                        ":" + String.format("%02d", minute));
                            }else {
                                mContext.getTime().setText(ResourceUtils.getStringRes(R.string.memorial_morning)+formatHour(hourOfDay)  +
                                        ":" + String.format("%02d", minute));
                            }
                        }
                    }
                }, h_min, m_min,
                DateFormat.is24HourFormat(GlobalApplication.getInstance()));

        tpd.show();
    }

    /**
     * Sets only the hour on the current calendar and formats it with "hh". This gives the 12-hour
     * clock zero-padded, so 13 becomes "01" and 0 becomes "12".
     */
    public static String formatHour(int hourOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        SimpleDateFormat format = new SimpleDateFormat("hh");
        return format.format(calendar.getTimeInMillis());
    }
}
