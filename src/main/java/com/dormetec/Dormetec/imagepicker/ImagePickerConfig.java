/*
 * A single shared instance holds the options for the current pick and the running selection of
 * pictures. A screen sets the options before opening the picker, and the loader, grid and adapters
 * read them back through getInstance. reset() clears the selection, listeners, folders and camera
 * uri but keeps every option. addSelectedImageItem adds or removes a picture, renumbers each
 * selected item's checkNum in list order and then tells each listener. openCamera stores the uri
 * that the camera writes to, so getTakeImageUri can read it once the result comes back.
 */
package com.dormetec.Dormetec.imagepicker;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.imagepicker.bean.ImageFolder;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's settings for the current pick (set by the screen that opens the picker) and the
 * pictures selected so far, shared by the grid, the crop pages and the adapter.
 */
public class ImagePickerConfig {

    /** Told about every change of the selection. */
    public interface OnImageSelectedListener {
        /**
         * Called after the list and every checkNum are already updated; isAdd is false for a
         * removal even when the item was never selected.
         */
        void updateConfirmButton(int position, ImageItem item, boolean isAdd);
    }

    /**
     * Created eagerly, so every caller shares the same options and selection; no method here is
     * synchronized.
     */
    private static final ImagePickerConfig INSTANCE = new ImagePickerConfig();

    private boolean showCamera = true;
    private boolean crop;
    private boolean fullCrop;
    private boolean multiMode = true;
    private boolean saveRectangle;
    private boolean keepRatio;
    private boolean freeCrop;
    private boolean showVideo = true;
    private boolean showGif = true;
    private boolean showFolder = true;
    private boolean limitSize;
    private boolean compressEnabled;
    private int compressQuality = 90;
    private int selectLimit = 9;
    private int outputWidth = 800;
    private int outputHeight = 800;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int cropWidth = 1;
    private int cropHeight = 1;
    private int mode;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    /**
     * ALL by default; setShowVideo(false) forces IMAGE, and the loader adds videos to its query
     * for any value other than IMAGE.
     */
    private ImagePickerLoadEnum loadType = ImagePickerLoadEnum.ALL;
    private List<String> pictureTypes = new ArrayList<>();
    private List<ImageFolder> imageFolders = new ArrayList<>();
    /**
     * Final and handed out directly by getSelectedImages, so callers see and can change the live
     * list; list order is the order of selection and drives checkNum.
     */
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private final List<OnImageSelectedListener> listeners = new ArrayList<>();
    /**
     * Set by openCamera and cleared by reset.
     */
    private Uri takeImageUri;

    public static ImagePickerConfig getInstance() {
        return INSTANCE;
    }

    /** Forgets the selection and the listeners of the last pick. */
    public void reset() {
        // The option fields are not touched, so values set for an earlier pick carry over unless
        // they are set again.
        selectedImages.clear();
        listeners.clear();
        // A new list rather than clear(), so a list passed earlier to setImageFolders is not
        // emptied under whoever still holds it.
        imageFolders = new ArrayList<>();
        takeImageUri = null;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isCrop() {
        return crop;
    }

    /** Crop in the full-screen page, one picture after another. */
    public void setFullCrop(boolean fullCrop) {
        this.fullCrop = fullCrop;
    }

    public boolean isFullCrop() {
        return fullCrop;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    /** Pictures can be ticked in the grid only in multi mode. */
    public boolean isSelectable() {
        return multiMode;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setKeepRatio(boolean keepRatio) {
        this.keepRatio = keepRatio;
    }

    public void setFreeCrop(boolean freeCrop) {
        this.freeCrop = freeCrop;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        // Turning video back on does not restore ALL, so a later setLoadType is needed; the call
        // order matters, since setLoadType(ALL) after setShowVideo(false) brings videos back.
        if (!showVideo) {
            loadType = ImagePickerLoadEnum.IMAGE;
        }
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    public boolean isShowGif() {
        return showGif;
    }

    public void setShowFolder(boolean showFolder) {
        this.showFolder = showFolder;
    }

    public void setShowImage(boolean showImage) {
        // Acts only when no load type is set; false, or any type already set, leaves it unchanged.
        if (showImage && loadType == null) {
            loadType = ImagePickerLoadEnum.ALL;
        }
    }

    public void setLimitSize(boolean limitSize) {
        this.limitSize = limitSize;
    }

    /** Files over 10 MB are left out of the selection. */
    public boolean isLimitSize() {
        return limitSize;
    }

    public void setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
    }

    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /** A square output of size x size device pixels. */
    public void setCropSize(int size) {
        setOutputWidth(size);
        setOutputHeight(size);
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    /** The crop frame's aspect ratio is cropWidth : cropHeight. */
    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setLoadType(ImagePickerLoadEnum loadType) {
        this.loadType = loadType;
    }

    public ImagePickerLoadEnum getLoadType() {
        return loadType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** The tags that the opening screen gave the pick; the result event carries them back. */
    public void setPictureTypes(List<String> pictureTypes) {
        this.pictureTypes = pictureTypes;
    }

    public List<String> getPictureTypes() {
        return pictureTypes;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders;
    }

    public List<ImageFolder> getImageFolders() {
        return imageFolders;
    }

    public void addOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.add(listener);
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public int getSelectedCount() {
        return selectedImages.size();
    }

    /** The 1-based place of the item in the selection, 0 when it is not selected. */
    public int getCheckNum(ImageItem item) {
        // indexOf compares with ImageItem.equals, which compares paths, so another instance with
        // the same path gets the same number; with [a, b, c] selected, b gives 1 + 1 = 2, and a
        // missing item gives -1 + 1 = 0.
        return selectedImages.indexOf(item) + 1;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            // contains also compares paths, so the same picture is never listed twice; selectLimit
            // is not checked here.
            if (!selectedImages.contains(item)) {
                selectedImages.add(item);
            }
        } else {
            selectedImages.remove(item);
        }
        // Renumbers from 1 so the numbers stay gapless: removing b from [a, b, c] leaves a = 1, c
        // = 2.
        for (int i = 0; i < selectedImages.size(); i++) {
            selectedImages.get(i).checkNum = i + 1;
        }
        if (!isAdd) {
            // The removed item is no longer in the list, so the loop above skips it and its number
            // is cleared here.
            item.checkNum = 0;
        }
        // Iterates over a copy, so a listener may add listeners during the call without a
        // ConcurrentModificationException.
        for (OnImageSelectedListener listener : new ArrayList<>(listeners)) {
            listener.updateConfirmButton(position, item, isAdd);
        }
    }

    public Uri getTakeImageUri() {
        return takeImageUri;
    }

    /** Starts the camera app, which saves the photo into a new entry of the shared pictures. */
    public void openCamera(Fragment fragment, int requestCode) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts an empty JPEG entry in the shared image store; the camera app writes the photo
        // into it.
        takeImageUri = fragment.requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takeImageUri);
        // The result comes back to the fragment's onActivityResult with the same requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }
}
