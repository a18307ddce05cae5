package com.dormetec.Dormetec.imagepicker.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of the picker grid: the camera tile (type 0), a local image or video (type 1) or a date
 * header (type 2). Two items are the same picture when their paths are equal.
 */
public class ImageItem implements Serializable, MultiItemEntity {

    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    /** Video length in milliseconds, 0 for images. */
    public long duration;
    /** The 1-based order in which the item was selected, 0 when it is not selected. */
    public int checkNum;
    public int itemType = 1;
    /** Set once width and height were swapped for a rotated picture. */
    public boolean isConversionAngle;
    /** For date headers: the group key and the text shown. */
    public String dateGroup;
    public String dateDisplay;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem) || path == null) {
            return false;
        }
        return path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
