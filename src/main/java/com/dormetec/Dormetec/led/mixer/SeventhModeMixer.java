package com.dormetec.Dormetec.led.mixer;

import com.dormetec.Dormetec.controller.buffer.SharedBuffer;
import com.dormetec.Dormetec.controller.pipeline.MixChain;

/**
 * Fades from one layer to the other and back, and leaves each mixed frame in the shared buffer.
 */
public class SeventhModeMixer extends Mixer {
    private final SharedBuffer sharedBuffer;
    private int step;
    private int weight;

    public SeventhModeMixer(SharedBuffer sharedBuffer) {
        super(MixerName.FADE);
        this.sharedBuffer = sharedBuffer;
    }

    @Override
    public int[] mix(MixChain chain) {
        step++;
        weight = (int) (128 + 127 * Math.sin(step * 0.05));
        int[] out = super.mix(chain);
        sharedBuffer.put(out);
        return out;
    }

    @Override
    protected int channel(int a, int b) {
        return (a * weight + b * (255 - weight)) / 255;
    }
}
