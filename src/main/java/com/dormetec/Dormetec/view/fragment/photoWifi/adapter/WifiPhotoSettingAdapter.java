/*
 * Settings list for a WiFi photo device. Item types 1 to 14 map to five row layouts. convert fills
 * each row by type, reading its current value from one field of WifiPhotoSettingsItem: minValue,
 * maxValue, the four paddings, the four margins, width, height or radius. Edits go to one
 * OnChangeValueListener as (itemType, position, value): seek bars report on finger release,
 * switches on touch down. Labels for the picker rows come from the WifiPhotoDataModel singleton.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.WifiPhotoDataModel;

import java.util.List;

public class WifiPhotoSettingAdapter extends BaseMultiItemQuickAdapter<WifiPhotoSettingsItem, BaseViewHolder> {
    /**
     * May be null; each callback checks it, so edits made before setValueListener are dropped.
     */
    private OnChangeValueListener valueListener;

    /**
     * For switches, value is 1 for on and 0 for off; for seek bars, it is the final progress.
     */
    public interface OnChangeValueListener {
        void onValueChanged(int itemType, int position, int value);
    }

    public WifiPhotoSettingAdapter(List<WifiPhotoSettingsItem> list, List themeTypeList) {
        super(list);
        // Types 3, 5, 6 and 12 share the title-and-description layout. Types 4, 7 and 13 share a
        // layout with a status line and a switch. Types 8 to 11 share a switch-only layout. Types
        // 2 and 14 share the seek-bar layout.
        addItemType(1, R.layout.photo_setting_layout_item1);
        addItemType(2, R.layout.photo_setting_layout_item2);
        addItemType(3, R.layout.photo_setting_layout_item3);
        addItemType(4, R.layout.photo_setting_layout_item4);
        addItemType(5, R.layout.photo_setting_layout_item3);
        addItemType(6, R.layout.photo_setting_layout_item3);
        addItemType(7, R.layout.photo_setting_layout_item4);
        addItemType(8, R.layout.photo_setting_layout_item5);
        addItemType(9, R.layout.photo_setting_layout_item5);
        addItemType(10, R.layout.photo_setting_layout_item5);
        addItemType(11, R.layout.photo_setting_layout_item5);
        addItemType(12, R.layout.photo_setting_layout_item3);
        addItemType(13, R.layout.photo_setting_layout_item4);
        addItemType(14, R.layout.photo_setting_layout_item2);
    }

    // Reports the switch's new state on touch down, before the button toggles itself.
    private boolean onSwitchTouch(UISwitchButton uISwitchButton, int itemType, int position, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The value is the opposite of the current state, because the switch has not toggled
            // yet; an unchecked switch reports 1.
            int value = !uISwitchButton.isChecked() ? 1 : 0;
            OnChangeValueListener onChangeValueListener2 = this.valueListener;
            if (onChangeValueListener2 != null) {
                onChangeValueListener2.onValueChanged(itemType, position, value);
            }
        }
        // Returning false leaves the event unconsumed, so the switch still handles the touch and
        // toggles itself.
        return false;
    }

    private void bindSwitchButton(int itemType, UISwitchButton uISwitchButton, int position) {
        // The position is captured at bind time. Each bind replaces the previous touch listener on
        // a recycled switch.
        uISwitchButton.setOnTouchListener((view, motionEvent) -> onSwitchTouch(uISwitchButton, itemType, position, view, motionEvent));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WifiPhotoSettingsItem wifiPhotoSettingsItem) {
        if (wifiPhotoSettingsItem.getItemType() == 1) {
            baseViewHolder.setText(R.id.tv_desc, wifiPhotoSettingsItem.getText());
        } else if (wifiPhotoSettingsItem.getItemType() == 2) {
            baseViewHolder.setImageResource(R.id.iv_minus, R.mipmap.shuzijian);
            baseViewHolder.setImageResource(R.id.iv_add, R.mipmap.shuzijia);
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_18));
            AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) baseViewHolder.getView(R.id.seekBar);
            // Progress is set before the new listener is attached. Only onStopTrackingTouch
            // reports anything, so this programmatic change never reaches valueListener.
            appCompatSeekBar.setProgress(wifiPhotoSettingsItem.getMinValue());
            appCompatSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) null);
            appCompatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (WifiPhotoSettingAdapter.this.valueListener != null) {
                        // Reports only when the finger lifts, with the row's layout position read
                        // at that moment; intermediate drag values are not sent.
                        WifiPhotoSettingAdapter.this.valueListener.onValueChanged(wifiPhotoSettingsItem.getItemType(), baseViewHolder.getLayoutPosition(), seekBar.getProgress());
                    }
                }
            });
        } else if (wifiPhotoSettingsItem.getItemType() == 3) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.UH_8_0_3));
            int index = 0;
            // A maxValue at or above the theme list size falls back to the first theme label.
            if (wifiPhotoSettingsItem.getMaxValue() < WifiPhotoDataModel.getInstance().getThemeTypeList().size()) {
                index = wifiPhotoSettingsItem.getMaxValue();
            }
            baseViewHolder.setText(R.id.tv_desc, WifiPhotoDataModel.getInstance().getThemeTypeList().get(index));
        } else if (wifiPhotoSettingsItem.getItemType() == 4) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_21));
            baseViewHolder.setText(R.id.tv_status, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_22));
            UISwitchButton uISwitchButton = (UISwitchButton) baseViewHolder.getView(R.id.switchButton);
            // Checked only when paddingLeft is exactly 1; any other value shows off.
            uISwitchButton.setChecked(wifiPhotoSettingsItem.getPaddingLeft() == 1);
            bindSwitchButton(wifiPhotoSettingsItem.getItemType(), uISwitchButton, baseViewHolder.getLayoutPosition());
        } else if (wifiPhotoSettingsItem.getItemType() == 5) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_25));
            // paddingTop is the index into the frame background labels.
            baseViewHolder.setText(R.id.tv_desc, WifiPhotoDataModel.getInstance().getFrameBackgroundList().get(wifiPhotoSettingsItem.getPaddingTop()));
        } else if (wifiPhotoSettingsItem.getItemType() == 6) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_12));
            // Bounded the same way as type 3: an out-of-range paddingRight shows the first
            // display-order label.
            if (wifiPhotoSettingsItem.getPaddingRight() < WifiPhotoDataModel.getInstance().getDisplayOrderList().size()) {
                baseViewHolder.setText(R.id.tv_desc, WifiPhotoDataModel.getInstance().getDisplayOrderList().get(wifiPhotoSettingsItem.getPaddingRight()));
            } else {
                baseViewHolder.setText(R.id.tv_desc, WifiPhotoDataModel.getInstance().getDisplayOrderList().get(0));
            }
        } else if (wifiPhotoSettingsItem.getItemType() == 7) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_6));
            // Status text and switch both follow paddingBottom: 1 shows WiFi_Photo_0_7 and
            // checked, anything else shows WiFi_Photo_0_8 and unchecked.
            baseViewHolder.setText(R.id.tv_status, ResourceUtils.getStringRes(wifiPhotoSettingsItem.getPaddingBottom() == 1 ? R.string.WiFi_Photo_0_7 : R.string.WiFi_Photo_0_8));
            UISwitchButton uISwitchButton2 = (UISwitchButton) baseViewHolder.getView(R.id.switchButton);
            uISwitchButton2.setChecked(wifiPhotoSettingsItem.getPaddingBottom() == 1);
            bindSwitchButton(wifiPhotoSettingsItem.getItemType(), uISwitchButton2, baseViewHolder.getLayoutPosition());
        } else if (wifiPhotoSettingsItem.getItemType() == 8) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_19));
            UISwitchButton uISwitchButton3 = (UISwitchButton) baseViewHolder.getView(R.id.switchButton);
            // Types 8 to 11 each read their own margin field (left, top, right, bottom) and are on
            // only for the value 1.
            uISwitchButton3.setChecked(wifiPhotoSettingsItem.getMarginLeft() == 1);
            bindSwitchButton(wifiPhotoSettingsItem.getItemType(), uISwitchButton3, baseViewHolder.getLayoutPosition());
        } else if (wifiPhotoSettingsItem.getItemType() == 9) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_17));
            UISwitchButton uISwitchButton4 = (UISwitchButton) baseViewHolder.getView(R.id.switchButton);
            uISwitchButton4.setChecked(wifiPhotoSettingsItem.getMarginTop() == 1);
            bindSwitchButton(wifiPhotoSettingsItem.getItemType(), uISwitchButton4, baseViewHolder.getLayoutPosition());
        } else if (wifiPhotoSettingsItem.getItemType() == 10) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_20));
            UISwitchButton uISwitchButton5 = (UISwitchButton) baseViewHolder.getView(R.id.switchButton);
            uISwitchButton5.setChecked(wifiPhotoSettingsItem.getMarginRight() == 1);
            bindSwitchButton(wifiPhotoSettingsItem.getItemType(), uISwitchButton5, baseViewHolder.getLayoutPosition());
        } else if (wifiPhotoSettingsItem.getItemType() == 11) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_39));
            UISwitchButton uISwitchButton6 = (UISwitchButton) baseViewHolder.getView(R.id.switchButton);
            uISwitchButton6.setChecked(wifiPhotoSettingsItem.getMarginBottom() == 1);
            bindSwitchButton(wifiPhotoSettingsItem.getItemType(), uISwitchButton6, baseViewHolder.getLayoutPosition());
        } else if (wifiPhotoSettingsItem.getItemType() == 12) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_40));
            // width is the index into the video playback labels.
            baseViewHolder.setText(R.id.tv_desc, WifiPhotoDataModel.getInstance().getVideoPlayBackList().get(wifiPhotoSettingsItem.getWidth()));
        } else if (wifiPhotoSettingsItem.getItemType() == 13) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_37));
            baseViewHolder.setText(R.id.tv_status, ResourceUtils.getStringRes(R.string.WiFi_Photo_0_38));
            UISwitchButton uISwitchButton7 = (UISwitchButton) baseViewHolder.getView(R.id.switchButton);
            // height equal to 1 means on.
            uISwitchButton7.setChecked(wifiPhotoSettingsItem.getHeight() == 1);
            bindSwitchButton(wifiPhotoSettingsItem.getItemType(), uISwitchButton7, baseViewHolder.getLayoutPosition());
        } else if (wifiPhotoSettingsItem.getItemType() == 14) {
            baseViewHolder.setText(R.id.tv_title, ResourceUtils.getStringRes(R.string.Tool_Weather_SettingBackground));
            baseViewHolder.setImageResource(R.id.iv_minus, R.mipmap.wifi_photo_shuzijian_set);
            baseViewHolder.setImageResource(R.id.iv_add, R.mipmap.wifi_photo_shuzijia_set);
            AppCompatSeekBar appCompatSeekBar2 = (AppCompatSeekBar) baseViewHolder.getView(R.id.seekBar);
            // radius is shown as progress and, like type 2, is reported only on release.
            appCompatSeekBar2.setProgress(wifiPhotoSettingsItem.getRadius());
            appCompatSeekBar2.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) null);
            appCompatSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (WifiPhotoSettingAdapter.this.valueListener != null) {
                        WifiPhotoSettingAdapter.this.valueListener.onValueChanged(wifiPhotoSettingsItem.getItemType(), baseViewHolder.getLayoutPosition(), seekBar.getProgress());
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all reports.
     */
    public void setValueListener(OnChangeValueListener onChangeValueListener) {
        this.valueListener = onChangeValueListener;
    }
}
