package com.dormetec.Dormetec.led.effect;

import com.dormetec.Dormetec.controller.pipeline.Config;

/**
 * The frame turning around its centre while zooming in and out: angleStep degrees and zoomStep
 * (in hundredths of a cycle) per frame.
 */
public class RotoZoom extends Effect {
    private final float angleStep;
    private final float zoomStep;

    public RotoZoom(Config config, float angleStep, float zoomStep) {
        super(config, EffectName.ROTOZOOM, 1);
        this.angleStep = angleStep;
        this.zoomStep = zoomStep;
    }

    @Override
    public int[] apply(int[] frame) {
        step++;
        double angle = Math.toRadians(step * angleStep);
        double zoom = 1.25 + 0.75 * Math.sin(step * zoomStep / 100 * 2 * Math.PI);
        final double cos = Math.cos(angle) / zoom;
        final double sin = Math.sin(angle) / zoom;
        return remap(frame, (f, x, y) -> {
            double dx = x - width / 2.0;
            double dy = y - height / 2.0;
            return at(f, (int) (width / 2.0 + dx * cos - dy * sin), (int) (height / 2.0 + dx * sin + dy * cos));
        });
    }
}
