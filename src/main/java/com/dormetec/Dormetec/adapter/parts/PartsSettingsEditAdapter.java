/*
 * Binds a list that mixes preview rows (item type 1) with title rows (type 0) and marks the row
 * whose layout position equals selectedPosition. A preview row draws the shared PixelBean, shows a
 * switch set from switchChecked, and reports toggles to the OnSwitchChangeListener with its
 * position. setSelectedPosition and setPixelBean redraw every row; setSwitchChecked does not, so
 * its value appears only at the next bind.
 */
package com.dormetec.Dormetec.adapter.parts;

import android.graphics.Color;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import com.dormetec.Dormetec.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class PartsSettingsEditAdapter extends BaseMultiItemQuickAdapter<PartsEditItem, BaseViewHolder> {
    /**
     * Compared with layout positions; it starts at 0, so the first row shows as selected until it
     * is changed.
     */
    private int selectedPosition;
    /**
     * May be null: the preview is then left as it was, and getPixelBytes returns null.
     */
    private PixelBean pixelBean;
    private boolean switchChecked = true;
    private OnSwitchChangeListener listener;

    public PartsSettingsEditAdapter(List<PartsEditItem> data, PixelBean pixelBean) {
        super(data);
        this.pixelBean = pixelBean;
        addItemType(1, R.layout0c.item_parts_settings_edit_1);
        addItemType(0, R.layout0c.item_parts_settings_edit_0);

    }

    /**
     * Both row types get the selection flag and the highlight colour; only type 1 sets up the
     * switch and a child click on the preview view.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, PartsEditItem item) {
        LogUtil.e("convert      " + pixelBean);
        switch (holder.getItemViewType()) {
            case 1:
                if (pixelBean != null) {
                    ((StrokeImageView) holder.getView(R.id09.parts_settings_edit_adapter_view)).setImageWithPixelBean(pixelBean);
                }
                holder.setVisible(R.id.tv_selected_flag, selectedPosition == holder.getLayoutPosition());
                if (holder.getLayoutPosition() == selectedPosition) {
                    holder.setTextColor(R.id.tv_title, Color.parseColor("#F5A623"));
                } else {
                    holder.setTextColor(R.id.tv_title, Color.parseColor("#ff5f5f5f"));
                }
                UISwitchButton uiSwitchButton=holder.getView(R.id.uiSwitch_status);
                // Every type-1 row takes the same switchChecked value, because the adapter keeps
                // one flag and not one per item.
                uiSwitchButton.setChecked(switchChecked);
                uiSwitchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                // The position is read when the switch changes, not when the row is bound, so the
                // listener gets the row's current place.
                uiSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
                        if (listener != null) {
                            listener.onSwitchChanged(holder.getLayoutPosition(), isChecked);
                        }
                    }
                });

                // Lets the host's child-click listener receive taps on the preview image.
                holder.addOnClickListener(R.id09.parts_settings_edit_adapter_view);
                break;
            default:
                if (holder.getLayoutPosition() == selectedPosition) {
                    holder.setTextColor(R.id09.luck_record_adapter_text, Color.parseColor("#F5A623"));
                } else {
                    holder.setTextColor(R.id09.luck_record_adapter_text, Color.parseColor("#ff5f5f5f"));
                }
                holder.setText(R.id09.luck_record_adapter_text, item.getTitle());
                holder.setVisible(R.id.tv_selected_flag, selectedPosition == holder.getLayoutPosition());
                break;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public byte[] getPixelBytes() {
        return pixelBean == null ? null : pixelBean.pixelToBytes();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setPixelBean(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; the new state shows once rows are bound again, for example after
     * setSelectedPosition.
     */
    public void setSwitchChecked(boolean switchChecked) {
        this.switchChecked = switchChecked;
    }

    public void setListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(int position, boolean isChecked);
    }
}
