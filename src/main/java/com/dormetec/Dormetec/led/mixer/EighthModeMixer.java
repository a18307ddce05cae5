package com.dormetec.Dormetec.led.mixer;

/**
 * The brighter of the two layers.
 */
public class EighthModeMixer extends Mixer {

    public EighthModeMixer() {
        super(MixerName.LIGHTEN);
    }

    @Override
    protected int channel(int a, int b) {
        return Math.max(a, b);
    }
}
