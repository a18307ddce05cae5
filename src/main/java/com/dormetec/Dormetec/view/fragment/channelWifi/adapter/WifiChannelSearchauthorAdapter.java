/*
 * Fills a user row in the same way as the user search list, with avatar, score, fans, follow
 * state, name, level, badge and flag. Selection here is single-choice and tracked by layout
 * position: the selected row shows one icon and all others show another. Only the head and badge
 * views report child clicks.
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
import com.dormetec.Dormetec.http.response.cloudV2.SearchUserResponse.UserListBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;

public class WifiChannelSearchauthorAdapter extends BaseQuickAdapter<UserListBean, BaseViewHolder> {
    /**
     * Layout position of the chosen row; -1 means no row is chosen.
     */
    private int selectedPosition = -1;

    public WifiChannelSearchauthorAdapter() {
        super(R.layout.item_wifi_channel_search_author);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, UserListBean userListBean) {
        viewHolder.addOnClickListener(R.id.psv_head);
        viewHolder.addOnClickListener(R.id.iv_pixel_amb);
        // A head id loads that image with an outline; otherwise a default drawable is shown
        // without an outline.
        if (!TextUtils.isEmpty(userListBean.getHeadId())) {
            ((StrokeImageView) viewHolder.getView(R.id.img_item)).setDrawLine(true);
            ((StrokeImageView) viewHolder.getView(R.id.img_item)).setImageViewWithFileId(userListBean.getHeadId());
        } else {
            StrokeImageView imageView = (StrokeImageView) viewHolder.getView(R.id.img_item);
            imageView.setDrawLine(false);
            imageView.setImageResource(R.drawable.me_icon_iphone_copy);
        }
        TextView textView = viewHolder.getView(R.id.tv_count);
        textView.setText(CloudViewMode.formatCount(userListBean.getScore()));
        ((TextView) viewHolder.getView(R.id.tv_fans_count)).setText(userListBean.getFansCnt() + "");
        viewHolder.setChecked(R.id.cb_concern, userListBean.getIsFollow() == 1);
        viewHolder.setText(R.id.tv_user_name, userListBean.getNickName());
        viewHolder.setText(R.id.tv_user_level, "Lv." + userListBean.getLevel());
        TextView tvName = viewHolder.getView(R.id.tv_user_name);
        final ImageView imageView2 = viewHolder.getView(R.id.iv_pixel_amb);
        // The badge is loaded from the file server URL plus the id, and the name width shrinks
        // from 130dp to 100dp to make room for it.
        if (!TextUtils.isEmpty(userListBean.getPixelAmbId())) {
            imageView2.setVisibility(View.VISIBLE);
            String host = GlobalApplication.getInstance().getFileServerUrl() + "/";
            GlideApp.with(viewHolder.itemView.getContext()).load(host + userListBean.getPixelAmbId()).into(imageView2);
            tvName.setMaxWidth(DensityUtil2.dp2px(viewHolder.itemView.getContext(), 100.0f));
        } else {
            imageView2.setVisibility(View.GONE);
            tvName.setMaxWidth(DensityUtil2.dp2px(viewHolder.itemView.getContext(), 130.0f));
        }
        CountryFlagUtils.setCountryFlag(viewHolder.getView(R.id.iv_flag), userListBean.getCountryISOCode(), userListBean.getRegionId());
        ImageView selectIcon = viewHolder.getView(R.id.iv_select);
        // Only the row whose layout position equals selectedPosition gets the selected icon.
        if (this.selectedPosition == viewHolder.getLayoutPosition()) {
            selectIcon.setImageResource(R.drawable.network_channel_icon_select_se);
        } else {
            selectIcon.setImageResource(R.drawable.network_channel_icon_select_no);
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Redraws the previously chosen row and then the new one, so only one row shows the selected
     * icon.
     */
    public void setSelectedPosition(int i) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = i;
        notifyItemChanged(this.selectedPosition);
    }
}
