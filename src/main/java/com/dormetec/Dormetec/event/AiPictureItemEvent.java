package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.http.response.aiPicture.AiPictureItem;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AiPictureItemEvent {
    public AiPictureItem item;

    public AiPictureItemEvent(AiPictureItem item) {
        this.item = item;
    }

    public AiPictureItem getItem() {
        return item;
    }
}
