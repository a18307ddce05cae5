/*
 * Binds each user in a topic's user list. The avatar is loaded from the user's head file id, and
 * the row gets a rounded background.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.topic.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tag.TagGetTagInfoResponse;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class CloudTopicUserListAdapter extends BaseQuickAdapter<TagGetTagInfoResponse.UserListBean, BaseViewHolder> {
    public CloudTopicUserListAdapter() {
        super(R.layout.item_cloud_topic_user_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagGetTagInfoResponse.UserListBean item) {
        StrokeImageView avatar = helper.getView(R.id.siv_avatar);
        avatar.setImageViewWithFileId(item.getHeadId());
        // A new drawable on every bind, with a 3 dp corner radius and no fill color set, so rows
        // never share one instance.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f));
        helper.itemView.setBackground(background);
    }
}
