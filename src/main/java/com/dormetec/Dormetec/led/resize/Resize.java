package com.dormetec.Dormetec.led.resize;

/**
 * How a generator's frame is scaled to the device: by whole pixels, or smoothed.
 */
public class Resize {
    public enum ResizeName {
        PIXEL_RESIZE, QUALITY_RESIZE
    }
}
