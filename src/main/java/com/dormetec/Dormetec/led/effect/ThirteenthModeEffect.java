/*
 * Inverts the low byte of each value within 0 to 255.
 */
package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * Each value turned around within 0 to 255.
 */
public class ThirteenthModeEffect extends Effect {

    public ThirteenthModeEffect(Config config) {
        super(config, EffectName.INVERT, 1);
    }

    @Override
    public int[] apply(int[] frame) {
        int[] out = new int[frame.length];
        for (int i = 0; i < frame.length; i++) {
            // Only the low 8 bits count, so 0x0120 becomes 255 - 0x20 = 223.
            out[i] = 255 - (frame[i] & 0xFF);
        }
        return out;
    }
}
