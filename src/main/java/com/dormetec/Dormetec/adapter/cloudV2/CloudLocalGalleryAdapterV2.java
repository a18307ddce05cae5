/*
 * Grid adapter that shows locally stored pixel items, three to a row, each in a StrokeImageView.
 * Its animation is paused when the row leaves the window and resumed when it comes back.
 * loadGallery fetches the list for a chosen database type, drops items that fail their own check,
 * and replaces the adapter data; convert then sizes and fills each cell. clearItems stops the
 * animations of cells still on screen before it empties the data.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.gallery.model.GalleryModel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CloudLocalGalleryAdapterV2 extends BaseQuickAdapter<PixelBean, BaseViewHolder> {
  private String logTag = CloudLocalGalleryAdapterV2.class.getSimpleName();
  /**
   * Fallback cell width in pixels; the constructor replaces it with a value derived from the
   * screen width.
   */
  private int itemSize = 118;

  /**
   * Cell width is the screen width minus 9dp, divided by three with integer division; for example
   * a 1080 px screen at density 3 gives (1080 - 27) / 3 = 351 px.
   */
  public CloudLocalGalleryAdapterV2() {
    super(R.layout.item_like_pixel_bean);
    // Three items per row across the screen width
    itemSize = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(), 9.0f)) / 3;
  }

  /**
   * Walks positions 0 to data size minus one, but findViewByPosition returns a view only for rows
   * that are laid out, so only visible cells have their animation stopped. Returns without
   * clearing anything if the adapter is not attached to a RecyclerView.
   */
  public void clearItems() {
    if (getRecyclerView() == null) {
      return;
    }
    RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
    for (int i = 0; i < getData().size(); i++) {
      View itemView = layoutManager.findViewByPosition(i);
      if (itemView != null) {
        StrokeImageView itemPixelView = itemView.findViewById(R.id.myImageView);
        if (itemPixelView != null) {
          itemPixelView.stopAni();
          LogUtils.logDebug(logTag, "clear " + i);
        }
      }
    }
    // The list is emptied in place; no notify call is made here.
    this.mData.clear();
  }

  @Override
  public PixelBean getItem(int position) {
    // A position past the end gives null instead of an exception.
    if (position < this.mData.size()) {
      return this.mData.get(position);
    }
    return null;
  }

  @Override public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
    StrokeImageView item = holder.getView(R.id.myImageView);
    int position = holder.getLayoutPosition();
    LogUtils.logDebug(logTag, "onViewDetachedFromWindow " + position);
    if (item != null) {
      // Paused here and resumed with the row position in onViewAttachedToWindow when the holder is
      // attached again.
      item.pauseAnimator();
    }
    super.onViewDetachedFromWindow(holder);
  }

  @SuppressLint("CheckResult") public void loadGallery(GalleryModel.GalleryDBType galleryDBType) {
    GalleryModel.loadGalleryList(galleryDBType).subscribe(new Consumer<List<PixelBean>>() {
      @Override public void accept(
          List<PixelBean> pixelBeanList) throws Exception {
        List<PixelBean> temp = new ArrayList<>();
        // Only items whose checkPixelBean passes are shown; if all of them fail, an empty list is
        // set. An empty result from the model passes null instead.
        if (pixelBeanList.size() > 0) {
          for (PixelBean pixelBean : pixelBeanList) {
            if (pixelBean.checkPixelBean()) {
              temp.add(pixelBean);
            }
          }
          setNewData(temp);
        } else if (pixelBeanList.size() == 0) {
          setNewData(null);
        }
      }
    });
  }

  @SuppressLint("CheckResult") @Override
  protected void convert(BaseViewHolder helper, PixelBean pixelBean) {
    int position = helper.getLayoutPosition();
    StrokeImageView myImageView = helper.getView(R.id.myImageView);
    View imgCopy = helper.getView(R.id.img_copy);
    // The copy marker is hidden and the name shown on every bind, because holders are reused
    // across rows.
    imgCopy.setVisibility(View.GONE);
    LinearLayout llContent = helper.getView(R.id.ll_content);
    TextView tvName = helper.getView(R.id.tv_pixel_name);
    tvName.setVisibility(View.VISIBLE);
    tvName.setText(pixelBean.getName());

    // Taps and long presses on the image go to the adapter's child click listeners rather than
    // being handled here.
    helper.addOnClickListener(R.id.myImageView);
    helper.addOnLongClickListener(R.id.myImageView);
    myImageView.setSize(itemSize);
    ViewGroup.LayoutParams layoutParams = llContent.getLayoutParams();
    // The content container is made one dp wider than the image.
    layoutParams.width = itemSize + DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.0f);
    llContent.setLayoutParams(layoutParams);
    LogUtils.logDebug(logTag, "convert " + position);
    // Stores the row position on the bean before the image view reads it.
    pixelBean.setPosition(position);
    myImageView.setImageWithPixelBean(pixelBean);
  }

  @Override public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
    int position = holder.getLayoutPosition();
    StrokeImageView item = holder.getView(R.id.myImageView);
    if (item != null) {
      item.resumeAnimator(position);
    }

    LogUtils.logDebug(logTag, "onViewAttachedToWindow " + position);
    super.onViewAttachedToWindow(holder);
  }
}
