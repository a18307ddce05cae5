/*
 * Caches weather JSON in a local database and pushes temperatures and icon indexes to a device
 * connected over Bluetooth. Current weather and the forecast are each stored as a single row keyed
 * by _id 1, which the save methods upsert and the load methods read back. sendCachedWeather parses
 * both cached rows, hands forecast entries to sendForecast and the current reading to sendTemp.
 * Both of those build a command through CmdManager and write it through SppService only while
 * Bluetooth is connected. Startup helpers seed the default history colors once and query the
 * weather every hour.
 */
package com.dormetec.Dormetec;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.design.ColorPickerBean;
import com.dormetec.Dormetec.bean.device.NetTemp;
import com.dormetec.Dormetec.bean.device.NowWeatherCache;
import com.dormetec.Dormetec.bean.device.WeatherCache;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.TimeWeatherUtil;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherFiveDay;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherItem;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherMain;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherResult;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WeatherSync {
	static String TAG = "GlobalApplicationModel";

	/**
	 * Returns the stored current-weather JSON from the row with _id 1, or null when no such row
	 * exists.
	 */
	public static String loadNowWeatherJson() {
		List<Object> wbs = DbUtils.findWhere("dibot_db",
				20, NowWeatherCache.class, "_id",
				1);
		if (wbs != null && wbs.size() > 0) {
			return ((NowWeatherCache) wbs.get(0)).getResultJson();
		}
		return null;
	}

	/**
	 * Same lookup as loadNowWeatherJson, but for the forecast cache row; returns null when nothing
	 * has been saved yet.
	 */
	public static String loadWeatherJson() {
		List<Object> wbs = DbUtils.findWhere("dibot_db",
				20, WeatherCache.class, "_id", 1);
		if (wbs != null && wbs.size() > 0) {
			return ((WeatherCache) wbs.get(0)).getResultJson();
		}
		return null;
	}

	/**
	 * When the preference flag is set, saves the seven default history colors as ColorPickerBean
	 * records on an io thread; when it is false, nothing happens.
	 */
	public static void initColorPalette() {
		Flowable.just(AppPrefs.isDefaultHistoryColor())
				.observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						if (aBoolean) {
							Resources res = GlobalApplication.getInstance()
									.getResources();
							int[] colors = new int[] {
									res.getColor(R.color.default_history_color_1),
									res.getColor(R.color.default_history_color_2),
									res.getColor(R.color.default_history_color_3),
									res.getColor(R.color.default_history_color_4),
									res.getColor(R.color.default_history_color_5),
									res.getColor(R.color.default_history_color_6),
									res.getColor(R.color.default_history_color_7) };
							for (int i = 0; i < colors.length; i++) {
								ColorPickerBean info = new ColorPickerBean();
								info.setColor(colors[i]);
								DbUtils.saveRecord("dibot_db",
										20, info);
							}
							// Cleared only after the loop, so the seeding runs once per flag
							// reset.
							AppPrefs.disableDefaultHistoryColor();
						}
					}
				});
	}

	/**
	 * interval emits its first tick one hour after subscribing, not immediately, then every hour;
	 * each tick calls WeatherManger.queryWeather on an io thread. No Disposable is kept, so
	 * nothing here stops it.
	 */
	public static void scheduleWeatherUpdate() {
		Observable.interval(1L, TimeUnit.HOURS)
				.observeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) throws Exception {
						WeatherManger.queryWeather();
					}
				});
	}

	/**
	 * Forecast and current values are sent independently: a missing forecast row skips only
	 * sendForecast, and a current row lacking main or weather skips only sendTemp.
	 */
	public static void sendCachedWeather() {
		WeatherResult weatherResult = new WeatherResult();
		WeatherResult weatherForecast = JSON.parseObject(loadWeatherJson(), WeatherResult.class);
		WeatherResult nowWeather = JSON.parseObject(loadNowWeatherJson(), WeatherResult.class);
		if (weatherForecast != null && weatherForecast.list != null) {
			weatherResult.list = weatherForecast.list;
			sendForecast(weatherResult);
		}
		if (nowWeather != null && nowWeather.main != null && nowWeather.weather != null) {
			weatherResult.main = nowWeather.main;
			weatherResult.weather = nowWeather.weather;
			// Uses the first weather item's icon, the same one-icon rule sendForecast applies per
			// entry.
			sendTemp(weatherResult.main.getTemp(), weatherResult.weather.get(0).getIcon());
		}
	}

	@SuppressLint("CheckResult")
	public static void sendTemp(int temp, String iconUrl) {
		LogUtils.logDebug(TAG, "sendTemp");
		// When disconnected, nothing is queued and the reading is dropped.
		if (GlobalApplication.getInstance().isBluetoothConnected()) {
			// Both values are cast to byte, so a temperature outside -128..127 wraps; for example,
			// 300 becomes 44.
			byte[] query = CmdManager.getSendTempCmd((byte) (temp), (byte) TimeWeatherUtil.getWeatherIconIndex(iconUrl));
			SppService.getInstance().writeAsync(query);
		}
	}

	@SuppressLint("CheckResult")
	public static void sendForecast(WeatherResult weatherResult) {
		LogUtils.logDebug(TAG, "sendTempChange");
		// Packing runs on an io thread; anything thrown inside map reaches the error consumer
		// below and is only logged.
		Observable.just(weatherResult)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.map(new Function<WeatherResult, Object>() {
					@Override
					public Object apply(WeatherResult weatherResult) throws Exception {
						if (weatherResult != null) {
							List<WeatherFiveDay> listbean = weatherResult.list;
							NetTemp data = new NetTemp();
							Calendar curCal = Calendar.getInstance();
							if (listbean != null && listbean.size() > 0) {
								int year, month, day, hour, minute;
								// The first entry's dt sets the packet's start time; it is
								// formatted and parsed back so Calendar can supply the date and
								// time fields.
								String timeStamp = "" + listbean.get(0).dt;
								String time = TimeWeatherUtil.formatTimestamp(timeStamp, "yy-MM-dd HH:mm");
								SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
								try {
									Date date = sdf.parse(time);
									curCal.setTime(date);
									year = curCal.get(Calendar.YEAR);
									// Calendar.MONTH is zero-based, so March (2) is sent as 3.
									month = curCal.get(Calendar.MONTH) + 1;
									day = curCal.get(Calendar.DAY_OF_MONTH);
									hour = curCal.get(Calendar.HOUR_OF_DAY);
									minute = curCal.get(Calendar.MINUTE);
									data.setYear(year);
									data.setMon((byte) month);
									data.setDay((byte) day);
									data.setHour((byte) hour);
									data.setMin((byte) minute);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								int index = 0;
								int scheduleCount = listbean.size();
								// one temperature byte and one icon byte per forecast entry
								byte[] num = new byte[2 * scheduleCount];
								// Only each entry's first weather item is sent, so index ends at
								// 2 * size; for example, 40 entries fill 80 bytes. An entry with an
								// empty weather list leaves zero bytes at the end.
								for (WeatherFiveDay bean : listbean) {
									WeatherMain main = bean.main;
									// Truncated to one byte, as in sendTemp.
									num[index++] = (byte) main.getTemp();
									for (WeatherItem weather : bean.weather) {
										num[index++] = (byte) TimeWeatherUtil.getWeatherIconIndex(weather.getIcon());
										// The break keeps only the first weather item of each
										// entry.
										break;
									}
								}
								data.setNum(num);
								// The connection is checked only after packing, so when
								// disconnected the packed bytes are discarded.
								if (GlobalApplication.getInstance().isBluetoothConnected()) {
									byte[] query = CmdManager.getNetTempCmd(data);
									SppService.getInstance().writeAsync(query);
								}
							}
						}
						// The return value is ignored by the empty success consumer.
						return true;
					}
				}).subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object b) throws Exception {

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						LogUtils.logDebug(TAG, "sendForecast error: " + throwable);
						throwable.printStackTrace();
					}
				});
	}

	/**
	 * Upserts the current-weather JSON into row _id 1. Unlike saveWeatherJson there is no
	 * subscribeOn, so the database work runs on the caller's thread. It stores the captured json,
	 * which is the same value as dataStr.
	 */
	public static void saveNowWeatherJson(final String json) {
		Observable.just(json)
				.map(new Function<String, Object>() {
					@Override
					public Object apply(String dataStr) throws Exception {
						NowWeatherCache wb = new NowWeatherCache();
						// The fixed id 1 keeps one cached row, which loadNowWeatherJson reads.
						wb.set_id(1);
						wb.setResultJson(json);
						List<Object> wbs = DbUtils.findWhere("dibot_db",
								20,
								NowWeatherCache.class, "_id", 1);
						// Updates when row 1 already exists and inserts otherwise.
						if (wbs != null && wbs.size() > 0) {
							// update
							DbUtils.updateRecord("dibot_db",
									20, wb);
						} else {
							// insert
							DbUtils.saveRecord("dibot_db",
									20, wb);
						}
						return true;
					}
				}).subscribe();
	}

	/**
	 * Same upsert for the forecast cache, but run on an io thread; subscribe has no error
	 * consumer, so a failure in map goes to RxJava's global error handler.
	 */
	public static void saveWeatherJson(String dataStr) {
		Observable.just(dataStr)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.map(new Function<String, Object>() {
					@Override
					public Object apply(String dataStr) throws Exception {
						WeatherCache wb = new WeatherCache();
						wb.set_id(1);
						wb.setResultJson(dataStr);
						List<Object> wbs = DbUtils.findWhere("dibot_db",
								20,
								WeatherCache.class, "_id", 1);
						if (wbs != null && wbs.size() > 0) {
							// update
							DbUtils.updateRecord("dibot_db",
									20, wb);
						} else {
							// insert
							DbUtils.saveRecord("dibot_db",
									20, wb);
						}
						return true;
					}
				}).subscribe();
	}
}
