/*
 * Draws forum tag chips on rounded backgrounds and highlights at most one. selectedPosition is one
 * higher than the highlighted row's layout position, and 0 means none; toggleSelection changes it
 * and rebinds every row.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumTagResponse;
import com.dormetec.Dormetec.utils.DensityUtil2;

import org.xutils.common.util.LogUtil;

public class CloudForumTagAdapter extends BaseQuickAdapter<CloudForumTagResponse.TagListBean, BaseViewHolder> {

    private int selectedPosition;


    public CloudForumTagAdapter() {
        super(R.layout.item_forum_tag);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CloudForumTagResponse.TagListBean tagListBean) {
        // A new drawable on every bind lets each chip carry its own fill and stroke, with a 5 dp
        // radius and a 2 dp stroke.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5));

        // The offset rule: selectedPosition 3 highlights layout position 2, and 0 matches nothing
        // because no row sits at -1.
        if (selectedPosition - 1 == holder.getLayoutPosition()) {
            drawable.setColor(Color.parseColor("#fffe7654"));
            drawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 2), Color.WHITE);
            holder.setTextColor(R.id.mTagName, Color.WHITE);
        } else {
            drawable.setColor(Color.parseColor("#4A4A4A"));
            drawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 2),
                    Color.parseColor("#939393"));
            holder.setTextColor(R.id.mTagName, Color.parseColor("#8C8C8C"));
        }
        LogUtil.e("convert===========   " + selectedPosition);
        holder.getView(R.id.mTagName).setBackground(drawable);
        holder.setText(R.id.mTagName, tagListBean.getTagName());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Passing the current value again clears it to 0; any other value replaces it. For example,
     * toggleSelection(3) twice leaves no chip highlighted.
     */
    public void toggleSelection(int position) {
        if (selectedPosition == position) {
            selectedPosition = 0;
        } else {
            selectedPosition = position;
        }
        LogUtil.e("点击按钮===========   " + position);
        // A full rebind redraws both the previously and the newly highlighted chips.
        notifyDataSetChanged();
    }
}
