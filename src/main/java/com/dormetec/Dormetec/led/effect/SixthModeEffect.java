/*
 * Flips the frame top to bottom.
 */
package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * The frame upside down.
 */
public class SixthModeEffect extends Effect {

    public SixthModeEffect(Config config) {
        super(config, EffectName.FLIP, 1);
    }

    @Override
    public int[] apply(int[] frame) {
        // With height 32, output row 0 reads input row 31.
        return remap(frame, (f, x, y) -> at(f, x, height - 1 - y));
    }
}
