/*
 * Fills a user search result row with avatar, score, fan count, follow state, name, level, an
 * optional badge image and a country flag. A user counts as already added if its id appears in the
 * list given to setExistingUsers or if its own add flag is set. Added rows show an "already added"
 * tag; other rows show a selection icon taken from selectFlag. Binding writes the add flag back,
 * so a user that has been marked added stays added.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

import java.util.ArrayList;
import java.util.List;

public class WifiChannelSearchUserAdapter extends BaseQuickAdapter<UserListBean, BaseViewHolder> {
    /**
     * Users that already exist, set through setExistingUsers. containsUser walks this list on
     * every bind, so it must be set before rows bind.
     */
    private List<UserListBean> list;

    public WifiChannelSearchUserAdapter() {
        super(R.layout.item_cloud_search_user);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, UserListBean userListBean) {
        // These four views report their clicks through the item-child click listener.
        viewHolder.addOnClickListener(R.id.psv_head);
        viewHolder.addOnClickListener(R.id.iv_pixel_amb);
        viewHolder.addOnClickListener(R.id.img_item);
        viewHolder.addOnClickListener(R.id.tv_user_name);
        // An avatar with a head id is loaded by file id and drawn with an outline; without one, a
        // default drawable is shown with no outline.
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
        // The follow box is checked only when isFollow is exactly 1.
        viewHolder.setChecked(R.id.cb_concern, userListBean.getIsFollow() == 1);
        viewHolder.setText(R.id.tv_user_name, userListBean.getNickName());
        viewHolder.setText(R.id.tv_user_level, "Lv." + userListBean.getLevel());
        TextView tvName = viewHolder.getView(R.id.tv_user_name);
        final ImageView imageView2 = viewHolder.getView(R.id.iv_pixel_amb);
        if (!TextUtils.isEmpty(userListBean.getPixelAmbId())) {
            imageView2.setVisibility(View.VISIBLE);
            // The badge URL is the file server URL, a slash, and the badge id.
            String host = GlobalApplication.getInstance().getFileServerUrl() + "/";
            GlideApp.with(viewHolder.itemView.getContext()).load(host + userListBean.getPixelAmbId()).into(imageView2);
            // The name gets 100dp when the badge is shown and 130dp when it is hidden, leaving
            // room for the badge.
            tvName.setMaxWidth(DensityUtil2.dp2px(viewHolder.itemView.getContext(), 100.0f));
        } else {
            imageView2.setVisibility(View.GONE);
            tvName.setMaxWidth(DensityUtil2.dp2px(viewHolder.itemView.getContext(), 130.0f));
        }
        CountryFlagUtils.setCountryFlag(viewHolder.getView(R.id.iv_flag), userListBean.getCountryISOCode(), userListBean.getRegionId());
        if (containsUser(userListBean) || userListBean.isAdd()) {
            viewHolder.setVisible(R.id.iv_select_icon, false);
            viewHolder.setVisible(R.id.tv_already_add, true);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(6.0f);
            gradientDrawable.setColor(Color.parseColor("#1F2222"));
            viewHolder.getView(R.id.tv_already_add).setBackgroundDrawable(gradientDrawable);
            // Writing the flag back means later binds treat the user as added through isAdd, even
            // if the existing list changes.
            userListBean.setAdd(true);
        } else {
            viewHolder.setVisible(R.id.iv_select_icon, true);
            viewHolder.setVisible(R.id.tv_already_add, false);
            // Only selectFlag 1 shows the selected icon; this adapter reads selectFlag but never
            // sets it.
            if (userListBean.getSelectFlag() == 1) {
                viewHolder.setImageResource(R.id.iv_select_icon, R.drawable.common_btn_selectall);
            } else {
                viewHolder.setImageResource(R.id.iv_select_icon, R.drawable.common_btn_unselectall);
            }
        }
    }

    /**
     * A linear scan by user id that returns on the first match.
     */
    private boolean containsUser(UserListBean user) {
        for (UserListBean userListBean : this.list) {
            if (userListBean.getUserId() == user.getUserId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call, in adapter order, of the items whose selectFlag is 1.
     */
    public List<UserListBean> getSelectedUsers() {
        List<UserListBean> users = new ArrayList();
        for (UserListBean bean : getData()) {
            if (bean.getSelectFlag() == 1) {
                users.add(bean);
            }
        }
        return users;
    }

    /**
     * Stores the caller's list itself, so the caller's later changes show up on the next bind; no
     * redraw is started here.
     */
    public void setExistingUsers(List<UserListBean> users) {
        this.list = users;
    }
}
