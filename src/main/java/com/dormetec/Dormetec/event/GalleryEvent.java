package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.enums.GallerySystemEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * The local or built-in gallery changed; the gallery lists reload. galleryEnum names the built-in
 * category that changed, null for the local gallery.
 */
public class GalleryEvent {
    public GallerySystemEnum galleryEnum;

    public GalleryEvent() {
    }

    public GalleryEvent(GallerySystemEnum galleryEnum) {
        this.galleryEnum = galleryEnum;
    }

    public static void post() {
        EventBus.getDefault().post(new GalleryEvent());
    }

    public static void postRefresh() {
        post();
    }
}
