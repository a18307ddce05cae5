/*
 * A single shared presenter for the Wi-Fi alarm screens. It posts save, list and delete requests
 * through BaseParams.postRx on an IO thread and sends alarm sound previews over MQTT. Results of
 * save and list go back to the passed edit or main view on the Android main thread. It also
 * adjusts alarm times, stored as Unix seconds in AlarmListItem, against the current day and
 * against choices made in a time picker dialog. The instance holds no state, so its calls need no
 * particular order.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi.presenter;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.alarm.DidaAlarmCacheBean;
import com.dormetec.Dormetec.bean.alarm.DidaAlarmCacheBean_Table;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.alarm.AlarmDelRequest;
import com.dormetec.Dormetec.http.request.alarm.AlarmGetListRequest;
import com.dormetec.Dormetec.http.request.alarm.AlarmListItem;
import com.dormetec.Dormetec.http.request.alarm.AlarmListenRequest;
import com.dormetec.Dormetec.http.request.alarm.AlarmSetRequest;
import com.dormetec.Dormetec.http.response.alarm.AlarmGetListResponse;
import com.dormetec.Dormetec.http.response.alarm.AlarmSetResponset;
import com.dormetec.Dormetec.view.fragment.alarmWifi.view.IAlarmEditView;
import com.dormetec.Dormetec.view.fragment.alarmWifi.view.IAlarmMainView;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class WifiAlarmPresenter {
    /**
     * Created eagerly and reached only through getInstance, since the constructor is private.
     */
    private static final WifiAlarmPresenter INSTANCE = new WifiAlarmPresenter();

    private WifiAlarmPresenter() {
    }

    public static WifiAlarmPresenter getInstance() {
        return INSTANCE;
    }


    /**
     * Posts the item to Alarm/Set; success or any error reaches editView on the main thread, and
     * the Throwable itself is dropped.
     */
    public void saveAlarm(IAlarmEditView editView, AlarmListItem item) {
        BaseParams.postRx("Alarm/Set", item, AlarmSetResponset.class)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlarmSetResponset>() {
                    @Override
                    public void accept(AlarmSetResponset alarmSetResponset) throws Exception {
                        editView.onAlarmSaved(alarmSetResponset);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable achievementDataResponseJsonBaseResponseJson) throws Exception {
                        editView.onError();
                    }
                });
    }

    /**
     * Fire-and-forget: the sound type and start flag go out over MQTT, and no reply is awaited
     * here.
     */
    public void sendAlarmListen(int id, int startFlag) {
        AlarmListenRequest request = new AlarmListenRequest();
        request.setSoundType(id);
        request.setStartFlag(startFlag);
        BaseParams.postMqtt(request);
    }

    public void getAlarmList(IAlarmMainView mainView) {
        AlarmGetListRequest request = new AlarmGetListRequest();
        request.setIsGetAll(1);
        BaseParams.postRx("Alarm/Get", request, AlarmGetListResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlarmGetListResponse>() {
                    @Override
                    public void accept(AlarmGetListResponse response) throws Exception {
                        // The view is updated before the response is logged as JSON; a failure
                        // only calls onError.
                        mainView.onAlarmListLoaded(response);
                        LogUtil.e("getAlarmList ===============   "+ JSON.toJSONString(response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable achievementDataResponseJsonBaseResponseJson) throws Exception {
                        mainView.onError();
                    }
                });
    }


    /**
     * Normalises a one-time alarm's stored seconds in place; a repeating alarm is written back
     * with the same value.
     */
    public void adjustAlarmTime(AlarmListItem item) {
        boolean isRepeat = false;
        // An alarm counts as repeating if any entry of its repeat array equals 1; an empty array
        // means a one-time alarm.
        Iterator iterator = item.getRepeatArray().iterator();

        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Integer i = (Integer) iterator.next();
            if (i == 1) {
                isRepeat = true;
                break;
            }
        }
        Calendar calendarTime = Calendar.getInstance();
        calendarTime.setTimeInMillis(item.getAlarmTime() * 1000L);
        // Fields 5, 11 and 12 are Calendar.DAY_OF_MONTH, HOUR_OF_DAY and MINUTE, read in the
        // device's default time zone.
        int day = calendarTime.get(5);
        int hour = calendarTime.get(11);
        int minute = calendarTime.get(12);
        int nowDay = Calendar.getInstance().get(5);
        int nowHour = Calendar.getInstance().get(11);
        int nowMinute = Calendar.getInstance().get(12);
        // a one-time alarm that has passed moves to tomorrow; one set for a later day but a later time today moves to today
        if (!isRepeat) {
            // A time equal to now also counts as passed. Only the date changes; hour and minute
            // stay. A day past the month's end rolls over, because Calendar is lenient by default.
            if (item.getAlarmTime() <= System.currentTimeMillis() / 1000) {
                Calendar now = Calendar.getInstance();
                calendarTime.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(5) + 1);
            } else if (day > nowDay && isTimeAfter(hour, minute, nowHour, nowMinute)) {
                calendarTime.set(5, nowDay);
            }
        }
        // Stored back in seconds, matching the *1000L used on the way in.
        item.setAlarmTime(calendarTime.getTimeInMillis() / 1000);
    }

    /**
     * Compares as minutes since midnight, e.g. 08:30 is 510; equal times do not count as after.
     */
    private boolean isTimeAfter(int hour, int minute, int nowHour, int nowMinute) {
        int time = hour * 60 + minute;
        int nowTime = nowHour * 60 + nowMinute;

        return time > nowTime;
    }

    /**
     * Opens a time picker seeded with the item's current hour and minute; on confirmation it shows
     * the chosen time in the TextView and writes it into the item.
     */
    public void showTimePicker(Activity activity, TextView view, AlarmListItem alarmClockHttpRequestBean) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarmClockHttpRequestBean.getAlarmTime() * 1000L);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view1, int getHour, int getMinute) {
                // The label follows the system 12/24-hour setting: in 24-hour mode 13:05 shows as
                // "13:05", otherwise as hour24To12's hour, ":05" and " PM".
                boolean is24Format = android.text.format.DateFormat.is24HourFormat(GlobalApplication.getInstance());
                if (is24Format) {
                    view.setText(String.format("%02d",getHour) + ":" + String.format("%02d",getMinute));
                } else {
                    if (getHour >= 12) {
                        view.setText(BluePlannerModel.hour24To12(getHour) + ":" + String.format("%02d",getMinute) + " PM");
                    } else {
                        view.setText(BluePlannerModel.hour24To12(getHour) + ":" + String.format("%02d",getMinute) + " AM");
                    }
                }
                // Only hour and minute change; the date, seconds and milliseconds of the original
                // time are kept before converting back to seconds.
                calendar.set(Calendar.HOUR_OF_DAY, getHour);
                calendar.set(Calendar.MINUTE, getMinute);
                alarmClockHttpRequestBean.setAlarmTime(calendar.getTimeInMillis() / 1000);
                LogUtil.e("选择的时间=========  " + alarmClockHttpRequestBean.getAlarmTime());
            }
        }, hour, minute, DateFormat.is24HourFormat(GlobalApplication.getInstance()));
        dialog.show();
    }


    /**
     * Sends Alarm/Del for the id and, when the server answers with the success code, rewrites the
     * current user's cached alarm JSON in the local DBFlow table.
     */
    public void deleteAlarm(int alarmId) {
        AlarmDelRequest request =new AlarmDelRequest();
        request.setAlarmId(alarmId);

        BaseParams.postRx("Alarm/Del", request,BaseResponseJson.class)
                .map(new Function<BaseResponseJson, Boolean>() {
                    @Override
                    public Boolean apply(BaseResponseJson responseJson) throws Exception {
                        // A null response or any other return code ends with false and leaves the
                        // cache untouched.
                        if (responseJson != null
                                &&  responseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {

                            DidaAlarmCacheBean alarmCacheBean = SQLite.select().from(DidaAlarmCacheBean.class)
                                    .where(DidaAlarmCacheBean_Table.userId.eq(BaseRequestJson.staticGetUserId()))
                                    .querySingle();

                            // No cached row for the user also yields false.
                            if (alarmCacheBean != null) {
                                List<AlarmSetRequest> bodyList = JSON.parseArray(alarmCacheBean.getAlarmJson(), AlarmSetRequest.class);
                                for (AlarmSetRequest temAlarm : bodyList){
                                }
                                alarmCacheBean.setAlarmJson(JSON.toJSONString(bodyList));
                                return alarmCacheBean.update();
                            }
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    // The Boolean from map is ignored; like the map step, this consumer runs on an
                    // IO thread and touches no views.
                    @Override
                    public void accept(Boolean result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors, including database failures inside map, are only logged.
                        LogUtil.e("deleteAlarm error: " + throwable);
                    }
                });
    }
}
