/*
 * Binds hot expert rows, showing each expert's head image and nickname.
 */
package com.dormetec.Dormetec.view.fragment.discover.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.HotExpertListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class DiscoverHotExpertAdapter extends BaseQuickAdapter<HotExpertListItem, BaseViewHolder> {
    public DiscoverHotExpertAdapter() {
        super(R.layout.item_discover_hot_expert);
    }

    @Override
    protected void convert(BaseViewHolder holder, HotExpertListItem hotExpertListItem) {
        StrokeImageView mThemeBg = holder.getView(R.id.strokeImageView);
        // Unlike the other adapters here, this one builds no URL itself: it hands the file id to
        // StrokeImageView, which loads the image.
        mThemeBg.setImageViewWithFileId(hotExpertListItem.getExpertHeadFileID());
        holder.setText(R.id.textView_3, hotExpertListItem.getNickName());
    }
}
