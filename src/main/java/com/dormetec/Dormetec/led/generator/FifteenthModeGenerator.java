/*
 * Fills each cellSize by cellSize block with one random value from 0 to 255, drawn anew on every
 * update.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

/**
 * Random values in every cell, new each frame.
 */
public class FifteenthModeGenerator extends Generator {
    private final java.util.Random random = new java.util.Random();

    public FifteenthModeGenerator(Config config) {
        super(config, GeneratorName.NOISE, Resize.ResizeName.PIXEL_RESIZE);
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
        for (int cy = 0; cy < height; cy += cellSize) {
            for (int cx = 0; cx < width; cx += cellSize) {
                // One value is drawn per block rather than per pixel, so a 64 x 32 frame with
                // cellSize 4 draws 16 x 8 = 128 values per update.
                int v = random.nextInt(256);
                for (int y = cy; y < cy + cellSize; y++) {
                    for (int x = cx; x < cx + cellSize; x++) {
                        output[x + y * width] = v;
                    }
                }
            }
        }
    }
}
