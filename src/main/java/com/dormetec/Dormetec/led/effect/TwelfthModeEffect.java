package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * Coarser cells: each 8 x 8 block takes its top-left pixel.
 */
public class TwelfthModeEffect extends Effect {

    public TwelfthModeEffect(Config config) {
        super(config, EffectName.PIXELATE, 1);
    }

    @Override
    public int[] apply(int[] frame) {
        return remap(frame, (f, x, y) -> at(f, x / 8 * 8, y / 8 * 8));
    }
}
