/*
 * Draws a spiral whose value grows with both the angle and the distance from the centre. It turns
 * by raising all values by 4 on each update.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

/**
 * A spiral turning around the centre.
 */
public class FourteenthModeGenerator extends Generator {
    private int step;

    public FourteenthModeGenerator(Config config) {
        super(config, GeneratorName.SPIRAL, Resize.ResizeName.QUALITY_RESIZE);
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
                double a = Math.atan2(y - height / 2.0, x - width / 2.0);
                double d = Math.hypot(x - width / 2.0, y - height / 2.0);
                // The angle term spans 256 over a full turn, so the pattern joins where the angle
                // wraps; distance adds 4 per pixel; & 0xFF maps negative sums into 0 to 255.
                output[x + y * width] = ((int) (a * 128 / Math.PI + d * 4) + step * 4) & 0xFF;
            }
        }
    }
}
