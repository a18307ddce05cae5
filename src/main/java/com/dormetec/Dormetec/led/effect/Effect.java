package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * Changes a generator's frame on its way to the mixer: apply takes the frame and returns the
 * changed one, of the same size. Type 2 effects take an option (getEffectOptionLabels), type 1
 * ones none.
 */
public abstract class Effect {
    /** Their ids are their places in MatrixController2's list, which saved beans store. */
    public enum EffectName {
        PASSTHRU, ZOOM, MIRROR, ROTOZOOM, TEXTURE_DEFORMATION, FLIP, TRAILS, ECHO, DIFFERENCE,
        SHIFT_RIGHT, SHIFT_DOWN, PIXELATE, INVERT, KALEIDOSCOPE;

        public int getId() {
            return ordinal();
        }
    }

    /** The largest option value of the effects set with a slider. */
    public static final int seekBarMax = 10;

    protected final int width;
    protected final int height;
    protected int optionValue;
    protected int step;
    private final EffectName name;
    private final int type;

    protected Effect(Config config, EffectName name, int type) {
        this.width = config.getWidth();
        this.height = config.getHeight();
        this.name = name;
        this.type = type;
    }

    public abstract int[] apply(int[] frame);

    public int getId() {
        return name.getId();
    }

    public EffectName getEffectName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(int optionValue) {
        this.optionValue = optionValue;
    }

    public void reset() {
        step = 0;
    }

    /** The pixel at (x, y), wrapped around the edges. */
    protected int at(int[] frame, int x, int y) {
        x = ((x % width) + width) % width;
        y = ((y % height) + height) % height;
        return frame[x + y * width];
    }

    /** A new frame whose pixel (x, y) is the source pixel that map gives for it. */
    protected int[] remap(int[] frame, PixelMap map) {
        int[] out = new int[frame.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[x + y * width] = map.source(frame, x, y);
            }
        }
        return out;
    }

    protected interface PixelMap {
        int source(int[] frame, int x, int y);
    }
}
