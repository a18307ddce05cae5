/*
 * Copies the shared buffer's contents into the output on each update, so the generator shows
 * whatever another stage last stored there.
 */
package com.dormetec.Dormetec.led.generator;

import com.dormetec.Dormetec.controller.pipeline.Config;
import com.dormetec.Dormetec.controller.buffer.SharedBuffer;
import com.dormetec.Dormetec.led.resize.Resize;

/**
 * Shows the frame last put into the shared buffer by the effects and mixer built with it.
 */
public class NinthModeGenerator extends Generator {
    private final SharedBuffer sharedBuffer;

    public NinthModeGenerator(Config config, SharedBuffer sharedBuffer) {
        super(config, GeneratorName.SHARED, Resize.ResizeName.PIXEL_RESIZE);
        this.sharedBuffer = sharedBuffer;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public boolean isImageBased() {
        return false;
    }

    @Override
    public void update() {
        // Asks for output.length values, and the copy below takes all of them.
        int[] shared = sharedBuffer.get(output.length);
        System.arraycopy(shared, 0, output, 0, output.length);
    }
}
