/*
 * Finds the phone's position with the Baidu location client, then fetches current and five-day
 * weather for that spot from the app's web base URL, and falls back to cached weather when
 * location or the request fails. startWeather asks for fine-location permission and then calls
 * OpenGPS, which starts one shared LocationClient whose listener handles every fix. A GPS, network
 * or offline fix stops the client, stores city and coordinates in static fields and calls
 * queryWeather. A third failed callback stops the client and sends the cached weather instead.
 * Each response is parsed with fastjson into the shared static resultJson, passed to WeatherSync,
 * saved and posted on the default EventBus, so all callers share one client, one position and one
 * result object.
 */
package com.dormetec.Dormetec.view.fragment.weather.model;

import android.Manifest;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.WeatherSync;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.utils.DecimalUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 天气管理类
 */
public class WeatherManger {

    /**
     * 天气预报接口 OpenWeatherMapForecastCache
     * 当前天气接口 OpenWeatherMapCache
     */
    public final static String FIVEWEATHERURL = "OpenWeatherMapForecastCache";
    /**
     * Request names: each is joined to the web base URL with "/" and ".php" to form the request
     * path.
     */
    public final static String NOWWEATHERURL = "OpenWeatherMapCache";
    /**
     * Units value passed in every query this class builds, in both the city and the coordinate
     * variants.
     */
    public final static String C = "metric";
    private static final String F = "imperial";

    /**
     * Shared result that is filled piece by piece: current-weather replies set main and weather,
     * forecast replies set list. The same object is then passed to sendForecast and posted, so it
     * also carries whatever current values were last stored.
     */
    public static WeatherResult resultJson = new WeatherResult();
    /**
     * Written by the listener on each successful fix and read by queryWeather() and by the
     * coordinate fallbacks in queryWeatherByCity.
     */
    public static double latitude, longitude;
    public static String cityName;
    /**
     * errorTimes counts every location callback, successful or not. OpenGPS resets it to 0 so
     * that each run gets its own attempts.
     */
    public static int errorTimes;
    private static String TAG = "WeatherManger";
    private static LocationClient mLocClient;
    /**
     * Becomes true on the first successful fix and is never set back to false here, so
     * queryWeather() does nothing until a position has arrived.
     */
    private static boolean isGetLocation;

    /**
     * With location access granted on the fragment, finds the phone's place; the weather there
     * is then queried and sent on.
     */
    public static void startWeather(Fragment fragment, boolean fromHome, boolean force) {
        // OpenGPS runs only from the superPermission callback, so location starts only when
        // PermissionHelper calls that back for ACCESS_FINE_LOCATION.
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                OpenGPS();
            }
        }, fragment, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * 开启定位
     */
    public static void OpenGPS() {
        LogUtils.logDebug("----------->OpenGPS");
        // Reset before start or restart, so the three-attempt limit in the listener counts only
        // callbacks from this run.
        errorTimes = 0;
        // The client is built, configured and given its listener only once; later calls restart it
        // if it is stopped. Because of this, the listener is never registered twice and fixes are
        // never delivered twice.
        if (mLocClient == null) {
            mLocClient = new LocationClient(GlobalApplication.getInstance().getApplicationContext());
            LocationClientOption mOption = new LocationClientOption();
            //设置定位模式为高精度
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //返回的定位结果使用WGS-84坐标
            mOption.setCoorType("WGS-84");
            //设置发起定位请求的间隔时间为3000ms
            mOption.setScanSpan(3000);
            //返回的定位结果包含地址信息
            mOption.setIsNeedAddress(true);
            //返回的定位结果包含位置语义化描述
            mOption.setIsNeedLocationDescribe(true);
            /**
             * 设置是否需要设备方向结果
             */
            mOption.setNeedDeviceDirect(false);
            // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
            mOption.setLocationNotify(false);
            // 设置stop的时候不杀死定位进程
            mOption.setIgnoreKillProcess(true);
            // 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            mOption.setIsNeedLocationDescribe(true);
            //设置是否需要POI结果，可以在BDLocation.getPoiList里得到
            mOption.setIsNeedLocationPoiList(true);
            // Set to false on purpose; the other options around it are explained by their own
            // comments.
            mOption.SetIgnoreCacheException(false);
            // 打开gps
            mOption.setOpenGps(true);
            // 设置是否需要海拔高度信息
            mOption.setIsNeedAltitude(false);
            // 设置 LocationClientOption
            mLocClient.setLocOption(mOption);
            // Registered before start() so the first fix already reaches mListener.
            mLocClient.registerLocationListener(mListener);
            mLocClient.start();
        } else if (!mLocClient.isStarted()) {
            // The listener stops the client after a fix or after the third failure, so this branch
            // is what lets a later startWeather locate again.
            mLocClient.start();
        }
    }

    /**
     * 实现实位回调监听
     */

    private static BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        // Called once per location attempt, about every 3000 ms as set by setScanSpan, until the
        // client is stopped.
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            errorTimes++;
            LogUtils.logDebug(TAG, "   errorTimes=" + errorTimes);
            StringBuffer sb = new StringBuffer();
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");//纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");//经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {//GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                // A toast is shown only for a GPS fix; network and offline fixes are just logged.
                ToastUtil.showToastText("获取到gps");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {//网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");

                sb.append("网络定位成功");
                sb.append("\nCity:");
                sb.append(location.getCity());
                sb.append("\nCityCode:");
                sb.append(location.getCityCode());
                sb.append("\n国内国外--》" + location.getLocationWhere());
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            LogUtils.logDebug(TAG, "定位信息-------------》" + sb.toString());
            // 61：GPS  161：网络  66：离线
            // 如果定位成功isGetLocation为true
            boolean isGetLocation = location.getLocType() == BDLocation.TypeGpsLocation | location.getLocType() == BDLocation.TypeNetWorkLocation | location.getLocType() == BDLocation.TypeOffLineLocation;
            if (isGetLocation) {
                // The client is stopped first so no more callbacks arrive while the weather
                // requests run; city and coordinates are then stored for queryWeather and the
                // fallbacks.
                mLocClient.stop();
                cityName = location.getCity();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                WeatherManger.isGetLocation = true;
                queryWeather();
            } else if (errorTimes > 2) {//如果错误次数超过两次，则直接发送存储天气信息。
                LogUtils.logDebug(TAG, "   --------->定位失败发送缓存数据");
                mLocClient.stop();
                WeatherSync.sendCachedWeather();

            }
            // These lines add to the buffer after it has already been logged.
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            List<Poi> list = location.getPoiList();
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
        }


    };

    /**
     * 查询天气
     */
    public static void queryWeather() {
        // Guard so that neither request is sent with coordinates that were never set.
        if (!isGetLocation) {
            return;
        }
        // Current weather and forecast are requested separately with metric units and language
        // "en". Their replies are handled independently, so either one may arrive first.
        queryWeather(NOWWEATHERURL, C, "en", latitude, longitude);
        queryWeather(FIVEWEATHERURL, C, "en", latitude, longitude);
    }


    /**
     * 根据城市名字查询天气
     *
     * @param cityName 城市名
     * @param url      接口名
     */
    private static void queryWeatherByCity(String cityName, String url) {
        // Builds base + "/" + url + ".php?Lang=zh&Units=metric&Query=" + cityName; the city name
        // is appended as given, with no encoding step here.
        StringBuilder urlBuilder = new StringBuilder();

        String queryPrefix = GlobalApplication.getInstance().getWebBaseUrl() + "/"
                + url + ".php?Lang=zh&Units=" + C + "&Query=";
        urlBuilder.append(queryPrefix).append(cityName);
        LogUtils.logDebug(TAG, "---------------------->isAbroad=" + urlBuilder.toString());
        // The reply is handled on the io scheduler, so onNext runs off the main thread; EventBus
        // subscribers receive their posts there.
        BaseParams.getNormal(urlBuilder.toString(), null)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        WeatherResult resultJsona = null;
                        // The url argument selects how the body is parsed; a url matching neither
                        // constant is ignored.
                        if (url.equals(NOWWEATHERURL)) {
                            try {
                                resultJsona = JSON.parseObject(s, WeatherResult.class);
                            } catch (Throwable e) {
                            }
                            LogUtils.logDebug(TAG, "--------->(resultJsona==null)=" + (resultJsona == null) + "   result=" + s + "  resultJsona=" + resultJsona);
                            // The check below looks for "cod" and "200" anywhere in the raw body
                            // as substrings, not in a parsed field. A failing check, a null parse
                            // or an error all fall back to the coordinate query with language
                            // "cn".
                            if (resultJsona != null) {
                                // 返回的json含cod且不含200 则重新请求接口
                                if (s.contains("cod") && !s.contains("200")) {
                                    LogUtils.logDebug(TAG, "NOWWEATHERURL 不存在该城市  开始用经纬度定位查询");
                                    // 重新使用定位经纬度进行查询
                                    queryWeather(NOWWEATHERURL, C, "cn", latitude, longitude);
                                } else {
                                    // Copied into the shared result before the null checks, so
                                    // resultJson can hold null fields even when nothing is sent.
                                    resultJson.weather = resultJsona.weather;
                                    resultJson.main = resultJsona.main;
                                    List<WeatherItem> weather = resultJsona.weather;
                                    WeatherMain main = resultJsona.main;
                                    // With no main data or no weather item, the method returns
                                    // without sending, saving or posting anything.
                                    if (main == null || weather == null || weather.size() == 0) {
                                        return;
                                    }
                                    // Only the first weather item is used, both for the icon sent
                                    // with the temperature and for the second EventBus post.
                                    WeatherSync.sendTemp(main.getTemp(), weather.get(0).getIcon());
                                    WeatherSync.saveNowWeatherJson(s);
                                    EventBus.getDefault().post(main);
                                    EventBus.getDefault().post(weather.get(0));
                                }

                            } else {
                                LogUtils.logDebug(TAG, " start NOWWEATHERURL 采用经纬度请求  ");
                                queryWeather(NOWWEATHERURL, C, "cn", latitude, longitude);
                            }
                        } else if (url.equals(FIVEWEATHERURL)) {
                            try {
                                resultJsona = JSON.parseObject(s, WeatherResult.class);
                            } catch (Throwable e) {
                            }
                            if (resultJsona != null) {
                                // 返回的json含cod且不含200 则重新请求接口
                                if (s.contains("cod") && !s.contains("200")) {
                                    // 重新使用定位经纬度进行查询
                                    queryWeather(FIVEWEATHERURL, C, "cn", latitude, longitude);
                                    LogUtils.logDebug(TAG, "FIVEWEATHERURL 不存在该城市  开始用经纬度定位查询");
                                } else {
                                    // A forecast is saved, sent and posted only when the parsed
                                    // list is present; otherwise the reply is dropped with no
                                    // fallback.
                                    List<WeatherFiveDay> list = resultJsona.list;
                                    if (list != null) {
                                        resultJson.list = list;
                                        WeatherSync.saveWeatherJson(s);
                                        WeatherSync.sendForecast(resultJson);
                                        EventBus.getDefault().post(s);
                                        EventBus.getDefault().post(resultJson);
                                    }
                                }
                            } else {//resultJsona == null
                                // A body that fastjson could not parse, or that parsed to null,
                                // triggers a coordinate query for the same forecast request.
                                queryWeather(FIVEWEATHERURL, C, "cn", latitude, longitude);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logInfo(TAG, "不明所以的错误,直接使用经纬度查找数据");
                        // Both requests are repeated by coordinates whichever url failed, so the
                        // other request is sent a second time.
                        queryWeather(NOWWEATHERURL, C, "cn", latitude, longitude);
                        queryWeather(FIVEWEATHERURL, C, "cn", latitude, longitude);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询天气
     */
    public static void queryWeather(String url, String uNITS_METRIC, String language, double latitude, double longitude) {
        // Formatter from DecimalUtils; it decides how many decimals the coordinates have in the
        // URL and in the messages.
        DecimalFormat formatter = DecimalUtils.createFormatter();
        // The parameters hide the static latitude and longitude. Example: NOWWEATHERURL with "en"
        // gives base + "/OpenWeatherMapCache.php?Lang=en&Units=metric&Query[lon]=…&Query[lat]=…".
        String get_url = GlobalApplication.getInstance().getWebBaseUrl() + "/"
                + url + ".php?Lang=" + language + "&Units=" + uNITS_METRIC + "&Query[lon]=" + formatter.format(longitude) + "&Query[lat]=" + formatter.format(latitude);
        sendInfoToServer("经纬度---》&Query[lon]=" + formatter.format(longitude) + "&Query[lat]=" + formatter.format(latitude));
        LogUtils.logDebug("---------->get_url=" + get_url);
        BaseParams.getNormal(get_url, null)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // This coordinate request is the last step of the fallback chain: failures
                        // here end in sendCachedWeather, never in another query.
                        sendInfoToServer("经纬度请求结果---------》&Query[lon]=" + formatter.format(longitude) + "&Query[lat]=" + formatter.format(latitude) + "\n" + s);
                        // Nothing in these branches retries. A parse problem is caught, and the
                        // catch sends the cached weather instead.
                        if (url.equals(NOWWEATHERURL)) {
                            try {
                                WeatherResult resultJsona = JSON.parseObject(s, WeatherResult.class);
                                if (resultJsona != null) {
                                    // Overwritten even when the parsed fields are null, clearing
                                    // the previous current weather in the shared result.
                                    resultJson.main = resultJsona.main;
                                    resultJson.weather = resultJsona.weather;
                                    // An empty weather list makes get(0) throw here. The catch
                                    // then sends the cached weather instead.
                                    if (resultJson.main != null && resultJson.weather != null) {
                                        WeatherSync.sendTemp(resultJson.main.getTemp(),
                                                resultJson.weather.get(0).getIcon());
                                        WeatherSync.saveNowWeatherJson(s);
                                        // Subscribers receive the WeatherMain first and then the
                                        // first WeatherItem, the same order as in the city
                                        // variant.
                                        EventBus.getDefault().post(resultJson.main);
                                        EventBus.getDefault().post(resultJson.weather.get(0));
                                    }
                                }
                            } catch (Throwable e) {
                                WeatherSync.sendCachedWeather();
                            }
                        } else if (url.equals(FIVEWEATHERURL)) {
                            try {
                                WeatherResult resultJsona = JSON.parseObject(s, WeatherResult.class);
                                // A null parse result throws at this line and is caught below,
                                // where the cached weather is sent instead.
                                resultJson.list = resultJsona.list;
                                // Here the forecast posts only the raw body string, while the city
                                // variant also posts resultJson itself.
                                if (resultJson != null) {
                                    resultJson.list = resultJsona.list;
                                    if (resultJsona.list != null) {
                                        WeatherSync.saveWeatherJson(s);
                                        WeatherSync.sendForecast(resultJson);
                                        EventBus.getDefault().post(s);
                                    }
                                }
                            } catch (Throwable e) {
                                WeatherSync.sendCachedWeather();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or stream error goes straight to the cached weather, with
                        // no retry by coordinates.
                        LogUtils.logInfo(TAG, "   --------->获取失败发送缓存数据");
                        sendInfoToServer("获取失败发送缓存数据\t\t" + e.getMessage());
                        WeatherSync.sendCachedWeather();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called with request and response text from queryWeather; the body has no statements, so
     * these calls have no effect as written.
     */
    public static void sendInfoToServer(String message) {
    }
}
