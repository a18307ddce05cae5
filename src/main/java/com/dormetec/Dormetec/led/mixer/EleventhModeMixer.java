package com.dormetec.Dormetec.led.mixer;

/**
 * The layers in alternating 8 x 8 blocks of the 64-wide frame.
 */
public class EleventhModeMixer extends Mixer {

    public EleventhModeMixer() {
        super(MixerName.CHECKER);
    }

    @Override
    protected int pixel(int i, int a, int b) {
        return ((i % 64 / 8 + i / 64 / 8) & 1) == 0 ? a : b;
    }
}
