/*
 * Shows a fixed grid of 12 frame slots, each a DidaChanneFrameItem, and draws a shared placeholder
 * image for any slot that has no content for its kind. A slot's kind is chosen by its flags in
 * order: LED first, then sand, then picture; scroll slots get only the background and padding. The
 * count and lookup methods scan the same data to report how many slots are in use and which slots
 * hold LED, sand or picture content.
 */
package com.dormetec.Dormetec.adapter.dida;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.light.DidaChanneFrameItem;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.ArrayList;
import java.util.List;

public class DidaChannelFrameAdapter extends BaseQuickAdapter<DidaChanneFrameItem, BaseViewHolder> {
    /**
     * Starts with 12 empty items that become the adapter's data; the slot count comes from this
     * loop only.
     */
    private List<DidaChanneFrameItem> items = null;

    public DidaChannelFrameAdapter() {
        super(R.layout0c.item_dida_channel_frame);
        this.items = new ArrayList();
        for (int i = 0; i < 12; i++) {
            this.items.add(new DidaChanneFrameItem());
        }
        setNewData(this.items);
    }

    @SuppressLint({"CheckResult"})
    private void showSandPlaceholder(StrokeImageView strokeImageView, DidaChanneFrameItem didaChanneFrameItem) {
        // Only a slot with no sand string gets the placeholder; nothing here draws the sand
        // content itself.
        if (didaChanneFrameItem.getSandStr() == null) {
            strokeImageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.dida_channel_frame_adapter_image_drawable));
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DidaChanneFrameItem didaChanneFrameItem) {
        // Background and a 3dp padding are set again on every bind, because a recycled view may
        // come from any slot.
        baseViewHolder.getView(R.id.imageview_pixel).setBackgroundResource(R.drawable.dida_channel_frame_adapter_background_resource);
        int dp2pxInt = DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f);
        baseViewHolder.getView(R.id.imageview_pixel).setPadding(dp2pxInt, dp2pxInt, dp2pxInt, dp2pxInt);
        // A slot flagged both LED and sand is handled as LED only, since the LED check comes
        // first.
        if (didaChanneFrameItem.isLed()) {
            showLedPlaceholder((StrokeImageView) baseViewHolder.getView(R.id.imageview_pixel), didaChanneFrameItem);
        } else if (didaChanneFrameItem.isSand()) {
            showSandPlaceholder((StrokeImageView) baseViewHolder.getView(R.id.imageview_pixel), didaChanneFrameItem);
        } else if (!didaChanneFrameItem.isScroll()) {
            showDataPlaceholder((StrokeImageView) baseViewHolder.getView(R.id.imageview_pixel), didaChanneFrameItem);
        }
    }

    /**
     * The argument is not read; only slot 0 is rebound.
     */
    public void refreshFirst(boolean z) {
        notifyItemChanged(0);
    }

    public void showDataPlaceholder(StrokeImageView strokeImageView, DidaChanneFrameItem didaChanneFrameItem) {
        if (didaChanneFrameItem.getDataList() == null) {
            strokeImageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.dida_channel_frame_adapter_image_drawable));
        }
    }

    public void showLedPlaceholder(StrokeImageView imageView, DidaChanneFrameItem didaChanneFrameItem) {
        if (didaChanneFrameItem.getLedMatrixBean() == null) {
            imageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.dida_channel_frame_adapter_image_drawable));
        }
    }

    /**
     * A slot counts once if any of these holds; LED is tested by the presence of its matrix bean,
     * not the isLed flag, so a flagged LED slot with no matrix is not counted.
     */
    public int countActive() {
        List<DidaChanneFrameItem> data = getData();
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isScroll() || data.get(i).isSand() || data.get(i).getLedMatrixBean() != null || data.get(i).getDataList() != null) {
                count++;
            }
        }
        return count;
    }

    public int countLed() {
        List<DidaChanneFrameItem> data = getData();
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isLed()) {
                count++;
            }
        }
        return count;
    }

    public int countSand() {
        List<DidaChanneFrameItem> data = getData();
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSand()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns on the first match, so the list holds at most one LED slot and is empty if there is
     * none.
     */
    public List<DidaChanneFrameItem> getLedItems() {
        ArrayList arrayList = new ArrayList();
        for (DidaChanneFrameItem next : getData()) {
            if (next.isLed()) {
                arrayList.add(next);
                return arrayList;
            }
        }
        return arrayList;
    }

    /**
     * Picture slots are those with a data list and none of the LED, scroll or sand flags set.
     */
    public List<DidaChanneFrameItem> getPictureItems() {
        ArrayList arrayList = new ArrayList();
        for (DidaChanneFrameItem next : getData()) {
            if (next.getDataList() != null && !next.isLed() && !next.isScroll() && !next.isSand()) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    /**
     * Like getLedItems, this returns at most the first sand slot.
     */
    public List<DidaChanneFrameItem> getSandItems() {
        ArrayList arrayList = new ArrayList();
        for (DidaChanneFrameItem next : getData()) {
            if (next.isSand()) {
                arrayList.add(next);
                return arrayList;
            }
        }
        return arrayList;
    }
}
