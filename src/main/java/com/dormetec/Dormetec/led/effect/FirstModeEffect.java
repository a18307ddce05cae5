/*
 * Passes frames through unchanged.
 */
package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * The frame as it is.
 */
public class FirstModeEffect extends Effect {

    public FirstModeEffect(Config config) {
        super(config, EffectName.PASSTHRU, 1);
    }

    @Override
    public int[] apply(int[] frame) {
        // Returns the same array, not a copy.
        return frame;
    }
}
