/*
 * Shows a Wi-Fi photo device's album settings as a list and sends every edit back to the device.
 * One PhotoGetAlbumConfigResponse, albumConfig, is the shared state. buildItems copies its values
 * into each list item, and each edit writes the new value into both the item and albumConfig
 * before PhotoWifiSendModel.setConfig sends the whole object. Toggles and sliders arrive through
 * the adapter's value listener. List-style choices open the theme fragment or a
 * WifiSysSelectDialog and come back through onSelectResult. The list first shows default values
 * and is rebuilt when onAlbumConfigLoaded delivers the stored config.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetAlbumConfigResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiSysSelectDialog;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSelectView;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoSettingAdapter;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoSettingsItem;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.WifiPhotoDataModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoSettingView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_photo_setting)
public class WifiPhotoSettingFragment extends BaseFragment implements IWifiSysSelectView
    ,IWifiPhotoSettingView {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    private WifiPhotoSettingAdapter adapter;
    /**
     * Holds the values sent on every edit. It starts as an empty response and is replaced by the
     * loaded one, so edits made before the load are lost when it is replaced.
     */
    private PhotoGetAlbumConfigResponse albumConfig;

    @Override
    protected void standardLoad() {
        // Created before the adapter so that buildItems and both listeners have a non-null config
        // to read and write before the stored one arrives.
        albumConfig = new PhotoGetAlbumConfigResponse();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows start with the values of the empty config until onAlbumConfigLoaded rebuilds them.
        adapter = new WifiPhotoSettingAdapter(buildItems(albumConfig), WifiPhotoDataModel.getInstance().getThemeTypeList());
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads through the fragment's adapter field rather than the callback parameter,
                // so the item comes back typed as WifiPhotoSettingsItem.
                WifiPhotoSettingsItem item = WifiPhotoSettingFragment.this.adapter.getItem(position);
                // Type 3 is the slideshow theme row. The current theme, kept in maxValue, is
                // passed as the grid position to preselect, and the chosen position returns
                // through onSelectResult with index 1.
                if(item.getItemType() == 3) {
                    WifiPhotoSlideThemeFragment fragment = newInstance(itb, WifiPhotoSlideThemeFragment.class);
                    fragment.setSelectedIndex(item.getMaxValue());
                    fragment.setListener(new OnSelectSlideThemeListener() {
                        @Override
                        public void onSelect(String name, int type) {
                            onSelectResult(name, 1, type);
                        }
                    });
                    itb.addFragment(fragment);
                    return;
                }
                if(item.getItemType() == 5) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    // The value 2 matches the frame-background branch of onSelectResult, and this
                    // fragment is passed as the callback; 3 and 4 below match display order and
                    // video playback in the same way.
                    dialog.setData(WifiPhotoDataModel.getInstance().getFrameBackgroundList(), 2, WifiPhotoSettingFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                    return;
                }
                if(item.getItemType() == 6) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getDisplayOrderList(), 3, WifiPhotoSettingFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                    return;
                }
                if(item.getItemType() == 12) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getVideoPlayBackList(), 4, WifiPhotoSettingFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                    return;
                }
            }
        });
        adapter.setValueListener(new WifiPhotoSettingAdapter.OnChangeValueListener() {
            @Override
            public void onValueChanged(int type, int position, int value) {
                // Each type code equals the item type used in buildItems. Each branch writes the
                // same item field that fillItemFromResponse fills for that setting, so the row and
                // albumConfig stay in step; for example, type 7 stores reversePhotoOrder in
                // paddingBottom. An unknown type changes nothing but still triggers the refresh
                // and send below.
                if(type == 2) {
                    adapter.getItem(position).setMinValue(value);
                    albumConfig.setSlideshowSpeed(value);
                } else if(type == 4) {
                    adapter.getItem(position).setPaddingLeft(value);
                    albumConfig.setFillFrame(value);
                    // The fillFrame value is already in albumConfig and is sent by the posted
                    // runnable whatever the user answers; the dialog decides only whether
                    // changeScaling is also called.
                    showScalingDialog(value);
                } else if(type == 7) {
                    adapter.getItem(position).setPaddingBottom(value);
                    albumConfig.setReversePhotoOrder(value);
                } else if(type == 8) {
                    adapter.getItem(position).setMarginLeft(value);
                    albumConfig.setShowTitle(value);
                } else if(type == 9) {
                    adapter.getItem(position).setMarginTop(value);
                    albumConfig.setShowClock(value);
                } else if(type == 10) {
                    adapter.getItem(position).setMarginRight(value);
                    albumConfig.setShowWeather(value);
                } else if(type == 11) {
                    adapter.getItem(position).setMarginBottom(value);
                    albumConfig.setVideoAutoPlay(value);
                } else if(type == 13) {
                    adapter.getItem(position).setHeight(value);
                    albumConfig.setVideoAutoMute(value);
                } else if(type == 14) {
                    adapter.getItem(position).setRadius(value);
                    albumConfig.setVideoVolume(value);
                }
                // Posting defers the row refresh to the RecyclerView's message queue, so the
                // adapter is not notified from inside a callback that may run during a layout
                // pass. The config, which already holds the new value, is sent in the same step.
                rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position);
                        PhotoWifiSendModel.getInstance().setConfig(albumConfig);
                    }
                });
            }
        });
        // onAlbumConfigLoaded hides this again, for a null response too.
        itb.showLoading("");
        PhotoWifiSendModel.getInstance().getPhotoAlbumConfig(this);
    }

    /**
     * Builds rows in display order: type 1 headers and setting rows. Scaling (4), frame background
     * (5), title (8) and the whole video block (a header plus 11 to 14) appear only when
     * DeviceFunction reports support. Positions therefore vary: display order (6) sits at index 6
     * with both scaling and frame background, at 5 with one of them and at 4 with neither, which
     * is why the update methods look rows up by type.
     */
    private List buildItems(PhotoGetAlbumConfigResponse albumConfig) {
        List<WifiPhotoSettingsItem> items = new ArrayList<>();
        items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(1), albumConfig, this.getString(R.string.wifi_photo_setting_fragment_fill_item_from_response)));
        items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(2), albumConfig, ""));
        items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(3), albumConfig, ""));
        items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(1), albumConfig, this.getString(R.string.wifi_photo_setting_fragment_fill_item_from_response_4)));
        if(DeviceFunction.getInstance().supportPhotoScaling) {
            items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(4), albumConfig, ""));
        }

        if(DeviceFunction.getInstance().supportFrameBackground) {
            items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(5), albumConfig, ""));
        }
        items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(6), albumConfig, ""));
        items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(7), albumConfig, ""));
        items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(1), albumConfig, this.getString(R.string.wifi_photo_setting_fragment_fill_item_from_response_3)));
        if(DeviceFunction.getInstance().supportShowTitle) {
            items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(8), albumConfig, ""));
        }
        items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(9), albumConfig, ""));
        items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(10), albumConfig, ""));
        if(DeviceFunction.getInstance().supportVideoSettings) {
            items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(1), albumConfig, this.getString(R.string.wifi_photo_setting_fragment_fill_item_from_response_2)));
            items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(11), albumConfig, ""));
            items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(12), albumConfig, ""));
            items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(13), albumConfig, ""));
            items.add(this.fillItemFromResponse(new WifiPhotoSettingsItem(14), albumConfig, ""));
        }
        return items;
    }

    /**
     * Copies every config value into every item, each into a fixed layout-named field. minValue
     * holds speed, maxValue theme, paddingLeft fill frame, paddingTop frame background,
     * paddingRight display order, paddingBottom reverse order, marginLeft title, marginTop clock,
     * marginRight weather, marginBottom video auto play, width video playback, height mute and
     * radius volume. The value listener and update methods write to these same fields.
     */
    private WifiPhotoSettingsItem fillItemFromResponse(WifiPhotoSettingsItem item, PhotoGetAlbumConfigResponse albumConfig, String text) {
        // only header items (type 1) show a text
        if(item.getItemType() == 1) {
            item.setText(text);
        }
        item.setMinValue(albumConfig.getSlideshowSpeed());
        item.setMaxValue(albumConfig.getSlideshowTheme());
        item.setPaddingLeft(albumConfig.getFillFrame());
        item.setPaddingTop(albumConfig.getFrameBackground());
        item.setPaddingRight(albumConfig.getDisplayOrder());
        item.setPaddingBottom(albumConfig.getReversePhotoOrder());
        item.setMarginLeft(albumConfig.getShowTitle());
        item.setMarginTop(albumConfig.getShowClock());
        item.setMarginRight(albumConfig.getShowWeather());
        item.setMarginBottom(albumConfig.getVideoAutoPlay());
        item.setWidth(albumConfig.getVideoPlayBack());
        item.setHeight(albumConfig.getVideoAutoMute());
        item.setRadius(albumConfig.getVideoVolume());
        return item;
    }

    @Override
    public void onAlbumConfigLoaded(PhotoGetAlbumConfigResponse response) {
        if(response != null) {
            // The response object itself becomes albumConfig, so later edits change it and it is
            // what setConfig sends.
            this.albumConfig = response;
            adapter.setNewData(buildItems(response));
        }
        itb.hideLoading();
    }

    // index: 1 slideshow theme, 2 frame background, 3 display order, 4 video playback
    @Override
    public void onSelectResult(String name, int index, int type) {
        if(index == 1) {
            this.updateSlideshowTheme(type);
        } else if(index == 2) {
            this.updateFrameBackground(type);
        }else if(index == 3) {
            this.updateDisplayOrder(type);
        }else if(index == 4) {
            this.updateVideoPlayBack(type);
        }
        // Sends the whole config for any index, including an unknown one that changed nothing.
        PhotoWifiSendModel.getInstance().setConfig(albumConfig);
    }

    /**
     * Each update method stores the value in albumConfig and then changes only the first row of
     * the matching type. If that row is absent, as with video playback when video settings are
     * unsupported, only albumConfig changes.
     */
    private void updateSlideshowTheme(int value) {
        albumConfig.setSlideshowTheme(value);
        List<WifiPhotoSettingsItem> adapterList = adapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            WifiPhotoSettingsItem item = adapterList.get(i);
            if(item.getItemType() == 3) {
                item.setMaxValue(value);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void updateFrameBackground(int value) {
        albumConfig.setFrameBackground(value);
        List<WifiPhotoSettingsItem> adapterList = adapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            WifiPhotoSettingsItem item = adapterList.get(i);
            if(item.getItemType() == 5) {
                item.setPaddingTop(value);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void updateDisplayOrder(int value) {
        albumConfig.setDisplayOrder(value);
        List<WifiPhotoSettingsItem> adapterList = adapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            WifiPhotoSettingsItem item = adapterList.get(i);
            if(item.getItemType() == 6) {
                item.setPaddingRight(value);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void updateVideoPlayBack(int value) {
        albumConfig.setVideoPlayBack(value);
        List<WifiPhotoSettingsItem> adapterList = adapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            WifiPhotoSettingsItem item = adapterList.get(i);
            if(item.getItemType() == 12) {
                item.setWidth(value);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The message depends on whether scaling is 1. The negative button gets a null listener, so it
     * triggers no scaling change.
     */
    private void showScalingDialog(int scaling) {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(scaling == 1 ? R.string.wifi_photo_part_config_panel_msg : R.string.wifi_photo_part_config_panel_msg_2));
        dialog.setPositiveButton(getString(R.string.wifi_photo_part_config_panel_positive_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoWifiSendModel.getInstance().changeScaling(scaling);
            }
        });
        dialog.setNegativeButton(getString(R.string.wifi_photo_part_config_panel_negative_button), null);
        dialog.show();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean success) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.my_clock_store_child_adapter_text));
        itb.setMenuVisibility(View.GONE);
    }
}
