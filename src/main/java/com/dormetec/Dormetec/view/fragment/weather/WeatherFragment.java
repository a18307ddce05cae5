/*
 * Runs the weather screen, showing the city, current temperature, humidity, pressure, weekday, an
 * hourly list and a five-day list. On activity creation it merges cached JSON from WeatherModel
 * into the shared WeatherManger.resultJson and calls WeatherManger.queryWeather. It also hides the
 * indoor views on devices without a temperature sensor and paints once. It then registers with
 * EventBus, so each MessageEvent repaints on the main thread. refreshWeather is the single repaint
 * path, and FiveWeatherAdapter writes today's low and high into the labels returned by
 * getTodayMinTempView and getTodayMaxTempView.
 */
package com.dormetec.Dormetec.view.fragment.weather;

import com.dormetec.Dormetec.event.ToolbarEvent;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.weather.model.ViewModel;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherItem;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherMain;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherModel;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherResult;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherUtils;

import java.util.Calendar;
import java.util.List;

import com.dormetec.Dormetec.event.MessageEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_weather)
public class WeatherFragment extends BaseFragment {

    /**
     * Set from outside through setNowAdapter; while it is null, refreshWeather goes through
     * ViewModel.init instead of refreshing adapters.
     */
    private NowWeatherAdapter nowAdapter;
    private FiveWeatherAdapter fiveAdapter;

    @Override
    protected void lazyLoad() {

    }


    @ViewInject(R.id.cityName)
    TextView cityName;
    @ViewInject(R.id.icon_indoor)
    ImageView icon_indoor;
    @ViewInject(R.id.indoor)
    TextView indoor;
    @ViewInject(R.id.image_weather_icon)
    ImageView image_weather_icon;
    @ViewInject(R.id.now_temp)
    TextView now_temp;
    @ViewInject(R.id.humidity)
    TextView humidity;
    @ViewInject(R.id.pressure)
    TextView pressure;
    @ViewInject(R.id.today_week)
    TextView today_week;
    @ViewInject(R.id.future_weather_list)
    RecyclerView future_weather_list;
    @ViewInject(R.id.today_weather_list)
    RecyclerView today_weather_list;
    @ViewInject(R.id.today_max_temp)
    TextView  today_max_temp;
    @ViewInject(R.id.today_min_temp)
    TextView  today_min_temp;

    private String tag = this.getClass().getSimpleName();


    private void initView( ) {
            // A null parse result leaves the matching part of the shared result untouched.
            WeatherResult weatherFiveDayJson=  JSON.parseObject(WeatherModel.getWeather(), WeatherResult.class);
            WeatherResult weatherNowJson=  JSON.parseObject(WeatherModel.getNowWeather(), WeatherResult.class);
            if(weatherFiveDayJson!=null){
            // Only the forecast list comes from the five-day payload, and only main and weather
            // come from the current payload, so both merge into the one object that the adapters
            // and refreshWeather read.
            WeatherManger.resultJson.list=weatherFiveDayJson.list;
            }
            if(weatherNowJson!=null){
                WeatherManger.resultJson.main=weatherNowJson.main;
                WeatherManger.resultJson.weather=weatherNowJson.weather;
            }
            WeatherManger.queryWeather();
            if (DeviceFunction.TempSensorEnum.getMode() == DeviceFunction.TempSensorEnum.NotTempSensor) {
                icon_indoor.setVisibility(View.GONE);
                indoor.setVisibility(View.GONE);
            }
            // First paint uses whatever the cache supplied.
            refreshWeather();
    }
    public RecyclerView getFutureWeatherList(){
        return  future_weather_list;
    }
    public RecyclerView getTodayWeatherList(){
        return  today_weather_list;
    }
    public TextView getTodayMaxTempView(){
        return  today_max_temp;
    }
    public TextView getTodayMinTempView(){
        return  today_min_temp;
    }
    /**
     * Maps today's value of field (with DAY_OF_WEEK, 1 = Sunday through 7 = Saturday) to a weekday
     * string resource; any other value is returned as its digits.
     */
    public String getWeekdayLabel(int field) {
        Calendar calendar =   Calendar.getInstance();
        String time = String.valueOf(calendar.get(field));
        if ("1".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_sunday);
        } else if ("2".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_monday);
        } else if ("3".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_tuesday);
        } else if ("4".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_wednesday);
        } else if ("5".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_thursday);
        } else if ("6".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_friday);
        } else if ("7".equals(time)) {
            time = ResourceUtils.getStringRes(R.string.weekday_saturday);
        }
        return time;
    }

    public void refreshWeather() {
        if(WeatherManger.resultJson!=null){
            List<WeatherItem> weatherItems = WeatherManger.resultJson.weather;
            if (weatherItems != null ) {
                // Only the first weather item sets the large icon, so the list must not be empty
                // here.
                image_weather_icon.setImageDrawable(WeatherUtils.returnDrawableWhetherBig(weatherItems.get(0).getIcon(),getActivity()));
            }

            // Until an hourly adapter is set, hands the fragment and current temperature to
            // ViewModel.init, and only when main exists. After that, every repaint refreshes both
            // adapters, so setNowAdapter and setFiveAdapter must be called together.
            if(nowAdapter==null){
                if(WeatherManger.resultJson.main!=null){
                    ViewModel.init(this ,WeatherManger.resultJson.main.getTemp());
                }

            }else{
                nowAdapter.refreshData();
                fiveAdapter.refreshData();
            }
            cityName.setText(WeatherManger.cityName);
            today_week.setText(getWeekdayLabel(Calendar.DAY_OF_WEEK));
            EventBus.getDefault().getStickyEvent(ToolbarEvent.class);
            WeatherMain main = WeatherManger.resultJson.main;
            if (main != null) {
                if(PreferenceUtil.isCelsius()){
                    now_temp.setText(main.getTemp() + "°  ");
                }else{
                    double nowTemp=main.getTemp();
                    // The double is converted and then truncated: 25.0 gives 77.0, shown as 77.
                    now_temp.setText((int)(nowTemp*1.8+32) + "°  ");
                }
                // Humidity and pressure are shown as received, with "%" and "hpa" appended.
                humidity.setText(main.getHumidity() + "%");
                pressure.setText(main.getPressure() + "hpa");
            }
        }
    }

    public void setNowAdapter(NowWeatherAdapter adapter){
        this.nowAdapter=adapter;
    }


    public void setFiveAdapter(FiveWeatherAdapter adapter){
        this.fiveAdapter=adapter;
    }


    /**
     * initView needs the injected views and paints once before the EventBus subscription starts;
     * onDestroy undoes the subscription.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initView( );
        EventBus.getDefault().register(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any MessageEvent, whatever it carries, triggers a full repaint on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogUtils.logDebug(tag, "天气更新数据 ");
        refreshWeather();
    }

    /**
     * Sets up the title bar on each return: title shown, back hidden, a plus button that pushes
     * WeatherSettingFragment, and a close action that turns off back handling through
     * FragmentUtils.
     */
    @Override
    public void returnLoad(boolean isReturn) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBackVisibility(View.GONE);
        itb.setTitle(getString(R.string.title_weather));
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.title_plus_icon));
        itb.setCloseListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        );
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.addFragment(BaseFragment.newInstance(
                        itb,
                        WeatherSettingFragment.class
                    ));
                }
            }
        );
    }

    @Override
    protected void standardLoad() {
        WeatherManger.startWeather(this,false,false);
    }

    public NowWeatherAdapter getNowAdapter() {
        return nowAdapter;
    }

    public FiveWeatherAdapter getFiveAdapter() {
        return fiveAdapter;
    }
}
