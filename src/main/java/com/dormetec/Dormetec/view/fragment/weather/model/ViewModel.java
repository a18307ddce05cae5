package com.dormetec.Dormetec.view.fragment.weather.model;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.adapter.weather.WeatherDayAdapter;
import com.dormetec.Dormetec.adapter.weather.WeatherForecastAdapter;
import com.dormetec.Dormetec.view.fragment.home2.WeatherFragment;

public class ViewModel {


    /**
     * Wires both lists of the weather fragment. Each adapter is stored on the fragment first and
     * then read back, so the list and the fragment share the same adapter instance.
     */
    public static void init(WeatherFragment target, int weatherCode) {
        RecyclerView forecastList = target.getForecastList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(target.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // weatherCode is handed only to the forecast adapter; the week adapter gets the fragment
        // and its list instead.
        target.setPrimaryAdapter(new WeatherForecastAdapter(weatherCode));
        forecastList.setLayoutManager(layoutManager);
        forecastList.setAdapter(target.getPrimaryAdapter());
        RecyclerView weekList = target.getWeekList();
        // No orientation is set here, so the week list keeps LinearLayoutManager's default
        // vertical layout, unlike the horizontal forecast row.
        LinearLayoutManager layoutManagerWeek = new LinearLayoutManager(target.getActivity());
        target.setSecondaryAdapter(new WeatherDayAdapter(target, weekList));
        weekList.setLayoutManager(layoutManagerWeek);
        weekList.setAdapter(target.getSecondaryAdapter());
    }


}
