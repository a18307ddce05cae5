/*
 * Draws rings whose value rises with distance from the centre; they move outward as every value
 * drops by 8 on each update.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

/**
 * Rings moving out from the centre.
 */
public class TenthModeGenerator extends Generator {
    private int step;

    public TenthModeGenerator(Config config) {
        super(config, GeneratorName.RINGS, Resize.ResizeName.QUALITY_RESIZE);
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public boolean isImageBased() {
        return false;
    }

    @Override
    public void update() {
        step++;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double d = Math.hypot(x - width / 2.0, y - height / 2.0);
                // Eight per pixel of distance, so rings repeat every 32 pixels; & 0xFF wraps
                // negatives, so -8 becomes 248.
                output[x + y * width] = ((int) (d * 8) - step * 8) & 0xFF;
            }
        }
    }
}
