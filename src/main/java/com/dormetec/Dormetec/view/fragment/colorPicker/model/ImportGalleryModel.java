/*
 * Holds one process-wide GalleryEnum choice, read and replaced through a shared singleton.
 */
package com.dormetec.Dormetec.view.fragment.colorPicker.model;

import com.dormetec.Dormetec.enums.GalleryEnum;

public class ImportGalleryModel {
    /**
     * HOME_GALLERY until setGallery is called. The value lives only in this field.
     */
    private GalleryEnum gallery = GalleryEnum.HOME_GALLERY;

    public static ImportGalleryModel getInstance() {
        return SingletonInstance.getInstance();
    }

    private static class SingletonInstance {
        private static final ImportGalleryModel instance = new ImportGalleryModel();

        static ImportGalleryModel getInstance() {
            return instance;
        }
    }

    private ImportGalleryModel() {
    }

    public GalleryEnum getGallery() {
        return this.gallery;
    }

    public void setGallery(GalleryEnum galleryEnum) {
        this.gallery = galleryEnum;
    }
}
