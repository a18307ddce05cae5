/*
 * Shows LightCustom64Bean items as StrokeImageView thumbnails, and each item gets one of three
 * looks. An item flagged last gets an add icon with no outline. An item with data gets a pixel
 * image built through PixelBean.initWithCloudData, drawn with an outline. Any other item gets a
 * "more" placeholder icon. stopAnimations is the teardown step: it halts animation in every item
 * view that is currently laid out, then empties the backing list. Item ids come from bean hash
 * codes.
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
import com.dormetec.Dormetec.bean.light.LightCustom64Bean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

public class LightCustom64Adapter extends BaseQuickAdapter<LightCustom64Bean, BaseViewHolder> {
    public LightCustom64Adapter(List<LightCustom64Bean> list) {
        super(R.layout.item_light_custom_64, list);
    }

    /**
     * Requires the adapter to be attached, because getRecyclerView() supplies the layout manager.
     * findViewByPosition returns null for positions with no laid-out view, so only on-screen rows
     * are stopped. The list is cleared through mData directly, which sends no adapter
     * notification.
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

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LightCustom64Bean lightCustom64Bean) {
        StrokeImageView strokeImageView = (StrokeImageView) baseViewHolder.getView(R.id.item_light_custom_iv);
        strokeImageView.setTag(Integer.valueOf(baseViewHolder.getLayoutPosition()));
        if (lightCustom64Bean.isLast()) {
            // Views are recycled, so a view that last showed an animated item must have its
            // animation stopped before it shows the static add icon.
            strokeImageView.stopAni();
            strokeImageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.mipmap.ic_custom_add));
            strokeImageView.setDrawLine(false);
        } else if (lightCustom64Bean.getData() != null) {
            // Only the data branch turns the outline on; the other two branches turn it off, so a
            // recycled view never keeps a stale outline.
            strokeImageView.setDrawLine(true);
            strokeImageView.setImageWithPixelBean(PixelBean.initWithCloudData(lightCustom64Bean.getData()));
        } else {
            strokeImageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.mipmap.animation_icon_more));
            strokeImageView.setDrawLine(false);
        }
    }

    @Override
    public long getItemId(int position) {
        return getData().get(position).hashCode();
    }
}
