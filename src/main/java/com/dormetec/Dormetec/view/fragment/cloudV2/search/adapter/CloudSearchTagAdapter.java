/*
 * Binds tags to rounded dark rows that show the name wrapped in hash marks and a "new" or "hot"
 * badge chosen by tag type.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tag.TagListItem;

public class CloudSearchTagAdapter extends BaseQuickAdapter<TagListItem, BaseViewHolder> {
    public CloudSearchTagAdapter() {
        super(R.layout.cloud_search_tag_item);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, TagListItem item) {
        // A tag named "music" is shown as "#music#".
        helper.setText(R.id.cloud_search_history_item_tv_text, "#" + item.getTagName() + "#");
        // Only type 0 gives "new"; any other value, such as 1 or 2, gives "hot" and the red
        // gradient on the next line.
        helper.setText(R.id.cloud_search_tag_item_tv_rank, item.getTagType() == 0 ? "new" : "hot");
        helper.setBackgroundRes(R.id.cloud_search_tag_item_tv_rank, item.getTagType() == 0 ? R.drawable.bg_solid_gradient_bce40a_201 :
                R.drawable.bg_solid_gradient_ff5951_201);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is 15dp converted to pixels, so it scales with density.
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px( helper.itemView.getContext(), 15f));
        gradientDrawable.setColor(Color.parseColor("#232629"));
        helper.itemView.setBackground(gradientDrawable);
    }
}
