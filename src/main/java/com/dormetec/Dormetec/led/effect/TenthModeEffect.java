/*
 * Shifts the frame one more column right on each call, wrapping the right edge around to the left.
 */
package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * The frame scrolling to the right.
 */
public class TenthModeEffect extends Effect {

    public TenthModeEffect(Config config) {
        super(config, EffectName.SHIFT_RIGHT, 1);
    }

    @Override
    public int[] apply(int[] frame) {
        step++;
        // After 2 calls, column 2 shows input column 0.
        return remap(frame, (f, x, y) -> at(f, x - step, y));
    }
}
