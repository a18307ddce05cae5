/*
 * Base for cloud gallery screens. The gallery selection lives in a static field, so setGalleryEnum
 * changes what getGalleryEnum returns in every subclass instance at once. getFileType always
 * reports ALL.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.base;

import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.GalleryFileTypeEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;

public abstract class CloudBaseFragment extends BaseFragment {
    private String logTag = this.getClass().getSimpleName();
    /**
     * Shared by all instances, and HOME_GALLERY until setGalleryEnum is called.
     */
    protected static GalleryEnum galleryEnum = GalleryEnum.HOME_GALLERY;
    protected GalleryEnum getGalleryEnum() {
        return galleryEnum;
    }

    protected  GalleryFileTypeEnum getFileType() {
        return GalleryFileTypeEnum.ALL;
    }

    public static void setGalleryEnum(GalleryEnum gl) {
        galleryEnum = gl;
    }

    protected static GalleryFileTypeEnum fileType = GalleryFileTypeEnum.ALL;

    public static void setFileType(GalleryFileTypeEnum fileType) {
    }
}
