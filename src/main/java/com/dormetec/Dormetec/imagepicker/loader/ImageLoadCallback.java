package com.dormetec.Dormetec.imagepicker.loader;

import com.dormetec.Dormetec.imagepicker.bean.ImagePageResult;

import java.util.List;

/**
 * Results of ImageFileLoader, delivered on the main thread.
 */
public interface ImageLoadCallback {

    /** The folders (ImageFolder) that hold pictures, the first one standing for all of them. */
    void onImagesLoaded(List images);

    void onFolderItemsLoaded(ImagePageResult result, boolean isLastPage);

    /** The rows the grid shows now. */
    List getItems();
}
