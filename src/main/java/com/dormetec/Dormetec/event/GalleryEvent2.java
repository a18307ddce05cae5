package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.enums.GallerySystemEnum;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class GalleryEvent2 {
    public GallerySystemEnum gallerySystemEnum;

    public GalleryEvent2(GallerySystemEnum gallerySystemEnum) {
        this.gallerySystemEnum = gallerySystemEnum;
    }
}
