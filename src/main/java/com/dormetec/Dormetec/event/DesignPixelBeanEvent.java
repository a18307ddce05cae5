package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

/** A picture picked in the import gallery for the editor, which takes it as the PixelBeanEvent it subscribes to. */
public class DesignPixelBeanEvent extends PixelBeanEvent {

    public DesignPixelBeanEvent(PixelBean pixelBean) {
        super(pixelBean);
    }
}
