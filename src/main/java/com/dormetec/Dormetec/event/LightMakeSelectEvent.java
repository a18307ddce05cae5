package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class LightMakeSelectEvent {
    public PixelBean pixelBean;

    public LightMakeSelectEvent(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }

    public PixelBean getPixelBean() {
        return pixelBean;
    }
}
