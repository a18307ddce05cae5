/*
 * Mirrors the top-left quarter of the frame into the other three quarters.
 */
package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * The top-left quarter mirrored into all four.
 */
public class FourteenthModeEffect extends Effect {

    public FourteenthModeEffect(Config config) {
        super(config, EffectName.KALEIDOSCOPE, 1);
    }

    @Override
    public int[] apply(int[] frame) {
        // With width 64, output x 40 reads input x 23, which is 63 - 40.
        return remap(frame, (f, x, y) -> at(f, x < width / 2 ? x : width - 1 - x, y < height / 2 ? y : height - 1 - y));
    }
}
