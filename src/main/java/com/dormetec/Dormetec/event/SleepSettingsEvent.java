package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SleepSettingsEvent {
    public boolean on;
    public byte time;
    public byte mode;
    public float fm_freq;
    public byte volume;
    public int color_r;
    public int color_g;
    public int color_b;
    public int light;
}
