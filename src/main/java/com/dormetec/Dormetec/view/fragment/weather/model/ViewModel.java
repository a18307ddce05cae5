/*
 * Static helpers that set up the two RecyclerViews of a weather fragment. Each overload creates
 * two adapters and hands them to the fragment through its setters. It then gives each list a
 * layout manager and attaches the adapters it reads back from the fragment's getters. The first
 * overload serves the home2 WeatherFragment, the second the weather package's WeatherFragment.
 */
package com.dormetec.Dormetec.view.fragment.weather.model;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.adapter.weather.WeatherDayAdapter;
import com.dormetec.Dormetec.adapter.weather.WeatherHourAdapter;
import com.dormetec.Dormetec.view.fragment.weather.FiveWeatherAdapter;
import com.dormetec.Dormetec.view.fragment.weather.NowWeatherAdapter;
import com.dormetec.Dormetec.view.fragment.home2.WeatherFragment;

public class ViewModel {


    /**
     * Sets up a horizontal hourly strip and a vertical forecast list. Each adapter is stored on
     * the fragment before its getter is read, so the lists attach whatever the fragment returns
     * after taking the new adapters.
     */
    public static void init(WeatherFragment target, int weatherCode) {
        RecyclerView forecastList = target.getHourlyList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(target.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        target.setWeatherTodayAdapter(new WeatherHourAdapter(weatherCode));
        forecastList.setLayoutManager(layoutManager);
        forecastList.setAdapter(target.getPrimaryAdapter());
        RecyclerView weekList = target.getForecastList();
        // No orientation is set here, so LinearLayoutManager's default vertical orientation
        // applies to the forecast list.
        LinearLayoutManager layoutManagerWeek = new LinearLayoutManager(target.getActivity());
        target.setWeatherDailyAdapter(new WeatherDayAdapter(target, weekList));
        weekList.setLayoutManager(layoutManagerWeek);
        weekList.setAdapter(target.getSecondaryAdapter());
    }

    /**
     * The same wiring for the weather tool's page: today's horizontal strip and the five-day list.
     */
    public static void init(com.dormetec.Dormetec.view.fragment.weather.WeatherFragment target, int weatherCode) {
        RecyclerView todayList = target.getTodayWeatherList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(target.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        target.setNowAdapter(new NowWeatherAdapter(weatherCode));
        todayList.setLayoutManager(layoutManager);
        todayList.setAdapter(target.getNowAdapter());
        RecyclerView futureList = target.getFutureWeatherList();
        target.setFiveAdapter(new FiveWeatherAdapter(target, futureList));
        // Also left at the default vertical orientation, unlike the horizontal today strip above.
        futureList.setLayoutManager(new LinearLayoutManager(target.getActivity()));
        futureList.setAdapter(target.getFiveAdapter());
    }


}
