/*
 * Multiplies the layers per colour channel.
 */
package com.dormetec.Dormetec.led.mixer;

/**
 * The layers multiplied.
 */
public class FifthModeMixer extends Mixer {

    public FifthModeMixer() {
        super(MixerName.MULTIPLY);
    }

    @Override
    protected int channel(int a, int b) {
        // 255 and 128 give 128.
        return a * b / 255;
    }
}
