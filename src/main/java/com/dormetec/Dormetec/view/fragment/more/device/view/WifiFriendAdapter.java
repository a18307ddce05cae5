/*
 * Lists the users who share a device. Each row shows an avatar loaded by file id, a nickname and a
 * delete button.
 */
package com.dormetec.Dormetec.view.fragment.more.device.view;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.device.DeviceGetNoMasterListV2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class WifiFriendAdapter extends BaseQuickAdapter<DeviceGetNoMasterListV2.UserListBean, BaseViewHolder> {

    public WifiFriendAdapter() {
        super(R.layout.fragment_wifi_friend_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceGetNoMasterListV2.UserListBean item) {
        // Registers the delete button so its taps reach the adapter's item-child-click listener
        // together with the row position.
        helper.addOnClickListener(R.id.fragment_wifi_friend_item_delete);

        ((StrokeImageView) helper.getView(R.id.fragment_wifi_friend_item_icon)).setImageViewWithFileId(item.getUserHeadId());
        ((TextView) helper.getView(R.id.fragment_wifi_friend_item_name)).setText(item.getUserNickName());
    }
}
