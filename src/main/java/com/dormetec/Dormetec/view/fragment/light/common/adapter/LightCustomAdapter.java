/*
 * Lists PixelBean items as StrokeImageView thumbnails, showing an add icon for a null bean or a
 * bean without data. countValidItems and hasSpecialType inspect the current list without changing
 * it. fillPlaceholders swaps in 12 fresh beans. stopAnimations halts the animation of each
 * laid-out row and then empties the list without notifying the RecyclerView.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.ArrayList;
import java.util.List;

public class LightCustomAdapter extends BaseQuickAdapter<PixelBean, BaseViewHolder> {
    /**
     * Only rows that the layout manager currently has views for are reached; findViewByPosition
     * returns null for the rest, and those are skipped. getRecyclerView() must return the attached
     * list.
     */
    public void stopAnimations() {
        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        for (int i = 0; i < getData().size(); i++) {
            View findViewByPosition = layoutManager.findViewByPosition(i);
            if (findViewByPosition != null) {
                StrokeImageView strokeImageView = (StrokeImageView) findViewByPosition.findViewById(R.id.item_light_custom_iv);
                if (strokeImageView != null) {
                    strokeImageView.stopAni();
                }
                Log.i(BaseQuickAdapter.TAG, "Stop Ani" + i);
            }
        }
        mData.clear();
    }

    /**
     * Counts the entries whose getData() is non-null. For example, 12 entries with 3 filled return
     * 3, and an empty list returns 0. Unlike convert, this calls getData() on each entry without a
     * null check, so it expects no null entries.
     */
    public int countValidItems() {
        List<PixelBean> data = getData();
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getData() != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns true at the first bean whose type is 6, 4 or 9, and false for an empty list or when
     * no bean matches.
     */
    public boolean hasSpecialType() {
        for (PixelBean pixelBean : getData()) {
            if (pixelBean.getType() == 6 || pixelBean.getType() == 4 || pixelBean.getType() == 9) {
                return true;
            }
        }
        return false;
    }

    public LightCustomAdapter(List<PixelBean> list) {
        super(R.layout.item_light_custom_64, list);
    }

    /**
     * setNewData replaces the adapter's list with these 12 new beans and refreshes every row.
     */
    public void fillPlaceholders() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < 12; i++) {
            arrayList.add(new PixelBean());
        }
        setNewData(arrayList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PixelBean pixelBean) {
        StrokeImageView strokeImageView = (StrokeImageView) baseViewHolder.getView(R.id.item_light_custom_iv);
        // Stops any animation on the recycled view before rebinding, whichever branch follows.
        strokeImageView.stopAni();
        if (pixelBean == null || pixelBean.getData() == null) {
            strokeImageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.mipmap.ic_custom_add));
        } else {
            strokeImageView.setImageWithPixelBean(pixelBean);
        }
    }
}
