/*
 * Averages the two layers per colour channel.
 */
package com.dormetec.Dormetec.led.mixer;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * The two layers half and half.
 */
public class BlendMixer extends Mixer {
    public BlendMixer(Config config) {
        super(MixerName.MIX);
    }

    @Override
    protected int channel(int a, int b) {
        // 200 and 101 give 150, rounded down.
        return (a + b) / 2;
    }
}
