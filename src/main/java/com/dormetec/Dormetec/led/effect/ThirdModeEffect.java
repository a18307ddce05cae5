/*
 * Mirrors the left half of the frame onto the right half.
 */
package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * The left half mirrored onto the right.
 */
public class ThirdModeEffect extends Effect {

    public ThirdModeEffect(Config config) {
        super(config, EffectName.MIRROR, 1);
    }

    @Override
    public int[] apply(int[] frame) {
        // With width 64, output x 63 reads x 0, and x 32 reads x 31.
        return remap(frame, (f, x, y) -> at(f, x < width / 2 ? x : width - 1 - x, y));
    }
}
