/*
 * Draws forum tag chips and keeps at most one selection. The selected chip gets an orange fill, a
 * white border and white text; every other chip gets a dark fill with a grey border and grey text.
 * Each bind builds a fresh rounded GradientDrawable as the background, and every selection change
 * rebinds all rows.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.forum.view;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumTagResponse;

import org.xutils.common.util.LogUtil;

public class CloudForumTagAdapter extends BaseQuickAdapter<CloudForumTagResponse.TagListBean, BaseViewHolder> {

    /**
     * One-based: 0 means no tag is selected, and a value n highlights the row at layout position n
     * - 1.
     */
    private int selectedPosition;

    public CloudForumTagAdapter() {
        super(R.layout.item_cloud_v2_forum_title_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudForumTagResponse.TagListBean item) {

        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setCornerRadius(DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), 5));
        // Example: after selectFirstTag the field is 1, so only layout position 0 matches.
        if (selectedPosition - 1 == helper.getLayoutPosition()) {
            drawable.setColor(Color.parseColor("#fffe7654"));
            drawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 2), Color.WHITE);
            helper.setTextColor(R.id.tv_content, Color.WHITE);
        } else {
            drawable.setColor(Color.parseColor("#232626"));
            drawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 2), Color.parseColor("#939393"));
            helper.setTextColor(R.id.tv_content, Color.parseColor("#9B9B9B"));
        }
        LogUtil.e("convert===========   " + selectedPosition);
        helper.getView(R.id.tv_content).setBackground(drawable);
        helper.setText(R.id.tv_content, item.getTagName());
    }

    public void toggleTag(int position) {
        // Passing the current selection again clears it: toggleTag(3) highlights row 2, and a
        // second toggleTag(3) clears the highlight. All rows are rebound because both the old and
        // the new highlight change.
        if (selectedPosition == position) {
            selectedPosition = 0;
        } else {
            selectedPosition = position;
        }
        LogUtil.e("点击按钮===========   " + position);
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects the row at layout position 0, whatever was chosen before.
     */
    public void selectFirstTag() {
        this.selectedPosition = 1;
        LogUtil.e("点击按钮===========   " + selectedPosition);
        notifyDataSetChanged();
    }
}
