package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.controller.buffer.SharedBuffer;

/**
 * Moving parts leave fading trails: each pixel keeps the brighter of itself and the dimmed last frame, kept in the shared buffer.
 */
public class SeventhModeEffect extends Effect {
    private final SharedBuffer sharedBuffer;

    public SeventhModeEffect(Config config, SharedBuffer sharedBuffer) {
        super(config, EffectName.TRAILS, 1);
        this.sharedBuffer = sharedBuffer;
    }

    @Override
    public int[] apply(int[] frame) {
        int[] last = sharedBuffer.get(frame.length);
        int[] out = new int[frame.length];
        for (int i = 0; i < frame.length; i++) {
            out[i] = Math.max(frame[i], last[i] * 7 / 8);
        }
        sharedBuffer.put(out);
        return out;
    }
}
