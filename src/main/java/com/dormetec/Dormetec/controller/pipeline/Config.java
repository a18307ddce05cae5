package com.dormetec.Dormetec.controller.pipeline;

/**
 * Frame size of the LED matrix pipeline. The engine draws scale pixels per given unit, so
 * new Config(8, 8) gives the 64 x 64 frame that MatrixController2 scales down to the device.
 */
public class Config {
    private final int width;
    private final int height;
    private final int scale = 8;

    public Config(int columns, int rows) {
        this.width = columns * scale;
        this.height = rows * scale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScale() {
        return scale;
    }
}
