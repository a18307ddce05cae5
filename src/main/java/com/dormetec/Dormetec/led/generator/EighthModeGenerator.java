/*
 * Each update dims every value by 12, stopping at 0, then lights one random cell-aligned block at
 * 255, so lit blocks fade over the following updates.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

/**
 * Stars that light up at random cells and fade out.
 */
public class EighthModeGenerator extends Generator {
    private final java.util.Random random = new java.util.Random();

    public EighthModeGenerator(Config config) {
        super(config, GeneratorName.STARS, Resize.ResizeName.PIXEL_RESIZE);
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
        for (int i = 0; i < output.length; i++) {
            // A block at 255 reaches 0 after 22 updates.
            output[i] = Math.max(0, output[i] - 12);
        }
        // Picks a cell column from 0 to width / cellSize - 1 and scales it to the pixel x where
        // that cell starts.
        int cx = random.nextInt(width / cellSize) * cellSize;
        int cy = random.nextInt(height / cellSize) * cellSize;
        for (int y = cy; y < cy + cellSize; y++) {
            for (int x = cx; x < cx + cellSize; x++) {
                output[x + y * width] = 255;
            }
        }
    }
}
