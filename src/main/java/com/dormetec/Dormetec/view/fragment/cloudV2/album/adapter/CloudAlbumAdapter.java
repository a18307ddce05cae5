/*
 * Binds each album row with its name, design count and like count, plus up to five thumbnail slots
 * filled from the album's gallery list. The number of slots shown is the smaller of the current
 * span count and the gallery list size, and the remaining slots are hidden. Each bound thumbnail
 * goes into a weak-keyed set, so stopAllAnimations can release the tracked views and then empty
 * the set. Views dropped elsewhere leave the set once garbage collected.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.album.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.AlbumListItem;
import com.dormetec.Dormetec.http.response.cloudV2.GalleryListItem;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class CloudAlbumAdapter extends BaseQuickAdapter<AlbumListItem, BaseViewHolder> {
  public CloudAlbumAdapter() {
    super(R.layout.item_cloud_album_list);
  }

  private String logTag = getClass().getSimpleName();
  private int[] itemViewIds;
  /**
   * Weak keys let row views that the list no longer holds drop out without an explicit remove; the
   * set is emptied only by stopAllAnimations.
   */
  private Set activeViews = Collections.newSetFromMap(new WeakHashMap<>());

  {
    // 在初始化块中赋值
    itemViewIds = new int[] {
        R.id.ItemV1,
        R.id.ItemV2,
        R.id.ItemV3,
        R.id.ItemV4,
        R.id.ItemV5
    };

  }

  @Override protected void convert(BaseViewHolder helper, AlbumListItem item) {
    helper.addOnClickListener(R.id.ivDelete);
    helper.setText(R.id.tvName, "#" + item.getAlbumName());
    helper.setText(R.id.tvCnt, ResourceUtils.getStringRes(R.string.design) + ": " + CloudViewMode.formatCount(item.getGalleryCnt()));
    helper.setText(R.id.tvLikeCnt, ResourceUtils.getStringRes(R.string.like_colon) + ": " + CloudViewMode.formatCount(item.getLikeCnt()));
    List<CloudNormalItemView> itemViews = new ArrayList<>();
    // Always fetches all five slot views, matching the five ids in itemViewIds, so the hiding loop
    // below can reach every slot.
    for (int i = 0; i < 5; i++) {
      CloudNormalItemView view = helper.getView(itemViewIds[i]);
      itemViews.add(view);
    }
    int spanCount = CloudViewMode.getSpanCount();
    // For example, a span count of 3 and a gallery list of 7 binds slots 1 to 3; a list of 2 binds
    // slots 1 and 2 and hides slots 3 to 5.
    int size = Math.min(spanCount, item.getGalleryList().size());
    for (int i = 0; i < size; i++) {
      bindItemView(helper, item.getGalleryList().get(i), itemViews.get(i));
      activeViews.add(itemViews.get(i));
    }
    // Row views are recycled, so slots past the bound count are hidden explicitly; otherwise they
    // keep the previous album's thumbnails.
    for (int i = size; i < 5; i++) {
      itemViews.get(i).setVisibility(View.GONE);
    }

  }

  // 停止所有画廊条目的动画
  public void stopAllAnimations() {
    LogUtils.logDebug(logTag, "stopAllAni - active views count: " + activeViews.size());
    // Each view is released and the set is cleared afterwards, so only thumbnails bound by later
    // convert calls are tracked again.
    for (Object obj : activeViews) {
      CloudNormalItemView view = (CloudNormalItemView) obj;
      if (view != null) {
        view.releaseResources();
      }
    }
    activeViews.clear();
  }

  private void bindItemView(BaseViewHolder helper, GalleryListItem item, CloudNormalItemView itemView) {
    ViewGroup.LayoutParams cardItemViewParams = itemView.getLayoutParams();
    int spanCount = CloudViewMode.getSpanCount();
    // Splits the screen width evenly after 3dp gaps between cards; e.g. 1080px wide, 3dp = 9px and
    // span 3 gives (1080 - 18) / 3 = 354px.
    cardItemViewParams.width = ( WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(), 3f) * (spanCount - 1)) / spanCount;
    itemView.setLayoutParams(cardItemViewParams);
    itemView.setItem(item);
    itemView.setVisibility(View.VISIBLE);
  }


}
