package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SleepSettingsEvent {
    public boolean on;
    public int time;
    public int mode;
    public Object fm_freq;
    public int volume;
    public Object color_r;
    public Object color_g;
    public Object color_b;
    public int light;
}
