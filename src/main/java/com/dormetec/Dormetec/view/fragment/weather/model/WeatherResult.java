/*
 * Data holder that fastjson fills from current-weather and forecast replies.
 */
package com.dormetec.Dormetec.view.fragment.weather.model;

import java.util.List;

public class WeatherResult {
    public WeatheCoord coord;
    public List<WeatherItem> weather;
    public WeatherMain main;
    public WeatherWind wind;
    public List<WeatherFiveDay> list;
}
