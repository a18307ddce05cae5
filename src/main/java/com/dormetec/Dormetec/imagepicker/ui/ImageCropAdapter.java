/*
 * Adapter for the thumbnail strip. Each row loads its ImageItem path with Glide and gets a 2dp
 * border. The border is white for the row whose layout position equals the stored selection and
 * dark grey for every other row. setSelectedPosition stores the index and redraws every row.
 */
package com.dormetec.Dormetec.imagepicker.ui;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;

import java.util.List;

public class ImageCropAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
    /**
     * An int field starts at 0, so the first row is drawn as selected until setSelectedPosition is
     * called.
     */
    private int selectedPosition;


    public ImageCropAdapter(List<ImageItem> images) {
        super(R.layout.pixoo2_item_image_pick_crop_list, images);

    }

    /**
     * Fill and stroke both use colorHex, so the whole background takes that colour. colorHex must
     * be a string Color.parseColor accepts.
     */
    private void setBorderColor(View view, String colorHex) {
        // 创建一个边框样式的Drawable
        GradientDrawable borderDrawable = new GradientDrawable();

        // 设置背景颜色
        borderDrawable.setColor(Color.parseColor(colorHex));
        // 设置边框宽度和颜色
        float borderWidthDp = 2.0F; // 边框宽度
        borderDrawable.setStroke(DensityUtil2.dp2px(view.getContext(), borderWidthDp), Color.parseColor(colorHex));
        // 设置背景
        view.setBackground(borderDrawable);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageItem imageItem) {
        ImageView imageView = holder.getView(R.id.iv_bitmap);
        Glide.with(holder.itemView).load(imageItem.path).into(imageView);
        ConstraintLayout cl_content = holder.getView(R.id.cl_content);
        int position = holder.getLayoutPosition();
        // The layout position is read at bind time, so the highlight follows the row's current
        // place in the list.
        if(position == selectedPosition) {
            setBorderColor(cl_content, "#ffffff");
        }else {
            setBorderColor(cl_content, "#484848");
        }

    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Every row is rebound, not just the old and new selection, so both the previous and the
        // new border update in one call.
        notifyDataSetChanged();
    }
}
