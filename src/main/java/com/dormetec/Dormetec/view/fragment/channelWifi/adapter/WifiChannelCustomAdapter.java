/*
 * Binds custom image tiles. Each CustomListItem shows its image by file id with a stroke outline.
 * The item flagged last instead shows the static add icon, with no outline or animation.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.CustomListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

public class WifiChannelCustomAdapter extends BaseQuickAdapter<CustomListItem, BaseViewHolder> {
    public WifiChannelCustomAdapter(List<CustomListItem> customList) {
        super(R.layout.item_channel_custom, customList);
    }

    /** The pages set stable ids on this adapter: a tile's id is its CustomId (the add tile's is 0). */
    @Override
    public long getItemId(int position) {
        // Subtracts header views so the adapter position maps to a data index; with one header,
        // position 3 reads data item 2. Positions outside the data, such as headers or footers,
        // fall back to the position itself.
        int index = position - getHeaderLayoutCount();
        return index >= 0 && index < getData().size() ? getData().get(index).getCustomId() : position;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CustomListItem customListItem) {
        StrokeImageView strokeImageView = (StrokeImageView) baseViewHolder.getView(R.id.iv_image);
        // The add tile returns early, so it must reset the outline and animation itself; otherwise
        // a recycled holder that last showed an image tile would keep them.
        if (customListItem.isLast()) {
            strokeImageView.stopAni();
            strokeImageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_custom_add));
            strokeImageView.setDrawLine(false);
            return;
        }
        // Turns back on the outline that the add branch may have switched off on this recycled
        // view.
        strokeImageView.setDrawLine(true);
        strokeImageView.setImageViewWithFileId(customListItem.getFileId());
    }
}
