/*
 * Outputs the absolute difference between each value of the frame and the matching value of the
 * previous input frame, which it reads from the shared buffer and then replaces there.
 */
package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.controller.buffer.SharedBuffer;

/**
 * What changed since the last frame, kept in the shared buffer.
 */
public class NinthModeEffect extends Effect {
    private final SharedBuffer sharedBuffer;

    public NinthModeEffect(Config config, SharedBuffer sharedBuffer) {
        super(config, EffectName.DIFFERENCE, 1);
        this.sharedBuffer = sharedBuffer;
    }

    @Override
    public int[] apply(int[] frame) {
        int[] last = sharedBuffer.get(frame.length);
        int[] out = new int[frame.length];
        for (int i = 0; i < frame.length; i++) {
            // Whole ints are subtracted, not separate colour channels; 30 then 100 gives 70.
            out[i] = Math.abs(frame[i] - last[i]);
        }
        sharedBuffer.put(frame);
        return out;
    }
}
