/*
 * Binds a list of BlueEqListItem entries into image tiles, each with a rounded, transparent frame
 * whose stroke color follows the item's selected flag. Each tile shows either a bundled image
 * resource or an image built from the item's pixel data. The helper methods all scan the adapter's
 * current data: one counts items whose checked flag is false, one collects the items that carry
 * pixel data, and one moves the single selection to a new position while refreshing only the rows
 * that changed.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.ArrayList;
import java.util.List;

public class BlueEq64Adapter extends BaseQuickAdapter<BlueEqListItem, BaseViewHolder> {
    public BlueEq64Adapter(List<BlueEqListItem> data) {
        super(R.layout.view_bluetooth_equ_view64_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BlueEqListItem cloudChannelListItem) {
        StrokeImageView view = holder.getView(R.id.image_view);
        ImageView backgroundImage = holder.getView(R.id.background_image);
        // A new drawable is built on every bind, so the stroke color always matches the item's
        // current selected flag; the corner radius and stroke width are converted from dp so they
        // scale with screen density.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5));
        drawable.setColor(Color.TRANSPARENT);
        DensityUtil2.dp2px(GlobalApplication.getInstance(), cloudChannelListItem.isChecked() ? 0 : 2);
        drawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 3), cloudChannelListItem.isSelected() ? Color.parseColor("#5A64EA") : Color.parseColor("#828285"));
        // Items without pixel data fall back to their image resource id; otherwise the pixel data
        // goes through PixelBean.initWithCloudData before it is shown.
        if (cloudChannelListItem.getPixelData() == null) {
            view.setImageResource(cloudChannelListItem.getImageResId());
        } else {
            view.setImageWithPixelBean(PixelBean.initWithCloudData(cloudChannelListItem.getPixelData()));
        }
        backgroundImage.setImageDrawable(drawable);
    }

    /**
     * Counts by the checked flag, not the selected flag; an empty list gives 0.
     */
    public int getUncheckedCount() {
        int count = 0;
        List<BlueEqListItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            BlueEqListItem blueEqListItem = data.get(i);
            if (!blueEqListItem.isChecked()) {
                count++;
            }
        }
        return count;
    }

    public List getItemsWithPixel() {
        List<BlueEqListItem> result = new ArrayList<>();
        List<BlueEqListItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            BlueEqListItem blueEqListItem = data.get(i);
            if (blueEqListItem.getPixelData() != null) {
                result.add(blueEqListItem);
            }
        }
        return result;
    }

    /**
     * Positions at or past getItemCount() are ignored. The loop clears only the first selected
     * item it finds, so at most one item is expected to be selected. For example, with item 2
     * selected, selectItem(5) clears 2 and notifies row 2, then marks 5 and passes it to setData,
     * which replaces and refreshes row 5.
     */
    public void selectItem(int pos) {
        if (pos >= getItemCount()) {
            return;
        }
        List<BlueEqListItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            BlueEqListItem blueEqListItem = data.get(i);
            if (blueEqListItem.isSelected()) {
                blueEqListItem.setSelected(false);
                notifyItemChanged(i);
                break;
            }
        }
        BlueEqListItem item = getItem(pos);
        item.setSelected(true);
        setData(pos, item);
    }
}
