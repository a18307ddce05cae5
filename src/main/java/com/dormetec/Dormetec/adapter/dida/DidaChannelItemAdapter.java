/*
 * Shows channels in sections, with a header row for each group and a plain row for each channel
 * whose selected state follows the item's check flag. indexOfChannel finds a channel's adapter
 * position by id, counting header rows in the position.
 */
package com.dormetec.Dormetec.adapter.dida;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.ChannelItemSection;

import java.util.List;

public class DidaChannelItemAdapter extends BaseSectionQuickAdapter<ChannelItemSection, BaseViewHolder> {
    public DidaChannelItemAdapter() {
        // Row layout first, header layout second; the data starts as null and is filled in later.
        super(R.layout0c.item_dida_channel_item, R.layout0c.item_dida_channel_item_2, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChannelItemSection channelItemSection) {
        baseViewHolder.getView(R.id.item_tv).setSelected(channelItemSection.t.isChcek());
        baseViewHolder.setText(R.id.item_tv, channelItemSection.t.getChannelName());
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, ChannelItemSection channelItemSection) {
        baseViewHolder.setText(R.id.item_head_key, channelItemSection.header);
    }

    /**
     * Returns the position in the full list, headers included, or -1 when no channel has the id.
     * isHeader is tested first, so header rows never reach the t access.
     */
    public int indexOfChannel(int channelId) {
        List<ChannelItemSection> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isHeader && data.get(i).t.getChannelId() == channelId) {
                return i;
            }
        }
        return -1;
    }
}
