/*
 * Holds one gallery type in a static field shared by every subclass, starting at HOME_GALLERY; the
 * static setter changes it for all of them.
 */
package com.dormetec.Dormetec.palette;

import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;

public abstract class GalleryBaseFragment extends BaseFragment {
    protected static GalleryEnum galleryType = GalleryEnum.HOME_GALLERY;
    public static void setGalleryType(GalleryEnum galleryType) {
        GalleryBaseFragment.galleryType = galleryType;
    }
}
