/*
 * Shows cloud pixel pictures in a three-column grid. The cell width is computed once from the
 * screen width and applied to every row's container and picture. Each bind sets staff-only badges,
 * the like and comment icons and counts, then hands the PixelBean to StrokeImageView to draw.
 * Animations resume when a row attaches to the window and pause when it detaches, and
 * releaseAndClear stops those still on screen before emptying the data. moveItem reorders the list
 * in place, and item ids equal positions.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudClassifyModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import java.util.ArrayList;

public class CloudGalleryAdapterV2 extends BaseQuickAdapter<PixelBean,
        CloudGalleryAdapterV2.GalleryViewHolder> {

    private String logTag = CloudGalleryAdapterV2.class.getSimpleName();
    /**
     * When false, the comment icon never shows the new-comment state.
     */
    private boolean showNewComment = false;
    private String defaultText = "";

    private int itemWidth = 0;

    public CloudGalleryAdapterV2(boolean showNewComment, String defaultText) {
        super(R.layout.cloud_gallery_item);
        new ArrayList<>();
        this.showNewComment = showNewComment;
        this.defaultText = defaultText;
        // Three cells share the screen width minus 9 dp, using integer division. For example, 1080
        // px at density 3 gives (1080 - 27) / 3 = 351 px.
        itemWidth = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(),
                9)) / 3;
        // Stable ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }


    /**
     * Both branches use List.remove(Object), which drops the first equal element. The affected
     * range is rebound rather than animated as a move.
     */
    public void moveItem(int fromPosition, int toPosition) {
        LogUtils.logDebug(logTag, "from " + fromPosition + " to " + toPosition);
        PixelBean bean = getItem(fromPosition);
        // An upward move removes and then inserts. For example, [A,B,C,D,E,F] moved from 5 to 2
        // becomes [A,B,F,C,D,E], and positions 2 to 5 (count 4) are rebound.
        if (fromPosition > toPosition) {
            mData.remove(bean);
            mData.add(toPosition, bean);
            notifyItemRangeChanged(toPosition, fromPosition + 1 - toPosition);
            notifyItemChanged(fromPosition);
        } else {
            // A downward move inserts first, one past the target, then removes the earlier
            // original, which shifts the bean back onto toPosition. For example, moving C in
            // [A,B,C,D,E,F,G] from 2 to 5 inserts C at 6, then removes the C at 2, leaving
            // [A,B,D,E,F,C,G]. Removing first would leave it at 6.
            mData.add(toPosition + 1, bean);
            mData.remove(bean);
            notifyItemRangeChanged(fromPosition, toPosition + 1 - fromPosition);
            notifyItemChanged(fromPosition);
        }
    }

    /**
     * Only positions with a laid-out view get stopAni; off-screen positions return null from
     * findViewByPosition and are skipped.
     */
    public void releaseAndClear() {
        RecyclerView.LayoutManager layManager = getRecyclerView().getLayoutManager();
        for (int i = 0; i < getData().size(); i++) {
            View view = layManager.findViewByPosition(i);
            if (view != null) {
                StrokeImageView imageView = view.findViewById(R.id.iv_item_picture);
                if (imageView != null) {
                    imageView.stopAni();
                    LogUtils.logDebug(logTag, "clear " + i);
                }
            }
        }
        // The backing list is emptied with no notify call, so the RecyclerView is not told of the
        // change here.
        mData.clear();
    }

    @Override
    protected void convert(final GalleryViewHolder holder, final PixelBean item) {
        int position = holder.getLayoutPosition();

        StrokeImageView imageView = holder.getView(R.id.iv_item_picture);
        TextView tvNewBadge = holder.getView(R.id.tv_new_badge);
        TextView tvRecommentBadge = holder.getView(R.id.tv_recomment_badge);
        TextView tvGoodBadge = holder.getView(R.id.tv_good_badge);
        // Each badge shows only when the current user's manager flag is set and the bean marks it.
        boolean isStaff = GlobalApplication.getInstance().getUserInfo().getManagerFlag();
        if (item.isAddNew() && isStaff) {
            tvNewBadge.setVisibility(View.VISIBLE);
        } else {
            tvNewBadge.setVisibility(View.GONE);
        }
        if (item.isAddRecommend() && isStaff) {
            tvRecommentBadge.setVisibility(View.VISIBLE);
        } else {
            tvRecommentBadge.setVisibility(View.GONE);
        }
        if (item.getGoodLevel() > 0 && isStaff) {
            tvGoodBadge.setVisibility(View.VISIBLE);
        } else {
            tvGoodBadge.setVisibility(View.GONE);
        }

        ImageView ivItemHeart = holder.getView(R.id.iv_item_heart);
        TextView tv_item_heart = holder.getView(R.id.tv_item_heart);
        ImageView iv_item_message = holder.getView(R.id.iv_item_message);
        TextView tv_item_message = holder.getView(R.id.tv_item_message);
        LinearLayout linearLayout = holder.getView(R.id.ll_parent);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // The container is made one dp wider than the picture cell.
        layoutParams.width = itemWidth + DensityUtil2.dp2px(GlobalApplication
                .getInstance(), 1f);
        linearLayout.setLayoutParams(layoutParams);


        holder.addOnClickListener(R.id.iv_item_picture)
                .addOnLongClickListener(R.id.iv_item_picture)
                .addOnClickListener(R.id.ll_heart_parent)
                .addOnClickListener(R.id.ll_message_parent);

        imageView.setSize(itemWidth);
        // Without picture data, the row shows an empty heart, blank counts and no bitmap, and
        // skips the rest.
        if (item == null || item.getData() == null) {
            ivItemHeart.setImageResource(R.drawable.ic_list_icon_love_empty);
            tv_item_heart.setText("");
            tv_item_message.setText("");
            imageView.setImageBitmap(null);
            return;
        }


        if (item.isLike() == 1) {
            ivItemHeart.setImageResource(R.drawable.ic_list_icon_love_filled);
        } else {
            ivItemHeart.setImageResource(R.drawable.ic_list_icon_love_empty);
        }
        if (item.isNewComment() == 1 && showNewComment) {
            iv_item_message.setImageResource(R.drawable.recomend_text_act);
        } else {
            iv_item_message.setImageResource(R.drawable.recomend_text_non);
        }

        // Pictures in the classifyManagerA class show their fill game score in the heart slot
        // instead of the like count.
        if (item.getClassify() == CloudClassifyModel.classifyManagerA.value) {
            tv_item_heart.setText(CloudViewHelper.formatCount(item.getFillGameScore()));
        } else {
            tv_item_heart.setText(CloudViewHelper.formatCount(item.getLikeCnt()));
        }
        tv_item_message.setText(CloudViewHelper.formatCount(item.getMessageCnt()));

        imageView.setImageWithPixelBean(item);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GalleryViewHolder holder = super.onCreateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onViewRecycled(GalleryViewHolder holder) {
    }

    @Override
    public void onViewAttachedToWindow(@NonNull GalleryViewHolder holder) {
        int pos = holder.getLayoutPosition();

        final StrokeImageView imageView = holder.getView(R.id.iv_item_picture);
        if (imageView != null) {
            // Resuming is keyed by the layout position, which is read before super runs.
            imageView.resumeAnimator(pos);
        }
        super.onViewAttachedToWindow(holder);
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull GalleryViewHolder holder) {
        StrokeImageView imageView = holder.getView(R.id.iv_item_picture);
        int layoutPosition = holder.getLayoutPosition();

        if (imageView != null) {
            // Pairs with the attach handler, so a row that scrolls off stops animating until it is
            // attached again.
            imageView.pauseAnimator();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void remove(@IntRange(from = 0) int position) {
        super.remove(position);
    }

    @Override
    public long getItemId(int position) {
        // Because ids equal positions, after moveItem or remove an id follows the slot, not the
        // bean.
        return position;
    }

    /**
     * The holder type this adapter creates; extra is a free string field that starts empty.
     */
    public class GalleryViewHolder extends BaseViewHolder {

        public String extra = "";

        public GalleryViewHolder(View view) {
            super(view);
        }
    }
}
