/*
 * Shows EQ presets as image tiles inside a rounded border that is blue for the checked preset and
 * grey otherwise. A preset with no file id shows its bundled resource image. addEqItem and
 * selectItem clear the first checked item they find before marking another, so one item stays
 * checked. New presets are inserted before the last row. removeAndSelectNext moves the selection
 * away from a checked item before removing it.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.EqDataListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

public class WifiChannelEqAdapter extends BaseQuickAdapter<EqDataListItem, BaseViewHolder> {
    public WifiChannelEqAdapter(List<EqDataListItem> eqList) {
        super(R.layout.item_channel_eq, eqList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EqDataListItem eqList) {
        StrokeImageView strokeImageView = (StrokeImageView) baseViewHolder.getView(R.id.simv_item_channel_eq);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_border);
        // Each bind builds a new transparent drawable with 5dp corners, so each tile's border
        // colour is set on its own.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius((float) DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0f));
        gradientDrawable.setColor(0);
        DensityUtil2.dp2px(GlobalApplication.getInstance(), eqList.isAdd() ? 0.0f : 2.0f);
        if (eqList.isCheck()) {
            gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f), Color.parseColor("#5A64EA"));
        } else {
            gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f), Color.parseColor("#828285"));
        }
        // An empty file id means the preset uses its bundled resource id, so the local image is
        // shown.
        if (TextUtils.isEmpty(eqList.getEqDataFileId())) {
            strokeImageView.setImageResource(eqList.getResId());
        } else {
            strokeImageView.setImageViewWithFileId(eqList.getEqDataFileId());
        }
        imageView.setImageDrawable(gradientDrawable);
    }

    /**
     * Unchecks the first checked item, then inserts the new item at item count minus 1, just
     * before the last row; with four rows it lands at index 3. The new item keeps whatever check
     * flag it was passed with.
     */
    public void addEqItem(EqDataListItem item) {
        List<EqDataListItem> data = getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            EqDataListItem eqListItem = data.get(i);
            if (eqListItem.isCheck()) {
                eqListItem.setCheck(false);
                setData(i, eqListItem);
                break;
            }
        }
        addData(getItemCount() - 1, item);
    }

    /**
     * Positions at or past the item count are ignored. Only the first checked item is cleared and
     * redrawn; then the target is checked and rebound through setData.
     */
    public void selectItem(int position) {
        if (position < getItemCount()) {
            List<EqDataListItem> data = getData();
            int size = data.size();
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                }
                EqDataListItem eqListItem = data.get(i);
                if (eqListItem.isCheck()) {
                    eqListItem.setCheck(false);
                    notifyItemChanged(i);
                    break;
                }
                i++;
            }
            EqDataListItem item = getItem(position);
            item.setCheck(true);
            setData(position, item);
        }
    }

    /**
     * Counts items that are not the add entry and have a file id, meaning presets loaded from
     * files rather than bundled resources.
     */
    public int getCustomEqCount() {
        int n = 0;
        for (EqDataListItem eqListItem : getData()) {
            if (!eqListItem.isAdd()) {
                if (!TextUtils.isEmpty(eqListItem.getEqDataFileId())) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * When the removed item is checked, the selection moves first: to the next item, or back to
     * item 0 if the removed one sits just before the last row. With five rows, removing checked
     * index 3 selects 0, while removing checked index 1 selects 2.
     */
    public void removeAndSelectNext(int position) {
        if (getItem(position).isCheck()) {
            if (position == getItemCount() - 2) {
                selectItem(0);
            } else {
                selectItem(position + 1);
            }
        }
        remove(position);
    }
}
