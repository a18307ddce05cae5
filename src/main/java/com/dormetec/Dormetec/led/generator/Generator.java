package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.led.resize.Resize;

/**
 * A source of frames for the LED matrix: each update() draws the next frame into output, one int
 * per pixel, row by row. Image-based generators write colours; the others write values 0 to 255
 * that the chain's palette colours.
 */
public abstract class Generator {
    /** Their ids are their places in MatrixController2's list, which saved beans store. */
    public enum GeneratorName {
        TEXTWRITER, IMAGE, COLOR_SCROLL, PASSTHRU, PLASMA, FIRE, METABALLS, STARS, SHARED, RINGS, RAIN,
        CHECKERS, NewTest, SPIRAL, NOISE, PLASMA_ADVANCED, MixColorPlasma;

        public int getId() {
            return ordinal();
        }
    }

    protected int width;
    protected int height;
    protected int[] output;
    /** One LED of the device covers cellSize x cellSize pixels of the frame. */
    protected int cellSize = 4;
    protected int optionValue;
    private final GeneratorName name;
    private final Resize.ResizeName resizeName;

    protected Generator(Config config, GeneratorName name, Resize.ResizeName resizeName) {
        this.width = config.getWidth();
        this.height = config.getHeight();
        this.output = new int[width * height];
        this.name = name;
        this.resizeName = resizeName;
    }

    public abstract int getMode();

    public abstract void setMode(int mode);

    public abstract boolean isImageBased();

    public abstract void update();

    public boolean hasSettings() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public int getId() {
        return name.getId();
    }

    public GeneratorName getGeneratorName() {
        return name;
    }

    public Resize.ResizeName getResizeName() {
        return resizeName;
    }

    public int getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(int optionValue) {
        this.optionValue = optionValue;
    }

    public void reset() {
        java.util.Arrays.fill(output, 0);
    }

    public int[] getOutput() {
        return output;
    }

    public int getSize() {
        return width * height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
