/*
 * Binds application market entries: name, author, like count, icon, and an action button whose
 * look follows the item's add flag. Clicks on the action button and on the like area are
 * registered for every row, so the host receives them as child clicks rather than as whole-row
 * clicks.
 */
package com.dormetec.Dormetec.view.fragment.applications.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.application.ApplicationListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class ApplicationMarketAdapter extends BaseQuickAdapter<ApplicationListItem, BaseViewHolder>
{
    public ApplicationMarketAdapter()
    {
        super(R.layout0c.item_application_market);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplicationListItem item)
    {
        holder.setText(R.id.tv_name,item.getName());
        holder.setText(R.id.tv_author,item.getAuthor());

        holder.setText(R.id.tv_like,item.getLikeCnt());
        StrokeImageView ivImage = holder.getView(R.id.iv_image);
        ivImage.setImageViewWithFileId(item.getIconImageId());

        holder.addOnClickListener(R.id.action_tv);
        holder.addOnClickListener(R.id.ll_like);
        // An add flag of exactly 1 marks the item as added: the button is selected, its text is
        // grey and it uses the first label. Any other value gives white text and the second label.
        holder.getView(R.id.action_tv).setSelected(item.getAddFlag() == 1);

        if(item.getAddFlag() == 1)
        {
            holder.setTextColor(R.id.action_tv, Color.parseColor("#989B9D"));
            holder.setText(R.id.action_tv, R.string10.application_market_adapter_text);
        }
        else
        {
            holder.setTextColor(R.id.action_tv, Color.WHITE);
            holder.setText(R.id.action_tv, R.string10.application_market_adapter_text_2);
        }

    }
}
