/*
 * Shows current weather, a short forecast and device information. onActivityCreated runs initView
 * with firstLoad still true, so the first initData builds the lists through ViewModel.init.
 * initView first copies the cached JSON into WeatherManger.resultJson and then calls
 * WeatherManger.queryWeather. After that the fragment registers for EventBus, and each
 * WeatherResult event re-renders from WeatherManger.resultJson through initData. The title bar
 * gives the way to AlarmFragment, and only while Bluetooth is connected.
 */
package com.dormetec.Dormetec.view.fragment.home2;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.Manifest;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.WeatherSync;
import com.dormetec.Dormetec.adapter.weather.WeatherDayAdapter;
import com.dormetec.Dormetec.adapter.weather.WeatherHourAdapter;
import com.dormetec.Dormetec.event.packet.TitleHolder;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.TimeWeatherUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.weather.model.ViewModel;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherItem;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherResult;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_weather2)
public class WeatherFragment extends BaseFragment {
    @ViewInject(R.id.iv_weather_logo)
    ImageView weatherIconView;
    @ViewInject(R.id.tv_weather_temp)
    TextView temperatureText;

    @ViewInject(R.id.tv_weather_city)
    TextView cityText;

    @ViewInject(R.id.tv_weather_humidity)
    TextView humidityText;
    @ViewInject(R.id.tv_weather_pressure)
    TextView pressureText;
    @ViewInject(R.id.tv_weather_init_date)
    TextView dateText;
    @ViewInject(R.id.iv_temperature_sensor_type)
    ImageView sensorIcon;
    @ViewInject(R.id.tv_left)
    TextView leftLabel;
    @ViewInject(R.id.tv_right)
    TextView rightLabel;
    @ViewInject(R.id.tv_device_name)
    TextView deviceNameText;
    @ViewInject(R.id.rv_daily_weather)
    RecyclerView forecastList;
    @ViewInject(R.id.rv_today_weather)
    RecyclerView hourlyList;

    /**
     * Stays true until onActivityCreated has run initView. While true, initData builds the lists
     * through ViewModel.init; afterwards it notifies the adapters once they exist.
     */
    private boolean firstLoad = true;
    private WeatherHourAdapter weatherTodayAdapter;
    private WeatherDayAdapter weatherDailyAdapter;

    public WeatherFragment() {
    }

    /**
     * Fills the shared result from the cache before querying, so the screen has data to show
     * before fresh data arrives.
     */
    private void initView() {
        // 首先读取之前的设置缓存
        String json1 = WeatherSync.loadWeatherJson();
        String json2 = WeatherSync.loadNowWeatherJson();
        WeatherResult weatherResult1 = JSON.parseObject(json1, WeatherResult.class);
        WeatherResult weatherResult2 = JSON.parseObject(json2, WeatherResult.class);

        if (weatherResult1 != null) {
            // The forecast list and the current readings come from two separate cached documents;
            // a cache that fails to parse leaves its fields in resultJson as they were.
            WeatherManger.resultJson.list = weatherResult1.list;
        }
        if (weatherResult2 != null) {
            WeatherManger.resultJson.main = weatherResult2.main;
            WeatherManger.resultJson.weather = weatherResult2.weather;
        }

        WeatherManger.queryWeather();

        if (DeviceFunction.TempSensorEnum.getMode() == DeviceFunction.TempSensorEnum.NotTempSensor){
            sensorIcon.setVisibility(View.GONE);
            deviceNameText.setVisibility(View.GONE);
        }

        initData();

    }


    /**
     * In the shown code, these getters and the adapter setters below are the only access to the
     * adapters, lists and labels, so code given this fragment, such as ViewModel.init, can fill
     * them.
     */
    public WeatherHourAdapter getPrimaryAdapter() {
        return weatherTodayAdapter;
    }

    public WeatherDayAdapter getSecondaryAdapter() {
        return weatherDailyAdapter;
    }

    public RecyclerView getHourlyList() {
        return hourlyList;
    }

    public RecyclerView getForecastList() {
        return forecastList;
    }

    public TextView getLeftLabel() {
        return leftLabel;
    }

    public TextView getRightLabel() {
        return rightLabel;
    }

    /**
     * Maps a Calendar field value of 1 to 7 to a localized weekday name, Sunday first, matching
     * DAY_OF_WEEK numbering; e.g. Wednesday is 4, giving global_Wednesday. Any other value comes
     * back as its digits.
     */
    public String getWeekdayName(int field) {

        Calendar calendar = Calendar.getInstance();
        String weekDay = String.valueOf(calendar.get(field));

        if ("1".equals(weekDay)) {
            weekDay = ResourceUtils.getStringRes(R.string.global_Sunday);
        } else if ("2".equals(weekDay)) {
            weekDay = ResourceUtils.getStringRes(R.string.global_Monday);
        } else if ("3".equals(weekDay)) {
            weekDay = ResourceUtils.getStringRes(R.string.global_Tuesday);
        } else if ("4".equals(weekDay)) {
            weekDay = ResourceUtils.getStringRes(R.string.global_Wednesday);
        } else if ("5".equals(weekDay)) {
            weekDay = ResourceUtils.getStringRes(R.string.global_Thursday);
        } else if ("6".equals(weekDay)) {
            weekDay = ResourceUtils.getStringRes(R.string.global_Friday);
        } else if ("7".equals(weekDay)) {
            weekDay = ResourceUtils.getStringRes(R.string.global_Saturday);
        }

        return weekDay;

    }

    @Override
    protected void standardLoad() {

    }

    /**
     * Asks for fine and coarse location access and turns on location only in the granted callback.
     */
    @Override
    protected void lazyLoad() {
        checkPermission(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                WeatherManger.OpenGPS();
            }
        }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run while firstLoad is true so that initData builds the lists instead of
        // notifying adapters that don't exist yet.
        initView();

        firstLoad = false;
        // Registered after initView, so no WeatherResult reaches initData before the views are
        // first filled.
        EventBus.getDefault().register(this);
        super.onActivityCreated(savedInstanceState);
    }


    public void setWeatherTodayAdapter(WeatherHourAdapter weatherTodayAdapter) {
        this.weatherTodayAdapter = weatherTodayAdapter;
    }

    public void setWeatherDailyAdapter(WeatherDayAdapter weatherDailyAdapter) {
        this.weatherDailyAdapter = weatherDailyAdapter;
    }

    /**
     * Renders all of WeatherManger.resultJson; each part is skipped when its source is null. The
     * icon comes from the first weather item only.
     */
    public void initData() {
        if (WeatherManger.resultJson != null) {
            List<WeatherItem> weather = WeatherManger.resultJson.weather;
            if (weather != null) {
                String str = weather.get(0).getIcon();
                weatherIconView.setImageDrawable(TimeWeatherUtil.getWeatherIcon(str, getActivity()));
            }

            // ViewModel.init runs again on any later call that finds an adapter still unset;
            // otherwise the existing adapters just redraw.
            if (firstLoad || weatherTodayAdapter == null || weatherDailyAdapter == null) {
                if (WeatherManger.resultJson.main != null) {
                    ViewModel.init(this, WeatherManger.resultJson.main.getTemp());
                }
            } else {
                weatherTodayAdapter.notifyDataSetChanged();
                weatherDailyAdapter.notifyDataSetChanged();
            }

            cityText.setText(WeatherManger.cityName);
            dateText.setText(getWeekdayName(Calendar.DAY_OF_WEEK));

            // Reads the sticky TitleHolder without removing it, so it stays available to later
            // calls.
            TitleHolder model = EventBus.getDefault().getStickyEvent(TitleHolder.class);
            if (model != null)
                deviceNameText.setText(model.title);

            if (WeatherManger.resultJson.main != null) {
                // Shows Celsius as stored in temp mode; otherwise converts to Fahrenheit and
                // truncates, e.g. 20 gives 20 * 1.8 + 32 = 68.
                if (DevicePrefs.isTempMode())
                    temperatureText.setText(WeatherManger.resultJson.main.getTemp() + "°  ");
                else {
                    temperatureText.setText( (int)((WeatherManger.resultJson.main.getTemp()*1.8+32)) + "°  " );
                }
                humidityText.setText(WeatherManger.resultJson.main.getHumidity() + "%");
                pressureText.setText(WeatherManger.resultJson.main.getPressure() + "hpa");
            }
        }
    }

    @Override
    protected void returnLoad(boolean isFirst) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.TimeSetFragment_Name));
        itb.setBackDrawable(getResources().getDrawable(R.drawable.icon_left_cancel));
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only turns off back navigation through FragmentUtils.
                FragmentUtils.setBackEnabled(false);
            }
        });
        // The alarm screen sends Bluetooth commands, so its entry button is offered only while
        // connected.
        if (GlobalApplication.getInstance().isBluetoothConnected()) {
            itb.setPlusVisibility(View.VISIBLE);
            itb.setPlusListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.replaceFragment(BaseFragment.newInstance(itb, AlarmFragment.class));
                }
            });
        } else {
            itb.setPlusVisibility(View.GONE);
        }

    }

    /**
     * Re-renders from WeatherManger.resultJson; this event's own fields are not read. Removing it
     * as a sticky event keeps it from being delivered again on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WeatherResult result) {
        if (result != null) {
            initData();
            EventBus.getDefault().removeStickyEvent(result);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
