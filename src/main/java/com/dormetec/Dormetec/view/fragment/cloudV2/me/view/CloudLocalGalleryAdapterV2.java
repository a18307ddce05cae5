/*
 * Binds LocalBeanItem rows to grid cells. Each cell shows the name, a music badge when hasMusic is
 * set, an AI badge when aiFlag is 1 and a 1 dp black border, and it passes the item to
 * StrokeImageView for the preview. Every bound StrokeImageView goes into a weak set so that
 * releaseAllViews can release them all at once. releaseVisibleViews, which setNewData runs first,
 * releases only the views the layout manager still holds. Item ids come from LocalBeanItem.id,
 * with the position as a fallback.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me.view;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.model.CloudLocalModel;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 本地列表适配器 - 支持像素艺术和LED媒体混合显示
 */
public class CloudLocalGalleryAdapterV2 extends BaseQuickAdapter<CloudLocalModel.LocalBeanItem, CloudLocalGalleryAdapterV2.LocalBaseViewHolder> {
    private String logTag = getClass().getSimpleName();
    private CloudLocalModel cloudModel=new CloudLocalModel();
    // 活动视图集合（用于释放）
    private Set<StrokeImageView> activeViews = Collections.newSetFromMap(new WeakHashMap<>());

    public CloudLocalGalleryAdapterV2() {
        super(R.layout.item_cloudtab_me_local_imageview);
    }

    // 停止所有动画和释放资源
    public void releaseAllViews() {
        // Does nothing until the adapter is attached to a RecyclerView.
        if(getRecyclerView()==null){
            return;
        }
        LogUtils.logDebug(logTag, "stopAllAni - active views count: " + activeViews.size());

        // 释放所有活动视图
        for (StrokeImageView view : activeViews) {
            if (view != null) {
                view.release();
                LogUtils.logDebug(logTag, "release StrokeImageView: " + view.hashCode());
            }
        }
        // After releasing, both the view set and the data are emptied, so the list shows no rows.
        activeViews.clear();
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(LocalBaseViewHolder helper, CloudLocalModel.LocalBeanItem item) {
        int position = helper.getLayoutPosition();
        StrokeImageView strokeImageView = helper.getView(R.id.featured_imageView);
        ConstraintLayout constraintLayout = helper.getView(R.id.main_background);

        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setVisibility(View.VISIBLE);
        tvName.setText(item.name);

        helper.addOnClickListener(R.id.featured_imageView).addOnLongClickListener(R.id.featured_imageView);

        // 音乐标识
        helper.getView(R.id.img_music).setVisibility(item.hasMusic ? View.VISIBLE : View.GONE);

        helper.getView(R.id.img_ai_amal).setVisibility(item.aiFlag==1?View.VISIBLE:View.GONE);

        // 设置背景样式
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 1), 0xff000000);
        constraintLayout.setBackground(gradientDrawable);

        // 清理旧数据，添加新视图到活动列表
        strokeImageView.setImageBitmap(null);
        strokeImageView.setImageViewWithLocalBean(item);
        activeViews.add(strokeImageView);
    }

    @Override
    public CloudLocalModel.LocalBeanItem getItem(int position) {
        // Positions at or past the end return null instead of throwing, so callers such as
        // getItemId must handle null.
        if (position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setItemName(String input, int pos) {
        // pos must be a valid index; the name is changed in place and only that row is rebound.
        mData.get(pos).name = input;
        notifyItemChanged(pos);
    }



    public class LocalBaseViewHolder extends BaseViewHolder {
        public LocalBaseViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onViewAttachedToWindow(LocalBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public long getItemId(int position) {
        CloudLocalModel.LocalBeanItem localBeanItem = getItem(position);
        if (localBeanItem != null) {
            return localBeanItem.id;
        }
        // Without an item, the position itself is used as the id.
        return position;
    }

    @Override
    public void onViewDetachedFromWindow(LocalBaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void releaseVisibleViews() {
        if (getRecyclerView() == null) return;
        // 获取RecyclerView的LayoutManager
        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        if (layoutManager == null) return;

        // 遍历全部数据位置，只处理已创建的Item
        int visibleCount = getData().size();

        // Walks every data position, but findViewByPosition returns null for positions with no
        // laid-out view, so only the views the layout manager currently holds are released.
        for (int i = 0; i < visibleCount; i++) {
            View childView = layoutManager.findViewByPosition(i);
            if (childView != null) {
                // 查找StrokeImageView并释放
                StrokeImageView gifView = childView.findViewById(R.id.featured_imageView);

                if (gifView != null) {
                    gifView.release();
                }
            }
        }
    }

    @Override
    public void setNewData(List data) {
        // Releases the current views before the data is replaced, so they stop before being
        // rebound to new items.
        releaseVisibleViews();
        super.setNewData(data);
    }
}
