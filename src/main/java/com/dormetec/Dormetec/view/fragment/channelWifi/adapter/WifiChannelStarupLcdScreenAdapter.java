/*
 * Lists numbered switch rows, each showing a title picked from the list given at construction,
 * using the Integer item as the index.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

public class WifiChannelStarupLcdScreenAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private List titles;
    protected WifiChannelStarupLcdScreenAdapter(List titles) {
        super(0);
        this.titles = titles;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer num) {
        // The label is a string resource followed by the 1-based row position, so the third row
        // ends in 3.
        baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.network_asSwitch) + (baseViewHolder.getLayoutPosition() + 1));
        // An index past the last adapter position falls back to the first title; with 3 items, a
        // value of 5 shows titles.get(0). Smaller values index titles directly, so titles needs at
        // least that many entries.
        if (num.intValue() > getItemCount() - 1) {
            baseViewHolder.setText(R.id.tv_start_up_item, (CharSequence) this.titles.get(0));
        } else {
            baseViewHolder.setText(R.id.tv_start_up_item, (CharSequence) this.titles.get(num.intValue()));
        }
    }
}
