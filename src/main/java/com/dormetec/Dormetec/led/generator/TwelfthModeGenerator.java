/*
 * Draws a checkerboard of cellSize blocks in values 255 and 64, and swaps the two every 8 updates.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

/**
 * A checkerboard of cells whose two colours swap every few frames.
 */
public class TwelfthModeGenerator extends Generator {
    private int step;

    public TwelfthModeGenerator(Config config) {
        super(config, GeneratorName.CHECKERS, Resize.ResizeName.PIXEL_RESIZE);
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
        // The lowest bit of step / 8 flips the board: steps 8 to 15 give phase 1, and steps 16 to
        // 23 give phase 0.
        int phase = (step / 8) & 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean odd = ((x / cellSize + y / cellSize + phase) & 1) == 1;
                output[x + y * width] = odd ? 255 : 64;
            }
        }
    }
}
