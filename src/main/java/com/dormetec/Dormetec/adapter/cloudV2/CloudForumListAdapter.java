/*
 * Binds one forum post per row from a single layout: title, author, level, watch, comment and like
 * counts, follow and like state, author head, country flag, an optional poster and optional pixel
 * art. Taps are not handled here. convert registers child ids so the adapter's item-child click
 * listener, set by the owning screen, receives follow, heart, head, message and pixel-art taps.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumListResponse;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import com.dormetec.Dormetec.R;

/**
 * 论坛帖子列表
 */
public class CloudForumListAdapter extends BaseQuickAdapter<CloudForumListResponse.ForumListBean, BaseViewHolder> {

    public CloudForumListAdapter() {
        super(R.layout.activity_forum_list_item);
    }


    private void loadHeadImage(String headId, BaseViewHolder holder) {
        // An empty or null head id shows the bundled default head instead of a file lookup.
        if (TextUtils.isEmpty(headId)) {
            ((StrokeImageView) holder.getView(R.id09.header_img)).setImageResource(R.drawable.icon_default_head);
        } else {
            ((StrokeImageView) holder.getView(R.id09.header_img)).setImageViewWithFileId(headId);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, CloudForumListResponse.ForumListBean item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_forum_nickname, item.getNickName());
        holder.setText(R.id.forum_item_person_count, CloudViewHelper.formatCount(item.getWatchCnt()));
        holder.setText(R.id.forum_item_send_count, CloudViewHelper.formatCount(item.getCommentCnt()));
        holder.setText(R.id.tv_forum_like_count, "" + CloudViewHelper.formatCount(item.getLikeCnt()));
        holder.setText(R.id.tv_level, "Lv " + item.getLevel());

        TextView nickName = holder.getView(R.id.tv_forum_nickname);
        int screenWidth = WindowUtil.getScreenWidth();
        // Screens 1080 px wide or narrower cap the nickname at 100 dp; wider screens allow 130 dp.
        if (screenWidth <= 1080) {
            nickName.setMaxWidth(DensityUtil2.dp2px(holder.itemView.getContext(), 100));
        } else {
            nickName.setMaxWidth(DensityUtil2.dp2px(holder.itemView.getContext(), 130));
        }


        // The follow button is checked only when isFollow is 1.
        holder.setChecked(R.id09.iv_icon_forum_follow, item.getIsFollow() == 1);
        loadHeadImage(item.getHeadId(), holder);


//设置国家国旗
        ImageView ivCountryFlag = holder.getView(R.id.iv_flag);
        // The region id is fixed at 0 here, while comment rows pass the item's region.
        CountryFlagUtils.setCountryFlag(ivCountryFlag, item.getCountryISOCode(), 0);


        // Only isLike equal to 1 shows the filled heart.
        if (item.getIsLike() == 1) {
            holder.setImageResource(R.id09.iv_forum_heart, R.drawable.forum_love_fill);
        } else {
            holder.setImageResource(R.id09.iv_forum_heart, R.drawable.forum_love_empty);
        }

        // The poster URL is the file server base plus a slash plus the image id; a placeholder
        // shows while it loads.
        if (!TextUtils.isEmpty(item.getImageId())) {
            Glide.with(holder.itemView.getContext())
                    .load(GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getImageId())
                    .placeholder(R.drawable.live_default_headimg)
                    .into((ImageView) holder.getView(R.id.iv_forum_poster_img));
        } else {
            // Clearing the view cancels any pending load and removes a poster that a recycled row
            // may still be showing.
            Glide.with(holder.itemView.getContext()).clear((View) holder.getView(R.id.iv_forum_poster_img));
        }

        ImageView imageView = (ImageView) holder.getView(R.id09.iv_pixel_art);
        // Pixel art is shown only when an id exists and hidden otherwise, for the same recycling
        // reason.
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getPixelAmbId())
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // These registrations route taps to the adapter's child click listener rather than
        // handling them here.
        holder.addOnClickListener(R.id09.iv_icon_forum_follow);
        holder.addOnClickListener(R.id09.iv_forum_heart);
        holder.addOnClickListener(R.id09.header_img);
        holder.addOnClickListener(R.id09.fl_message_container);
        holder.addOnClickListener(R.id09.iv_pixel_art);
    }
}
