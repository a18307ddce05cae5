/*
 * A card view that shows one gallery item's image, like and comment counts, AI badge and like
 * state, inflated from item_cloud_normal_view into itself. setItem stores the item and redraws.
 * The like button notifies the optional listener, sends the toggled like state through
 * CloudModelV2, then flips the local flag and count and redraws without waiting for a reply.
 * releaseResources frees what the StrokeImageView holds.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.album.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.GalleryListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;

public class CloudNormalItemView extends ConstraintLayout {
  private StrokeImageView image;
  private ImageView aiIcon;
  private ImageView likeIcon;
  private TextView likeCountText;
  private TextView commentCountText;

  private GalleryListItem item;
  private ICloudNormalItemView listener;

  public CloudNormalItemView(Context context) {
    super(context, null);
  }

  /**
   * Only this constructor inflates the children; with the context-only constructor the child
   * fields stay null and updateViews returns early.
   */
  public CloudNormalItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    // Attaching to this layout puts the inflated children directly under this view, so the lookups
    // below search this view's own tree.
    View container = LayoutInflater.from(context).inflate(R.layout.item_cloud_normal_view, this, true);
    image = container.findViewById(R.id.image);
    likeCountText = container.findViewById(R.id.likeCountText);
    commentCountText = container.findViewById(R.id.commentCountText);
    likeIcon = container.findViewById(R.id.likeIcon);
    aiIcon = container.findViewById(R.id.aiIcon);
    container.findViewById(R.id.btn_like).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onLikeClick();
        }
        // Sends the opposite of the current flag: with isLike 0 the request carries 1.
        CloudModelV2.getInstance().galleryLike(item.getGalleryId(), item.getIsLike() == 0 ? 1 : 0, 0, 0);
        item.setIsLike(item.getIsLike() == 0 ? 1 : 0);
        // Uses the flag just flipped above: isLike 0 with count 7 becomes isLike 1 with count 8,
        // and the reverse gives 6.
        item.setLikeCnt(item.getIsLike() == 1 ? item.getLikeCnt() + 1 : item.getLikeCnt() - 1);
        updateViews();
      }
    });
    // No item is set yet, so this returns early; real drawing happens once setItem supplies one.
    updateViews();
  }

  public interface ICloudNormalItemView {
    void onLikeClick();
  }

  public void setInterface(ICloudNormalItemView listener) {
    this.listener = listener;
  }

  public void setItem(GalleryListItem item) {
    this.item = item;
    updateViews();
  }

  private void updateViews() {
    // Guards calls made before an item is set or when the children were never inflated.
    if (item == null || image == null)
      return;

    image.setImageViewWithFileId(item.getFileId());
    likeCountText.setText(CloudViewMode.formatCount(item.getLikeCnt()));
    commentCountText.setText(CloudViewMode.formatCount(item.getCommentCnt()));
    aiIcon.setVisibility(item.getAIFlag() == 1 ? View.VISIBLE : View.GONE);
    if (item.getIsLike() == 1) {
      likeIcon.setImageResource(R.drawable.nav_icn_heart_retractable_42x42);
    } else {
      likeIcon.setImageResource(R.drawable.nav_icn_heart_simple_42x42);
    }
  }

  // 释放图片资源
  public void releaseResources() {
    image.release();
  }
}
