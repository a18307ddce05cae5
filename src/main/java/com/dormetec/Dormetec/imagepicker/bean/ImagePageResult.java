package com.dormetec.Dormetec.imagepicker.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid rows loaded so far: pictures newest first, each day led by a date header.
 */
public class ImagePageResult {

    private final List<ImageItem> images;

    public ImagePageResult(List<ImageItem> images) {
        this.images = images;
    }

    public ArrayList<ImageItem> getImages() {
        return new ArrayList<>(images);
    }
}
