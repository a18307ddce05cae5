/*
 * A multi-type list adapter for gallery cards in two layouts: a plain card and a staggered card
 * that adds an author header and title. Because stable ids are on, every added item is first
 * registered in itemIds, and duplicate ids are shifted until they are unique. convert picks a path
 * by view type, and both paths set badges, counts and the status icon, then load images into
 * StrokeImageViews. Those views are tracked in a weak set, which releaseViews releases and
 * empties, and setNewData calls releaseViews before replacing the data. The status icon depends on
 * galleryEnum and refreshType, which come from the constructor; galleryEnum can also be changed
 * later.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.base;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.xutils.common.util.LogUtil;

public class CloudGalleryAdapterV2
    extends BaseMultiItemQuickAdapter<CloudListResponseV2.FileListBean, CloudGalleryAdapterV2.GalleryViewHolder> {
  private CloudModelV2.CloudRefreshType refreshType = CloudModelV2.CloudRefreshType.GalleriaType;
  /**
   * Keys are item ids already in the list; values are always true. Filled by registerItemId,
   * trimmed by remove and cleared by releaseViews.
   */
  private HashMap itemIds = new HashMap();
  /**
   * Image views loaded by convert, held weakly so recycled or dropped views can be collected;
   * releaseViews releases and clears them.
   */
  private Set boundViews = Collections.newSetFromMap(new WeakHashMap());
  private GalleryUIEnum uiType = GalleryUIEnum.Default;
  private String logTag = getClass().getSimpleName();
  /**
   * When true, managers see the classify label on each card.
   */
  private boolean showClassify = false;
  private GalleryEnum galleryEnum;
  /**
   * Optional hook called each time a holder is attached to the window.
   */
  private OnViewAttachedToWindowListener attachListener;

  public interface OnViewAttachedToWindowListener {
    void onAttached(GalleryViewHolder holder);
  }

  public class GalleryViewHolder extends BaseViewHolder {
    public String tag = "";
    public int count = 0;

    public GalleryViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * uiType is Default here, so its ordinal is mapped to the plain card layout. Stable ids make
   * item ids matter, which is why every add path registers them.
   */
  public CloudGalleryAdapterV2(boolean showClassify, String title, GalleryEnum galleryEnum, CloudModelV2.CloudRefreshType refreshType) {
    super(null);
    addItemType(uiType.ordinal(), R.layout.item_cloud_gallery_normal);
    addItemType(GalleryUIEnum.Staggered.ordinal(), R.layout.item_cloud_staggered_view);
    this.showClassify = showClassify;
    this.galleryEnum = galleryEnum;
    this.refreshType = refreshType;
    setHasStableIds(true);
    LogUtil.e("title   " + title);
  }

  public void setGalleryEnum(GalleryEnum galleryEnum) {
    this.galleryEnum = galleryEnum;
    notifyDataSetChanged();
  }

  public void setToWindowListener(OnViewAttachedToWindowListener listener) {
    this.attachListener = listener;
  }

  // 重复的 itemId 依次加上 10000000，最多尝试 100 次
  private void registerItemId(CloudListResponseV2.FileListBean item) {
    int itemId = item.getItemId();
    int count = 0;
    // Each clash adds 10000000 and writes the new id back into the item; e.g. 42 taken becomes
    // 10000042, and if that is taken too, 20000042.
    while (this.itemIds.get(itemId) != null && count < 100) {
      LogUtils.logDebug(this.logTag, "itemId 相同");
      itemId += 10000000;
      item.setItemId(itemId);
      count++;
    }
    // Once the loop stops, the id is recorded even if 100 shifts were not enough to make it
    // unique.
    this.itemIds.put(itemId, true);
  }

  /**
   * With a header the first position is the header and gets id 0, and later positions shift down
   * by one to index the data. When getItem yields null, the position itself is used as the id.
   */
  @Override public long getItemId(int position) {
    if (getHeaderLayoutCount() > 0 && position == 0) {
      return 0;
    }
    if (getHeaderLayoutCount() > 0) {
      position--;
    }
    CloudListResponseV2.FileListBean item = getItem(position);
    return item != null ? item.getItemId() : position;
  }

  private void unregisterItemId(int itemId) {
    this.itemIds.remove(itemId);
  }

  /**
   * The id is registered before the base class stores the item and notifies, so the stable id the
   * list sees is already unique.
   */
  @Override public void addData(@NonNull CloudListResponseV2.FileListBean item) {
    registerItemId(item);
    super.addData(item);
  }

  @Override public void addData(@NonNull Collection<? extends CloudListResponseV2.FileListBean> newData) {
    for (CloudListResponseV2.FileListBean item : newData) {
      registerItemId(item);
    }
    super.addData(newData);
  }

  /**
   * Frees the removed item's id so a later item with the same id is not shifted.
   */
  @Override public void remove(int position) {
    if (position < getItemCount()) {
      unregisterItemId(getItem(position).getItemId());
    }
    super.remove(position);
  }

  /**
   * Goes through setNewData, so bound images are released and the id map is cleared.
   */
  public void clearData() {
    setNewData(new ArrayList<>());
  }

  /**
   * releaseViews empties itemIds first, so the new items are checked only against each other;
   * duplicates inside the new list are still shifted. Null data registers nothing.
   */
  @Override public void setNewData(@Nullable List<CloudListResponseV2.FileListBean> data) {
    releaseViews();
    if (data != null) {
      for (CloudListResponseV2.FileListBean item : data) {
        registerItemId(item);
      }
    }

    super.setNewData(data);

  }

  private boolean isTablet() {
    return CommonUtil.isTablet(GlobalApplication.getInstance());
  }

  /**
   * The view type comes from each item's own type through the multi-item base class; any type
   * other than Staggered uses the plain card.
   */
  @Override protected void convert(GalleryViewHolder helper, CloudListResponseV2.FileListBean item) {
    helper.getLayoutPosition();
    int itemViewType = helper.getItemViewType();

    if (itemViewType == GalleryUIEnum.Staggered.ordinal()) {
      convertStaggered(helper, item);
    } else {
      convertNormal(helper, item);
    }

  }

  private void convertNormal(GalleryViewHolder helper, CloudListResponseV2.FileListBean item) {
    StrokeImageView image = helper.getView(R.id.image);
    TextView newImage = helper.getView(R.id.new_text);
    TextView recommendText = helper.getView(R.id.recommend_text);
    TextView proText = helper.getView(R.id.pro_text);
    TextView classifyText = helper.getView(R.id.classify_text);

    boolean isManager = GlobalApplication.getInstance().getUserInfo().getManagerFlag();//管理员才展示

    ImageView itemTypeIcon = helper.getView(R.id.iv_item_type);
    ImageView likeIcon = helper.getView(R.id.likeIcon);
    TextView likeCountText = helper.getView(R.id.likeCountText);
    ImageView commentIcon = helper.getView(R.id.commentIcon);
    TextView commentCountText = helper.getView(R.id.commentCountText);
    ConstraintLayout cardLayout = helper.getView(R.id.cardLayout);

    //    评论被禁止时隐藏评论图标和评论数
    commentIcon.setVisibility(KidsModel.getInstance().isCommentForbidden() ? View.GONE : View.VISIBLE);
    commentCountText.setVisibility(KidsModel.getInstance().isCommentForbidden() ? View.GONE : View.VISIBLE);

    // Side padding is 30dp on tablets and 15dp otherwise, mirrored left and right.
    helper.getView(R.id.LeftPadding)
        .setPadding(DensityUtil2.dp2px(GlobalApplication.getInstance(), isTablet() ? 30 : 15), 0, 0, 0);
    helper.getView(R.id.RightPadding)
        .setPadding(0,
            0,
            DensityUtil2.dp2px(GlobalApplication.getInstance(), isTablet() ? 30 : 15),
            0);
    // A new background is built on each bind: a 1dp black stroke around a dark fill.
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setStroke(
        DensityUtil2.dp2px(GlobalApplication.getInstance(), 1),
        Color.BLACK);
    gradientDrawable.setColor(Color.parseColor("#1A1B22"));
    cardLayout.setBackground(gradientDrawable);

    // These child ids report clicks through the adapter's child click and long click listeners,
    // not through the views themselves.
    helper.addOnClickListener(R.id.image);
    helper.addOnLongClickListener(R.id.image);
    helper.addOnClickListener(R.id.LeftPadding);
    helper.addOnClickListener(R.id.RightPadding);

    // A null item resets only the like icon, the counts and the image before returning; the badges
    // and status icon keep whatever the recycled view last showed.
    if (item == null) {
      likeIcon.setImageResource(R.drawable.nav_icn_heart_simple_42x42);
      likeCountText.setText("");
      commentCountText.setText("");
      image.setImageBitmap(null);
      return;
    }
    if (item.getIsAddNew() == 1 && isManager) {
      newImage.setVisibility(View.VISIBLE);
    } else {
      newImage.setVisibility(View.GONE);
    }

    if (item.getIsAddRecommend() == 1 && isManager) {
      recommendText.setVisibility(View.VISIBLE);
    } else {
      recommendText.setVisibility(View.GONE);
    }

    if (item.getGoodLevel() > 0 && isManager) {
      proText.setVisibility(View.VISIBLE);
    } else {
      proText.setVisibility(View.GONE);
    }

    // Only the first character of the classify text is shown on the plain card; if no text is
    // found the label keeps its old text.
    if (showClassify && isManager) {
      classifyText.setVisibility(View.VISIBLE);
      CloudClassifyModel.classifyInfo classLevelInfo = CloudClassifyModel.findByValue(item.getClassify());
      if (classLevelInfo != null && !TextUtils.isEmpty(classLevelInfo.text)) {
        classifyText.setText(classLevelInfo.text.substring(0, 1));
      }
    } else {
      classifyText.setVisibility(View.GONE);
    }

    if (item.getIsLike() == 1) {
      likeIcon.setImageResource(R.drawable.nav_icn_heart_retractable_42x42);
    } else {
      likeIcon.setImageResource(R.drawable.nav_icn_heart_simple_42x42);
    }

    // A status of 3 shows the hidden icon here. The music icon appears only when the status is 0
    // and a music file id exists.
    int itemType = getItemStatus(item);
    if (itemType == 1) {
      itemTypeIcon.setVisibility(View.VISIBLE);
      itemTypeIcon.setImageResource(R.drawable.icn_share_public_green_21x20);
    } else if (itemType == 2) {
      itemTypeIcon.setImageResource(R.drawable.icn_project_icon_private_part_19x21);
      itemTypeIcon.setVisibility(View.VISIBLE);
    } else if (itemType == 3) {
      itemTypeIcon.setImageResource(R.drawable.icn_search_viewhistory_share_20x21);
      itemTypeIcon.setVisibility(View.VISIBLE);
    } else if (!TextUtils.isEmpty(item.getMusicFileId())) {
      itemTypeIcon.setImageResource(R.drawable.icn_cloud_list_music_22x20);
      itemTypeIcon.setVisibility(View.VISIBLE);
    } else {
      itemTypeIcon.setVisibility(View.GONE);
    }
    commentIcon.setImageResource(R.drawable.icn_cloud_card_list_comment_24x24);

    // Items of the classifyManagerA category show their fill game score in place of the like
    // count.
    if (item.getClassify() == CloudClassifyModel.classifyManagerA.value) {
      likeCountText.setText(CloudViewMode.formatCount(item.getFillGameScore()));
    } else {
      likeCountText.setText(CloudViewMode.formatCount(item.getLikeCnt()));
    }
    commentCountText.setText(CloudViewMode.formatCount(item.getCommentCnt()));

    // Clears any bitmap a recycled view still holds before the new file starts loading.
    image.setImageBitmap(null);
    image.setImageViewWithFileId(item.getFileId(),
        item.getFileName());

    // Tracked so releaseViews can free this image later.
    boundViews.add(image);
    helper.setVisible(R.id.aiIcon, item.getAIFlag() == 1);
  }

  /**
   * Like the plain card, but it also fills the author header, name and title, and uses a different
   * set of like icons. There is no null-item branch on this path.
   */
  private void convertStaggered(GalleryViewHolder helper, CloudListResponseV2.FileListBean item) {

    helper.addOnClickListener(R.id.image);
    helper.addOnLongClickListener(R.id.image);
    helper.addOnClickListener(R.id.header_cross);
    helper.addOnClickListener(R.id.userHeader);
    helper.addOnClickListener(R.id.userName);

    TextView newImage = helper.getView(R.id.new_text);
    TextView recommendText = helper.getView(R.id.recommend_text);
    TextView proText = helper.getView(R.id.pro_text);
    TextView classifyText = helper.getView(R.id.classify_text);

    StrokeImageView image = helper.getView(R.id.image);
    StrokeImageView userHeader = helper.getView(R.id.userHeader);
    // The layout position decides whether getTitleSuffix adds a line break to the title.
    int layoutIndex = helper.getLayoutPosition();
    userHeader.setImageViewWithFileId(item.getUserHeaderId(),
        item.getUserName());
    helper.setText(R.id.fileName, item.getFileName() + getTitleSuffix(item.getFileName(), layoutIndex));
    helper.setText(R.id.userName, item.getUserName());

    ImageView likeIcon = helper.getView(R.id.likeIcon);
    TextView likeCountText = helper.getView(R.id.likeCountText);

    helper.addOnClickListener(R.id.btn_like);
    ImageView itemTypeIcon = helper.getView(R.id.iv_type_icon);

    // Unlike the plain card, status 3 has no icon here, so hidden items fall through to the music
    // check.
    int itemType = getItemStatus(item);
    if (itemType == 1) {
      itemTypeIcon.setVisibility(View.VISIBLE);
      itemTypeIcon.setImageResource(R.drawable.icn_share_public_green_21x20);
    } else if (itemType == 2) {
      itemTypeIcon.setImageResource(R.drawable.icn_project_icon_private_part_19x21);
      itemTypeIcon.setVisibility(View.VISIBLE);
    } else if (!TextUtils.isEmpty(item.getMusicFileId())) {
      itemTypeIcon.setImageResource(R.drawable.icn_cloud_list_music_22x20);
      itemTypeIcon.setVisibility(View.VISIBLE);
    } else {
      itemTypeIcon.setVisibility(View.GONE);
    }

    if (item.getIsLike() == 1) {
      likeIcon.setImageResource(R.drawable.icn_r6_like_30x23);
    } else {
      likeIcon.setImageResource(R.drawable.icn_r6_like_24x23);
    }

    if (item.getClassify() == CloudClassifyModel.classifyManagerA.value) {
      likeCountText.setText(CloudViewMode.formatCount(item.getFillGameScore()));
    } else {
      likeCountText.setText(CloudViewMode.formatCount(item.getLikeCnt()));
    }

    boolean isManager = GlobalApplication.getInstance().getUserInfo().getManagerFlag();//管理员才展示
    if (item.getIsAddNew() == 1 && isManager) {
      newImage.setVisibility(View.VISIBLE);
    } else {
      newImage.setVisibility(View.GONE);
    }

    if (item.getIsAddRecommend() == 1 && isManager) {
      recommendText.setVisibility(View.VISIBLE);
    } else {
      recommendText.setVisibility(View.GONE);
    }

    if (item.getGoodLevel() > 0 && isManager) {
      proText.setVisibility(View.VISIBLE);
    } else {
      proText.setVisibility(View.GONE);
    }
    if (showClassify && isManager) {
      classifyText.setVisibility(View.VISIBLE);
      CloudClassifyModel.classifyInfo classLevelInfo = CloudClassifyModel.findByValue(item.getClassify());
      if (classLevelInfo != null && !TextUtils.isEmpty(classLevelInfo.text)) {
        // The staggered card shows the full classify text instead of its first character.
        classifyText.setText(classLevelInfo.text);
      }
    } else {
      classifyText.setVisibility(View.GONE);
    }

    image.setImageBitmap(null);
    image.setImageViewWithFileId(item.getFileId(),
        item.getFileName());

    boundViews.add(image);
    // The author header image is tracked too, so both images are released together.
    boundViews.add(userHeader);
    helper.setVisible(R.id.aiIcon, item.getAIFlag() == 1);
  }

  /**
   * Phones use 2 columns; tablets use 4 in landscape and 3 in portrait.
   */
  private int getSpanCount() {
    int spanCount = 2;
    if (CommonUtil.isTablet(GlobalApplication.getInstance())) {
      int mCurrentOrientation = GlobalApplication.getInstance().getResources().getConfiguration().orientation;
      if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
        spanCount = 4;
      } else {
        spanCount = 3;
      }
    }
    return spanCount;
  }

  /**
   * Adds a line break for odd columns among the first ten positions. With span 2, position 5 gets
   * one (5 % 2 = 1), while position 11 gets none. With span 4, positions 1 and 3 do, but 2 does
   * not.
   */
  private String getTitleSuffix(String title, int layoutIndex) {
    int spanCount = getSpanCount();
    String suffix = "";

    switch (spanCount) {
      case 3:
      case 2:
        if (layoutIndex % spanCount == 1 && layoutIndex < 10) {
          suffix += "\n";
        }
        break;
      case 4:
        int m = layoutIndex % spanCount;
        if ((m == 1 || m == 3) && layoutIndex < 10) {
          suffix += "\n";
        }
        break;
      default:
        suffix = "";
        break;
    }
    return suffix;
  }

  // 0: 普通, 1: 他人版权作品, 2: 私有, 3: 已隐藏
  private int getItemStatus(CloudListResponseV2.FileListBean item) {
    if (galleryEnum == GalleryEnum.DESIGN_GALLERY || galleryEnum == GalleryEnum.EDIT_DESIGN || galleryEnum == GalleryEnum.COLOR_PALETTES_IMPORT) {
      if (item.getUserId() != BaseRequestJson.staticGetUserId() && item.getCopyrightFlag() == 1) {
        return 1;
      }
    }

    // The private icon shows only in the MyUploadType list.
    if (item.getPrivateFlag() == 1 && refreshType == CloudModelV2.CloudRefreshType.MyUploadType) {
      return 2;
    }

    // The hidden status needs a manager user, a hidden item and the SomeOneType list, all three.
    if (GlobalApplication.getInstance().getUserInfo().getManagerFlag()
        && item.getHideFlag() == 1
        && refreshType == CloudModelV2.CloudRefreshType.SomeOneType) {
      return 3;
    }

    return 0;
  }

  @Override public void onViewDetachedFromWindow(GalleryViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
  }

  /**
   * The listener runs before the base class handles the attach.
   */
  @Override public void onViewAttachedToWindow(GalleryViewHolder holder) {
    if (attachListener != null) {
      attachListener.onAttached(holder);
    }
    super.onViewAttachedToWindow(holder);
  }

  @Override public void onViewRecycled(GalleryViewHolder holder) {
    super.onViewRecycled(holder);
  }

  public GalleryEnum getGalleryType() {
    return galleryEnum;
  }

  /**
   * Clears the id map as well as the images, so ids added after this call are not checked against
   * items still in the list.
   */
  public void releaseViews() {
    this.itemIds.clear();
    // 释放所有已绑定的图片视图
    LogUtils.logDebug(logTag, "stopAllAni - active views count: " + boundViews.size());
    for (Object obj : boundViews) {
      StrokeImageView imgView = (StrokeImageView) obj;
      if (imgView != null) {
        imgView.release();
        LogUtils.logDebug(logTag, "release StrokeImageView: " + imgView.hashCode());
      }
    }
    boundViews.clear();
  }
}
