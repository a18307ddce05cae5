package com.dormetec.Dormetec.view.fragment.weather.model;

/** The wind of a weather reply; nothing reads it. */
public class WeatherWind {
}
