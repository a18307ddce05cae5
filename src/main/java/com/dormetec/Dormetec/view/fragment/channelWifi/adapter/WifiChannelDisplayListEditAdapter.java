/*
 * Lists display slots for editing. Each SlotInfo row shows the name that ConfigCollectionHelper
 * derives from it and the shared ManagerInfo, plus a drag handle and a delete icon whose clicks
 * reach the item-child click listener.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.channelWifi.config.ConfigCollectionHelper;

import java.util.List;

public class WifiChannelDisplayListEditAdapter extends BaseQuickAdapter<ConfigCollectionHelper.SlotInfo, BaseViewHolder> {
    private ConfigCollectionHelper.ManagerInfo managerInfo;

    public WifiChannelDisplayListEditAdapter(List<ConfigCollectionHelper.SlotInfo> data, ConfigCollectionHelper.ManagerInfo managerInfo) {
        super(R.layout.item_display_list_edit, data);
        this.managerInfo = managerInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfigCollectionHelper.SlotInfo item) {
        helper.setText(R.id.show_clock_item_tv_name, ConfigCollectionHelper.getDisplayName(item, this.managerInfo));
        // In this library setGone with true shows the view. The delete icon therefore appears only
        // while more than one row exists, so the last slot can't be deleted from here.
        helper.setGone(R.id.ivDeleteDisplay, getItemCount() > 1);
        helper.addOnClickListener(R.id.ivDeleteDisplay);
        helper.setVisible(R.id.ivMove, true);
    }
}
