/*
 * Binds cloud gallery items to a RecyclerView through BaseQuickAdapter, showing each item's pixel
 * image, name, like icon and like count. The pixel image's animation follows the row's window
 * state: it resumes when a row attaches and pauses when it detaches. stopAnimationsAndClear stops
 * every on-screen animation before emptying the data list. Click and long-click on the image, and
 * click on the like icon, are forwarded to the adapter's child listeners.
 */
package com.dormetec.Dormetec.adapter.cloudOld;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class CloudGalleryAdapter extends BaseQuickAdapter<PixelBean, CloudGalleryAdapter.GalleryViewHolder> {
  private String tag = CloudGalleryAdapter.class.getSimpleName();
  public class GalleryViewHolder extends BaseViewHolder {
    public String label = "";
    public GalleryViewHolder(View view) {
      super(view);
    }
  }
  public CloudGalleryAdapter(@LayoutRes int layoutResId) {
    super(layoutResId);
  }
  @Override
  protected void convert(@NonNull GalleryViewHolder helper, PixelBean item) {
    StrokeImageView um = (StrokeImageView) helper.getView(R.id.cloud_item_image);
    TextView name = (TextView) helper.getView(R.id.cloud_item_name);
    ImageView ivLike = (ImageView) helper.getView(R.id.iv_like);
    TextView tvLike = (TextView) helper.getView(R.id.tv_like_num);
    helper
        .addOnClickListener(R.id.cloud_item_image)
        .addOnLongClickListener(R.id.cloud_item_image)
        .addOnClickListener(R.id.iv_like);
    // A like value of exactly 1 picks the liked icon; any other value shows the default icon.
    if (item.isLike() == 1) {
      ivLike.setImageResource(R.mipmap.icon_like_dislike);
    } else {
      ivLike.setImageResource(R.mipmap.icon_like_before);
    }
    name.setText(item.getName());
    tvLike.setText(item.getLikeCnt() + "");

    // Null or empty pixel data clears the bitmap, so a recycled row does not keep the previous
    // item's image.
    if ((item.getData() == null || item.getData().length == 0)) {
      um.setImageBitmap(null);
    } else {
      um.setImageWithPixelBean(item);
    }
  }

  public void stopAnimationsAndClear() {
    RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
    // findViewByPosition returns null for positions that are not laid out, so only on-screen rows
    // have their animation stopped.
    for (int i = 0; i < getData().size(); i++) {
      View view = layoutManager.findViewByPosition(i);
      if (view != null) {
        StrokeImageView iv = view.findViewById(R.id.cloud_item_image);
        if (iv != null) {
          iv.stopAni();
          LogUtils.logDebug(tag,   "clear     " + (i) );
        }
      }
    }
    // Clears the backing list in place; this method sends no change notification.
    mData.clear();
  }

  @Override
  public void onViewAttachedToWindow(GalleryViewHolder holder) {
    LogUtils.logDebug(tag, "resume");
    // The layout position is handed to the image so it can resume the animator for this row.
    int position = holder.getLayoutPosition();
    StrokeImageView strokeImageView = (StrokeImageView) holder.getView(R.id.cloud_item_image);
    if (strokeImageView != null) {
      strokeImageView.resumeAnimator(position);
    }
    super.onViewAttachedToWindow(holder);
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull GalleryViewHolder holder) {
    LogUtils.logDebug(tag, "pause");
    StrokeImageView um = (StrokeImageView) holder.getView(R.id.cloud_item_image);
    if (um != null) {
      um.pauseAnimator();
    }
    super.onViewDetachedFromWindow(holder);
  }
}
