/*
 * Binds local items to grid cells with a thumbnail, a name and a level badge, and tracks each
 * image view it binds so they can all be released together. convert fills a cell, registers its
 * image and name as click and long-click targets for the dialog's child listeners, and adds the
 * image view to a weak set. releaseViews calls release on every tracked view and empties the set,
 * and setNewData runs it before any new list is applied. getItem and getItemId return a fallback
 * for a position past the end of the data instead of throwing.
 */
package com.dormetec.Dormetec.view.fragment.designLocalDialog;

import com.dormetec.Dormetec.utils.LogUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.model.CloudLocalModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public   class DesignLocalDialogAdapter extends BaseQuickAdapter<CloudLocalModel.LocalBeanItem, DesignLocalDialogAdapter.DesignTempHolder> {
  private String tag = "DesignLocalDialogAdapter";
  private CloudLocalModel model = new CloudLocalModel();
  /**
   * Weak-keyed, so a view the RecyclerView drops can be garbage collected without being removed
   * here; rebinding the same view object adds no duplicate.
   */
  private Set<StrokeImageView> activeViews = Collections.newSetFromMap(new WeakHashMap<>());

  public DesignLocalDialogAdapter() {
    super(R.layout.adapter_cloud_dialog_local);
  }

  public void clearData() {
    setNewData(new ArrayList<>());
  }

  @Override
  protected void convert(DesignTempHolder helper, CloudLocalModel.LocalBeanItem item) {
    int VH = helper.getLayoutPosition();
    StrokeImageView   iv = (StrokeImageView) helper.getView(R.id.cloud_dialog_local_image_view);
    TextView tvname = helper.getView(R.id.cloud_dialog_local_name);
    ImageView ivLevel = helper.getView(R.id.cloud_item_level);
    tvname.setText(item.name);
    // The level badge shows only when aiFlag is exactly 1.
    ivLevel.setVisibility(item.aiFlag==1?View.VISIBLE:View.GONE);
    iv.setImageViewWithLocalBean(item);
    helper.addOnClickListener(R.id.cloud_dialog_local_image_view)
      .addOnClickListener(R.id.cloud_dialog_local_name)
      .addOnLongClickListener(R.id.cloud_dialog_local_image_view)
      .addOnLongClickListener(R.id.cloud_dialog_local_name);
    activeViews.add((iv));
  }

  /**
   * Returns null instead of throwing for a position at or past the end; for example, position 5 on
   * a 5-item list gives null.
   */
  @Override
  public CloudLocalModel.LocalBeanItem getItem(int position) {
    if (position < mData.size()) {
      return mData.get(position);
    } else {
      return null;
    }
  }

  /**
   * Writes the name straight into the stored item and redraws that row; mData.get throws if the
   * position is out of range.
   */
  public void setItemName(String itemName,int position) {
    mData.get(position).name= itemName;
    notifyItemChanged(position);
  }

  @Override
  public void onViewAttachedToWindow(DesignTempHolder holder) {
    int   VH = holder.getLayoutPosition();
    StrokeImageView iv = (StrokeImageView) holder.getView(R.id.cloud_dialog_local_image_view);
    super.onViewAttachedToWindow(holder);
  }
  /**
   * Uses the item's id as the stable id, falling back to the position itself when getItem returns
   * null.
   */
  @Override
  public long getItemId(int position) {
    CloudLocalModel.LocalBeanItem item = getItem(position);
    return  item != null ? item.id : position;
  }

  /**
   * Disposes the holder's subscription, if one is set, when the row leaves the window.
   */
  @Override
  public void onViewDetachedFromWindow(DesignTempHolder holder) {
    LogUtils.logDebug(tag, "onViewDetachedFromWindow");
    if (holder.disposable != null) {
      LogUtils.logDebug(tag, "onViewDetachedFromWindow dispose");
      holder.disposable.dispose();
    }
    super.onViewDetachedFromWindow((holder));
  }
  /**
   * Calls release on each tracked view still alive and then empties the set, so a second call does
   * nothing until convert binds views again.
   */
  public void releaseViews() {
    LogUtils.logDebug(tag, "stopAllAni - active views count: " + activeViews.size());
    for (StrokeImageView view :activeViews) {
      if (view != null) {
        view.release();
        LogUtils.logDebug(tag, "release StrokeImageView: " + view.hashCode());
      }
    }
    activeViews.clear();
  }
  /**
   * The old cells' views are released before the new list is bound.
   */
  @Override
  public void setNewData(List<CloudLocalModel.LocalBeanItem> data) {
    releaseViews();
    super.setNewData(data);
  }

  /**
   * Holder with one extra slot for a subscription, which onViewDetachedFromWindow disposes.
   */
  public class DesignTempHolder extends BaseViewHolder {
    public Disposable disposable;

    public DesignTempHolder(View itemView) {
      super(itemView);
    }
  }
}
