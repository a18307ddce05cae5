/*
 * Shows one bitmap per cell of the trimmer's frame strip. Each cell is VIDEO_FRAMES_WIDTH /
 * MAX_COUNT_RANGE wide, so MAX_COUNT_RANGE cells fill the strip.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.VideoTrimmerUtil;

public class PhotoVideoTrimmerAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {
    public PhotoVideoTrimmerAdapter() {
        super(R.layout.photo_trimmer_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Bitmap bitmap) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_frames_img);
        baseViewHolder.setImageBitmap(R.id.iv_frames_img, bitmap);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // Integer division drops the remainder. For example, 1000 / 12 gives 83 px, so twelve
        // cells cover 996 px.
        layoutParams.width = VideoTrimmerUtil.VIDEO_FRAMES_WIDTH / VideoTrimmerUtil.MAX_COUNT_RANGE;
        imageView.setLayoutParams(layoutParams);
    }
}
