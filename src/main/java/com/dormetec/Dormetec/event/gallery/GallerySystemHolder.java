/*
 * Carries one GallerySystemEnum value in a public field named system.
 */
package com.dormetec.Dormetec.event.gallery;

import com.dormetec.Dormetec.enums.GallerySystemEnum;

public class GallerySystemHolder {

    public GallerySystemEnum system;

    public GallerySystemHolder(GallerySystemEnum sys) {
        this.system = sys;
    }
}
