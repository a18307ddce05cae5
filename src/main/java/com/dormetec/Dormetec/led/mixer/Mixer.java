package com.dormetec.Dormetec.led.mixer;

import com.dormetec.Dormetec.controller.pipeline.MixChain;

/**
 * Mixes the chain's two layers into one frame, colour channel by colour channel.
 */
public abstract class Mixer {
    /** Their ids are their places in MatrixController2's list, which saved beans store. */
    public enum MixerName {
        FIRST, SECOND, ADD, SUBTRACT, MULTIPLY, MIX, FADE, LIGHTEN, DARKEN, DIFFERENCE, CHECKER, SPLIT_H, SPLIT_V;

        public int getId() {
            return ordinal();
        }
    }

    private final MixerName name;

    protected Mixer(MixerName name) {
        this.name = name;
    }

    public int getId() {
        return name.getId();
    }

    public MixerName getMixerName() {
        return name;
    }

    public int[] mix(MixChain chain) {
        int[] a = chain.getLayer1();
        int[] b = chain.getLayer2();
        int[] out = new int[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = pixel(i, a[i], b[i]);
        }
        return out;
    }

    /** The mixed pixel i of a and b; by default each channel through channel(). */
    protected int pixel(int i, int a, int b) {
        int out = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int v = channel((a >> shift) & 0xFF, (b >> shift) & 0xFF);
            out |= Math.max(0, Math.min(255, v)) << shift;
        }
        return out;
    }

    protected int channel(int a, int b) {
        return a;
    }
}
