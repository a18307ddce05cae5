package com.dormetec.Dormetec.event.head;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class CloudHeadPixelHolder {
    public PixelBean model;

    public CloudHeadPixelHolder(PixelBean model) {
        this.model = model;
    }
}
