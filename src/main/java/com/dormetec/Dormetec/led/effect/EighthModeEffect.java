/*
 * Averages each value of the frame with the matching value of the previous input frame, which it
 * reads from the shared buffer and then replaces there.
 */
package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.controller.buffer.SharedBuffer;

/**
 * The frame half blended with the one before, kept in the shared buffer.
 */
public class EighthModeEffect extends Effect {
    private final SharedBuffer sharedBuffer;

    public EighthModeEffect(Config config, SharedBuffer sharedBuffer) {
        super(config, EffectName.ECHO, 1);
        this.sharedBuffer = sharedBuffer;
    }

    @Override
    public int[] apply(int[] frame) {
        int[] last = sharedBuffer.get(frame.length);
        int[] out = new int[frame.length];
        for (int i = 0; i < frame.length; i++) {
            out[i] = (frame[i] + last[i]) / 2;
        }
        // Storing the raw input rather than the blend keeps the echo one frame deep; 100 then 200
        // gives 150.
        sharedBuffer.put(frame);
        return out;
    }
}
