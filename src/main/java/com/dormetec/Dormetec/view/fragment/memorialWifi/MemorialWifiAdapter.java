/*
 * Binds memorial entries from the server response to item_time_list rows, showing each entry's
 * name and sending taps on the edit icon to the adapter's child-click listener.
 */
package com.dormetec.Dormetec.view.fragment.memorialWifi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.Memorial.MemorialGetResponse;

public class MemorialWifiAdapter extends BaseQuickAdapter<MemorialGetResponse.MemorialListBean, BaseViewHolder> {
    public MemorialWifiAdapter() {
        super(R.layout.item_time_list);
    }


    @Override
    protected void convert(BaseViewHolder helper, MemorialGetResponse.MemorialListBean item) {
        helper.setText(R.id.tv_name,item.getMemorialName()).addOnClickListener(R.id.iv_edit);

    }
}
