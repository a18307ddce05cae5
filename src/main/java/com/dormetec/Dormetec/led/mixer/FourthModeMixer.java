package com.dormetec.Dormetec.led.mixer;

/**
 * The second layer taken from the first.
 */
public class FourthModeMixer extends Mixer {

    public FourthModeMixer() {
        super(MixerName.SUBTRACT);
    }

    @Override
    protected int channel(int a, int b) {
        return a - b;
    }
}
