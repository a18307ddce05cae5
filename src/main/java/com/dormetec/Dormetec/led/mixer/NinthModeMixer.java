package com.dormetec.Dormetec.led.mixer;

/**
 * The darker of the two layers.
 */
public class NinthModeMixer extends Mixer {

    public NinthModeMixer() {
        super(MixerName.DARKEN);
    }

    @Override
    protected int channel(int a, int b) {
        return Math.min(a, b);
    }
}
