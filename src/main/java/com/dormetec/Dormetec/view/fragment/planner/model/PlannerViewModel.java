/*
 * Static helpers for the planner screens. They seed three default schedules (rest, child, baby)
 * into the local database from the parallel arrays below, check a new item's time range, title and
 * picture and show a dialog on any failure, and convert between second-based timestamps, "HH:mm"
 * text and hours. They also build confirmation dialogs that delete a plan or an item, and a save
 * dialog that enables one plan and sends its items over Bluetooth. Item times are seconds, and
 * comparisons pass through formatNowTIme so that only the time of day counts.
 */
package com.dormetec.Dormetec.view.fragment.planner.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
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
import com.dormetec.Dormetec.planner.adapter.PlannerItemAdapter;
import com.dormetec.Dormetec.planner.adapter.PlannerGalleryAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.planner.DateCycleBean;
import com.dormetec.Dormetec.bean.planner.PlannerBean;
import com.dormetec.Dormetec.bean.planner.PlannerItemBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.payload.TimeManageInfo;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.planner.EditPlannerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

/**
 * Has no instance state; the only shared state is the public static arrays, which initDefault
 * reads.
 */
public class PlannerViewModel {

    /**
     * Each default set is three parallel arrays read with the same index i: start text, end text
     * and title string resource. Rest has 12 entries in each array. Each time must be "HH:mm"
     * because getTimeStamp splits on ':'.
     */
    public static String[] restStartTime = {"07:00", "07:01", "07:20", "08:30", "09:30",
            "12:30", "13:00", "16:00", "17:00", "19:30", "20:00", "22:00"};
    public static String[] restEndTime = {"07:01", "07:20", "08:00", "09:00", "12:00",
            "13:00", "14:00", "16:30", "19:00", "20:00", "22:00", "22:30"};
    public static int[] restTitle = {R.string10.planner_view_model_rest_title_3, R.string10.planner_view_model_rest_title_5, R.string10.planner_view_model_rest_title_2, R.string10.planner_view_model_rest_title, R.string10.planner_view_model_rest_title_4,
            R.string10.planner_view_model_value_5, R.string10.planner_view_model_value_6, R.string10.planner_view_model_value, R.string10.planner_view_model_value_4, R.string10.planner_view_model_value_3, R.string10.planner_view_model_value_9, R.string10.planner_view_model_value_11};
    /**
     * Child set: 13 entries per array, and initDefault loops over childStartTime.length, so the
     * end and title arrays must be at least as long.
     */
    public static String[] childStartTime = {"07:00", "07:30", "09:00", "10:30", "11:00",
            "12:00", "12:30", "13:00", "13:30", "15:00", "16:30", "18:30", "20:30"};
    public static String[] childEndTime = {"07:01", "08:00", "10:30", "11:00", "12:00",
            "12:30", "13:00", "13:30", "15:00", "15:30", "18:00", "19:00", "21:00"};
    public static int[] childTitle = {R.string10.planner_view_model_rest_title_3, R.string10.planner_view_model_rest_title_2, R.string10.planner_view_model_child_title, R.string10.planner_view_model_child_title_3, R.string10.planner_view_model_child_title_2,
            R.string10.planner_view_model_value_5, R.string10.planner_view_model_value_6, R.string10.planner_view_model_value_8, R.string10.planner_view_model_value_7, R.string10.planner_view_model_child_title_3, R.string10.planner_view_model_value_7, R.string10.planner_view_model_value_3,
            R.string10.planner_view_model_value_2};

    /**
     * Baby set: 15 entries per array, with the same length rule as above. Lengths also bound the
     * picture lists PicModel returns, which are read with the same index.
     */
    public static String[] babyStartTime = {"06:00", "06:30", "09:00", "09:30", "10:00",
            "10:20", "12:00", "12:30", "15:00", "15:30", "16:00", "18:00", "19:20", "19:40", "23:00"};
    public static String[] babyEndTime = {"06:20", "09:00", "09:20", "10:00", "10:10",
            "12:00", "12:20", "15:00", "15:20", "16:00", "18:00", "18:20", "19:40", "23:00", "23:20"};
    public static int[] babyTitle = {R.string10.planner_view_model_baby_title_2, R.string10.planner_view_model_baby_title_3, R.string10.planner_view_model_baby_title_2, R.string10.planner_view_model_child_title, R.string10.planner_view_model_baby_title,
            R.string10.planner_view_model_baby_title_3, R.string10.planner_view_model_baby_title_2, R.string10.planner_view_model_baby_title_3, R.string10.planner_view_model_baby_title_2, R.string10.planner_view_model_baby_title_3, R.string10.planner_view_model_baby_title_2, R.string10.planner_view_model_child_title,
            R.string10.planner_view_model_baby_title_3, R.string10.planner_view_model_baby_title_2, R.string10.planner_view_model_value_10};


    /**
     * Returns seven DateCycleBean entries, one per list position that hex2To10 maps to a weekday
     * bit, each built with true.
     */
    public static List<DateCycleBean> getDateCycleBean() {
        List<DateCycleBean> dateCycleBeans = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dateCycleBeans.add(new DateCycleBean(true));
        }
        return dateCycleBeans;
    }

    /**
     * 获取开始与结束时间都相同的日程项下标，未找到时返回0
     */
    public static int getTimeIndex(PlannerItemAdapter plannerItemAdapter, long startTime, long endTime) {
        // Stays 0 when nothing matches, so 0 means either "item 0 matches" or "no match";
        // checkItemTimeTask compares the times again before skipping.
        int backDate = 0;
        for (int i = 0; i < plannerItemAdapter.getPlannerItems().size(); i++) {
            PlannerItemBean plannerDate = plannerItemAdapter.getPlannerItems().get(i);
            //计算当前的时间戳
            if (formatNowTIme(startTime) == formatNowTIme(plannerDate.getPlanItemStart())) {
                if (formatNowTIme(endTime) == formatNowTIme(plannerDate.getPlanItemEnd())) {
                    // The loop does not break, so with duplicate ranges the last matching index
                    // wins. For items [08:00-09:00, 08:00-09:00] checked against 08:00-09:00, the
                    // result is 1.
                    backDate = i;
                }
            }
        }
        return backDate;
    }

    /**
     * 将选中的时间的年月日替换为今天，返回秒数
     */
    public static long formatNowTIme(long hours_date) {
        //替换为当前的年月日
        Calendar calendar = Calendar.getInstance();
        // Input is seconds. After multiplying by 1000 only the date fields are replaced, so hour,
        // minute and second survive. A stamp for 08:30 three days ago comes back as today's 08:30
        // in seconds.
        calendar.setTimeInMillis(hours_date * 1000);
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Dividing by 1000 is exact here, because the millisecond field came from a whole-second
        // input.
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Returns true on overlap. The item at the index from getTimeIndex is skipped when it holds
     * the checked range itself; every other item is compared. Intervals that only touch do not
     * conflict: 08:00-09:00 against 09:00-10:00 gives false.
     */
    public static boolean checkItemTimeTask(PlannerItemAdapter plannerItemAdapter, long startTime, long endTime) {
        boolean isCheck = false;
        // Worked case: items [08:00-09:00, 10:00-11:00] and a check of 08:30-10:30. getTimeIndex
        // returns 0, item 0's times differ so it is not skipped, and the first test below fires
        // (08:00 < 08:30 and 09:00 > 08:30).
        int timeIndex = getTimeIndex(plannerItemAdapter, startTime, endTime);
        //计算当前的时间戳
        long planStart = formatNowTIme(startTime);
        long planEnd = formatNowTIme(endTime);
        for (int i = 0; i < plannerItemAdapter.getPlannerItems().size(); i++) {
            PlannerItemBean plannerDate = plannerItemAdapter.getPlannerItems().get(i);
            // The time comparison is needed because a timeIndex of 0 may mean "no match"; without
            // it, item 0 would be skipped even when it overlaps.
            if (i == timeIndex && formatNowTIme(plannerDate.getPlanItemStart()) == planStart && formatNowTIme(plannerDate.getPlanItemEnd()) == planEnd) continue;
            //已有项 StartTime < 要插入的 StartTime && 已有项 EndTime > 要插入的 StartTime   时间冲突
            if (formatNowTIme(plannerDate.getPlanItemStart()) < planStart && formatNowTIme(plannerDate.getPlanItemEnd()) > planStart) {
                // Any single test that matches ends the method with true; later items are not
                // examined.
                return true;
            }
            //已有项 StartTime < 要插入的 EndTime && 已有项 EndTime > 要插入的 EndTime   时间冲突
            if (formatNowTIme(plannerDate.getPlanItemStart()) < planEnd && formatNowTIme(plannerDate.getPlanItemEnd()) > planEnd) {
                return true;
            }
            //已有项 StartTime < 要插入的 StartTime < 已有项 EndTime   时间冲突
            if (formatNowTIme(plannerDate.getPlanItemStart()) < planStart && planStart < formatNowTIme(plannerDate.getPlanItemEnd())) {
                return true;
            }
            //已有项 StartTime < 要插入的 EndTime < 已有项 EndTime   时间冲突
            if (formatNowTIme(plannerDate.getPlanItemStart()) < planEnd && planEnd < formatNowTIme(plannerDate.getPlanItemEnd())) {
                return true;
            }
            //已有项 StartTime = 要插入的 StartTime && 已有项 EndTime = 要插入的 EndTime   时间冲突
            if (formatNowTIme(plannerDate.getPlanItemStart()) == planStart && planEnd == formatNowTIme(plannerDate.getPlanItemEnd())) {
                // Only one exact duplicate is skipped. If two items both equal the checked range,
                // the one not at timeIndex reaches this test and the method reports a conflict.
                return true;
            }
            //要插入的时间段包含已有项   时间冲突
            if (formatNowTIme(plannerDate.getPlanItemStart()) >= planStart && formatNowTIme(plannerDate.getPlanItemEnd()) <= planEnd) {
                // Catches a checked range that swallows an existing item, e.g. 08:00-12:00 against
                // 09:00-10:00, which the partial-overlap tests above miss.
                return true;
            }


        }
        // Reached only when no item matched a test, so the result here is false.
        return isCheck;
    }

    /**
     * 日程时间校验 结束时间需要大于开始时间
     */
    public static boolean checkItemTimeError(Context context, long startTime, long endTime) {
        // Returns true on error. Equal times are an error, and because both values are moved onto
        // today's date, a range that crosses midnight such as 22:00-01:00 is also rejected.
        boolean backTime = false;
        // 结束时间需要大于开始时间
        if ((formatNowTIme(endTime) <= formatNowTIme(startTime))) {
            newDialog(context, R.string10.planner_view_model_dialog_2);
            backTime = true;
        }
        return backTime;
    }

    /**
     * 日程标题与图片校验
     */
    public static boolean checkTitleOrPic(Context context, String text, byte[] data) {
        // Title is checked first, so at most one dialog appears. A null or empty title fails, and
        // only a null picture fails; an empty byte array passes.
        boolean back = false;
        //先判断标题
        if (TextUtils.isEmpty(text)) {
            newDialog(context, R.string10.planner_view_model_dialog_3);
            back = true;
        } else if (data == null) {
            //判断图片
            newDialog(context, R.string10.planner_view_model_dialog);
            back = true;
        }
        return back;
    }

    public static void newDialog(Context context, int msgRes) {
        // Message dialog with a single positive button that has no listener of its own; nothing is
        // returned to the caller.
        new TimeBoxDialog(context).builder()
                .setMsg(ResourceUtils.getStringRes(msgRes))
                .setPositiveButton(ResourceUtils.getStringRes(R.string10.update_controller_positive_button), null)
                .show();
    }

    /**
     * 选择时间，设置TextView内容并写入开始或结束时间戳
     *
     * @param isStart 为 true 时设置开始时间，否则设置结束时间
     */
    public static void newTimeDialog(Activity context, boolean isStart, TextView time_start, TextView time_end, PlannerItemBean plannerItemBean) {
        // The picker opens at the current hour and minute. 24-hour mode follows the system setting
        // read through the application context.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Inside onTimeSet the parameter named minute shadows the outer local, so the
                // picked minute, not the current one, is used below.
                if (isStart) {
                    if (android.text.format.DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                        time_start.setText((String.format("%02d", hourOfDay)) + ":" + (String.format("%02d", minute)));
                    } else {
                        if (hourOfDay >= 12) {
                            // In 12-hour mode 15:05 is shown as "03:05", a tab, then "PM"; 00:05
                            // is shown as "12:05", a tab, then "AM".
                            time_start.setText((hour24To12(hourOfDay)) + ":" + (String.format("%02d", minute)) + "\t" + "PM");
                        } else {
                            time_start.setText((hour24To12(hourOfDay)) + ":" + (String.format("%02d", minute)) + "\t" + "AM");
                        }
                    }
                    // Stores today's date at the picked time, in seconds, narrowed to int. Only
                    // this bean field and the TextView change; nothing is saved here.
                    plannerItemBean.setPlanItemStart((int) ((getLoadTime(hourOfDay, minute)) / 1000));
                } else {

                    if (android.text.format.DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                        time_end.setText((String.format("%02d", hourOfDay)) + ":" + (String.format("%02d", minute)));
                    } else {
                        if (hourOfDay >= 12) {
                            time_end.setText((hour24To12(hourOfDay)) + ":" + (String.format("%02d", minute)) + "\t" + "PM");
                        } else {
                            time_end.setText((hour24To12(hourOfDay)) + ":" + (String.format("%02d", minute)) + "\t" + "AM");
                        }
                    }
                    // Same conversion for the end field. No check against the start happens here;
                    // callers use checkItemTimeError for that.
                    plannerItemBean.setPlanItemEnd((int) ((getLoadTime(hourOfDay, minute)) / 1000));

                }
            }
        }, hour, minute, android.text.format.DateFormat.is24HourFormat(GlobalApplication.getInstance())).show();
    }

    /*
       * 将24小时制的时间转换为12小时制
       */
    public static String hour24To12(int hour) {
        // Calendar.HOUR runs 0-11 and 0 is shown as 12. So 15 gives "03", and both 0 and 12 give "12".
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, hour);
        int h = noon.get(Calendar.HOUR);
        return (String.format("%02d", h == 0 ? 12 : h));
    }


    /**
     * 返回今天指定时、分（秒为0）的毫秒时间戳
     */
    public static long getLoadTime(int hour, int minute) {
        // MILLISECOND keeps its current value, so the result is not on a whole second;
        // newTimeDialog divides by 1000, which drops it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * 设置选中颜色
     *
     * @param textViews
     */
    public static void setTextColor(TextView... textViews) {
        // Expects at least four views: the first is drawn orange as the selected one and the next
        // three white. Fewer than four throws ArrayIndexOutOfBoundsException, and any views after
        // the fourth are left unchanged.
        textViews[0].setTextColor(Color.parseColor("#ff9933"));
        textViews[1].setTextColor(Color.parseColor("#ffffff"));
        textViews[2].setTextColor(Color.parseColor("#ffffff"));
        textViews[3].setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 将 "HH:mm" 转换为今天该时间的秒数
     */
    public static int getTimeStamp(String hours_date) {
        // Input must hold a colon with numbers on both sides: text without ':' throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException. The
        // variable date holds the minutes.
        String[] split = hours_date.split(":");
        int hours = Integer.parseInt(split[0]);
        int date = Integer.parseInt(split[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, date);
        calendar.set(Calendar.SECOND, 0);
        // "07:20" gives today's 07:20:00 in seconds. Leftover milliseconds are cut off by the
        // division.
        return (int) (calendar.getTimeInMillis() / 1000);
    }


    /**
     * Current time with seconds cleared, plus the zone's raw offset. That offset leaves out
     * daylight saving, so in a zone at +2 hours the value is two hours ahead of the true epoch
     * milliseconds.
     */
    public static long getLoadTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);

        // setSaveDialog divides this by 1000 for createTime, so stored creation times carry the
        // same offset.
        return calendar.getTimeInMillis() + calendar.getTimeZone().getRawOffset();
    }

    /**
     * 转换为字符串
     */
    public static String getLoadTxt(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        // Formats in the default time zone as 24-hour "HH:mm"; clearing seconds has no effect on
        // this pattern. setTimeManageInfo splits this text to get hour and minute.
        calendar.setTimeInMillis(timeStamp * 1000);
        calendar.set(Calendar.SECOND, 0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 转换为12小时制字符串
     */
    public static String getLoadTxtFrom12(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp * 1000);
        calendar.set(Calendar.SECOND, 0);
        // 12-hour text with no AM/PM marker. 12:40 and 00:40 both give "12:40".
        int hour = calendar.get(Calendar.HOUR);
        return String.format("%02d", hour == 0 ? 12 : hour) + ":"
                + String.format("%02d", calendar.get(Calendar.MINUTE));
    }

    /**
     * 转换为小时
     */
    public static int getLoadNum(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp * 1000);
        calendar.set(Calendar.SECOND, 0);
        // Returns 0 to 23 in the default time zone.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }


    /**
     * 新增主页默认数据三套，已存在时只更新图片
     */
    public static void initDefault(final Context context) {
        LogUtil.e("initDefault 是否执行               ===========================================        ");
        System.currentTimeMillis();
        // Runs on the RxJava io scheduler, so the database work stays off the calling thread.
        // PicModel.initPic must run before any list is read, and clearPic runs last, after either
        // branch.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                //预加载数据
                PicModel.initPic();
                //查询数据库是否已经添加默认数据
                List<Object> items = DbUtils.findWhere("dibot_db", 20, PlannerBean.class, "isDefault", true);

                LogUtil.e("list========================== ");
                // Any count below three, including one or two, leads to all three sets being
                // inserted. Three or more found defaults go to updatePic, which reads only the
                // first three.
                if (items == null || items.size() < 3) {
                    LogUtil.e("initDefault------------------------------------------------>");
                    //休息
                    //先设置数据
                    List<PlannerItemBean> plannerItemBeans = new ArrayList<>();
                    // Each item is saved twice: on its own as a PlannerItemBean record, and inside
                    // the plan's JSON below. PicModel.getRestList() is read with the same i, so it
                    // needs at least restEndTime.length entries.
                    for (int i = 0; i < restEndTime.length; i++) {
                        PlannerItemBean plannerItemBean = new PlannerItemBean();
                        plannerItemBean.setPlanItemStart(getTimeStamp(restStartTime[i]));
                        plannerItemBean.setPlanItemName(ResourceUtils.getStringRes(restTitle[i]));
                        plannerItemBean.setPlanItemEnd(getTimeStamp(restEndTime[i]));
                        plannerItemBean.setDefault(true);
                        plannerItemBean.setPlanItemCycle(getDateCycleBean());
                        PixelBean pixelBean = new PixelBean();
                        pixelBean.setData(PicModel.getRestList().get(i));
                        // The picture is stored as the bytes produced by PixelBean.pixelToBytes,
                        // not as the raw list entry.
                        plannerItemBean.setPlanItemPicture(pixelBean.pixelToBytes());
                        plannerItemBeans.add(plannerItemBean);
                        //保存到本地数据库
                        DbUtils.saveRecord("dibot_db", 20, plannerItemBean);
                    }
                    //插入主页数据
                    PlannerBean plannerBeanMain_one = new PlannerBean();
                    // Serializes the whole list after the loop, so the plan's JSON holds every
                    // rest item in array order.
                    plannerBeanMain_one.setPlanItemJson(JSON.toJSONString(plannerItemBeans));
                    plannerBeanMain_one.setDefault(true);
                    // Type 1 marks the rest set, and the next two blocks use 2 and 3. picType is
                    // the ordinal of the current gallery mode.
                    plannerBeanMain_one.setType(1);
                    plannerBeanMain_one.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                    plannerBeanMain_one.setPlanName(context.getString(R.string10.planner_view_model_plan_name_3));
                    DbUtils.saveRecord("dibot_db", 20, plannerBeanMain_one);

                    //孩子学习
                    //先设置数据
                    List<PlannerItemBean> childItems = new ArrayList<>();
                    for (int i = 0; i < childStartTime.length; i++) {
                        PlannerItemBean plannerItemBean = new PlannerItemBean();
                        plannerItemBean.setPlanItemStart(getTimeStamp(childStartTime[i]));
                        plannerItemBean.setPlanItemName(ResourceUtils.getStringRes(childTitle[i]));
                        plannerItemBean.setPlanItemEnd(getTimeStamp(childEndTime[i]));
                        plannerItemBean.setDefault(true);
                        plannerItemBean.setPlanItemCycle(getDateCycleBean());
                        PixelBean pixelBean = new PixelBean();
                        pixelBean.setData(PicModel.getChildList().get(i));
                        plannerItemBean.setPlanItemPicture(pixelBean.pixelToBytes());
                        childItems.add(plannerItemBean);
                        //保存到本地数据库
                        DbUtils.saveRecord("dibot_db", 20, plannerItemBean);
                    }
                    //插入主页数据
                    PlannerBean plannerBeanMain_two = new PlannerBean();
                    plannerBeanMain_two.setPlanItemJson(JSON.toJSONString(childItems));
                    plannerBeanMain_two.setDefault(true);
                    plannerBeanMain_two.setPlanName(context.getString(R.string10.planner_view_model_plan_name_2));
                    plannerBeanMain_two.setType(2);
                    plannerBeanMain_two.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                    DbUtils.saveRecord("dibot_db", 20, plannerBeanMain_two);

                    //宝宝日程
                    //先设置数据
                    List<PlannerItemBean> babyItems = new ArrayList<>();
                    for (int i = 0; i < babyStartTime.length; i++) {
                        PlannerItemBean plannerItemBean = new PlannerItemBean();
                        plannerItemBean.setPlanItemStart(getTimeStamp(babyStartTime[i]));
                        plannerItemBean.setPlanItemName(ResourceUtils.getStringRes(babyTitle[i]));
                        plannerItemBean.setPlanItemEnd(getTimeStamp(babyEndTime[i]));
                        plannerItemBean.setDefault(true);
                        plannerItemBean.setPlanItemCycle(getDateCycleBean());
                        PixelBean pixelBean = new PixelBean();
                        pixelBean.setData(PicModel.getBabyList().get(i));
                        plannerItemBean.setPlanItemPicture(pixelBean.pixelToBytes());
                        babyItems.add(plannerItemBean);
                        //保存到本地数据库
                        DbUtils.saveRecord("dibot_db", 20, plannerItemBean);
                    }
                    //插入主页数据
                    PlannerBean plannerBeanMain_three = new PlannerBean();
                    plannerBeanMain_three.setPlanItemJson(JSON.toJSONString(babyItems));
                    plannerBeanMain_three.setDefault(true);
                    plannerBeanMain_three.setPlanName(context.getString(R.string10.planner_view_model_plan_name));
                    plannerBeanMain_three.setType(3);
                    plannerBeanMain_three.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                    DbUtils.saveRecord("dibot_db", 20, plannerBeanMain_three);

                } else {
                    //已有默认数据，只更新图片
                    updatePic(items);
                }
                //清空预加载图片数据
                PicModel.clearPic();
            }

        });
    }

    /**
     * 删除主页
     *
     * @param adapter
     * @param plannerBean
     */
    public static void removeMain(Context mContext, PlannerGalleryAdapter adapter, PlannerBean plannerBean) {
        // Deletion happens only on the positive button: the plan record is deleted, then
        // adapter.refresh() reloads the list. The negative button has no listener.
        new TimeBoxDialog(mContext).builder()
                .setTitle(ResourceUtils.getStringRes(R.string10.planner_view_model_title))
                .setNegativeButton(ResourceUtils.getStringRes(R.string10.planner_view_model_negative_button), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string10.planner_view_model_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除本地数据
                        DbUtils.deleteRecord("dibot_db", 20, plannerBean);
                        //修改 Adapter 数据
                        adapter.refresh();
                    }
                }).show();
    }

    /**
     * 删除item
     *
     * @param adapter
     * @param pos
     */
    public static void removeItem(Context mContext, final PlannerItemAdapter adapter, EditPlannerFragment teachGalleryDetailsFragment, final int pos) {
        new TimeBoxDialog(mContext).builder()
                .setTitle(ResourceUtils.getStringRes(R.string10.planner_view_model_title))
                .setNegativeButton(ResourceUtils.getStringRes(R.string10.planner_view_model_negative_button), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string10.planner_view_model_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the dialog was built, and only
                        // from the adapter's list; nothing is written to the database here.
                        // checkState runs after the list has changed.
                        adapter.getPlannerItems().remove(pos);
                        adapter.notifyDataSetChanged();
                        teachGalleryDetailsFragment.checkState();
                    }
                }).show();
    }

    /**
     * 保存日程名称对话框
     */
    public static void setSaveDialog(Context mContext, final PlannerBean plannerBean, String fileName) {
        final TimeBoxDialog dialog = new TimeBoxDialog(mContext).builder();
        dialog.setTitle(ResourceUtils.getStringRes(R.string10.planner_view_model_title_2))
                .setEdit(true)
                .setEditText(fileName)
                .setNegativeButton(ResourceUtils.getStringRes(R.string10.planner_view_model_negative_button), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string10.planner_view_model_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters: updateOpenState sets enableState to 0 on every
                        // PLANNERMAIN row before this bean is saved or updated below, so this plan
                        // ends up the only enabled one. Running the reset after the save would
                        // clear it too.
                        plannerBean.setEnableState(true);
                        updateOpenState();
                        // The name is taken as typed, with no empty check.
                        plannerBean.setPlanName(dialog.getEditText());
                        //发送蓝牙
                        setTimeManageInfo(plannerBean.getPlanItem());
                        // Items are sent over Bluetooth before the JSON is rebuilt and the record
                        // is stored, so the send happens even if the database write fails.
                        plannerBean.setPlanItemJson(JSON.toJSONString(plannerBean.getPlanItem()));
                        // New plans get a creation time and an insert; existing ones are updated
                        // in place.
                        if (plannerBean.isNew()) {
                            // Seconds derived from the offset-shifted getLoadTime(), narrowed to
                            // int.
                            plannerBean.setCreateTime((int) (getLoadTime() / 1000));
                            DbUtils.saveRecord("dibot_db", 20, plannerBean);
                        } else {
                            DbUtils.updateRecord("dibot_db", 20, plannerBean);
                        }
                        FragmentUtils.setBackEnabled(true);
                    }
                }).show();
    }

    private static void replace(StringBuffer buffer, int begin, int number) {
        // Replaces one character at begin. Callers pass only 0 or 1, so the buffer keeps its
        // eight-character length.
        buffer.replace(begin, begin + 1, String.valueOf(number));
    }

    public static int hex2To10(List<DateCycleBean> planItemCycle) {
        //将每周循环转为二进制位
        StringBuffer buffer = new StringBuffer("00000000");
        // List position to bit value: 0→2, 1→4, 2→8, 3→16, 4→32, 5→64, 6→1. The leftmost character
        // always stays '0', positions after 6 are ignored, and a shorter list leaves the missing
        // bits at 0.
        for (int i = 0; i < planItemCycle.size(); i++) {
            switch (i) {
                case 0:
                    replace(buffer, 6, planItemCycle.get(i).isWeek() ? 1 : 0);
                    break;
                case 1:
                    replace(buffer, 5, planItemCycle.get(i).isWeek() ? 1 : 0);
                    break;
                case 2:
                    replace(buffer, 4, planItemCycle.get(i).isWeek() ? 1 : 0);
                    break;
                case 3:
                    replace(buffer, 3, planItemCycle.get(i).isWeek() ? 1 : 0);
                    break;
                case 4:
                    replace(buffer, 2, planItemCycle.get(i).isWeek() ? 1 : 0);
                    break;
                case 5:
                    replace(buffer, 1, planItemCycle.get(i).isWeek() ? 1 : 0);
                    break;
                case 6:
                    // Position 6 goes to the last character, the lowest bit, not next to position
                    // 5.
                    replace(buffer, 7, planItemCycle.get(i).isWeek() ? 1 : 0);
                    break;
            }
        }
        // Parsed as base 2. All seven true gives "01111111" = 127; only positions 0 and 6 true
        // give "00000011" = 3.
        return Integer.parseInt(buffer.toString(), 2);
    }

    public static void setTimeManageInfo(List<PlannerItemBean> plannerItems) {
        // One TimeManageInfo instance is reused: its fields are overwritten and sent once per
        // item. An empty list sends nothing.
        TimeManageInfo timeManageInfo = new TimeManageInfo();
        for (int i = 0; i < plannerItems.size(); i++) {
            PlannerItemBean plannerItemBean = plannerItems.get(i);
            // Hours and minutes come from the "HH:mm" text of getLoadTxt, so they are local time
            // of day with the stored date ignored.
            String[] startTimeString = getLoadTxt(plannerItemBean.getPlanItemStart()).split(":");
            String[] endTimeString = getLoadTxt(plannerItemBean.getPlanItemEnd()).split(":");

            // totalCount is the same on every send; index runs from 0 to totalCount - 1.
            timeManageInfo.totalCount = plannerItems.size();
            timeManageInfo.index = i;
            timeManageInfo.startHour = Integer.parseInt(startTimeString[0]);
            timeManageInfo.startMinute = Integer.parseInt(startTimeString[1]);
            timeManageInfo.endHour = Integer.parseInt(endTimeString[0]);
            timeManageInfo.endMinute = Integer.parseInt(endTimeString[1]);
            timeManageInfo.reserved = 0;
            timeManageInfo.voiceStatus = plannerItemBean.isPlanItemVoiceStatus();
            timeManageInfo.playMode = plannerItemBean.getPlanItemPlayMode();
            // The item's weekday list becomes the bit mask from hex2To10.
            timeManageInfo.weekCycle = hex2To10(plannerItemBean.getPlanItemCycle());
            PixelBean pixelBean1 = PixelBean.initWithCloudData(plannerItemBean.getPlanItemPicture());
            // If the stored bytes cannot be read by initWithCloudData, or give no data, the raw
            // bytes are wrapped in a new PixelBean and sent as they are.
            if (pixelBean1 == null || pixelBean1.getData() == null) {
                pixelBean1 = new PixelBean();
                pixelBean1.setData(plannerItemBean.getPlanItemPicture());
            }
            timeManageInfo.pictureData = pixelBean1.getData();

            // One send per item, in list order.
            CmdManager.sendTimeManageInfo(timeManageInfo, pixelBean1);
        }
    }

    public static void getSwitchState() {
        if (GlobalApplication.getInstance().isBluetoothConnected()) {
            // Sends only while Bluetooth is connected; otherwise the call does nothing.
            SppService.getInstance().writeAsync(CmdManager.getTimeManageSwitchCmd((byte) 0));
        }
    }

    public static void updateOpenState() {
        try {
            DbManager db = DbUtils.openDb("dibot_db", 20);
            // Clears enableState on every row with no condition; setSaveDialog depends on this to
            // re-enable only its own plan.
            db.executeUpdateDelete("update PLANNERMAIN set  enableState  =  0 ");
        } catch (DbException e) {
            // A DbException is printed and swallowed, so the caller goes on with old enableState
            // values left in place.
            e.printStackTrace();
        }
    }

    public static void updatePic(List list) {
        LogUtil.e("updatePic------------------------------------------------>");
        // Reads exactly list positions 0, 1 and 2 and treats them as rest, child and baby in that
        // order, so the query must return the sets in insertion order and hold at least three
        // entries.
        for (int i = 0; i < 3; i++) {
            // Each plan's JSON is parsed, the pictures are replaced, and the JSON is written back;
            // times and names are kept.
            PlannerBean plannerBean = (PlannerBean) list.get(i);
            List<PlannerItemBean> plannerItems = JSON.parseArray(plannerBean.getPlanItemJson(), PlannerItemBean.class);
            switch (i) {
                case 0:
                    for (int j = 0; j < plannerItems.size(); j++) {
                        PlannerItemBean plannerItemBean = plannerItems.get(j);
                        PixelBean newItemBean = new PixelBean();
                        // The picture list is read with the item index j, so it needs at least as
                        // many entries as the stored plan has items.
                        newItemBean.setData(PicModel.getRestList().get(j));
                        plannerItemBean.setPlanItemPicture(newItemBean.pixelToBytes());
                    }
                    plannerBean.setPlanItemJson(JSON.toJSONString(plannerItems));
                    plannerBean.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                    // picType is refreshed to the current gallery mode along with the pictures.
                    DbUtils.updateRecord("dibot_db", 20, plannerBean);
                    break;
                case 1:
                    for (int j = 0; j < plannerItems.size(); j++) {
                        PlannerItemBean plannerItemBean = plannerItems.get(j);
                        PixelBean newItemBean = new PixelBean();
                        newItemBean.setData(PicModel.getChildList().get(j));
                        plannerItemBean.setPlanItemPicture(newItemBean.pixelToBytes());
                    }
                    plannerBean.setPlanItemJson(JSON.toJSONString(plannerItems));
                    plannerBean.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                    DbUtils.updateRecord("dibot_db", 20, plannerBean);
                    break;
                case 2:
                    for (int j = 0; j < plannerItems.size(); j++) {
                        PlannerItemBean plannerItemBean = plannerItems.get(j);
                        PixelBean newItemBean = new PixelBean();
                        newItemBean.setData(PicModel.getBabyList().get(j));
                        plannerItemBean.setPlanItemPicture(newItemBean.pixelToBytes());
                    }
                    plannerBean.setPlanItemJson(JSON.toJSONString(plannerItems));
                    plannerBean.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                    DbUtils.updateRecord("dibot_db", 20, plannerBean);
                    break;
            }
        }

    }
}
