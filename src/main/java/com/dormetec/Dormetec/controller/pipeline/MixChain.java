package com.dormetec.Dormetec.controller.pipeline;

import com.dormetec.Dormetec.controller.palette.LedPalette;
import com.dormetec.Dormetec.led.effect.Effect;
import com.dormetec.Dormetec.led.generator.Generator;
import com.dormetec.Dormetec.led.mixer.Mixer;

/**
 * The LED matrix pipeline: two generators, each through its effect, mixed into one frame and
 * coloured by the palette. Generators that are not image-based give values that the palette turns
 * into colours; without a palette (a chain inside a generator) the values stay as they are.
 */
public class MixChain {
    private Generator generator1;
    private Generator generator2;
    private Effect effect1;
    private Effect effect2;
    private Mixer mixer;
    private LedPalette palette;
    private int[] displayFrame;

    public MixChain(Generator generator1, Generator generator2, Effect effect1, Effect effect2, Mixer mixer) {
        this(generator1, generator2, effect1, effect2, mixer, null);
    }

    public MixChain(Generator generator1, Generator generator2, Effect effect1, Effect effect2, Mixer mixer, LedPalette palette) {
        this.generator1 = generator1;
        this.generator2 = generator2;
        this.effect1 = effect1;
        this.effect2 = effect2;
        this.mixer = mixer;
        this.palette = palette;
    }

    /** The first generator's frame through its effect, coloured. */
    public int[] getLayer1() {
        return layer(generator1, effect1);
    }

    public int[] getLayer2() {
        return layer(generator2, effect2);
    }

    private int[] layer(Generator generator, Effect effect) {
        int[] frame = effect.apply(generator.getOutput());
        if (palette == null || generator.isImageBased()) {
            return frame;
        }
        int[] colored = new int[frame.length];
        for (int i = 0; i < frame.length; i++) {
            colored[i] = palette.colorOf(frame[i]);
        }
        return colored;
    }

    /** Draws the next frame of both generators and mixes them. */
    public int[] getMixedFrame() {
        generator1.update();
        generator2.update();
        displayFrame = mixer.mix(this);
        return displayFrame;
    }

    /** The frame last mixed, without drawing a new one. */
    public int[] getDisplayFrame() {
        if (displayFrame == null) {
            return getMixedFrame();
        }
        return displayFrame;
    }

    public Generator getGenerator1() {
        return generator1;
    }

    public void setGenerator1(Generator generator1) {
        this.generator1 = generator1;
    }

    public Generator getGenerator2() {
        return generator2;
    }

    public void setGenerator2(Generator generator2) {
        this.generator2 = generator2;
    }

    public Effect getEffect1() {
        return effect1;
    }

    public void setEffect1(Effect effect1) {
        this.effect1 = effect1;
    }

    public Effect getEffect2() {
        return effect2;
    }

    public void setEffect2(Effect effect2) {
        this.effect2 = effect2;
    }

    public Mixer getMixer() {
        return mixer;
    }

    public void setMixer(Mixer mixer) {
        this.mixer = mixer;
    }

    public LedPalette getPalette() {
        return palette;
    }

    public void setPalette(LedPalette palette) {
        this.palette = palette;
    }
}
