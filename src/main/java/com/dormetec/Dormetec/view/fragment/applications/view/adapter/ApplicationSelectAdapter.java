/*
 * Lists text options, draws a divider under every row except the last, and highlights chosen rows
 * in orange. Two modes share convert. Once setSingleSelectPosition has been called, the
 * multiSelect flag is true and only the row at that position is highlighted. Until then, a row is
 * highlighted when its position, written as a decimal string, is in selectedItems.
 */
package com.dormetec.Dormetec.view.fragment.applications.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class ApplicationSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder>
{
    private List<String> selectedItems;
    private boolean multiSelect;
    private int singleSelectPosition;

    public ApplicationSelectAdapter(List<String> data)
    {
        super(R.layout0c.item_application_select, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String desc)
    {
        holder.setText(R.id.tv_title, desc);
        if(multiSelect)
        {
            if(singleSelectPosition == holder.getLayoutPosition())
                holder.setTextColor(R.id.tv_title, Color.parseColor("#F5A623"));
            else
                holder.setTextColor(R.id.tv_title, Color.BLACK);
        }
        else
        {
            // Matching uses the row index turned into text, so selectedItems must hold entries
            // like "0" and "3", not the option labels. A null list highlights nothing.
            if(selectedItems == null || selectedItems.indexOf(holder.getLayoutPosition() + "") == -1)
                holder.setTextColor(R.id.tv_title, Color.BLACK);
            else
                holder.setTextColor(R.id.tv_title, Color.parseColor("#F5A623"));
        }

        if(holder.getLayoutPosition() == getItemCount() - 1)
            holder.setVisible(R.id.tv_line, false);
        else
            holder.setVisible(R.id.tv_line, true);
    }

    public List<String> getSelectedItems()
    {
        return selectedItems;
    }

    /**
     * Adds a missing entry or removes a present one, but never removes the last remaining entry.
     * With ["2"], toggling "2" leaves ["2"]; with ["2","4"], it leaves ["4"]. The whole list is
     * then rebound.
     */
    public void toggleItem(String item)
    {
        if(selectedItems == null)
            selectedItems = new ArrayList<>();

        if(selectedItems.indexOf(item) != -1) // exist, remove it
        {
            if(selectedItems.size() > 1)
                selectedItems.remove(item);
        }
        else
            selectedItems.add(item);

        notifyDataSetChanged();

    }

    /**
     * Stores the given list itself, so later toggleItem calls change the caller's list.
     */
    public void setSelectedItems(List<String> selectedItems)
    {
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    /**
     * Switches convert to the single-position highlight for good; nothing in this class sets
     * multiSelect back to false.
     */
    public void setSingleSelectPosition(int pos)
    {
        this.singleSelectPosition = pos;
        multiSelect = true;
        notifyDataSetChanged();
    }
}
