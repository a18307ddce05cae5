package com.dormetec.Dormetec.led.mixer;

/**
 * The first layer on the left half, the second on the right.
 */
public class TwelfthModeMixer extends Mixer {

    public TwelfthModeMixer() {
        super(MixerName.SPLIT_H);
    }

    @Override
    protected int pixel(int i, int a, int b) {
        return i % 64 < 32 ? a : b;
    }
}
