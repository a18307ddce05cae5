/*
 * Static helpers for editing a planner's time items. Item times are stored as seconds and are
 * rebased onto today's date before intervals are compared, which is what the index lookup and the
 * overlap check rely on. A time picker writes the chosen time both to a label, in 12- or 24-hour
 * form, and to the item bean as seconds since midnight. The singleton instance holds no state.
 */
package com.dormetec.Dormetec.view.fragment.planner.model;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.adapter.dida.DidaPlannerItemAdapter;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItem.PlanItemBean;

import java.util.Calendar;

public class DidaPlannerViewModel {

    private static final DidaPlannerViewModel ourInstance = new DidaPlannerViewModel();

    public static DidaPlannerViewModel getInstance() {
        return ourInstance;
    }

    private DidaPlannerViewModel() {
    }

    /**
     * Returns the index of the last item whose normalized start and end both equal the given pair.
     * It returns 0 when nothing matches, which reads the same as a match at index 0.
     */
    public static int getTimeIndex(DidaPlannerItemAdapter adapter, long startTime, long endTime) {


        int pos = 0;
        for (int itPos = 0; itPos < adapter.getData().size(); itPos++) {
            PlanItemBean item = adapter.getData().get(itPos);
            long itemStartTime = formatNowTIme(item.getPlanItemStart());
            long itemEndTime = formatNowTIme(item.getPlanItemEnd());
            long nowStartTime = formatNowTIme(startTime);
            long nowEndTime = formatNowTIme(endTime);
            if (nowStartTime == itemStartTime && nowEndTime == itemEndTime) {
                pos = itPos;
            }
        }
        return pos;
    }

    /**
     * Today at hour:minute with seconds zeroed, in milliseconds. MILLISECOND is not set, so it
     * keeps the current value.
     */
    public static long getLoadTime(int hour, int minute) {

        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, minute);
        instance.set(Calendar.SECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * The input is read as seconds since the epoch, and its clock time in the default zone is
     * moved onto today's date, then returned in seconds. In UTC, an input of 3600 gives today
     * 01:00. In UTC+2, the same input gives today 03:00.
     */
    public static long formatNowTIme(long startTime) {
        Calendar endInstance = Calendar.getInstance();
        endInstance.setTimeInMillis(startTime * 1000);
        endInstance.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        endInstance.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
        endInstance.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        return endInstance.getTimeInMillis() / 1000;
    }

    /**
     * Returns true when an item before the interval's own index overlaps it. Overlap means the
     * item strictly contains the start, strictly contains the end, or has exactly the same bounds.
     */
    public static boolean checkItemTimeTask(DidaPlannerItemAdapter mAdapter, long startTime, long endTime) {

        // Items at and after this index are skipped. Because a missing interval yields 0, such an
        // interval is compared with no item and gives false.
        int index = getTimeIndex(mAdapter, startTime, endTime);

        long startTimeStamp = formatNowTIme(startTime);
        long endTimeStamp = formatNowTIme(endTime);
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (i == index) {
                break;
            }
            PlanItemBean item = mAdapter.getData().get(i);
            long itemStartTime = formatNowTIme(item.getPlanItemStart());
            long itemEndTime = formatNowTIme(item.getPlanItemEnd());
            // Touching bounds do not count: 10:00–11:00 against an item at 09:00–10:00 fails every
            // test because 10:00 > 10:00 is false. An interval that wholly encloses an item, such
            // as 08:00–11:00 around 09:00–10:00, also passes none of these tests.
            if (itemStartTime < startTimeStamp && itemEndTime > startTimeStamp) {
                return true;
            }
            if (itemStartTime < endTimeStamp && itemEndTime > endTimeStamp) {
                return true;
            }
            if (itemStartTime < startTimeStamp && startTimeStamp < itemEndTime) {
                return true;
            }
            if (itemStartTime < endTimeStamp && endTimeStamp < itemEndTime) {
                return true;
            }
            if (itemStartTime == startTimeStamp && endTimeStamp == itemEndTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calendar.HOUR runs 0–11, so 13 gives "01"; 0 and 12 are shown as "12".
     */
    public static String hour24To12(int hour) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, hour);
        int hour12 = instance.get(Calendar.HOUR);
        return String.format("%02d", hour12 == 0 ? 12 : hour12);
    }

    /**
     * Opens a picker seeded with the current time, in 24-hour mode when the system setting says
     * so. Only the start label and setPlanItemStart, or only the end label and setPlanItemEnd, are
     * updated, as chosen by isStart.
     */
    public static void newTimeDialog(Activity activity, final boolean isStart, final TextView time_start, final TextView time_end, final PlanItemBean bean) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (isStart) {
                    if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                        time_start.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                    } else {
                        if (hourOfDay >= 12) {
                            // In 12-hour mode, 14:05 is shown as "02:05", a tab, and "PM".
                            time_start.setText(hour24To12(hourOfDay) + ":" + String.format("%02d", minute) + "\t" + "PM");
                        } else {
                            time_start.setText(hour24To12(hourOfDay) + ":" + String.format("%02d", minute) + "\t" + "AM");
                        }
                    }
                    // Stored as seconds since midnight, so 14:05 becomes 14*3600 + 5*60 = 50700.
                    // formatNowTIme later reads this value as epoch seconds.
                    bean.setPlanItemStart(hourOfDay * 60 * 60 + minute * 60);
                } else {
                    if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                        time_end.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                    } else {
                        if (hourOfDay >= 12) {
                            time_end.setText(hour24To12(hourOfDay) + ":" + String.format("%02d", minute) + "\t" + "PM");
                        } else {
                            time_end.setText(hour24To12(hourOfDay) + ":" + String.format("%02d", minute) + "\t" + "AM");
                        }
                    }
                    bean.setPlanItemEnd(hourOfDay * 60 * 60 + minute * 60);
                }

            }
        }, hour, min, DateFormat.is24HourFormat(GlobalApplication.getInstance()));
        dialog.show();
    }
}
