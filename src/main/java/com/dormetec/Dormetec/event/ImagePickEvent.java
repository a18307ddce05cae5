package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.imagepicker.bean.CropInfo;
import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ImagePickEvent {
    public String tag;
    public int code;
    public List tags;
    public Object source;
    public int requestCode;
    public String className;
    public Object requestTag;
    public List images;
    public List pictureType;
    public List<CropInfo> cropInfos;
    public int mode;
    public List pictureTypes;
    public List imageItems;
    public List items;
    public List<CropInfo> list;

    public ImagePickEvent(int code) {
        this.code = code;
    }

    /** The picked items, as the picker hands them in (setImages). */
    public List getImageItems() {
        return images;
    }

    public List getImages() {
        return images;
    }

    /** The picked items, as the picker hands them in (setImages). */
    public List getItems() {
        return images;
    }

    /** The crop page hands its CropInfos in through setImages. */
    public List<CropInfo> getList() {
        return (List<CropInfo>) images;
    }

    public void setImages(List images) {
        this.images = images;
    }

    public void setPictureType(List pictureType) {
        this.pictureType = pictureType;
        setPictureTypes(pictureType);
    }

    public void setCropInfos(List<CropInfo> cropInfos) {
        this.cropInfos = cropInfos;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The tags that the screen which opened the picker gave it; subscribers read them as tag and tags. */
    public void setPictureTypes(List pictureTypes) {
        this.pictureTypes = pictureTypes;
        this.tags = pictureTypes;
        this.tag = pictureTypes == null ? "" : String.join(",", pictureTypes);
    }
}
