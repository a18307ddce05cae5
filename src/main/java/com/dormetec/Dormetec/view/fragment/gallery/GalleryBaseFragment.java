/*
 * Base for gallery fragments, holding one static GalleryEnum shared by all of them, which is
 * HOME_GALLERY until setGalleryEnum changes it.
 */
package com.dormetec.Dormetec.view.fragment.gallery;

import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;

public abstract class GalleryBaseFragment extends BaseFragment {
    protected static GalleryEnum currentGalleryEnum = GalleryEnum.HOME_GALLERY;

    public static void setGalleryEnum(GalleryEnum galleryEnum) {
        currentGalleryEnum = galleryEnum;
    }
}
