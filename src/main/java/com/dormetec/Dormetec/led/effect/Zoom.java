package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * Zooms into the centre; the option is the zoom level (0 gives 2x, each step one more).
 */
public class Zoom extends Effect {

    public Zoom(Config config) {
        super(config, EffectName.ZOOM, 2);
    }

    @Override
    public int[] apply(int[] frame) {
        final float zoom = 2 + optionValue;
        return remap(frame, (f, x, y) -> at(f, (int) (width / 2 + (x - width / 2) / zoom), (int) (height / 2 + (y - height / 2) / zoom)));
    }
}
