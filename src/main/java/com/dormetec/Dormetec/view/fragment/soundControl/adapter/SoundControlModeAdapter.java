/*
 * Shows each mode item's name and gives it the selected image only when its mode value equals the
 * stored selection.
 */
package com.dormetec.Dormetec.view.fragment.soundControl.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

public class SoundControlModeAdapter extends BaseQuickAdapter<SoundControlModeItem, BaseViewHolder> {
    private int selectedPosition =  -999;

    public SoundControlModeAdapter() {
        super(R.layout.item_sound_control_mode);
    }

    @Override
    protected void convert(BaseViewHolder holder, SoundControlModeItem item) {

        holder.setText(R.id.text1, item.getName());

        // This compares against the item's mode value, not its list position. Until
        // setSelectedPosition is called, every item shows its normal image unless a mode equals
        // -999.
        if (selectedPosition == item.getMode()){
            holder.setBackgroundRes(R.id.img_backgroundRes, item.getSelectedImage());

        }else {
            holder.setBackgroundRes(R.id.img_backgroundRes, item.getNormalImage());
        }

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding every row also puts the previously selected row back to its normal image.
        notifyDataSetChanged();
    }
}
