/*
 * Binds each ClockEditInfo to a row in the clock element list. An entry with no item shows only
 * the add icon, and any other entry shows its category name and a preview image loaded from its
 * fileId. The category name switches between Chinese and English by CommonUtil.isChinese().
 */
package com.dormetec.Dormetec.view.fragment.clockEdit.view;

import com.dormetec.Dormetec.utils.CommonUtil;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class ClockEditItemAdapter extends BaseQuickAdapter<ClockEditImageView.ClockEditInfo, BaseViewHolder> {
    public ClockEditItemAdapter() {
        super(R.layout.item_clock_edit_item);
    }

    protected void convert(BaseViewHolder helper, ClockEditImageView.ClockEditInfo item) {
        ImageView ivAdd = (ImageView) helper.getView(R.id.iv_add);
        ConstraintLayout itemContainer = (ConstraintLayout) helper.getView(R.id.cl_item_container);
        boolean isChinese = CommonUtil.isChinese();
        // Both visibilities are set on every bind because rows are recycled, and the early return
        // leaves the container hidden for empty slots.
        if (item.item == null) {
            ivAdd.setVisibility(View.VISIBLE);
            itemContainer.setVisibility(View.GONE);
            return;
        }
        ivAdd.setVisibility(View.GONE);
        itemContainer.setVisibility(View.VISIBLE);
        ((TextView) helper.getView(R.id.clock_edit_item_adapter_view)).setText(isChinese ? item.item.getClassifyName() : item.item.getClassifyNameEn());
        ((TextView) helper.getView(R.id.tv_name)).setText(isChinese ? item.item.getName() : item.item.getNameEn());
        ((TextView) helper.getView(R.id.tv_name)).setText(item.x + "");
        ((TextView) helper.getView(R.id.tv_name)).setText(item.y + "");
        StrokeImageView image = (StrokeImageView) helper.getView(R.id.iv_image);
        image.forceSpeed = 500;
        // The preview is loaded again from fileId each time the row is bound.
        image.setImageViewWithFileId(item.fileId);
    }
}
