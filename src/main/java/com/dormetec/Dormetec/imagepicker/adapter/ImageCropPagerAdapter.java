package com.dormetec.Dormetec.imagepicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.view.custom.photo.CropPhotoView;

import java.util.List;

/**
 * One crop page per picked picture. The pages that exist are kept by position, so the crop
 * screen can read each page's frame.
 */
public class ImageCropPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<ImageItem> items;
    private final SparseArray<CropPhotoView> views = new SparseArray<>();
    private boolean zoomEnabled = true;
    private boolean scrollEnabled = true;

    public ImageCropPagerAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    public SparseArray<CropPhotoView> getViews() {
        return views;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).getCropView().getCropImageView().setEnabled(zoomEnabled);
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
        page.getCropView().getCropImageView().setEnabled(zoomEnabled);
        page.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(!scrollEnabled);
            return false;
        });
        Glide.with(context).load(Uri.parse(items.get(position).path)).into(page.getCropView().getCropImageView());
        container.addView(page);
        views.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        views.remove(position);
    }
}
