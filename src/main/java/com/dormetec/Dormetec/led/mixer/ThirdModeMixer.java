/*
 * Mixes two layer values by adding them, so 200 and 100 give 300.
 */
package com.dormetec.Dormetec.led.mixer;

/**
 * The layers added.
 */
public class ThirdModeMixer extends Mixer {

    public ThirdModeMixer() {
        super(MixerName.ADD);
    }

    @Override
    protected int channel(int a, int b) {
        return a + b;
    }
}
