package com.dormetec.Dormetec.event.pixel;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AnimationPixelHolder {
    public PixelBean clickbean;

    public AnimationPixelHolder(PixelBean clickbean) {
        this.clickbean = clickbean;
    }
}
