/*
 * Mixes two layer values by their absolute difference, so layer order doesn't matter.
 */
package com.dormetec.Dormetec.led.mixer;

/**
 * How far the layers differ.
 */
public class TenthModeMixer extends Mixer {

    public TenthModeMixer() {
        super(MixerName.DIFFERENCE);
    }

    @Override
    protected int channel(int a, int b) {
        return Math.abs(a - b);
    }
}
