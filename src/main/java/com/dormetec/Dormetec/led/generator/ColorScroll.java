/*
 * Fills the frame with values that ramp along one axis and move by one more pixel on each update,
 * which draws scrolling bands. optionValue picks the axis and direction, and any value outside 1
 * to 3 acts like case 0.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

/**
 * Bands of the palette scrolling across the frame; the option picks the direction (0 left, 1 right, 2 up, 3 down).
 */
public class ColorScroll extends Generator {
    private int step;

    public ColorScroll(Config config) {
        super(config, GeneratorName.COLOR_SCROLL, Resize.ResizeName.QUALITY_RESIZE);
    }

    @Override
    public int getMode() {
        return 0;
    }

    /**
     * The mode has no effect here, and getMode reports 0.
     */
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
                int p;
                switch (optionValue) {
                    case 1: p = x - step; break;
                    case 2: p = y + step; break;
                    case 3: p = y - step; break;
                    default: p = x + step; break;
                }
                // Four value steps per pixel, wrapped to 0 to 255, so a band repeats every 64
                // pixels; p = 70 gives 280 & 255 = 24.
                output[x + y * width] = (p * 4) & 0xFF;
            }
        }
    }
}
