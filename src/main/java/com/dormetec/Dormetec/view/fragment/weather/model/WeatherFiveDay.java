package com.dormetec.Dormetec.view.fragment.weather.model;

import java.util.List;

/** One three-hour step of the forecast: its time (seconds), conditions and temperatures. */
public class WeatherFiveDay {
    public long dt;
    public List<WeatherItem> weather;
    public WeatherMain main;
}
