/*
 * Converts plan times, which are stored as seconds since midnight, for display and comparison.
 * newTimeDialog opens a time picker seeded from a plan item's start or end, writes the chosen time
 * into a label in the device's 12- or 24-hour style, and stores it back on the item.
 * checkItemTimeTask and getTimeIndex compare a start/end range with the adapter's items. Every
 * value first passes through formatNowTIme, so only the time of day is compared. All helpers are
 * static, and the singleton holds no state.
 */
package com.dormetec.Dormetec.view.fragment.planner.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;
import com.dormetec.Dormetec.view.fragment.planner.wifi.view.adapter.WifiPlannerItemAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class WIfiPlannerModel {
    private static final WIfiPlannerModel ourInstance = new WIfiPlannerModel();

    private WIfiPlannerModel() {
    }

    public static WIfiPlannerModel getInstance() {
        return ourInstance;
    }

    /**
     * Returns epoch milliseconds for today at hour:minute in the default time zone, with seconds
     * cleared. For example, 7 and 30 give today at 07:30:00.
     */
    public static long getLoadTime(int hour, int minute) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, minute);
        instance.set(Calendar.SECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * The "hh" pattern gives two-digit 12-hour text in the same default zone as the Calendar, so 0
     * gives "12", 9 gives "09" and 15 gives "03".
     */
    public static String hour24To12(int hour) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, hour);
        return new SimpleDateFormat("hh").format(Long.valueOf(instance.getTimeInMillis()));
    }

    public static void newTimeDialog(Activity activity, final boolean isStart, final TextView timeStart, final TextView timeEnd, final WifiTimePlanGetPlanResponse.PlanItemBean planItemBean) {
        int hour;
        int minute;
        if (isStart) {
            // Seconds since midnight are split into hour and minute. For example, 27000 gives hour
            // 7 and minute (27000 - 25200) / 60 = 30, so the picker opens at 07:30. Any leftover
            // seconds are dropped.
            hour = planItemBean.getPlanItemStart() / 3600;
            minute = (planItemBean.getPlanItemStart() - (hour * 3600)) / 60;
        } else {
            hour = planItemBean.getPlanItemEnd() / 3600;
            minute = (planItemBean.getPlanItemEnd() - (hour * 3600)) / 60;
        }
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                if (isStart) {
                    // Outside 24-hour mode, one of two string resources is appended after a tab,
                    // chosen by whether hourOfDay is 12 or more.
                    if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                        timeStart.setText(String.format("%02d", new Object[]{Integer.valueOf(hourOfDay)}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minuteOfHour)}));
                    } else if (hourOfDay >= 12) {
                        timeStart.setText(WIfiPlannerModel.hour24To12(hourOfDay) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minuteOfHour)}) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text_2));
                    } else {
                        timeStart.setText(WIfiPlannerModel.hour24To12(hourOfDay) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minuteOfHour)}) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text));
                    }
                    // Stored back in seconds since midnight, so 14:05 becomes 50700. The return
                    // keeps the end-time branch from also running.
                    planItemBean.setPlanItemStart((hourOfDay * 3600) + (minuteOfHour * 60));
                    return;
                }
                if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                    timeEnd.setText(String.format("%02d", new Object[]{Integer.valueOf(hourOfDay)}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minuteOfHour)}));
                } else if (hourOfDay >= 12) {
                    timeEnd.setText(WIfiPlannerModel.hour24To12(hourOfDay) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minuteOfHour)}) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text_2));
                } else {
                    timeEnd.setText(WIfiPlannerModel.hour24To12(hourOfDay) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minuteOfHour)}) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text));
                }
                planItemBean.setPlanItemEnd((hourOfDay * 3600) + (minuteOfHour * 60));
            }
        }, hour, minute, DateFormat.is24HourFormat(GlobalApplication.getInstance())).show();
    }

    public static boolean checkItemTimeTask(WifiPlannerItemAdapter wifiPlannerItemAdapter, long start, long end) {
        // timeIndex is the last item whose times equal the range, or 0 when none does. The skip
        // below also compares the times, so a non-matching item 0 is still checked.
        int timeIndex = getTimeIndex(wifiPlannerItemAdapter, start, end);
        long rangeStart = formatNowTIme(start);
        long rangeEnd = formatNowTIme(end);
        // The scan skips the item matching the checked range
        for (int i = 0; i < wifiPlannerItemAdapter.getData().size(); i++) {
            WifiTimePlanGetPlanResponse.PlanItemBean planItemBean = wifiPlannerItemAdapter.getData().get(i);
            long itemStart = formatNowTIme(planItemBean.getPlanItemStart());
            long itemEnd = formatNowTIme(planItemBean.getPlanItemEnd());
            // Only that one index is skipped. A second item with the same start and end reaches
            // the equality test below and is reported as a clash.
            if (i == timeIndex && itemStart == rangeStart && itemEnd == rangeEnd) {
                continue;
            }
            // True when the range's start or end falls strictly inside an item, the range
            // encloses an item, or both ends equal an item's; touching ends do not count. Every
            // value goes through formatNowTIme first, so only time of day is compared.
            if ((itemStart < rangeStart && itemEnd > rangeStart) || ((itemStart < rangeEnd && itemEnd > rangeEnd) || ((itemStart < rangeStart && rangeStart < itemEnd) || ((itemStart < rangeEnd && rangeEnd < itemEnd) || (itemStart == rangeStart && rangeEnd == itemEnd) || (rangeStart <= itemStart && rangeEnd >= itemEnd))))) {
                // For example, range 3600–7200 against item 5400–9000 returns here, because 5400 <
                // 7200 < 9000. Against item 7200–9000 no test holds, and the scan moves on.
                return true;
            }
        }
        return false;
    }

    public static int getTimeIndex(WifiPlannerItemAdapter wifiPlannerItemAdapter, long start, long end) {
        // A return of 0 means both "found at index 0" and "not found"; the caller cannot tell them
        // apart.
        int index = 0;
        for (int i = 0; i < wifiPlannerItemAdapter.getData().size(); i++) {
            WifiTimePlanGetPlanResponse.PlanItemBean planItemBean = wifiPlannerItemAdapter.getData().get(i);
            if (formatNowTIme(start) == formatNowTIme(planItemBean.getPlanItemStart()) && formatNowTIme(end) == formatNowTIme(planItemBean.getPlanItemEnd())) {
                // There is no break, so when several items match, the last one wins.
                index = i;
            }
        }
        return index;
    }

    /** Moves a time given in seconds onto today's date, keeping its time of day. */
    public static long formatNowTIme(long seconds) {
        // The seconds are read as UTC, so a seconds-since-midnight value keeps its hour and
        // minute. Only the date fields are replaced, using the current local date, so values of a
        // day or more wrap: 90000 becomes today's 01:00, the same as 3600.
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        instance.setTimeInMillis(seconds * 1000);
        instance.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        instance.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
        instance.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        return instance.getTimeInMillis() / 1000;
    }
}
