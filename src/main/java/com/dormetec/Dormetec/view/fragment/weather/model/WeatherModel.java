/*
 * Keeps weather JSON in a local database cache and pushes it to a Bluetooth device as byte
 * commands. setWeather and setNowWeather each store one row with _id 1 for their cache type, and
 * getWeather and getNowWeather read that row back. sendCacheToDevice parses both rows into
 * WeatherResult objects. It hands the forecast list to sendTempChange and the current reading to
 * sendTemp, and both transmit only while DeviceFunction allows weather to be sent. The class also
 * seeds the colour-picker history once, runs WeatherManger.queryWeather every hour and posts city
 * searches.
 */
package com.dormetec.Dormetec.view.fragment.weather.model;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.ColorPickerBean;
import com.dormetec.Dormetec.bean.device.NetTemp;
import com.dormetec.Dormetec.bean.device.NowWeatherCache;
import com.dormetec.Dormetec.bean.device.WeatherCache;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.system.WeatherSearchCityRequest;
import com.dormetec.Dormetec.http.response.system.WeatherSearchCityResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class WeatherModel {

    /**
     * Log tag used by sendTemp and sendTempChange; its text is passed to LogUtils as it stands.
     */
    static String TAG = "GlobalApplicationModel";

    /**
     * 初始化取色器历史
     */
    public static void initColorPickerHistoryColor() {
        // The preference check runs on the calling thread when just() is built; only the database
        // writes move to the io scheduler through observeOn.
        io.reactivex.Flowable.just(PreferenceUtil.needInitColorPickerHistory())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // After the flag is set at the end of a successful run this is false, so
                        // the seeding happens at most once per stored preference.
                        if (aBoolean) {
                            Resources resources = GlobalApplication.getInstance().getResources();
                            // Colours are listed from 7 down to 1, so they are saved in that order
                            // and colorPickerHistoryColor7 is written first.
                            int[] ints = new int[]{resources.getColor(R.color.colorPickerHistoryColor7),
                                    resources.getColor(R.color.colorPickerHistoryColor6),
                                    resources.getColor(R.color.colorPickerHistoryColor5),
                                    resources.getColor(R.color.colorPickerHistoryColor4),
                                    resources.getColor(R.color.colorPickerHistoryColor3),
                                    resources.getColor(R.color.colorPickerHistoryColor2),
                                    resources.getColor(R.color.colorPickerHistoryColor1),
                            };
                            // The bound of 7 matches the seven entries of ints; adding a colour to
                            // the array without raising it would leave the new colour unsaved.
                            for (int i = 0; i < 7; i++) {
                                ColorPickerBean colorPickerBean = new ColorPickerBean();
                                colorPickerBean.setColor(ints[i]);
                                DbUtils.saveRecord("dibot_db", 45,
                                        colorPickerBean);
                            }
                            // Marked only after all seven records are saved, so if a save throws,
                            // the flag stays unset and the seeding is tried again on the next
                            // call.
                            PreferenceUtil.setColorPickerHistoryInited();
                        }
                    }
                });
    }


    public static void pollingSendTemp() {
        // interval emits its first tick one hour after subscription, not at once, so the first
        // query comes an hour after this call and then every hour.
        Observable.interval(1, TimeUnit.HOURS)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long o) throws Exception {
                        WeatherManger.queryWeather();
                    }
                });

    }

    /**
     * startCount and endCount are copied into the request unchanged as the start and end numbers,
     * so the server receives them exactly as given.
     */
    public static Observable<WeatherSearchCityResponse> searchCity(int startCount, int endCount, String name) {
        WeatherSearchCityRequest request = new WeatherSearchCityRequest();
        request.setCityName(name);
        request.setStartNum(startCount);
        request.setEndNum(endCount);
        // The response is observed on the Android main thread, so subscribers may touch views
        // directly.
        return BaseParams.postRx("Weather/SearchCity", request, WeatherSearchCityResponse.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static void searchWeather(Context context, String content) {

    }

    /**
     * Runs on the caller's thread, because getWeather and getNowWeather query the database
     * synchronously. The forecast is sent first and the current reading second; either part is
     * skipped when its cache row or its needed fields are absent.
     */
    public static void sendCacheToDevice() {
        WeatherResult NewWeatherResult = new WeatherResult();
        // The forecast cache supplies only list, and the current-weather cache supplies only main
        // and weather.
        WeatherResult fiveDayResult = JSON.parseObject(WeatherModel.getWeather(), WeatherResult.class);
        WeatherResult oldCityResult = JSON.parseObject(WeatherModel.getNowWeather(), WeatherResult.class);
        if (fiveDayResult != null) {
            List<WeatherFiveDay> list = fiveDayResult.list;
            if (list != null) {
                NewWeatherResult.list = list;
                sendTempChange(NewWeatherResult);
            }
        }
        if (oldCityResult != null) {
            WeatherMain main = oldCityResult.main;
            if (main != null) {
                List<WeatherItem> weatherItems = oldCityResult.weather;
                if (weatherItems != null) {
                    NewWeatherResult.main = main;
                    NewWeatherResult.weather = weatherItems;
                    // Only the first weather item's icon is sent with the current temperature.
                    sendTemp(NewWeatherResult.main.getTemp(), NewWeatherResult.weather.get(0).getIcon());

                }
            }
        }
    }

    /**
     * temp is narrowed to a byte, so values outside -128 to 127 wrap; 25 goes out as 25. The icon
     * code becomes 1 to 18 through WeatherUtils.returnType, so "10n" is sent as 15.
     */
    @SuppressLint("CheckResult")
    public static void sendTemp(int temp, String type) {
        LogUtils.logDebug(TAG, "sendTemp");
        if (DeviceFunction.getInstance().canSendWeather()) {
            byte[] data = CmdManager.getSendTempCmd((byte) temp, (byte) WeatherUtils.returnType(type));
            BluetoothManager3.getInstance().sendCommand(data);
        }
    }

    @SuppressLint("CheckResult")
    public static void sendTempChange(WeatherResult item) {
        LogUtils.logDebug(TAG, "sendTempChange");

        // The work runs on the io scheduler. Any exception thrown inside map reaches the error
        // consumer below and is only logged.
        Observable.just(item)
                .subscribeOn(Schedulers.io())
                .map(new Function<WeatherResult, Object>() {
                    @Override
                    public Object apply(WeatherResult weatherResult) throws Exception {
                        if (weatherResult != null) {
                            List<WeatherFiveDay> weatherFiveDays = weatherResult.list;
                            NetTemp netTemp = new NetTemp();

                            Calendar calendar = Calendar.getInstance();

                            // If the list is null or empty, nothing is sent to the device and the
                            // stream still completes normally.
                            if (weatherFiveDays != null && weatherFiveDays.size() > 0) {
                                WeatherFiveDay weatherFiveDay = weatherFiveDays.get(0);

                                // dt is taken as Unix seconds. Formatting to "yy-MM-dd HH:mm" and
                                // parsing back drops the seconds, so the first entry's time
                                // reaches the device as year, month, day, hour and minute in the
                                // default time zone.
                                String mDateTime = WeatherUtils.TimeStamp2Date(weatherFiveDay.dt + "", "yy-MM-dd HH:mm");

                                SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm");
                                try {
                                    // The pattern has a two-digit year, so SimpleDateFormat picks
                                    // the century within its rolling window. getYear then yields
                                    // the full four-digit year that setYear receives.
                                    Date date = formatter.parse(mDateTime);
                                    calendar.setTime(date);
                                    int year = calendar.get(Calendar.YEAR);
                                    // Calendar.MONTH counts from 0, so January becomes 1 here.
                                    int month = calendar.get(Calendar.MONTH) + 1;
                                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                    int min = calendar.get(Calendar.MINUTE);

                                    netTemp.setYear(year);
                                    netTemp.setMon((byte) month);
                                    netTemp.setDay((byte) day);
                                    netTemp.setHour((byte) hour);
                                    netTemp.setMin((byte) min);

                                } catch (ParseException e) {
                                    // If parsing fails, the date fields keep whatever NetTemp
                                    // starts with, and the temperatures below are still built and
                                    // sent.
                                    e.printStackTrace();
                                }


                                // The buffer holds two bytes per entry, so only each entry's first
                                // weather item is sent. For three entries that gives 6 bytes:
                                // temp, type, temp, type, temp, type.
                                byte[] bytes = new byte[weatherFiveDays.size() * 2];
                                // Write index into bytes; it moves forward by one for each
                                // temperature and by one for each type written.
                                int count = 0;
                                for (WeatherFiveDay weatherFiveDay1 : weatherFiveDays) {
                                    WeatherMain main = weatherFiveDay1.main;
                                    bytes[count++] = (byte) main.getTemp();
                                    // The break leaves after the first item, so later weather
                                    // items of the same entry are ignored.
                                    for (WeatherItem weatherItem : weatherFiveDay1.weather) {
                                        bytes[count++] = (byte) WeatherUtils.returnType(weatherItem.getIcon());
                                        break;
                                    }
                                }
                                netTemp.setNum(bytes);

                                // The bytes are built every time, but they reach the device only
                                // while weather sending is enabled.
                                if (DeviceFunction.getInstance().canSendWeather()) {
                                    byte[] data = CmdManager.getNetTempCmd(netTemp);
                                    BluetoothManager3.getInstance().sendCommand(data);
                                }
                            }
                        }
                        // A non-null value is returned because RxJava 2 map may not emit null; the
                        // value itself is ignored downstream.
                        return true;
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logDebug(TAG, "sendTempChange error: " + throwable);
                    }
                });
    }


    /**
     * 设置天气
     */
    public static void setWeather(String resultJson) {
        // The upsert runs on the io scheduler, so the caller returns before the row is written. A
        // getWeather call made straight after may still see the old JSON.
        Observable.just(resultJson)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        WeatherCache weatherCache = new WeatherCache();
                        // The fixed _id 1 keeps a single cached forecast; each call replaces it
                        // instead of adding a row.
                        weatherCache.set_id(1);
                        weatherCache.setResultJson(resultJson);
                        // An existing row is updated and a missing one is inserted; both paths
                        // write the same _id 1 record.
                        List<WeatherCache> list = DbUtils.findWhere("dibot_db", 45, WeatherCache.class, "_id", 1);
                        if (list != null && list.size() > 0) {
                            DbUtils.updateRecord("dibot_db", 45, weatherCache);
                        } else {
                            DbUtils.saveRecord("dibot_db", 45,
                                    weatherCache);
                        }
                        return true;
                    }
                })
                .subscribe();
    }

    /**
     * Same single-row upsert as setWeather, but for NowWeatherCache.
     */
    public static void setNowWeather(String cache) {
        // There is no subscribeOn here, so the lookup and write run synchronously on the calling
        // thread before subscribe returns.
        Observable.just(cache)
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        NowWeatherCache weatherCache = new NowWeatherCache();
                        weatherCache.set_id(1);
                        weatherCache.setResultJson(cache);
                        List<NowWeatherCache> list = DbUtils.findWhere("dibot_db", 45, NowWeatherCache.class, "_id", 1);
                        if (list != null && list.size() > 0) {
                            DbUtils.updateRecord("dibot_db", 45, weatherCache);
                        } else {
                            DbUtils.saveRecord("dibot_db", 45,
                                    weatherCache);
                        }
                        return true;
                    }
                })
                .subscribe();
    }

    /**
     * Synchronous read of the _id 1 forecast row; returns null when nothing has been stored yet.
     */
    public static String getWeather() {
        List<WeatherCache> list = DbUtils.findWhere("dibot_db", 45, WeatherCache.class, "_id", 1);
        if (list != null && list.size() > 0) {
            WeatherCache weatherCache = list.get(0);
            return weatherCache.getResultJson();
        }
        return null;
    }

    /**
     * Synchronous read of the _id 1 current-weather row; returns null when nothing has been stored
     * yet.
     */
    public static String getNowWeather() {
        List<NowWeatherCache> list = DbUtils.findWhere("dibot_db", 45, NowWeatherCache.class, "_id", 1);
        if (list != null && list.size() > 0) {
            NowWeatherCache weatherCache = list.get(0);
            return weatherCache.getResultJson();
        }
        return null;
    }
}
