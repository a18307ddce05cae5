/*
 * Outputs the second layer, rebuilt channel by channel, so any top byte is lost.
 */
package com.dormetec.Dormetec.led.mixer;

/**
 * The second layer alone.
 */
public class SecondModeMixer extends Mixer {

    public SecondModeMixer() {
        super(MixerName.SECOND);
    }

    @Override
    protected int channel(int a, int b) {
        return b;
    }
}
