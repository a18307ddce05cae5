/*
 * Singleton that runs the alarm features for a Wi-Fi device, mostly by posting requests to server
 * endpoints through BaseParams.postRx and sometimes forwarding alarms over Bluetooth. Network work
 * is subscribed on the RxJava io scheduler and its results are handled on the Android main thread,
 * where they reach IAlarmEditView or IAlarmMainView callbacks or are only logged. Some flows chain
 * calls: a device update fetches the full list, patches the matching alarm and posts it back; a
 * save may upload a picture first to get a file id; a sync sends a count and then each alarm over
 * Bluetooth. Local helpers decide expiry and roll one-off alarms forward, and a delete also prunes
 * a per-user alarm cache in the local database. Alarm times are seconds since the epoch
 * throughout, converted to and from Calendar milliseconds.
 */
package com.dormetec.Dormetec.view.fragment.alarmWifi.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.alarm.DidaAlarmCacheBean;
import com.dormetec.Dormetec.bean.alarm.DidaAlarmCacheBean_Table;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.alarm.AlarmDelRequest;
import com.dormetec.Dormetec.http.request.alarm.AlarmDevUpdateRequest;
import com.dormetec.Dormetec.http.request.alarm.AlarmGetListRequest;
import com.dormetec.Dormetec.http.request.alarm.AlarmListCountRequest;
import com.dormetec.Dormetec.http.request.alarm.AlarmListItem;
import com.dormetec.Dormetec.http.request.alarm.AlarmListenRequest;
import com.dormetec.Dormetec.http.request.alarm.AlarmListenVolumeRequest;
import com.dormetec.Dormetec.http.request.alarm.AlarmSetRequest;
import com.dormetec.Dormetec.http.request.cloudV2.CloudUploadPictureRequest;
import com.dormetec.Dormetec.http.response.alarm.AlarmGetListResponse;
import com.dormetec.Dormetec.http.response.alarm.AlarmSetResponse;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.alarmWifi.view.IAlarmEditView;
import com.dormetec.Dormetec.view.fragment.alarmWifi.view.IAlarmMainView;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;

public class WifiAlarmModel {
    /**
     * Created eagerly when the class loads; with the private constructor below, getInstance always
     * hands out this one object.
     */
    private static final WifiAlarmModel instance = new WifiAlarmModel();

    private WifiAlarmModel() {
    }

    /**
     * Patches a server-side alarm from a device JSON message. When parsing yields null nothing
     * happens; otherwise the full alarm list is fetched and updateMatchingAlarm does the copying
     * and posting. Failures of the fetch are only logged.
     */
    public void updateAlarmFromJson(String json) {
        AlarmDevUpdateRequest alarmDevUpdateRequest = BaseJson.parseObject(json, AlarmDevUpdateRequest.class);
        if (alarmDevUpdateRequest != null) {
            AlarmGetListRequest alarmGetListRequest = new AlarmGetListRequest();
            // The whole list is requested because the alarm to patch is found by id inside it.
            alarmGetListRequest.setIsGetAll(1);
            // The Consumer is raw, so accept casts its Object and delegates to the typed
            // handleResponse helper; the same pattern repeats in every subscription below.
            BaseParams.postRx("Alarm/Get", alarmGetListRequest, AlarmGetListResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                public void handleResponse(AlarmGetListResponse alarmGetListResponse) {
                    updateMatchingAlarm(alarmDevUpdateRequest, alarmGetListResponse);
                }

                @Override
                public void accept(Object obj) {
                    handleResponse((AlarmGetListResponse) obj);
                }
            }, new Consumer() {
                @Override
                public void accept(Object obj) {
                    LogUtil.e("updateAlarmFromJson ===============   " + obj);
                }
            });
        }
    }

    /**
     * Each helper builds a fresh Calendar, so it reads the current clock at the moment of that
     * call.
     */
    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Zero-based like Calendar.MONTH, which is what calendar.set expects in adjustNextAlarmTime.
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * Copies the eight device-reported fields onto the first server alarm with the same id and
     * posts it to Alarm/Set. If no id matches, no request is sent. The success response is ignored
     * and errors are only logged.
     */
    private void updateMatchingAlarm(AlarmDevUpdateRequest alarmDevUpdateRequest, AlarmGetListResponse alarmGetListResponse) {
        for (AlarmListItem alarmListItem : alarmGetListResponse.getAlarmList()) {
            if (alarmListItem.getAlarmId() == alarmDevUpdateRequest.getAlarmId()) {
                alarmListItem.setEnableFlag(alarmDevUpdateRequest.getEnableFlag());
                alarmListItem.setVolume(alarmDevUpdateRequest.getVolume());
                alarmListItem.setAlarmTime(alarmDevUpdateRequest.getAlarmTime());
                alarmListItem.setLcdImageArray(alarmDevUpdateRequest.getLcdImageArray());
                alarmListItem.setSoundSystem(alarmDevUpdateRequest.getSoundSystem());
                alarmListItem.setRepeatArray(alarmDevUpdateRequest.getRepeatArray());
                alarmListItem.setSoundType(alarmDevUpdateRequest.getSoundType());
                alarmListItem.setSoundFm(alarmDevUpdateRequest.getSoundFm());
                BaseParams.postRx("Alarm/Set", alarmListItem, AlarmSetResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        handleResponse((AlarmSetResponse) obj);
                    }

                    public void handleResponse(AlarmSetResponse alarmSetResponse) {
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        LogUtil.e("updateMatchingAlarm ===============   " + obj);
                    }
                });
                // Stops at the first match, so at most one Set request goes out per device update.
                return;
            }
        }
    }

    // One-off alarms already in the past move to tomorrow; future ones whose time of day is still ahead today move to today.
    public void adjustNextAlarmTime(AlarmListItem alarmListItem) {
        // Alarms with any repeat day skip both branches and are written back unchanged.
        boolean hasRepeatDay = hasRepeatDay(alarmListItem.getRepeatArray());
        Calendar calendar = Calendar.getInstance();
        // Stored seconds are turned into milliseconds in long arithmetic; hour and minute taken
        // here are what both branches keep.
        calendar.setTimeInMillis(alarmListItem.getAlarmTime() * 1000L);
        int alarmDay = calendar.get(Calendar.DAY_OF_MONTH);
        int alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
        int alarmMinute = calendar.get(Calendar.MINUTE);
        int dayOfMonth = getDayOfMonth();
        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int nowMinute = Calendar.getInstance().get(Calendar.MINUTE);
        if (!hasRepeatDay) {
            // One-off alarm already due or past: its hour and minute stay, but its date becomes
            // today plus one day. Example: now the 14th at 10:00, alarm was the 12th at 07:30,
            // result is the 15th at 07:30; an alarm from yesterday at 22:00 also goes to the 15th,
            // not today.
            if (alarmListItem.getAlarmTime() <= System.currentTimeMillis() / 1000) {
                calendar.set(Calendar.YEAR, getYear());
                calendar.set(Calendar.MONTH, getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, getDayOfMonth());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else if (alarmDay > dayOfMonth && isTimeAfter(alarmHour, alarmMinute, nowHour, nowMinute)) {
                // One-off alarm on a later day of the month whose time of day is still ahead of
                // now is pulled back to today. Example: now the 14th at 10:00, alarm the 16th at
                // 18:00, result is the 14th at 18:00.
                calendar.set(Calendar.YEAR, getYear());
                calendar.set(Calendar.MONTH, getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        }
        // Back to seconds; in the untouched cases this reproduces the input value.
        alarmListItem.setAlarmTime(calendar.getTimeInMillis() / 1000);
    }

    /**
     * Compares minutes since midnight, strictly, so equal times give false. Example: 18:00 is 1080
     * and 10:00 is 600, so 18:00 is after 10:00.
     */
    private boolean isTimeAfter(int hour1, int minute1, int hour2, int minute2) {
        return (hour1 * 60) + minute1 > (hour2 * 60) + minute2;
    }

    // True when any day of the repeat array is switched on.
    private boolean hasRepeatDay(List<Integer> list) {
        // A null array counts as no repeat, so the alarm is handled as a one-off.
        if (list == null) {
            return false;
        }
        for (Integer num : list) {
            // Null entries are skipped; only the value 1 marks a day as on.
            if (num != null && num.intValue() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves an alarm in two stages: first, off the main thread, work out the record file id
     * (uploading the picture if one is given); then post the alarm to Alarm/Set with that id. On
     * success the edit view is told and, when Bluetooth alarms are enabled, the alarm is also sent
     * to the device. A failure in either stage ends in iAlarmEditView.onError.
     */
    public void saveAlarmWithPicture(IAlarmEditView iAlarmEditView, AlarmListItem alarmListItem, byte[] pictureData) {
        // The emitted Boolean is ignored; it only gives map a value to run on so the upload
        // happens on the io thread chosen by subscribeOn.
        Observable.just(Boolean.TRUE).map(new Function() {
            public String resolveRecordFileId(Boolean ignored) {
                // A picture counts only when the array is non-null and non-empty; otherwise the
                // alarm's existing file id is kept.
                if (pictureData != null && pictureData.length > 0) {
                    ArrayList files = new ArrayList();
                    files.add(pictureData);
                    ArrayList fileKeys = new ArrayList();
                    fileKeys.add("upFile");
                    // Synchronous upload inside map; its returned FileId becomes the alarm's
                    // record file id, and any exception goes to the outer error consumer.
                    return BaseParams.uploadFileRxSync("Cloud/UploadPicture", files, fileKeys, new CloudUploadPictureRequest(), FileResponse.class).FileId;
                } else if (TextUtils.isEmpty(alarmListItem.getRecordFileId())) {
                    // A null id is turned into an empty string because RxJava 2 map may not emit
                    // null.
                    return "";
                } else {
                    return alarmListItem.getRecordFileId();
                }
            }

            @Override
            public Object apply(Object obj) {
                return resolveRecordFileId((Boolean) obj);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                saveRecord((String) obj);
            }

            public void saveRecord(String fileId) {
                // Overwrites the alarm's file id even when the same id was resolved, so the posted
                // alarm always carries the resolved value.
                alarmListItem.setRecordFileId(fileId);
                BaseParams.postRx("Alarm/Set", alarmListItem, AlarmSetResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        handleSaved((AlarmSetResponse) obj);
                    }

                    public void handleSaved(AlarmSetResponse alarmSetResponse) {
                        iAlarmEditView.onSetSuccess(alarmSetResponse);
                        // Bluetooth forwarding happens only after the server accepted the save and
                        // only when the device function flag is on.
                        if (DeviceFunction.getInstance().bluetoothAlarmEnabled) {
                            // The id comes from the server response so the Bluetooth payload
                            // carries the server's id, which a new alarm would not have had before
                            // saving.
                            alarmListItem.setAlarmId(alarmSetResponse.getAlarmId());
                            BluetoothManager3.getInstance().sendRequest(alarmListItem);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        handleError((Throwable) obj);
                    }

                    // Upload failures in the mapping step are reported by the outer subscription.
                    public void handleError(Throwable throwable) {
                        iAlarmEditView.onError();
                    }
                });
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                // Reached when the mapping step fails, such as a failed picture upload; the Set
                // request is then never sent.
                iAlarmEditView.onError();
            }
        });
    }

    /**
     * Posts a sound preview request carrying the sound type, start flag and volume unchanged. The
     * response is only logged and errors are dropped, so the caller gets no feedback either way.
     */
    public void previewAlarmSound(int soundType, int startFlag, int volume) {
        AlarmListenRequest alarmListenRequest = new AlarmListenRequest();
        alarmListenRequest.setSoundType(soundType);
        alarmListenRequest.setStartFlag(startFlag);
        alarmListenRequest.setVolume(volume);
        BaseParams.postRx("Alarm/Listen", alarmListenRequest, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                handleResponse((BaseResponseJson) obj);
            }

            public void handleResponse(BaseResponseJson baseResponseJson) {
                LogUtil.e("getAlarmList ===============   " + JSON.toJSONString(baseResponseJson));
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                handleError((Throwable) obj);
            }

            public void handleError(Throwable throwable) {
            }
        });
    }

    /**
     * Same pattern as previewAlarmSound but sends only a volume to Alarm/ListenVolume; no result
     * reaches the caller.
     */
    public void previewAlarmVolume(int volume) {
        AlarmListenVolumeRequest alarmListenVolumeRequest = new AlarmListenVolumeRequest();
        alarmListenVolumeRequest.setVolume(volume);
        BaseParams.postRx("Alarm/ListenVolume", alarmListenVolumeRequest, BaseResponseJson.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                handleResponse((BaseResponseJson) obj);
            }

            public void handleResponse(BaseResponseJson baseResponseJson) {
                LogUtil.e("getAlarmList ===============   " + JSON.toJSONString(baseResponseJson));
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                handleError((Throwable) obj);
            }

            public void handleError(Throwable throwable) {
            }
        });
    }

    /**
     * Changes the given items in place and sends nothing; a null list is ignored, and repeating
     * alarms stay enabled because isExpiredAlarm never reports them expired.
     */
    public void disableExpiredAlarms(List<AlarmListItem> list) {
        if (list == null) {
            return;
        }
        for (AlarmListItem alarmListItem : list) {
            if (isExpiredAlarm(alarmListItem)) {
                alarmListItem.setEnableFlag(0);
            }
        }
    }

    /**
     * Loads the full alarm list and passes the whole response to the main view, or calls onError
     * on failure.
     */
    public void getAlarmList(IAlarmMainView iAlarmMainView) {
        AlarmGetListRequest alarmGetListRequest = new AlarmGetListRequest();
        alarmGetListRequest.setIsGetAll(1);
        BaseParams.postRx("Alarm/Get", alarmGetListRequest, AlarmGetListResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                handleResponse((AlarmGetListResponse) obj);
            }

            public void handleResponse(AlarmGetListResponse alarmGetListResponse) {
                iAlarmMainView.onAlarmListLoaded(alarmGetListResponse);
                LogUtil.e("getAlarmList ===============   " + JSON.toJSONString(alarmGetListResponse));
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                handleError((Throwable) obj);
            }

            public void handleError(Throwable throwable) {
                iAlarmMainView.onError();
            }
        });
    }

    /**
     * Null and repeating alarms are never expired. A one-off alarm is expired once its time in
     * seconds is at or before now, so an alarm set for exactly the current second already counts.
     */
    public boolean isExpiredAlarm(AlarmListItem alarmListItem) {
        if (alarmListItem == null) {
            return false;
        }
        if (hasRepeatDay(alarmListItem.getRepeatArray())) {
            return false;
        }
        return alarmListItem.getAlarmTime() <= System.currentTimeMillis() / 1000;
    }

    /**
     * Opens a time picker seeded with the alarm's current hour and minute. On confirmation it
     * shows the picked time in the label, in 24-hour or 12-hour form per the system setting, and
     * writes the new time of day into the alarm. The alarm's date is kept.
     */
    public void showTimePicker(Activity activity, final TextView textView, final AlarmListItem alarmListItem) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarmListItem.getAlarmTime() * 1000L);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                    // Example: 7 and 5 give "07:05".
                    textView.setText(String.format("%02d", Integer.valueOf(hourOfDay)) + ":" + String.format("%02d", Integer.valueOf(minuteOfHour)));
                } else if (hourOfDay >= 12) {
                    // PM suffix
                    textView.setText(BluePlannerModel.hour24To12(hourOfDay) + ":" + String.format("%02d", Integer.valueOf(minuteOfHour)) + " " + ResourceUtils.getStringRes(R.string.blue_planner_model_text_2));
                } else {
                    // AM suffix
                    textView.setText(BluePlannerModel.hour24To12(hourOfDay) + ":" + String.format("%02d", Integer.valueOf(minuteOfHour)) + " " + ResourceUtils.getStringRes(R.string.blue_planner_model_text));
                }
                // Only hour and minute change, so date, seconds and milliseconds stay from the old
                // alarm time. Example: alarm on the 14th at 07:30, picked 06:00, result is the
                // 14th at 06:00 even if that is already past; adjustNextAlarmTime can then roll it
                // forward.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);
                alarmListItem.setAlarmTime(calendar.getTimeInMillis() / 1000);
                LogUtil.e("选择的时间=========  " + alarmListItem.getAlarmTime());
            }
        }, hour, minute, DateFormat.is24HourFormat(GlobalApplication.getInstance())).show();
    }

    /**
     * Deletes the alarm on the server and then, on the io thread, removes it from the current
     * user's cached alarm JSON. The Boolean result is discarded and both consumers run on io, so
     * no view is touched; errors are only logged.
     */
    public void deleteAlarm(int alarmId) {
        AlarmDelRequest alarmDelRequest = new AlarmDelRequest();
        alarmDelRequest.setAlarmId(alarmId);
        BaseParams.postRx("Alarm/Del", alarmDelRequest, BaseResponseJson.class).map(new Function() {
            public Boolean removeCachedAlarm(BaseResponseJson baseResponseJson) {
                // A missing or non-success response leaves the local cache untouched.
                if (baseResponseJson == null || baseResponseJson.getReturnCode() != HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    return Boolean.FALSE;
                }
                // The cache holds one row per user, holding all of that user's alarms as a JSON
                // array.
                DidaAlarmCacheBean didaAlarmCacheBean = SQLite.select().from(DidaAlarmCacheBean.class).where(DidaAlarmCacheBean_Table.userId.eq(BaseRequestJson.staticGetUserId())).querySingle();
                if (didaAlarmCacheBean == null) {
                    return Boolean.FALSE;
                }
                List<AlarmSetRequest> alarms = JSON.parseArray(didaAlarmCacheBean.getAlarmJson(), AlarmSetRequest.class);
                if (alarms == null) {
                    return Boolean.FALSE;
                }
                // Removes only the first alarm with this id; the break is required because
                // continuing a for-each over a standard list after remove throws
                // ConcurrentModificationException.
                for (AlarmSetRequest alarm : alarms) {
                    if (alarm.getAlarmId() == alarmId) {
                        alarms.remove(alarm);
                        break;
                    }
                }
                // The cache is rewritten even when no alarm matched; the result is whatever update
                // reports.
                didaAlarmCacheBean.setAlarmJson(JSON.toJSONString(alarms));
                return Boolean.valueOf(didaAlarmCacheBean.update());
            }

            @Override
            public Object apply(Object obj) {
                return removeCachedAlarm((BaseResponseJson) obj);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                LogUtil.e("deleteAlarm ===============   " + obj);
            }
        });
    }

    /**
     * Pushes all server alarms to the device over Bluetooth: first a list count, then each alarm
     * tagged with the one-by-one command. An empty list still sends a count of 0 and no items. A
     * failed fetch is only logged and nothing is sent.
     */
    public void syncAlarmsToDevice() {
        AlarmGetListRequest alarmGetListRequest = new AlarmGetListRequest();
        alarmGetListRequest.setIsGetAll(1);
        BaseParams.postRx("Alarm/Get", alarmGetListRequest, AlarmGetListResponse.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                handleResponse((AlarmGetListResponse) obj);
            }

            public void handleResponse(AlarmGetListResponse alarmGetListResponse) {
                AlarmListCountRequest alarmListCountRequest = new AlarmListCountRequest();
                alarmListCountRequest.setCommand("Alarm/ListCount");
                // The count is sent before any item, matching the order of the sends below.
                alarmListCountRequest.setListCount(alarmGetListResponse.getAlarmList().size());
                BluetoothManager3.getInstance().sendRequest(alarmListCountRequest);
                for (AlarmListItem alarmListItem : alarmGetListResponse.getAlarmList()) {
                    alarmListItem.setCommand("Alarm/SendOneByOne");
                    BluetoothManager3.getInstance().sendRequest(alarmListItem);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                LogUtil.e("syncAlarmsToDevice ===============   " + obj);
            }
        });
    }

    /**
     * Always returns the single instance created when the class loads.
     */
    public static WifiAlarmModel getInstance() {
        return instance;
    }
}
