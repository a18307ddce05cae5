package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * Rows waved sideways by a moving sine; the option sets the wave height.
 */
public class Effect2 extends Effect {

    public Effect2(Config config) {
        super(config, EffectName.TEXTURE_DEFORMATION, 2);
    }

    @Override
    public int[] apply(int[] frame) {
        step++;
        final int amplitude = 2 + optionValue * 2;
        return remap(frame, (f, x, y) -> at(f, x + (int) (Math.sin((y + step) * 0.2) * amplitude), y));
    }
}
