/*
 * Outputs the first layer, rebuilt channel by channel, so any top byte is lost.
 */
package com.dormetec.Dormetec.led.mixer;

/**
 * The first layer alone.
 */
public class FirstModeMixer extends Mixer {

    public FirstModeMixer() {
        super(MixerName.FIRST);
    }

    @Override
    protected int channel(int a, int b) {
        return a;
    }
}
