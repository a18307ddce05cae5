/*
 * Lists startup option titles and highlights the row at selectedPosition with a colored title and
 * a visible indicator. The row at position 4 is collapsed to zero height when the device mode is
 * DeviceFunction.MicEnum.NotMic.
 */
package com.dormetec.Dormetec.adapter.light;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DensityUtil2;

import com.dormetec.Dormetec.R;

import java.util.List;

public class LightStarupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LightStarupAdapter(@Nullable List<String> data) {
        super(R.layout0c.item_light_starup, data);
    }

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
        // Both branches set the text color and the indicator, so a recycled view never keeps the
        // previous row's highlight.
        if (selectedPosition == helper.getLayoutPosition()) {
            helper.setTextColor(R.id.tv_title, Color.parseColor("#fff5a623"));
            helper.setVisible(R.id09.light_starup_adapter_visible, true);
        } else {
            helper.setTextColor(R.id.tv_title, Color.WHITE);
            helper.setVisible(R.id09.light_starup_adapter_visible, false);
        }

        View view = helper.itemView;
        //根据麦克风模式隐藏选项
        if (DeviceFunction.MicEnum.getMode() == DeviceFunction.MicEnum.NotMic
                && helper.getLayoutPosition() == 4) {
            // A zero-dp height removes the row's space while it stays bound.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = DensityUtil2.dp2px(view.getContext(), 0);
            view.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // It is reset on every bind so that a recycled, collapsed view does not stay hidden on
            // another row.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
    }

    /**
     * Refreshes every row, because both the old and the new selection need redrawing and the old
     * position is not kept.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }
}
