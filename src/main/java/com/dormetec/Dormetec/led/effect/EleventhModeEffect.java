/*
 * Shifts the frame down one more row on each call, wrapping the bottom rows back to the top.
 */
package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * The frame scrolling down.
 */
public class EleventhModeEffect extends Effect {

    public EleventhModeEffect(Config config) {
        super(config, EffectName.SHIFT_DOWN, 1);
    }

    @Override
    public int[] apply(int[] frame) {
        step++;
        // After 3 calls, row 3 shows input row 0.
        return remap(frame, (f, x, y) -> at(f, x, y - step));
    }
}
