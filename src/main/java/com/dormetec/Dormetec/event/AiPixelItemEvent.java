package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.aiPixel.AiPixelItem;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AiPixelItemEvent {
    public AiPixelItem item;

    public AiPixelItemEvent(AiPixelItem item) {
        this.item = item;
    }

    public AiPixelItem getItem() {
        return item;
    }
}
