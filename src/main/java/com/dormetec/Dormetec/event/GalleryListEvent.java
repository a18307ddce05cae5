package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.enums.GalleryEnum;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class GalleryListEvent {
    public GalleryEnum value;

    public GalleryListEvent(GalleryEnum value) {
        this.value = value;
    }
}
