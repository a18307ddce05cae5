/*
 * Shows a grid of square LED cells, each labelled with its item's text and background resource,
 * and tracks which cells are on. Cells are either single-choice, where each item's own selected
 * flag drives the selected state, or multiple-choice, where the state comes from the item's
 * clock-attribute list. selectItem serves the first mode and toggleClockAttribute the second, and
 * both redraw only the rows they change.
 */
package com.dormetec.Dormetec.adapter.dida;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.DidaChannelLedBean;
import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;
import com.dormetec.Dormetec.utils.DensityUtil2;

import java.util.List;

public class DidaChannelLedTypeAdapter extends BaseQuickAdapter<DidaChannelLedBean, BaseViewHolder> {
    /**
     * Cell edge length in dp, used for both width and height so every cell is square; it is
     * converted to pixels on each bind.
     */
    private int size;

    public DidaChannelLedTypeAdapter(int size) {
        super(R.layout0c.item_dida_channel_led_type);
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DidaChannelLedBean item) {
        View view = baseViewHolder.getView(R.id.led_count);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = DensityUtil2.dp2px(GlobalApplication.getInstance(), this.size);
        layoutParams.height = DensityUtil2.dp2px(GlobalApplication.getInstance(), this.size);
        view.setLayoutParams(layoutParams);
        TextView textView = (TextView) baseViewHolder.getView(R.id.led_count);
        textView.setText(item.getTxt());
        textView.setBackgroundResource(item.getBackgroundRes());
        // In multiple mode, the row at layout position p reads entry p of its own item's
        // clock-attribute list, and an attribute of 1 means selected; a missing or too-short list
        // leaves the view's selected state untouched.
        if (item.isMultiple()) {
            if (item.getClockAttribute() != null && item.getClockAttribute().size() > baseViewHolder.getLayoutPosition()) {
                textView.setSelected(item.getClockAttribute().get(baseViewHolder.getLayoutPosition()).getAttribute() == 1);
                return;
            }
            return;
        }
        textView.setSelected(item.isSelected());
    }

    /**
     * Flips entry `position` of the item's clock-attribute list between 0 and 1, the same index
     * convert reads for that row. When the list is missing or shorter than the adapter's item
     * count, nothing is flipped but the row is still redrawn.
     */
    public void toggleClockAttribute(int position) {
        List<DidaChannelLedBean> itemList = getData();
        if (itemList.get(position).getClockAttribute() == null || itemList.get(position).getClockAttribute().size() < itemList.size()) {
            notifyItemChanged(position);
            return;
        }
        if (itemList.get(position).getClockAttribute().get(position).getAttribute() == 0) {
            itemList.get(position).getClockAttribute().get(position).setAttribute(1);
        } else {
            itemList.get(position).getClockAttribute().get(position).setAttribute(0);
        }
        notifyItemChanged(position);
    }

    /**
     * Keeps at most one item selected: the loop clears only the first selected item found, then
     * marks `position`. If `position` was already selected, it is cleared and set again, so the
     * row is notified twice.
     */
    public void selectItem(int position) {
        List<DidaChannelLedBean> itemList = getData();
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).isSelected()) {
                itemList.get(i).setSelected(false);
                notifyItemChanged(i);
                break;
            }
        }
        itemList.get(position).setSelected(true);
        notifyItemChanged(position);
    }
}
