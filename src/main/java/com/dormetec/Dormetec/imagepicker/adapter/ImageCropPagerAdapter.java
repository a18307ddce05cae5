package com.dormetec.Dormetec.imagepicker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;
import com.dormetec.Dormetec.view.custom.photo.CropPhotoView;

import java.util.List;

/**
 * One crop page per picked picture. The pages that show their picture are kept by position, so
 * the crop screen can read each page's frame.
 */
public class ImageCropPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<ImageItem> items;
    private final SparseArray<CropPhotoView> views = new SparseArray<>();
    private boolean zoomEnabled = true;
    private boolean scrollEnabled = true;
    private boolean cropMode = true;
    private boolean maskMode;
    private boolean previewing;

    public ImageCropPagerAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    public SparseArray<CropPhotoView> getCropViews() {
        return views;
    }

    public void setScaleEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        updateAll();
    }

    /** The crop frame over each picture; a device mask shown over the pages hides it. */
    public void setCropMode(boolean cropMode) {
        this.cropMode = cropMode;
        updateAll();
    }

    public void setMaskMode(boolean maskMode) {
        this.maskMode = maskMode;
        updateAll();
    }

    /** While previewing, the pictures are only shown: they can't be moved or zoomed. */
    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
        updateAll();
    }

    /** Brings the page at position (when it exists) in line with the adapter's modes. */
    public void updateItem(int position) {
        CropPhotoView page = views.get(position);
        if (page != null) {
            page.getCropView().getCropImageView().setEnabled(zoomEnabled && !previewing);
            page.getCropView().getOverlayView().setVisibility(cropMode && !maskMode ? View.VISIBLE : View.GONE);
        }
    }

    private void updateAll() {
        for (int i = 0; i < views.size(); i++) {
            updateItem(views.keyAt(i));
        }
    }

    /** With scrolling off, a drag on a page moves the picture and never turns the page. */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void release() {
        views.clear();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CropPhotoView page = new CropPhotoView(context);
        page.setGif(MimeTypeUtil.isGif(items.get(position).mimeType != null ? items.get(position).mimeType : items.get(position).path));
        page.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(!scrollEnabled);
            return false;
        });
        Glide.with(context).load(Uri.parse(items.get(position).path)).into(new DrawableImageViewTarget(page.getCropView().getCropImageView()) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                // its frame can be read once its picture shows; till then the crop screens take the centred crop
                views.put(position, page);
                updateItem(position);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        Glide.with(context).clear(((CropPhotoView) object).getCropView().getCropImageView());
        views.remove(position);
    }
}
