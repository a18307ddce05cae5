package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class WeatherSettingEvent {
    public int model0;
    public int model1;
    public int model2;
    public int model3;
    public int time_second;
}
