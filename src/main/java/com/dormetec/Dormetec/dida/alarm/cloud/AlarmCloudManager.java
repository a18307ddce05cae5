package com.dormetec.Dormetec.dida.alarm.cloud;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.alarm.DidaAlarmCacheBean;
import com.dormetec.Dormetec.bean.alarm.DidaAlarmCacheBean_Table;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.dida.alarm.AlarmSetFragment;
import com.dormetec.Dormetec.dida.alarm.callback.AlarmListListener;
import com.dormetec.Dormetec.dida.alarm.callback.AlarmSetListener;
import com.dormetec.Dormetec.event.alarm.AlarmRefreshEvent;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.alarm.AlarmSetRequest;
import com.dormetec.Dormetec.http.response.alarm.AlarmSetResponset;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The device's alarms kept on the server; the alarm lists reload them on AlarmRefreshEvent. The
 * user's list is kept as AlarmSetRequest JSON in DidaAlarmCacheBean, as WifiAlarmModel's delete
 * reads it.
 */
public class AlarmCloudManager {
    private static final AlarmCloudManager instance = new AlarmCloudManager();

    public static AlarmCloudManager getInstance() {
        return instance;
    }

    /** Another phone changed the alarms: the lists, open now or later, load them again. */
    public void syncAlarms() {
        EventBusUtils.postSticky(new AlarmRefreshEvent());
    }

    /** Hands the stored list to the listener, without once-only alarms whose time has passed. */
    public void removeExpiredAlarms(AlarmListListener listener) {
        DidaAlarmCacheBean cache = loadCache();
        List<AlarmSetRequest> alarms = new ArrayList<>();
        if (cache != null && cache.getAlarmJson() != null) {
            List<AlarmSetRequest> stored = JSON.parseArray(cache.getAlarmJson(), AlarmSetRequest.class);
            if (stored != null) {
                for (AlarmSetRequest alarm : stored) {
                    if (!isExpired(alarm)) {
                        alarms.add(alarm);
                    }
                }
            }
            cache.setAlarmJson(JSON.toJSONString(alarms));
            cache.update();
        }
        listener.onAlarmListLoaded(alarms);
    }

    /**
     * Sends Alarm/Set with the picked picture's file id. On success the stored list takes the alarm
     * under the id the server gives; the listener gets the result either way.
     */
    public void saveAlarm(final AlarmSetListener listener, final AlarmSetRequest request, final boolean isAdd, PixelBean pixelBean) {
        if (pixelBean != null) {
            request.setFileId(pixelBean.getFileID());
        }
        BaseParams.postRx("Alarm/Set", request, AlarmSetResponset.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    response.setAdd(isAdd);
                    response.setBean(request);
                    response.setFlag(response.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode());
                    if (response.isFlag()) {
                        if (isAdd) {
                            request.setAlarmId(response.getAlarmId());
                        }
                        storeAlarm(request);
                    }
                    listener.onAlarmSet(response);
                }, throwable -> {
                    AlarmSetResponset response = new AlarmSetResponset();
                    response.setAdd(isAdd);
                    response.setBean(request);
                    listener.onAlarmSet(response);
                });
    }

    /** Picks the alarm's HH:mm time into the request and shows it as the set page does. */
    public void showTimePicker(FragmentActivity activity, final TextView timeText, final AlarmSetRequest request) {
        String[] time = request.getAlarmTime().split(":");
        final boolean is24Hour = DateFormat.is24HourFormat(activity);
        new TimePickerDialog(activity, (picker, hour, minute) -> {
            request.setAlarmTime(String.format(Locale.US, "%02d:%02d", hour, minute));
            if (is24Hour) {
                timeText.setText(request.getAlarmTime());
            } else {
                timeText.setText(AlarmSetFragment.formatTime(hour, minute) + "\t" + (hour >= 12 ? "PM" : "AM"));
            }
        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), is24Hour).show();
    }

    private DidaAlarmCacheBean loadCache() {
        return SQLite.select().from(DidaAlarmCacheBean.class).where(DidaAlarmCacheBean_Table.userId.eq(BaseRequestJson.staticGetUserId())).querySingle();
    }

    private void storeAlarm(AlarmSetRequest request) {
        DidaAlarmCacheBean cache = loadCache();
        if (cache == null) {
            cache = new DidaAlarmCacheBean();
            cache.setUserId(BaseRequestJson.staticGetUserId());
        }
        List<AlarmSetRequest> alarms = cache.getAlarmJson() == null ? null : JSON.parseArray(cache.getAlarmJson(), AlarmSetRequest.class);
        if (alarms == null) {
            alarms = new ArrayList<>();
        }
        for (int i = alarms.size() - 1; i >= 0; i--) {
            if (alarms.get(i).getAlarmId() == request.getAlarmId()) {
                alarms.remove(i);
            }
        }
        alarms.add(request);
        cache.setAlarmJson(JSON.toJSONString(alarms));
        cache.save();
    }

    /** Only once-only alarms (type 0) expire, at their date and time; an unreadable one too. */
    private boolean isExpired(AlarmSetRequest alarm) {
        if (alarm.getAlarmType() != 0) {
            return false;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(alarm.getAlarmDate() + " " + alarm.getAlarmTime()).getTime() <= System.currentTimeMillis();
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }
}
