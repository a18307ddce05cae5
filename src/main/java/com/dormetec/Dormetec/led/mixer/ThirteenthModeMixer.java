package com.dormetec.Dormetec.led.mixer;

/**
 * The first layer on the top half, the second on the bottom.
 */
public class ThirteenthModeMixer extends Mixer {

    public ThirteenthModeMixer() {
        super(MixerName.SPLIT_V);
    }

    @Override
    protected int pixel(int i, int a, int b) {
        return i / 64 < 32 ? a : b;
    }
}
