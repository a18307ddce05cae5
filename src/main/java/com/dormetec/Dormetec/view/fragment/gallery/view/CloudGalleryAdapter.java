/*
 * Binds cloud PixelBean entries into grid cells showing a pixel image, a name, a like icon and a
 * like count. The image and the like icon are registered for child clicks, and the image also for
 * child long clicks. clearItems stops running image animations on the visible cells before
 * dropping the data; the attach and detach hooks only log.
 */
package com.dormetec.Dormetec.view.fragment.gallery.view;

import com.dormetec.Dormetec.utils.LogUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class CloudGalleryAdapter extends BaseQuickAdapter<PixelBean, CloudGalleryAdapter.GalleryViewHolder> {
    private String tag = getClass().getSimpleName();

    public CloudGalleryAdapter(int layoutResId) {
        super(layoutResId);

    }

    public class GalleryViewHolder extends BaseViewHolder {
        public String label = "";
        public int count = 0;

        public GalleryViewHolder(View itemView) {
            super(itemView);
        }
    }


    public void clearItems() {
        // Only positions that are laid out return a view; the others give null and are skipped.
        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        for (int i = 0; i < getData().size(); i++) {
            StrokeImageView v = null;
            View view = layoutManager.findViewByPosition(i);
            if (view != null) {
                v = view.findViewById(R.id.iv_gallery_img);
                if (v != null) {
                    v.stopAni();
                    LogUtils.logDebug(tag, "clear     " + i);
                }
            }
        }
        // The backing list is emptied without a notify call, so the list keeps its rows on screen
        // until the caller notifies the adapter.
        mData.clear();
    }

    @Override
    protected void convert(GalleryViewHolder helper, PixelBean item) {
        StrokeImageView imageView = helper.getView(R.id.iv_gallery_img);
        TextView tvName = (TextView) helper.getView(R.id.tv_gallery_item_name);
        ImageView likeImage = (ImageView) helper.getView(R.id.iv_gallery_like);
        TextView tvLikeNum = helper.getView(R.id.tv_gallery_like);
        helper.addOnClickListener(R.id.iv_gallery_img)
                .addOnLongClickListener(R.id.iv_gallery_img)
                .addOnClickListener(R.id.iv_gallery_like);
        // isLike is an int flag: only 1 selects gallery_liked, and any other value selects
        // gallery_like.
        if (item.isLike() == 1) {
            likeImage.setImageResource(R.drawable.gallery_liked);
        } else {
            likeImage.setImageResource(R.drawable.gallery_like);
        }
        tvName.setText(item.getName());
        tvLikeNum.setText(item.getLikeCnt() + "");
        // A bean with null or empty pixel data gets a null bitmap, so a recycled holder does not
        // keep showing its previous item's image.
        if (item.getData() != null && item.getData().length != 0) {
            imageView.setImageWithPixelBean(item);
        } else {
            imageView.setImageBitmap(null);
        }
    }

    @Override
    public void onViewAttachedToWindow(GalleryViewHolder holder) {//可见


        LogUtils.logDebug(tag, "resume");
        int position = holder.getLayoutPosition();
        StrokeImageView imageView = holder.getView(R.id.iv_gallery_img);
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(GalleryViewHolder holder) {//不可见

        LogUtils.logDebug(tag, "pause");
        StrokeImageView imageView = holder.getView(R.id.iv_gallery_img);
        super.onViewDetachedFromWindow(holder);
    }
}
