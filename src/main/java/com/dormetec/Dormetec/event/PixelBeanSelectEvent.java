package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PixelBeanSelectEvent {
    public List<byte[]> pixelBean;

    public PixelBeanSelectEvent(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }
}
