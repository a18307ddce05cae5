/*
 * Binds each memorial to a list row that shows its name, and reports taps on the row's delete
 * control separately so the list page can confirm deletion.
 */
package com.dormetec.Dormetec.view.fragment.memorialWifi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.Memorial.MemorialGetResponse;

public class WifiMemorialAdapter extends BaseQuickAdapter<MemorialGetResponse.MemorialListBean, BaseViewHolder> {
    public WifiMemorialAdapter() {
        super(R.layout.wifi_memorial_item);
    }

    @Override
    protected void convert(BaseViewHolder helper,MemorialGetResponse.MemorialListBean item) {
         // addOnClickListener sends the Delete tap to the adapter's item-child listener, not the
         // row's item-click listener.
         helper.setText(R.id.Name,item.getMemorialName())
                 .addOnClickListener(R.id.Delete);
    }
}
