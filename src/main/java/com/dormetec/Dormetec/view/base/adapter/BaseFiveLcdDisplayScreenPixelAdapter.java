/*
 * Binds each string in the list to one screen row. The label is the txt_screen string followed by
 * the 1-based row position, and the string is passed to StrokeImageView as a file id when it is
 * non-empty.
 */
package com.dormetec.Dormetec.view.base.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

public class BaseFiveLcdDisplayScreenPixelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BaseFiveLcdDisplayScreenPixelAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_five_lcd_display_screen_pixel, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        // getLayoutPosition is 0-based, so the first row reads txt_screen followed by 1.
        baseViewHolder.setText(R.id.plant_name_tv, ResourceUtils.getStringRes(R.string.txt_screen)+ (baseViewHolder.getLayoutPosition()+1));
        StrokeImageView contentImageView =  baseViewHolder.getView(R.id.tag_iv);
        if (!TextUtils.isEmpty(s)){
            contentImageView.setImageViewWithFileId(s);
        }
    }
}
