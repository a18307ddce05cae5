/*
 * Shows search result titles and highlights at most one row, tracked by selectedPosition. The
 * highlighted row gets an orange title and a visible marker view; every other row is white with
 * the marker hidden.
 */
package com.dormetec.Dormetec.view.fragment.applications.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.http.response.application.SearchListItem;

import com.dormetec.Dormetec.R;

public class ApplicationSearchAdapter extends BaseQuickAdapter<SearchListItem, BaseViewHolder>
{
    /**
     * -1 matches no layout position, so no row starts highlighted.
     */
    private int selectedPosition = -1;

    public ApplicationSearchAdapter()
    {
        super(R.layout0c.item_application_search);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchListItem item)
    {
        holder.setText(R.id.tv_title, item.getItemValueName());
        holder.setVisible(R.id09.application_search_adapter_visible, selectedPosition == holder.getLayoutPosition());
        if(selectedPosition == holder.getLayoutPosition())
            holder.setTextColor(R.id.tv_title, Color.parseColor("#F5A623"));
        else
            holder.setTextColor(R.id.tv_title, Color.WHITE);
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    /**
     * Refreshes the old row, then the new one, so the previous highlight is cleared and the new
     * one is drawn. For example, moving from 2 to 5 rebinds only rows 2 and 5.
     */
    public void setSelectedPosition(int selectedPosition)
    {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }
}
