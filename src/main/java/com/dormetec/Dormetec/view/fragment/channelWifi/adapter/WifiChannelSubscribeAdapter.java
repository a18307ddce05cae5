/*
 * Binds user search results into rows showing avatar, popularity, fan count, follow state, level,
 * an optional badge image, a country flag and a selection icon. Each bind sets every per-row view
 * explicitly, so a recycled holder never keeps the previous user's state. Click and long-click
 * listeners are registered on child views, so taps reach the hosting screen through the adapter's
 * child listeners.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;

public class WifiChannelSubscribeAdapter extends BaseQuickAdapter<SearchUserResponse.UserListBean, BaseViewHolder> {
    public WifiChannelSubscribeAdapter() {
        super(R.layout.activity_wifi_recommd_activity_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchUserResponse.UserListBean searchUserBean) {
        // Only the first row shows the divider; the else branch hides it again on recycled holders
        // that showed it at position 0.
        if (baseViewHolder.getLayoutPosition() == 0) {
            baseViewHolder.setVisible(R.id.divider, true);
        } else {
            baseViewHolder.setVisible(R.id.divider, false);
        }
        baseViewHolder.addOnClickListener(R.id.iv_item_badge);
        baseViewHolder.addOnClickListener(R.id.iv_item_select);
        baseViewHolder.addOnClickListener(R.id.iv_avatar);
        baseViewHolder.addOnClickListener(R.id.tv_name);
        // With a head id the avatar loads that file id and draws its outline; without one a
        // bundled default head is shown with no outline.
        if (!TextUtils.isEmpty(searchUserBean.getHeadId())) {
            ((StrokeImageView) baseViewHolder.getView(R.id.iv_avatar)).setDrawLine(true);
            ((StrokeImageView) baseViewHolder.getView(R.id.iv_avatar)).setImageViewWithFileId(searchUserBean.getHeadId());
        } else {
            StrokeImageView strokeImageView = (StrokeImageView) baseViewHolder.getView(R.id.iv_avatar);
            strokeImageView.setDrawLine(false);
            strokeImageView.setImageResource(R.drawable.cloud_v3_head_0);
        }
        ((TextView) baseViewHolder.getView(R.id.tv_popularity)).setText(CloudViewMode.formatCount(searchUserBean.getScore()));
        ((TextView) baseViewHolder.getView(R.id.tv_fans)).setText(searchUserBean.getFansCnt() + "");
        // Checked only when isFollow is exactly 1; any other value shows as not followed.
        baseViewHolder.setChecked(R.id.checkbox, searchUserBean.getIsFollow() == 1);
        baseViewHolder.setText(R.id.tv_name, searchUserBean.getNickName());
        baseViewHolder.setText(R.id.badge, "Lv." + searchUserBean.getLevel());

        TextView nameView = (TextView) baseViewHolder.getView(R.id.tv_name);
        ImageView mImageIcon = baseViewHolder.getView(R.id.iv_item_badge);
        // A non-empty pixel id shows a badge loaded from the file server url, a slash and the id.
        // The name is capped at 100 dp to leave room for the badge, or 130 dp when the badge is
        // gone.
        if (!TextUtils.isEmpty(searchUserBean.getPixelAmbId())) {
            mImageIcon.setVisibility(View.VISIBLE);
            String prefix = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String imageUrl = prefix + searchUserBean.getPixelAmbId();
            GlideApp.with(baseViewHolder.itemView.getContext()).load(imageUrl).into(mImageIcon);
            nameView.setMaxWidth(DensityUtil2.dp2px(baseViewHolder.itemView.getContext(), 100F));
        } else {
            mImageIcon.setVisibility(View.GONE);
            nameView.setMaxWidth(DensityUtil2.dp2px(baseViewHolder.itemView.getContext(), 130F));
        }

        CountryFlagUtils.setCountryFlag((ImageView) baseViewHolder.getView(R.id.flag), searchUserBean.getCountryISOCode(), searchUserBean.getRegionId());
        // A select flag of 1 shows the selected background; every other value shows the unselected
        // one.
        if (searchUserBean.getSelectFlag() == 1) {
            baseViewHolder.setImageResource(R.id.iv_item_select, R.drawable.image_starup_item_have_select_bg);
        } else {
            baseViewHolder.setImageResource(R.id.iv_item_select, R.drawable.image_starup_item_no_select_bg);
        }
        // Long clicks are caught on the row container as well as on the avatar, name and select
        // icon.
        baseViewHolder.addOnLongClickListener(R.id.contandiner);
        baseViewHolder.addOnLongClickListener(R.id.iv_avatar);
        baseViewHolder.addOnLongClickListener(R.id.tv_name);
        baseViewHolder.addOnLongClickListener(R.id.iv_item_select);
    }
}
