/*
 * Each update moves the whole frame down one cell row and clears the top cell row. It then places
 * a new drop of value 200 in one random cell of that row, and whatever reaches the bottom falls
 * off.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

/**
 * Drops falling down the columns, one cell per frame.
 */
public class EleventhModeGenerator extends Generator {
    private final java.util.Random random = new java.util.Random();

    public EleventhModeGenerator(Config config) {
        super(config, GeneratorName.RAIN, Resize.ResizeName.PIXEL_RESIZE);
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
        // System.arraycopy copies overlapping ranges as if through a temporary copy, so the
        // shifted rows stay intact.
        System.arraycopy(output, 0, output, width * cellSize, output.length - width * cellSize);
        java.util.Arrays.fill(output, 0, width * cellSize, 0);
        int cx = random.nextInt(width / cellSize) * cellSize;
        for (int y = 0; y < cellSize; y++) {
            for (int x = cx; x < cx + cellSize; x++) {
                output[x + y * width] = 200;
            }
        }
    }
}
