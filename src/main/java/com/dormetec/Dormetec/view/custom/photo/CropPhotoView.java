package com.dormetec.Dormetec.view.custom.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yalantis.ucrop.view.UCropView;

/**
 * One photo page of the crop screens: a uCrop view (picture that is dragged, zoomed and turned
 * under a crop frame) filling the page. The pages read the crop back from getCropView().
 */
public class CropPhotoView extends FrameLayout {

    private final UCropView cropView;
    private boolean gif;

    public CropPhotoView(Context context) {
        this(context, null);
    }

    public CropPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropView = new UCropView(context);
        addView(cropView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public UCropView getCropView() {
        return cropView;
    }

    /** A GIF page keeps its whole picture: its frame is not read as a crop. */
    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }
}
