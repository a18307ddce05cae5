/*
 * Renders a settings list with several row types, choosing by item type among a text value, a
 * brightness slider, on/off switches, formatted numeric values, a nested logo picker and a dial
 * preview. User edits are not written into the items. Instead, each edit is reported through one
 * OnHandleValueListener as a value plus the item and its row position, and the host applies it.
 * The adapter starts with no data.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;

import java.util.ArrayList;
import java.util.List;

public class WifiChannelConfigAdapter extends BaseMultiItemQuickAdapter<WifiChannelConfigItem, BaseViewHolder> {
    private OnHandleValueListener valueListener;

    /**
     * Protected, so instances come from subclasses or this package; the base class turns the null
     * list into an empty one.
     */
    protected WifiChannelConfigAdapter() {
        super(null);
    }

    /**
     * Builds six entries: first the logo entry carrying the item's logo id and image file id, then
     * five color entries labelled with the logo color string plus 1 to 5. Position 0 is therefore
     * the only entry WifiChannelConfigLogoAdapter draws with an image.
     */
    private List buildLogoList(WifiChannelConfigItem item) {
        List<WifiChannelConfigLogoItem> logoList = new ArrayList<>();
        System.out.println("buildList ================》   " + item.getImageFileId() + "   " + item.getLogoId());
        WifiChannelConfigLogoItem logoItem = new WifiChannelConfigLogoItem(ResourceUtils.getStringRes(R.string.wifi_channel_logo));
        logoItem.setLogoId(item.getLogoId());
        logoItem.setFileId(item.getImageFileId());
        logoList.add(logoItem);
        logoList.add(new WifiChannelConfigLogoItem(ResourceUtils.getStringRes(R.string.wifi_channel_logo_color) + "1"));
        logoList.add(new WifiChannelConfigLogoItem(ResourceUtils.getStringRes(R.string.wifi_channel_logo_color) + "2"));
        logoList.add(new WifiChannelConfigLogoItem(ResourceUtils.getStringRes(R.string.wifi_channel_logo_color) + "3"));
        logoList.add(new WifiChannelConfigLogoItem(ResourceUtils.getStringRes(R.string.wifi_channel_logo_color) + "4"));
        logoList.add(new WifiChannelConfigLogoItem(ResourceUtils.getStringRes(R.string.wifi_channel_logo_color) + "5"));
        return logoList;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WifiChannelConfigItem wifiChannelConfigItem) {
        // Type checks run in order; a type that matches no branch binds nothing, so the row keeps
        // whatever a recycled view last showed.
        if (wifiChannelConfigItem.getItemType() == WifiChannelConfigItem.SCREEN_STYLE) {
            baseViewHolder.setText(R.id.value, wifiChannelConfigItem.getText());
        } else if (wifiChannelConfigItem.getItemType() == WifiChannelConfigItem.BRIGHTNESS) {
            SeekBar seekBar = baseViewHolder.getView(R.id.progress);
            seekBar.setProgress(wifiChannelConfigItem.getProgress());
            // Only onStopTrackingTouch reports, so a drag sends one value when released rather
            // than one per step.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (valueListener != null) {
                        // The position is read when the event fires, so it reflects the row's
                        // current place.
                        valueListener.onValueChanged(seekBar.getProgress(), wifiChannelConfigItem, baseViewHolder.getLayoutPosition());
                    }
                }
            });
        } else if (wifiChannelConfigItem.getItemType() == WifiChannelConfigItem.REVERSE_DISPLAY) {
            baseViewHolder.setText(R.id.tv_title_2, ResourceUtils.getStringRes(R.string.wifi_channel_config_item_reverse_display));
            UISwitchButton uiSwitchButton = baseViewHolder.getView(R.id.switch_btn);
            // Clearing the listener first keeps setChecked from reporting the restored state as a
            // user change.
            uiSwitchButton.setOnCheckedChangeListener(null);
            // Any nonzero enabled value shows as on; the listener reports 1 or 0.
            uiSwitchButton.setChecked(wifiChannelConfigItem.getEnabled() == 0 ? false : true);
            uiSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (valueListener != null) {
                        valueListener.onValueChanged(isChecked ? 1 : 0, wifiChannelConfigItem, baseViewHolder.getLayoutPosition());
                    }
                }
            });
        } else if (wifiChannelConfigItem.getItemType() == WifiChannelConfigItem.VOLUME) {
            baseViewHolder.setText(R.id.tv_title_2, ResourceUtils.getStringRes(R.string.wifi_channel_config_item_volume));
            // Volume and delay are turned into strings and passed through
            // WifiChannelModel.formatDuration.
            baseViewHolder.setText(R.id.value, WifiChannelModel.formatDuration("" + wifiChannelConfigItem.getVolume()));
        } else if (wifiChannelConfigItem.getItemType() == WifiChannelConfigItem.LEFT_SWITCH) {
            baseViewHolder.setText(R.id.tv_title_2, ResourceUtils.getStringRes(R.string.wifi_channel_config_item_left_switch));
            baseViewHolder.setText(R.id.value, WifiChannelModel.formatDuration("" + wifiChannelConfigItem.getDelay()));
        } else if (wifiChannelConfigItem.getItemType() == WifiChannelConfigItem.RIGHT_SWITCH) {
            baseViewHolder.setText(R.id.tv_title_2, ResourceUtils.getStringRes(R.string.wifi_channel_config_item_right_switch));
            // A mode value of 0 is shown as the 'for never' string, which still goes through
            // formatDuration; other values pass as their digits, so 30 becomes "30".
            baseViewHolder.setText(R.id.value, WifiChannelModel.formatDuration(wifiChannelConfigItem.getModeValue() == 0 ? ResourceUtils.getStringRes(R.string.wifi_channel_config_item_for_never) : "" + wifiChannelConfigItem.getModeValue()));
        } else if (wifiChannelConfigItem.getItemType() == WifiChannelConfigItem.MIRROR) {
            baseViewHolder.setText(R.id.tv_title_2, ResourceUtils.getStringRes(R.string.wifi_channel_config_item_mirror_switch));
            UISwitchButton uiSwitchButton = baseViewHolder.getView(R.id.switch_btn);
            // The same guard as the reverse-display switch; any nonzero switchOn shows as on.
            uiSwitchButton.setOnCheckedChangeListener(null);
            uiSwitchButton.setChecked(wifiChannelConfigItem.getSwitchOn() == 0 ? false : true);
            uiSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (valueListener != null) {
                        valueListener.onValueChanged(isChecked ? 1 : 0, wifiChannelConfigItem, baseViewHolder.getLayoutPosition());
                    }
                }
            });
        } else if (wifiChannelConfigItem.getItemType() == WifiChannelConfigItem.FUNCTION_AREA) {
            RecyclerView recyclerView = baseViewHolder.getView(R.id.h_recyclerview);
            // A vertical layout manager and a new logo adapter are made on each bind, fed by
            // buildLogoList.
            recyclerView.setLayoutManager(new LinearLayoutManager(baseViewHolder.itemView.getContext()));
            WifiChannelConfigLogoAdapter adapter = new WifiChannelConfigLogoAdapter(buildLogoList(wifiChannelConfigItem));
            recyclerView.setAdapter(adapter);
            // Row taps report the tapped row index as the value, so tapping the third color entry
            // sends 3. Taps on the logo image child report only the outer row position.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    if (valueListener != null) {
                        valueListener.onValueChanged(position, wifiChannelConfigItem, baseViewHolder.getLayoutPosition());
                    }
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    if (valueListener != null) {
                        valueListener.onLogoChildClick(baseViewHolder.getLayoutPosition());
                    }
                }
            });
            // The item's selectedLogo picks the marked row, and the call refreshes the whole
            // nested list.
            adapter.setSelectedPosition(wifiChannelConfigItem.getSelectedLogo());
        } else if (wifiChannelConfigItem.getItemType() == WifiChannelConfigItem.DIAL) {
            baseViewHolder.setText(R.id.tv_title_2, ResourceUtils.getStringRes(R.string.wifi_channel_config_item_dial));
            StrokeImageView themePreview = baseViewHolder.getView(R.id.logo_image);
            // The dial preview loads from the item's image file id, the same field the logo entry
            // uses.
            themePreview.setImageViewWithFileId(wifiChannelConfigItem.getImageFileId());
        }
    }

    public void setOnHandleValueListener(OnHandleValueListener valueListener) {
        this.valueListener = valueListener;
    }

    /**
     * Depending on the item type, onValueChanged carries a slider progress, a 0/1 switch state or
     * a logo row index; onLogoChildClick fires for taps on the logo image itself.
     */
    public interface OnHandleValueListener {
        void onValueChanged(int value, WifiChannelConfigItem changedItem, int position);

        void onLogoChildClick(int position);
    }
}
