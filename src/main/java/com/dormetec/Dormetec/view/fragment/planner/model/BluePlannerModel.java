/*
 * Static helpers for a planner screen and its Bluetooth device, where a planner holds a list of
 * timed items that each carry a start, an end, a seven-day cycle and a picture. Item times are
 * stored as epoch seconds, but only the hour and minute matter, so comparisons first move every
 * timestamp onto today's date. Validation helpers show a dialog and return true when input is
 * rejected, and `setSaveDialog` ties saving together: it disables every stored planner, enables
 * and stores this one, and sends each item to the device. `initDefault` fills the database with
 * three built-in planners from the parallel time and title arrays, or refreshes their pictures if
 * they already exist. Database work runs on the RxJava io scheduler; dialogs and view callbacks
 * run on the main thread.
 */
package com.dormetec.Dormetec.view.fragment.planner.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.payload.TimeManageInfo;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.planner.DateCycleBean;
import com.dormetec.Dormetec.bean.planner.PlannerBean;
import com.dormetec.Dormetec.bean.planner.PlannerItemBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.planner.PlannerEditFragment;
import com.dormetec.Dormetec.view.fragment.planner.adapter.PlannerItemAdapter;
import com.dormetec.Dormetec.view.fragment.planner.dida.view.IPlannerMainView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.event.PlannerRefreshEvent;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

/**
 * Holds no instance state; the only shared data are the public static arrays of default schedules,
 * which `initDefault` reads and which callers could change.
 */
public class BluePlannerModel {
    /**
     * Parallel arrays for the default planner saved with type 1: entry i of the start, end and
     * title arrays together form one item, so all three must keep the same length (12 here).
     * `initDefault` also takes picture i from `PicModel.getRestList()`, so that list needs at
     * least this many entries.
     */
    public static String[] restStartTime = {"07:00", "07:01", "07:20", "08:30", "09:30", "12:30", "13:00", "16:00", "17:00", "19:30", "20:00", "22:00"};
    public static String[] restEndTime = {"07:01", "07:20", "08:00", "09:00", "12:00", "13:00", "14:00", "16:30", "19:00", "20:00", "22:00", "22:30"};
    public static int[] restTitle = new int[]{R.string.blue_planner_model_rest_title_6, R.string.blue_planner_model_rest_title_11, R.string.blue_planner_model_rest_title_3, R.string.blue_planner_model_rest_title_2, R.string.blue_planner_model_rest_title_9, R.string.blue_planner_model_rest_title_7, R.string.blue_planner_model_rest_title_8, R.string.blue_planner_model_rest_title, R.string.blue_planner_model_rest_title_5, R.string.blue_planner_model_rest_title_4, R.string.blue_planner_model_rest_title_10, R.string.blue_planner_model_rest_title_12};

    /**
     * Parallel arrays for the type 2 default planner, 13 entries each; start, end and title at the
     * same index form one item, and picture i comes from `PicModel.getChildList()`.
     */
    public static String[] childStartTime = {"07:00", "07:30", "09:00", "10:30", "11:00", "12:00", "12:30", "13:00", "13:30", "15:00", "16:30", "18:30", "20:30"};
    public static String[] childEndTime = {"07:01", "08:00", "10:30", "11:00", "12:00", "12:30", "13:00", "13:30", "15:00", "15:30", "18:00", "19:00", "21:00"};
    public static int[] childTitle = new int[]{R.string.blue_planner_model_rest_title_6, R.string.blue_planner_model_rest_title_3, R.string.blue_planner_model_child_title_2, R.string.blue_planner_model_child_title_6, R.string.blue_planner_model_child_title_3, R.string.blue_planner_model_rest_title_7, R.string.blue_planner_model_rest_title_8, R.string.blue_planner_model_child_title_5, R.string.blue_planner_model_child_title_4, R.string.blue_planner_model_child_title_6, R.string.blue_planner_model_child_title_4, R.string.blue_planner_model_rest_title_4, R.string.blue_planner_model_child_title};

    /**
     * Parallel arrays for the type 3 default planner, 15 entries each, matched by index to
     * pictures from `PicModel.getBabyList()`; titles repeat because several items share a label.
     */
    public static String[] babyStartTime = {"06:00", "06:30", "09:00", "09:30", "10:00", "10:20", "12:00", "12:30", "15:00", "15:30", "16:00", "18:00", "19:20", "19:40", "23:00"};
    public static String[] babyEndTime = {"06:20", "09:00", "09:20", "10:00", "10:10", "12:00", "12:20", "15:00", "15:20", "16:00", "18:00", "18:20", "19:40", "23:00", "23:20"};
    public static int[] babyTitle = new int[]{R.string.blue_planner_model_baby_title_2, R.string.blue_planner_model_baby_title_3, R.string.blue_planner_model_baby_title_2, R.string.blue_planner_model_child_title_2, R.string.blue_planner_model_baby_title, R.string.blue_planner_model_baby_title_3, R.string.blue_planner_model_baby_title_2, R.string.blue_planner_model_baby_title_3, R.string.blue_planner_model_baby_title_2, R.string.blue_planner_model_baby_title_3, R.string.blue_planner_model_baby_title_2, R.string.blue_planner_model_child_title_2, R.string.blue_planner_model_baby_title_3, R.string.blue_planner_model_baby_title_2, R.string.blue_planner_model_baby_title_4};

    /**
     * Loads the planners whose picType equals the current gallery mode's ordinal, so planners
     * stored under another mode are not listed. The query runs on the io scheduler and the result
     * is delivered on the main thread. On any error the view receives null instead of a list, so
     * `onLoadData` must handle null as well as an empty list.
     */
    public static void getPlannerMainData(final IPlannerMainView view) {
        Observable.just(1)
                .map(new Function<Integer, List<PlannerBean>>() {
                    @Override
                    public List<PlannerBean> apply(Integer integer) throws Exception {
                        // Every database call in this class uses the same database name and
                        // number, which must stay in step across all of them.
                        return DbUtils.findWhere(
                                "dibot_db",
                                45,
                                PlannerBean.class,
                                "picType", DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PlannerBean>>() {
                    @Override
                    public void accept(List<PlannerBean> listBeans) throws Exception {
                        view.onLoadData(listBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onLoadData(null);
                    }
                });
    }

    /**
     * Asks the device for the planner switch state by sending the switch command with argument
     * 0x00; nothing is sent when the device does not support planners. The reply is not handled
     * here.
     */
    public static void getSwitchState() {
        if (DeviceFunction.getInstance().isSupportPlanner()) {
            BluetoothManager3.getInstance().sendCommand(CmdManager.getPlannerSwitchCmd((byte) 0x00));
        }
    }

    /**
     * 注意，计划表的只有时和分是有用的，所以把 年 月 日设为今天
     *
     * @param tmel 传进来的是秒
     */
    public static long formatNowTIme(long tmel) {
        // Keeps the hour, minute and second of the given time and swaps in today's year, month and
        // day, so items saved on different days still compare by time of day. For example, a value
        // for yesterday at 07:00 comes back as today at 07:00. The input and the result are both
        // in seconds; milliseconds are zero because the input is multiplied from whole seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(tmel * 1000);

        // Each field is read from a fresh Calendar holding the current date; the date is then
        // applied to the calendar that already holds the item's time.
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Builds a cycle of seven days with every day enabled. Passed to `hex2To10`, this gives 127
     * (binary 01111111).
     */
    public static List<DateCycleBean> getDateCycleBean() {
        List<DateCycleBean> dateCycleBeans = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dateCycleBeans.add(new DateCycleBean(true));
        }
        return dateCycleBeans;
    }


    /**
     * Returns the position of the list item whose start and end match the given times by time of
     * day. When several items match, the last one wins. When nothing matches, the result is 0,
     * which cannot be told apart from a real match at position 0, so `checkItemTimeTask` checks
     * the times again before skipping.
     */
    public static int getTimeIndex(PlannerItemAdapter adapter, long beginTime, long endTime) {
        int index = 0;
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            final PlannerItemBean plannerItemBean = adapter.getDataList().get(i);
            if (formatNowTIme(beginTime) == formatNowTIme(plannerItemBean.getPlanItemStart()) && formatNowTIme(endTime) == formatNowTIme(plannerItemBean.getPlanItemEnd())) {
               index = i;
            }
        }
        return index;

    }

    /**
     * true 表示重叠  false 表示不重叠
     */
    public static boolean checkItemTimeTask(PlannerItemAdapter adapter, long beginTime, long endTime) {
        // Returns true if the new range overlaps any item in the list, after all times are moved
        // onto today. The item the range was found at is skipped so that an edited item is not
        // compared with itself. Ranges that only touch do not count: an item 08:00–09:00 and a new
        // range 09:00–10:00 fail every case below. A new range of 08:30–09:30 against 08:00–09:00
        // matches case 1.
        boolean isRepeat = false;

        //这里是秒
        long planItemEnd = formatNowTIme(endTime);
        long planItemStart = formatNowTIme(beginTime);

        // Looks up the list position whose stored times equal the new range; that one item is
        // excluded below.
        final int timeIndex = getTimeIndex(adapter, beginTime, endTime);

        // 跳过 timeIndex 对应的项本身
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            final PlannerItemBean plannerItemBean = adapter.getDataList().get(i);
            final long planItemStart1 = formatNowTIme(plannerItemBean.getPlanItemStart());
            final long planItemEnd1 = formatNowTIme(plannerItemBean.getPlanItemEnd());
            // The skip also needs the times to match, because a `timeIndex` of 0 may only mean
            // that nothing was found. A second item with the same times is not skipped and is
            // still caught by case 5.
            if (i == timeIndex && planItemStart1 == planItemStart && planItemEnd1 == planItemEnd) {
                continue;
            }
            //比较两个时间范围是不是有交集
            // 情况 1  老的开始时间 < 新的开始时间    && 老的结束时间 > 新的开始时间
            if (planItemStart1 < planItemStart && planItemEnd1 > planItemStart) {
                return true;
            }

            // 情况 2  老的开始时间 < 新的结束时间   && 老的结束时间 > 新的结束时间
            if (planItemStart1 < planItemEnd && planItemEnd1 > planItemEnd) {
                return true;
            }

            // 情况 3  老的开始时间 < 新的开始时间   && 新的开始时间 < 老的结束时间
            if (planItemStart1 < planItemStart && planItemStart < planItemEnd1) {
                return true;
            }

            // 情况 4  老的开始时间 < 新的结束时间   && 新的结束时间 < 老的结束时间
            if (planItemStart1 < planItemEnd && planItemEnd < planItemEnd1) {
                return true;
            }

            // 情况 5  老的开始时间 == 新的开始时间   && 老的结束时间 == 新的结束时间
            if (planItemStart1 == planItemStart && planItemEnd == planItemEnd1) {
                return true;
            }

            // 情况 6  新的时间段包含老的时间段
            if (planItemStart <= planItemStart1 && planItemEnd1 <= planItemEnd) {
                return true;
            }
        }
        return isRepeat;
    }


    /**
     * Returns true (rejected) and shows an error dialog when the end is not after the start on the
     * same day. So a range cannot cross midnight: 22:00–01:00 becomes today 22:00 to today 01:00
     * and is rejected, and a zero-length range is rejected too.
     */
    public static boolean checkItemTimeError(Context context, long beginTime, long endTime) {
        boolean isRepeat = false;
        if (formatNowTIme(endTime) <= formatNowTIme(beginTime)) {
            isRepeat = true;
            BluePlannerModel.newDialog(context, R.string.my_clock_play_plan_edit_fragment_show_2);
        }
        return isRepeat;
    }

    /**
     * Returns true and shows one dialog when input is missing. An empty or null name is checked
     * first, so a missing picture is reported only once a name is present.
     */
    public static boolean checkTitleOrPic(Context context, String name, byte[] picture) {
        boolean isRepeat = false;
        if (TextUtils.isEmpty(name)) {
            isRepeat = true;
            BluePlannerModel.newDialog(context, R.string.blue_planner_model_dialog_2);
        } else if (picture == null) {
            isRepeat = true;
            BluePlannerModel.newDialog(context, R.string.blue_planner_model_dialog);
        }
        return isRepeat;
    }

    /**
     * Opens a time picker set to the bean's current start or end, chosen by `isStart`. On confirm
     * it writes the chosen time into the matching TextView and stores it in the bean as epoch
     * seconds for today at that hour and minute. The label is "HH:mm" when the system uses a
     * 24-hour clock; otherwise it is a 12-hour hour plus one of two suffix strings, chosen by
     * whether the hour is 12 or later.
     */
    public static void newTimeDialog(final Activity activity, final boolean isStart, final TextView time_start, final TextView time_end, final PlannerItemBean bean) {
        Calendar calendar = Calendar.getInstance();
        if (isStart) {
            // The bean holds seconds, while Calendar takes milliseconds, hence the multiplication
            // by 1000L; the long literal keeps the product from overflowing int.
            calendar.setTimeInMillis(bean.getPlanItemStart() * 1000L);
        } else {
            calendar.setTimeInMillis(bean.getPlanItemEnd() * 1000L);
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                if (isStart) {
                    if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                        time_start.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minuteOfHour));
                    } else {
                        if (hourOfDay >= 12) {
                            // Example: 13:05 in 12-hour mode shows "01:05" followed by a tab and
                            // the text_2 string; 00:30 shows "12:30" with the other suffix.
                            time_start.setText(hour24To12(hourOfDay) + ":" + String.format("%02d", minuteOfHour) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text_2));
                        } else {
                            time_start.setText(hour24To12(hourOfDay) + ":" + String.format("%02d", minuteOfHour) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text));
                        }
                    }
                    // `getLoadTime` returns milliseconds with today's date; dividing by 1000 drops
                    // the leftover milliseconds, and the cast to int fits the bean's setter.
                    bean.setPlanItemStart((int) (getLoadTime(hourOfDay, minuteOfHour) / 1000));
                } else {
                    if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                        time_end.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minuteOfHour));
                    } else {
                        if (hourOfDay >= 12) {
                            time_end.setText(hour24To12(hourOfDay) + ":" + String.format("%02d", minuteOfHour) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text_2));
                        } else {
                            time_end.setText(hour24To12(hourOfDay) + ":" + String.format("%02d", minuteOfHour) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text));
                        }
                    }
                    bean.setPlanItemEnd((int) (getLoadTime(hourOfDay, minuteOfHour) / 1000));
                }
            }
        }, hour, minute, DateFormat.is24HourFormat(GlobalApplication.getInstance())).show();
    }

    /**
     * Asks for confirmation before removing the item at `pos` from the adapter's list. Removal
     * happens only on the positive button; `pos` is captured when the dialog opens, so the list
     * should not change while the dialog is showing. After removal the adapter is refreshed and
     * the fragment rechecks its state.
     */
    public static void removeItem(Context context, final PlannerItemAdapter adapter, final PlannerEditFragment fragment, final int pos) {
        new TimeBoxDialog(context).builder().setTitle(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_title_2))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.getDataList().remove(pos);
                        adapter.notifyDataSetChanged();
                        fragment.checkState();
                    }
                }).show();
    }

    /**
     * Shows a dialog with an editable name and saves the planner when confirmed. `isAdd` selects
     * insert (with a creation time) or update of an existing record. After saving, a refresh event
     * is posted and back navigation is turned on again.
     */
    public static void setSaveDialog(Context context, final PlannerBean bean, String name, final boolean isAdd) {
        final TimeBoxDialog dialog = new TimeBoxDialog(context)
                .builder();
        dialog.setTitle(ResourceUtils.getStringRes(R.string.blue_planner_model_title))
                .setEdit(true)
                .setEditText(name)
                .setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set on the bean before the SQL below clears the flag on
                        // every stored row. The bean's own row is written afterwards, so this
                        // planner ends up as the only enabled one, even when it already existed
                        // and was cleared by that update.
                        bean.setEnableState(true);
                        //将所有的计划表都改为失效
                        updateOpenState();
                        bean.setPlanName(dialog.getEditText());
                        //将计划表给蓝牙发送一次
                        BluePlannerModel.setTimeManageInfo(bean.getPlanItem());
                        // The item list is saved as JSON in the planner record, so edits to the
                        // items are stored only through this string.
                        bean.setPlanItemJson(JSON.toJSONString(bean.getPlanItem()));
                        System.out.println("setSaveDialog ========>  " + isAdd);
                        if (isAdd) {
                            // Creation time is stored in seconds from `getLoadTime()`, which adds
                            // the zone's raw offset and keeps the current minute.
                            bean.setCreateTime((int) (getLoadTime() / 1000));
                            DbUtils.saveRecord("dibot_db", 45, bean);
                        } else {
                            DbUtils.updateRecord("dibot_db", 45, bean);
                        }
                        EventBusUtils.post(new PlannerRefreshEvent());
                        FragmentUtils.setBackEnabled(true);
                    }
                })
                .show();
    }

    /**
     * Shows a message from the given string resource with a single dismiss button that does
     * nothing else.
     */
    public static void newDialog(Context context, int id) {
        new TimeBoxDialog(context).builder()
                .setMsg(ResourceUtils.getStringRes(id))
                .setPositiveButton(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_positive_button), null)
                .show();
    }

    /**
     * Returns the current time in milliseconds with seconds set to zero, shifted by the default
     * time zone's raw offset. The raw offset leaves out daylight saving, and milliseconds are not
     * cleared.
     */
    public static long getLoadTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        TimeZone timeZone = calendar.getTimeZone();
        return calendar.getTimeInMillis() + timeZone.getRawOffset();
    }

    /**
     * Returns today's date at the given hour and minute with seconds zeroed, in milliseconds;
     * milliseconds of the current moment remain, and callers drop them by dividing by 1000. The
     * minute is passed as `mData`.
     */
    public static long getLoadTime(int hour, int mData) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, mData);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * Returns the hour of day (0–23) in the default time zone for a time given in seconds; zeroing
     * the seconds does not change the hour.
     */
    public static int getLoadNum(long timel) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timel * 1000);
        calendar.set(Calendar.SECOND, 0);
        int time = calendar.get(Calendar.HOUR_OF_DAY);
        return time;
    }

    /**
     * Formats a time in seconds as 24-hour "HH:mm" in the default time zone, e.g. 07:05.
     * `setTimeManageInfo` splits this text on ':' and parses both parts, so it relies on exactly
     * this pattern.
     */
    public static String getLoadTxt(long timel) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timel * 1000);
        calendar.set(Calendar.SECOND, 0);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(calendar.getTime());
    }

    /**
     * Formats a time in seconds as a 12-hour hour and a two-digit minute, e.g. 13:05 gives
     * "01:05". No AM/PM marker is added; callers that need one append it themselves.
     */
    public static String getLoadTxtFrom12(long timel) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timel * 1000);
        calendar.set(Calendar.SECOND, 0);

        //HH 24小时制 时间  hh 12小时时间
        SimpleDateFormat sdf = new SimpleDateFormat("hh");
        String time = sdf.format(calendar.getTimeInMillis());
        return time + ":" + String.format("%02d", calendar.get(Calendar.MINUTE));
    }

    /**
     * 小时  24小时转12小时
     */
    public static String hour24To12(int systemTime24) {
        // Converts a 24-hour value to the 12-hour "hh" form by placing it on today's calendar: 0
        // gives "12", 12 gives "12", 15 gives "03". Values outside 0–23 are rolled by the lenient
        // Calendar into another day before formatting.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, systemTime24);
        //HH 24小时制 时间  hh 12小时时间
        SimpleDateFormat sdf = new SimpleDateFormat("hh");
        String time = sdf.format(calendar.getTimeInMillis());
        return time;
    }

    /**
     * Marks the first of four TextViews as selected (orange) and the other three as unselected
     * (white). At least four views are required or an ArrayIndexOutOfBoundsException is thrown;
     * views after the fourth are left unchanged.
     */
    public static void setTextColor(TextView... textViews) {
        textViews[0].setTextColor(Color.parseColor("#ff9933"));
        textViews[1].setTextColor(Color.parseColor("#ffffff"));
        textViews[2].setTextColor(Color.parseColor("#ffffff"));
        textViews[3].setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Creates the three default planners on the io scheduler if fewer than three default planners
     * are stored; otherwise it regenerates the pictures of the existing ones. `PicModel.initPic()`
     * runs first because the image lists read below come from it, and `clearPic()` runs at the
     * end. The Context is used only for the plan names.
     */
    public static void initDefault(final Context context) {

        //如果有数据就不再生成

        LogUtil.e("initDefault 是否执行               ===========================================        ");
        long currentTimeMillis = System.currentTimeMillis();
        io.reactivex.schedulers.Schedulers.io()
                .scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        PicModel.initPic();

                        List list = DbUtils.findWhere(
                                "dibot_db",
                                45,
                                PlannerBean.class,
                                "isDefault", true);
                        LogUtil.e("list========================== ");
                        // Any count below three, including one or two, adds a full new set of
                        // three planners. With three or more, `updatePic` reads the first three.
                        if (list == null || list.size() < 3) {
                            LogUtil.e("initDefault------------------------------------------------>");

                            List list1 = new ArrayList<>();
                            // Each default item is saved as its own record and also collected into
                            // a list that is stored as JSON inside its planner. All days are
                            // enabled, and the picture is built from the image at the same index.
                            for (int i = 0; i < restEndTime.length; i++) {
                                PlannerItemBean plannerItemBean = new PlannerItemBean();
                                plannerItemBean.setPlanItemStart(getTimeStamp(restStartTime[i]));
                                plannerItemBean.setPlanItemName(ResourceUtils.getStringRes(restTitle[i]));
                                plannerItemBean.setPlanItemEnd(getTimeStamp(restEndTime[i]));
                                plannerItemBean.setDefault(true);
                                plannerItemBean.setPlanItemCycle(BluePlannerModel.getDateCycleBean());
                                PixelBean pixelBean = new PixelBean();
                                pixelBean.setData(PicModel.getRestList().get(i));
                                plannerItemBean.setPlanItemPicture(pixelBean.pixelToBytes());
                                list1.add(plannerItemBean);
                                // The item record is saved on its own; `updatePic` later rewrites
                                // only the planner's JSON copy.
                                DbUtils.saveRecord("dibot_db",
                                        45, plannerItemBean);
                            }
                            // Planners are saved in the order type 1, type 2, type 3; `updatePic`
                            // maps query positions 0, 1, 2 to these image sets, so this order must
                            // be kept.
                            PlannerBean bean = new PlannerBean();
                            bean.setPlanItemJson(JSON.toJSONString(list1));
                            bean.setDefault(true);
                            bean.setType(1);
                            bean.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                            bean.setPlanName(context.getString(R.string.blue_planner_model_plan_name_3));
                            DbUtils.saveRecord("dibot_db", 45, bean);

                            List list2 = new ArrayList<>();

                            for (int i = 0; i < childStartTime.length; i++) {
                                PlannerItemBean plannerItemBean = new PlannerItemBean();
                                plannerItemBean.setPlanItemStart(getTimeStamp(childStartTime[i]));
                                plannerItemBean.setPlanItemName(ResourceUtils.getStringRes(childTitle[i]));
                                plannerItemBean.setPlanItemEnd(getTimeStamp(childEndTime[i]));
                                plannerItemBean.setDefault(true);
                                plannerItemBean.setPlanItemCycle(BluePlannerModel.getDateCycleBean());
                                PixelBean pixelBean = new PixelBean();
                                pixelBean.setData(PicModel.getChildList().get(i));
                                plannerItemBean.setPlanItemPicture(pixelBean.pixelToBytes());
                                list2.add(plannerItemBean);
                                DbUtils.saveRecord("dibot_db",
                                        45, plannerItemBean);
                            }
                            PlannerBean bean1 = new PlannerBean();
                            bean1.setPlanItemJson(JSON.toJSONString(list2));
                            bean1.setDefault(true);
                            bean1.setPlanName(context.getString(R.string.blue_planner_model_plan_name_2));
                            bean1.setType(2);
                            bean1.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                            DbUtils.saveRecord("dibot_db", 45, bean1);
                            List list3 = new ArrayList<>();
                            for (int i = 0; i < babyStartTime.length; i++) {
                                PlannerItemBean plannerItemBean = new PlannerItemBean();
                                plannerItemBean.setPlanItemStart(getTimeStamp(babyStartTime[i]));
                                plannerItemBean.setPlanItemName(ResourceUtils.getStringRes(babyTitle[i]));
                                plannerItemBean.setPlanItemEnd(getTimeStamp(babyEndTime[i]));
                                plannerItemBean.setDefault(true);
                                plannerItemBean.setPlanItemCycle(BluePlannerModel.getDateCycleBean());
                                PixelBean pixelBean = new PixelBean();
                                pixelBean.setData(PicModel.getBabyList().get(i));
                                plannerItemBean.setPlanItemPicture(pixelBean.pixelToBytes());
                                list3.add(plannerItemBean);
                                DbUtils.saveRecord("dibot_db",
                                        45, plannerItemBean);
                            }
                            PlannerBean bean2 = new PlannerBean();
                            bean2.setPlanItemJson(JSON.toJSONString(list3));
                            bean2.setDefault(true);
                            bean2.setPlanName(context.getString(R.string.blue_planner_model_plan_name));
                            bean2.setType(3);
                            bean2.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                            DbUtils.saveRecord("dibot_db", 45, bean2);
                        } else {
                            updatePic(list);
                        }
                        PicModel.clearPic();

                    }
                });

    }


    /**
     * Turns "HH:mm" text into epoch seconds for today at that time with seconds zeroed. For
     * example, "07:20" gives today 07:20:00. Text without a ':' or with non-numeric parts throws.
     */
    public static int getTimeStamp(String loadStrDate) {
        int planItemStart1 = 0;
        int hour = Integer.parseInt(loadStrDate.split(":")[0]);
        int mData = Integer.parseInt(loadStrDate.split(":")[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, mData);
        calendar.set(Calendar.SECOND, 0);
        planItemStart1 = (int) (calendar.getTimeInMillis() / 1000);


        return planItemStart1;
    }


    /**
     * For each of the first three planners, parses the items from JSON and replaces each item's
     * picture with the image at the same index from the matching image set. The planner's picType
     * is then set to the current gallery mode and the record is updated. It assumes the query
     * returned the planners in the order `initDefault` saved them, and that each image list holds
     * at least as many entries as the planner has items.
     */
    public static void updatePic(List planList) {
        LogUtil.e("updatePic------------------------------------------------>");
        for (int i = 0; i < 3; i++) {

            PlannerBean bean = (PlannerBean) planList.get(i);
            List<PlannerItemBean> list = JSON.parseArray(bean.getPlanItemJson(), PlannerItemBean.class);
            switch (i) {
                case 0:
                    for (int j = 0; j < list.size(); j++) {
                        PlannerItemBean itemBean = list.get(j);
                        PixelBean pixelBean = new PixelBean();
                        pixelBean.setData(PicModel.getRestList().get(j));
                        itemBean.setPlanItemPicture(pixelBean.pixelToBytes());
                    }
                    bean.setPlanItemJson(JSON.toJSONString(list));
                    bean.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                    DbUtils.updateRecord("dibot_db", 45, bean);
                    break;
                case 1:
                    for (int j = 0; j < list.size(); j++) {
                        PlannerItemBean itemBean = list.get(j);
                        PixelBean pixelBean = new PixelBean();
                        pixelBean.setData(PicModel.getChildList().get(j));
                        itemBean.setPlanItemPicture(pixelBean.pixelToBytes());
                    }
                    bean.setPlanItemJson(JSON.toJSONString(list));
                    bean.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                    DbUtils.updateRecord("dibot_db", 45, bean);
                    break;
                case 2:
                    for (int j = 0; j < list.size(); j++) {
                        PlannerItemBean itemBean = list.get(j);
                        PixelBean pixelBean = new PixelBean();
                        pixelBean.setData(PicModel.getBabyList().get(j));
                        itemBean.setPlanItemPicture(pixelBean.pixelToBytes());
                    }
                    bean.setPlanItemJson(JSON.toJSONString(list));
                    bean.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                    DbUtils.updateRecord("dibot_db", 45, bean);
                    break;
            }

        }


    }


    /**
     * Sets enableState to 0 on every row of the PLANNERMAIN table with raw SQL. A DbException is
     * printed and swallowed, so callers carry on as if the update worked.
     */
    public static void updateOpenState() {
        try {
            DbUtils
                    .openDb("dibot_db", 45)
                    .executeUpdateDelete("update PLANNERMAIN set  enableState  =  0 ");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 将计划表的所有计划信息发送到蓝牙设备
     */
    public static void setTimeManageInfo(List<PlannerItemBean> items) {

        // A single TimeManageInfo is refilled for each item and passed to `sendTimeManageInfo`
        // right away, so each item is one send with its own `index` and the list size as
        // `totalCount`. An empty list sends nothing.
        TimeManageInfo timeInfo = new TimeManageInfo();
        for (int i = 0; i < items.size(); i++) {
            PlannerItemBean plannerItemBean = items.get(i);
            // Hours and minutes are read back from the "HH:mm" text of each timestamp in the
            // default time zone, so the device receives local time of day.
            String[] startTime = BluePlannerModel.getLoadTxt(plannerItemBean.getPlanItemStart()).split(":");
            String[] endTime = BluePlannerModel.getLoadTxt(plannerItemBean.getPlanItemEnd()).split(":");
            timeInfo.totalCount = items.size();
            timeInfo.index = i;
            timeInfo.startHour = Integer.parseInt(startTime[0]);
            timeInfo.startMinute = Integer.parseInt(startTime[1]);
            timeInfo.endHour = Integer.parseInt(endTime[0]);
            timeInfo.endMinute = Integer.parseInt(endTime[1]);
            timeInfo.reserved = 0;
            timeInfo.voiceStatus = plannerItemBean.isPlanItemVoiceStatus();
            timeInfo.playMode = plannerItemBean.getPlanItemPlayMode();

            // The day cycle is packed into one integer; see `hex2To10` for the bit layout.
            timeInfo.weekCycle = BluePlannerModel.hex2To10(plannerItemBean.getPlanItemCycle());
            // The stored picture bytes are first read as cloud data; if that yields nothing, the
            // raw bytes themselves are wrapped as the pixel data.
            PixelBean pixelBean = PixelBean.initWithCloudData(plannerItemBean.getPlanItemPicture());

            if (pixelBean == null || pixelBean.getData() == null){
                pixelBean = new PixelBean();
                pixelBean.setData(plannerItemBean.getPlanItemPicture());
            }



            timeInfo.pictureData =pixelBean.getData();

            CmdManager.sendTimeManageInfo(
                    timeInfo,
                    pixelBean);
        }
    }

    /**
     * Packs a list of day flags into an 8-bit value, built as a binary string where position 0 is
     * the most significant bit and always 0. Entries 0 to 5 go to positions 6 down to 1, and entry
     * 6 goes to position 7, the lowest bit. So entry 0 adds 2, entry 1 adds 4, entry 5 adds 64 and
     * entry 6 adds 1; all seven enabled give 127. Entries past the seventh are ignored, and
     * missing entries stay 0.
     */
    public static int hex2To10(List<DateCycleBean> data) {
        StringBuffer weekPos = new StringBuffer("00000000");//第 0 位固定为 0；其余位 1 是开启，0 是关闭
        for (int i = 0; i < data.size(); i++) {
            switch (i) {
                case 0:
                    weekPos.replace(6, 6 + 1, data.get(i).isWeek() ? "1" : "0");
                    break;
                case 1:
                    weekPos.replace(5, 5 + 1, data.get(i).isWeek() ? "1" : "0");
                    break;
                case 2:
                    weekPos.replace(4, 4 + 1, data.get(i).isWeek() ? "1" : "0");
                    break;
                case 3:
                    weekPos.replace(3, 3 + 1, data.get(i).isWeek() ? "1" : "0");
                    break;
                case 4:
                    weekPos.replace(2, 2 + 1, data.get(i).isWeek() ? "1" : "0");
                    break;
                case 5:
                    weekPos.replace(1, 1 + 1, data.get(i).isWeek() ? "1" : "0");
                    break;
                case 6:
                    weekPos.replace(7, 7 + 1, data.get(i).isWeek() ? "1" : "0");
                    break;
            }
        }
        return Integer.parseInt(weekPos.toString(), 2);
    }



}
