/*
 * Binds each forum post summary into a list row: title, author, formatted counts, level, follow
 * and like state, avatar, country flag, a cover image and an optional pixel cover. Both images
 * load through Glide from the application's file server URL joined by "/" to the item's file id.
 * Taps on follow, like, avatar, comment and pixel cover are registered as child clicks, so the
 * owning screen handles them through the adapter's child-click listener and not here.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.forum.view;

import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumListResponse;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

public class CloudForumListAdapter extends BaseQuickAdapter<CloudForumListResponse.ForumListBean, BaseViewHolder> {
    public CloudForumListAdapter() {
        super(R.layout.item_cloud_v2_home_page_forum_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudForumListResponse.ForumListBean item) {
        // Browse, comment and like counts go through CloudViewMode.formatCount. setGone shows a
        // view when its flag is true and hides it otherwise, so the verified badge and comment
        // count appear only while KidsModel reports that comments are not forbidden.
        helper.setText(R.id.tv_title, item.getTitle()).
                setText(R.id.tv_nickname, item.getNickName()).
                setText(R.id.tv_browse, CloudViewMode.formatCount(item.getWatchCnt())).
                setText(R.id.tv_comment_count, CloudViewMode.formatCount(item.getCommentCnt())).
                setText(R.id.tv_like_count, "" + CloudViewMode.formatCount(item.getLikeCnt())).
                setText(R.id.tv_level, "Lv " + item.getLevel()).
                setGone(R.id.iv_verified_user, !KidsModel.getInstance().isCommentForbidden()).
                setGone(R.id.tv_comment_count, !KidsModel.getInstance().isCommentForbidden());
        TextView tvNick = helper.getView(R.id.tv_nickname);
        // Nickname width is capped so a long name cannot push the other row items aside: 100dp on
        // screens up to 1080 pixels wide, 130dp on wider ones. For example, a 1440-pixel screen
        // gets 130dp.
        if (WindowUtil.getScreenWidth() <= 1080) {
            tvNick.setMaxWidth(DensityUtil2.dp2px(helper.itemView.getContext(), 100));
        } else {
            tvNick.setMaxWidth(DensityUtil2.dp2px(helper.itemView.getContext(), 130));
        }

        // Follow and like flags are ints where 1 means set; any other value shows the unset state.
        helper.setChecked(R.id.cb_follow, item.getIsFollow() == 1);
        setHeadImage(item.getHeadId(), helper);
        CountryFlagUtils.setCountryFlag((ImageView) helper.getView(R.id.iv_country), item.getCountryISOCode(), 0);
        if (item.getIsLike() == 1) {
            helper.setImageResource(R.id.iv_like, R.drawable.cp_sc_active);
        } else {
            helper.setImageResource(R.id.iv_like, R.drawable.cp_sc);
        }

        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // Tablets align the cover to the start and keep its aspect ratio; phones stretch it to
        // fill the view.
        if (CommonUtil.isTablet(GlobalApplication.getInstance())) {
            iv_cover.setScaleType(ImageView.ScaleType.FIT_START);
        } else {
            iv_cover.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Rows are recycled, so with no image id the pending Glide request is cleared and the
        // drawable removed; otherwise an earlier post's cover could stay on this row. An image id
        // "abc" becomes fileServerUrl + "/abc".
        if (!TextUtils.isEmpty(item.getImageId())) {
            StringBuilder builder = new StringBuilder();
            builder.append(GlobalApplication.getInstance().getFileServerUrl()).append("/");
            String url = builder.toString() + item.getImageId();
            GlideApp.with(helper.itemView.getContext()).load(url).placeholder(R.drawable.img_5).into((ImageView) helper.getView(R.id.iv_cover));
        } else {
            GlideApp.with(helper.itemView.getContext()).clear(iv_cover);
            iv_cover.setImageDrawable(null);
        }

        ImageView iv_pixel = helper.getView(R.id.iv_diy_cover);
        // When the post has no pixel cover the view is hidden, not cleared. When one is shown it
        // loads without a placeholder.
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            iv_pixel.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            builder.append(GlobalApplication.getInstance().getFileServerUrl()).append("/");
            String url = builder.toString() + item.getPixelAmbId();
            GlideApp.with(helper.itemView.getContext()).load(url).into(iv_pixel);
        } else {
            iv_pixel.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.cb_follow);
        helper.addOnClickListener(R.id.iv_like);
        helper.addOnClickListener(R.id.iv_head_icon);
        helper.addOnClickListener(R.id.iv_comment);
        helper.addOnClickListener(R.id.iv_diy_cover);

    }

    /**
     * An empty or null head id shows the bundled default avatar; otherwise the stroke image view
     * loads the avatar by file id.
     */
    private void setHeadImage(String headId, BaseViewHolder helper) {
        if (TextUtils.isEmpty(headId)) {
            ((StrokeImageView) helper.getView(R.id.iv_head_icon)).setImageResource(R.drawable.cloud_v2_img_defult_user);
        } else {
            ((StrokeImageView) helper.getView(R.id.iv_head_icon)).setImageViewWithFileId(headId);
        }
    }
}
