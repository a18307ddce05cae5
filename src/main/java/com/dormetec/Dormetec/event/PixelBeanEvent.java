package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PixelBeanEvent {
    public PixelBean pixelBean;
    public List data;

    public PixelBeanEvent(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }
}
