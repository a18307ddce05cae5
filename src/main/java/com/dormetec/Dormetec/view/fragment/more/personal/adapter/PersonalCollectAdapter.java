/*
 * Binds each PersonalCollectItem to item_personal_collect, showing its title, category tag, count
 * tag and detail text.
 */
package com.dormetec.Dormetec.view.fragment.more.personal.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

public class PersonalCollectAdapter extends BaseQuickAdapter<PersonalCollectItem, BaseViewHolder> {
    public PersonalCollectAdapter(List<PersonalCollectItem> data) {
        super(R.layout.item_personal_collect, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonalCollectItem item) {
        holder.setText(R.id.tv_title,item.getTitle());
        holder.setText(R.id.tv_tag_left,item.getCategory());
        // Appending an empty string turns the count into text, so the CharSequence form of setText
        // is used.
        holder.setText(R.id.tv_tag_right,item.getCount()+"");
        holder.setText(R.id.tv_value,item.getDetail());

    }
}
