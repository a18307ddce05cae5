/*
 * Shows the photo-album settings panel for a Wi-Fi clock and sends its actions on to other
 * screens, for either a top-level setting item or a child clock. One of the two bind methods sets
 * the clock context and calls bindPanel. On first use, bindPanel wires the click handlers and an
 * adapter over a default album config, then asks PhotoWifiSendModel for the real config, which
 * onAlbumConfigLoaded turns into rows. Row edits and dialog picks write into the shared
 * albumConfig and send the whole object back through setConfig. While the panel is attached,
 * picked media arrive as an ImagePickEvent and go to an image or video adjust screen.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetAlbumConfigResponse;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.aiPhoto.AiPhotoFragment;
import com.dormetec.Dormetec.view.fragment.aiPhoto.AiPhotoModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiSysSelectDialog;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSelectView;
import com.dormetec.Dormetec.view.fragment.photoWifi.WIfiPhotoListFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoImageAdjFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoVideoAdjFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoSettingAdapter;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoSettingsItem;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.WifiPhotoDataModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoSettingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.dormetec.Dormetec.utils.AccountManager;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.event.ImagePickEvent;

/**
 * Works as an inline panel, a settings view and a select-dialog listener at once. Both the host
 * fragment and the panel config are fixed at construction, and all other state is replaced on each
 * bind call.
 */
public class WifiPhotoPartConfigPanel extends FrameLayout implements ISettingConfigPanel, IChildConfigPanel, IWifiPhotoSettingView, IWifiSysSelectView {
    private final PhotoPartPanelConfig panelConfig;
    private final WifiChannelClockSettingFragment fragment;
    /**
     * True after bind(JumpClockInfo, boolean). Every id and title getter then reads childClockInfo
     * instead of clockInfo and settingItem.
     */
    private boolean childMode;
    private JumpClockInfo childClockInfo;
    private JumpClockInfo clockInfo;
    /**
     * Passed unchanged to the image adjust screen through setImagePath when still images are
     * picked.
     */
    private String albumShapePicId;
    /**
     * Set only by the settings-item bind. It chooses whether updateTopMargin hides the add-photo
     * bar and how wide the gap above the top bar is.
     */
    private boolean isSpecialClock;
    /**
     * Guards setupListeners so that the click handlers, albumConfig and the adapter are created
     * once, no matter how many times the panel is rebound.
     */
    private boolean initialized;
    /**
     * Pairs the EventBus register and unregister calls in the attach and detach callbacks, so
     * repeated attach events do not register twice.
     */
    private boolean registered;
    private TextView titleView;
    private ConstraintLayout hideContainer;
    private ConstraintLayout topContainer;
    private RecyclerView recyclerView;
    /**
     * Holds the album config that every edit changes and that is sent back whole through
     * setConfig. It starts as a default instance in setupListeners and is replaced by each config
     * that onAlbumConfigLoaded receives.
     */
    private PhotoGetAlbumConfigResponse albumConfig;
    private WifiPhotoSettingAdapter adapter;
    private String defaultText = "";
    private SettingListItem settingItem;

    /**
     * Inflates the layout into this FrameLayout and caches its views. Nested scrolling on the list
     * is turned off so that it scrolls with the enclosing settings page instead of on its own.
     */
    public WifiPhotoPartConfigPanel(Context context, WifiChannelClockSettingFragment fragment, PhotoPartPanelConfig panelConfig) {
        super(context);
        this.fragment = fragment;
        this.panelConfig = panelConfig;
        LayoutInflater.from(context).inflate(R.layout.panel_wifi_photo_part_config, this, true);
        titleView = findViewById(R.id.panel_title);
        hideContainer = findViewById(R.id.hide_bar_container);
        topContainer = findViewById(R.id.photo_put_bar_container);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Child mode takes the parent clock id from childClockInfo. Otherwise it falls back to
     * clockInfo, or to 0 when neither is set, so callers always get a number and never a null.
     */
    private int getParentClockId() {
        if (childMode && childClockInfo != null) {
            return childClockInfo.parentClockId;
        }
        return clockInfo == null ? 0 : clockInfo.parentClockId;
    }

    /**
     * Turns each picked item into an add-to-album request that holds a copy of the item. The raw
     * list must hold only ImageItem objects, or the cast fails. An empty list yields an empty
     * result.
     */
    private ArrayList toAlbumRequests(List list) {
        ArrayList result = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ImageItem data = (ImageItem) iterator.next();
            PhotoAddToAlbumRequest request = new PhotoAddToAlbumRequest();
            request.setItem(copyImageItem(data));
            result.add(request);
        }
        return result;
    }

    /**
     * Asks the user to confirm a scaling change. Mode 1 picks the first message and any other mode
     * picks the second. Only the positive button calls changeScaling with the same mode. The
     * negative button has no listener here.
     */
    private void showScalingDialog(final int mode) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        new TimeBoxDialog(fragment.getActivity())
                .builder()
                .setMsg(mode == 1 ? fragment.getString(R.string.wifi_photo_part_config_panel_msg) : fragment.getString(R.string.wifi_photo_part_config_panel_msg_2))
                .setPositiveButton(fragment.getString(R.string.wifi_photo_part_config_panel_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoWifiSendModel.getInstance().changeScaling(mode);
                    }
                })
                .setNegativeButton(fragment.getString(R.string.wifi_photo_part_config_panel_negative_button), null)
                .show();
    }

    /**
     * The cast expects topContainer's layout params to be LinearLayout params, so its parent in
     * the layout must be a LinearLayout. For a special clock the bar is hidden and the gap is
     * 20dp. Otherwise the bar shows and the gap is 1dp.
     */
    private void updateTopMargin() {
        if (hideContainer == null || topContainer == null) {
            return;
        }
        if (isSpecialClock) {
            hideContainer.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
            layoutParams.topMargin = DensityUtil2.dp2px(getContext(), 20.0f);
            topContainer.setLayoutParams(layoutParams);
        } else {
            hideContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
            layoutParams.topMargin = DensityUtil2.dp2px(getContext(), 1.0f);
            topContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Writes a dialog choice into both albumConfig and the first row of the given type, then
     * redraws only that row. The row field matches the one applyConfigToItem uses, so a rebuild
     * shows the same value: type 3 stores slideshowTheme in maxValue, 5 stores frameBackground in
     * paddingTop, 6 stores displayOrder in paddingRight, and 12 stores videoPlayBack in width. If
     * no row has the type, albumConfig stays unchanged.
     */
    private void updateSettingItemValue(int itemType, int value) {
        List<WifiPhotoSettingsItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            WifiPhotoSettingsItem item = data.get(i);
            if (item.getItemType() == itemType) {
                if (itemType == 3) {
                    albumConfig.setSlideshowTheme(value);
                    item.setMaxValue(value);
                } else if (itemType == 5) {
                    albumConfig.setFrameBackground(value);
                    item.setPaddingTop(value);
                } else if (itemType == 6) {
                    albumConfig.setDisplayOrder(value);
                    item.setPaddingRight(value);
                } else if (itemType == 12) {
                    albumConfig.setVideoPlayBack(value);
                    item.setWidth(value);
                }
                // The method returns after the first match, so only one row is changed and redrawn
                // even if several rows share the type.
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Gives 0 when no clock item is available. The photo list, the AI photo screen and pick
     * handling all require a value above 0, so with 0 they do nothing.
     */
    private int getAlbumClockId() {
        if (childMode && childClockInfo != null && childClockInfo.getItem() != null) {
            return childClockInfo.getItem().getClockId();
        }
        return clockInfo == null || clockInfo.getItem() == null ? 0 : clockInfo.getItem().getClockId();
    }

    private FragmentManager getFragmentManager() {
        return fragment != null ? fragment.getChildFragmentManager() : null;
    }

    private FragmentHost getItb() {
        if (fragment != null) {
            return fragment.itb;
        }
        return null;
    }

    /**
     * Uses the child clock's name in child mode. Otherwise it uses the setting item's value name,
     * and an empty string when that is missing or empty.
     */
    private String getManageTitle() {
        if (childMode && childClockInfo != null && childClockInfo.getItem() != null) {
            return childClockInfo.getItem().getClockName();
        }
        if (settingItem == null || TextUtils.isEmpty(settingItem.getItemValueName())) {
            return "";
        }
        return settingItem.getItemValueName();
    }

    /**
     * Child mode returns childClockInfo.parentItemId, which may be null. Callers test it with
     * TextUtils.isEmpty, which treats null and empty alike.
     */
    private String getParentItemId() {
        if (childMode && childClockInfo != null) {
            return childClockInfo.parentItemId;
        }
        return settingItem != null ? settingItem.getItemId() : "";
    }

    /**
     * Called at the end of both bind methods. Listeners and the adapter must exist before the
     * config request, because onAlbumConfigLoaded ignores any config that arrives while adapter is
     * still null.
     */
    private void bindPanel() {
        int type = settingItem == null ? -1 : settingItem.getItemType();
        LogUtils.logDebug("InlineConfig", "PhotoPartPanel bind childMode=" + childMode
                + " itemType=" + type
                + " itemId=" + getParentItemId()
                + " ratio=" + panelConfig.width + ":" + panelConfig.height
                + " loadEnum=" + panelConfig.loadEnum
                + " parentClockId=" + getParentClockId()
                + " initialized=" + initialized);
        // The margin and bar visibility are updated on every bind, because isSpecialClock can
        // change between binds.
        updateTopMargin();
        if (!initialized) {
            initialized = true;
            setupListeners();
        }
        updateHeader();
        AccountManager.getInstance().refresh();
        PhotoWifiSendModel.getInstance().getPhotoAlbumConfig(this);
    }

    /**
     * Hides the panel's own title and divider and gives the host fragment an explanation string in
     * their place. The string has the plain-value text on its first line and the ratio label with
     * width:height on its second, for example 16:9 when the config is 16 by 9.
     */
    private void updateHeader() {
        View divider = findViewById(R.id.panel_divider_top);
        if (divider != null) {
            divider.setVisibility(GONE);
        }
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }
        String plainValue;
        if (fragment == null || getContext() == null) {
            return;
        }
        plainValue = getContext().getString(R.string.wifi_photo_part_config_panel_plain_value) + "\n"
                + getContext().getString(R.string.wifi_cloud_photo_config_panel_ratio) + " "
                + panelConfig.width + ":" + panelConfig.height;
        fragment.setClockExPlainValues(plainValue, null);
    }

    /**
     * Copies every album setting into the row's generic fields: speed to minValue, theme to
     * maxValue, fill frame to paddingLeft, and so on through volume to radius. Each row therefore
     * holds the whole config whatever its type. Only row type 1 also gets the given text.
     */
    private WifiPhotoSettingsItem applyConfigToItem(WifiPhotoSettingsItem item, PhotoGetAlbumConfigResponse config, String photosNum) {
        if (item.getItemType() == 1) {
            item.setText(photosNum);
        }
        item.setMinValue(config.getSlideshowSpeed());
        item.setMaxValue(config.getSlideshowTheme());
        item.setPaddingLeft(config.getFillFrame());
        item.setPaddingTop(config.getFrameBackground());
        item.setPaddingRight(config.getDisplayOrder());
        item.setPaddingBottom(config.getReversePhotoOrder());
        item.setMarginLeft(config.getShowTitle());
        item.setMarginTop(config.getShowClock());
        item.setMarginRight(config.getShowWeather());
        item.setMarginBottom(config.getVideoAutoPlay());
        item.setWidth(config.getVideoPlayBack());
        item.setHeight(config.getVideoAutoMute());
        item.setRadius(config.getVideoVolume());
        return item;
    }

    /**
     * Rows are built in order 1, 2, 3, then 5 only when the device supports frame backgrounds,
     * then 6 and 7. That gives six rows, or five without frame-background support.
     */
    private List buildSettingItems(PhotoGetAlbumConfigResponse config) {
        List items = new ArrayList();
        items.add(applyConfigToItem(new WifiPhotoSettingsItem(1), config, getContext().getString(R.string.danmaku_config_fragment_title)));
        items.add(applyConfigToItem(new WifiPhotoSettingsItem(2), config, ""));
        items.add(applyConfigToItem(new WifiPhotoSettingsItem(3), config, ""));
        if (DeviceFunction.getInstance().supportFrameBackground) {
            items.add(applyConfigToItem(new WifiPhotoSettingsItem(5), config, ""));
        }
        items.add(applyConfigToItem(new WifiPhotoSettingsItem(6), config, ""));
        items.add(applyConfigToItem(new WifiPhotoSettingsItem(7), config, ""));
        return items;
    }

    /**
     * Copies the listed fields into a new ImageItem, so that each request built by toAlbumRequests
     * does not share the picked item object.
     */
    private ImageItem copyImageItem(ImageItem item) {
        ImageItem copy = new ImageItem();
        copy.name = item.name;
        copy.path = item.path;
        copy.size = item.size;
        copy.width = item.width;
        copy.height = item.height;
        copy.mimeType = item.mimeType;
        copy.addTime = item.addTime;
        copy.duration = item.duration;
        copy.checkNum = item.checkNum;
        copy.itemType = item.itemType;
        return copy;
    }

    /**
     * Opens the AI photo screen only when there is a host, a positive album clock id and a parent
     * item id. The album id goes into positionX, the parent clock id into positionY and the item
     * id into label, and the photo size comes from the panel config.
     */
    private void openAiPhotoFragment() {
        FragmentHost host = getItb();
        if (host != null && getAlbumClockId() > 0 && !TextUtils.isEmpty(getParentItemId())) {
            AiPhotoFragment fragment = BaseFragment.newInstance(host, AiPhotoFragment.class);
            AiPhotoModel.AiPhotoClockInfo clockInfo = new AiPhotoModel.AiPhotoClockInfo();
            clockInfo.positionX = getAlbumClockId();
            clockInfo.positionY = getParentClockId();
            clockInfo.label = getParentItemId();
            fragment.photoSize = panelConfig.getAiPhotoSize();
            fragment.clockInfo = clockInfo;
            host.addFragment(fragment);
        }
    }

    /**
     * The picker config is set before the fragment null check, so it changes even when no
     * permission request follows. When permission is granted, the picker opens with the tag that
     * onMessage looks for, so the result comes back to this panel.
     */
    private void requestPermissionsAndPick() {
        configureImagePicker();
        if (fragment == null) {
            return;
        }
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                FragmentHost host = getItb();
                if (host != null) {
                    new ImagePickerBuilder()
                            .openPicker(host, "WifiPhotoAlbumFragmentType", 1, 1, 1, 1, panelConfig.loadEnum);
                }
            }
        }, fragment, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    private void setupListeners() {
        WifiPhotoPartConfigPanel panel = this;
        // The hide-bar container opens the media picker and the top bar opens the AI photo screen,
        // although their handler names suggest other actions.
        findViewById(R.id.hide_bar_container).setOnClickListener(view -> panel.onAddPhotoClick(view));
        topContainer.setOnClickListener(view -> panel.onAiPhotoClick(view));
        findViewById(R.id.photo_list_container).setOnClickListener(view -> panel.onPhotoListClick(view));
        // Gives the adapter a default config until the real one arrives, so the rows can render at
        // once.
        albumConfig = new PhotoGetAlbumConfigResponse();
        adapter = new WifiPhotoSettingAdapter(buildSettingItems(albumConfig), WifiPhotoDataModel.getInstance().getThemeTypeList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter toolbarHeaderAdapter, View view, int position) {
                // The row at the clicked position decides which select dialog opens. Each dialog
                // gets a list from WifiPhotoDataModel and a code from 1 to 4 that onSelectResult
                // maps back to row types 3, 5, 6 and 12.
                WifiPhotoSettingsItem fwAppListItem = (WifiPhotoSettingsItem) adapter.getItem(position);
                if (fwAppListItem == null) {
                    return;
                }
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager == null) {
                    return;
                }
                if (fwAppListItem.getItemType() == 3) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getThemeTypeList(), 1, WifiPhotoPartConfigPanel.this);
                    dialog.show(fragmentManager, "");
                } else if (fwAppListItem.getItemType() == 5) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getFrameBackgroundList(), 2, WifiPhotoPartConfigPanel.this);
                    dialog.show(fragmentManager, "");
                } else if (fwAppListItem.getItemType() == 6) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getDisplayOrderList(), 3, WifiPhotoPartConfigPanel.this);
                    dialog.show(fragmentManager, "");
                } else if (fwAppListItem.getItemType() == 12) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getVideoPlayBackList(), 4, WifiPhotoPartConfigPanel.this);
                    dialog.show(fragmentManager, "");
                }
            }
        });
        // Inline controls report a type code, a row index and a value. Each code writes the row
        // field and the config field that applyConfigToItem pairs, so after a rebuild the rows
        // match what was sent. For example, type 2 with value 5 sets the row's minValue and
        // slideshowSpeed to 5. Unknown codes change nothing, but a redraw and a send still follow.
        adapter.setValueListener(new WifiPhotoSettingAdapter.OnChangeValueListener() {
            @Override
            public void onValueChanged(int type, int index, int value) {
                if (albumConfig == null || adapter == null) {
                    return;
                }
                if (type == 2) {
                    adapter.getItem(index).setMinValue(value);
                    albumConfig.setSlideshowSpeed(value);
                } else if (type == 4) {
                    adapter.getItem(index).setPaddingLeft(value);
                    albumConfig.setFillFrame(value);
                    // A fill-frame change also asks for scaling confirmation with the new value as
                    // the mode.
                    showScalingDialog(value);
                } else if (type == 7) {
                    adapter.getItem(index).setPaddingBottom(value);
                    albumConfig.setReversePhotoOrder(value);
                } else if (type == 8) {
                    adapter.getItem(index).setMarginLeft(value);
                    albumConfig.setShowTitle(value);
                } else if (type == 9) {
                    adapter.getItem(index).setMarginTop(value);
                    albumConfig.setShowClock(value);
                } else if (type == 10) {
                    adapter.getItem(index).setMarginRight(value);
                    albumConfig.setShowWeather(value);
                } else if (type == 11) {
                    adapter.getItem(index).setMarginBottom(value);
                    albumConfig.setVideoAutoPlay(value);
                } else if (type == 13) {
                    adapter.getItem(index).setHeight(value);
                    albumConfig.setVideoAutoMute(value);
                } else if (type == 14) {
                    adapter.getItem(index).setRadius(value);
                    albumConfig.setVideoVolume(value);
                }
                // The redraw and send are posted to run after the current callback. Redrawing the
                // row in the middle of the adapter's own callback is avoided this way. The whole
                // config, not only the changed field, goes to setConfig.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(index);
                        PhotoWifiSendModel.getInstance().setConfig(albumConfig);
                    }
                });
            }
        });
    }

    /**
     * Enables multi-select up to 100 items with cropping and no camera. The crop width and height
     * come from the panel config, so crops keep the panel's aspect ratio.
     */
    private void configureImagePicker() {
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        config.setMultiMode(true);
        config.setCrop(true);
        config.setShowCamera(false);
        config.setSelectLimit(100);
        config.setCropWidth(panelConfig.width);
        config.setCropHeight(panelConfig.height);
        config.setSaveRectangle(true);
    }

    private void onAddPhotoClick(View view) {
        requestPermissionsAndPick();
    }

    private void onAiPhotoClick(View view) {
        openAiPhotoFragment();
    }

    private void onPhotoListClick(View view) {
        openPhotoList();
    }

    /**
     * Opens the photo list in delete mode for the current album. It needs a host and a positive
     * album clock id, but unlike the AI and pick paths it does not require a parent item id.
     */
    private void openPhotoList() {
        FragmentHost host = getItb();
        if (host != null && getAlbumClockId() > 0) {
            WIfiPhotoListFragment listFragment = BaseFragment.newInstance(host, WIfiPhotoListFragment.class);
            listFragment.setDeleteMode(true);
            listFragment.setClockId(getAlbumClockId());
            listFragment.setTitle(getManageTitle());
            listFragment.setParentItemId(getParentItemId());
            listFragment.setParentClockId(getParentClockId());
            host.addFragment(listFragment);
        }
    }

    @Override
    public void onSelectResult(String text, int type, int position) {
        if (albumConfig == null || adapter == null) {
            return;
        }
        if (type == 1) {
            updateSettingItemValue(3, position);
        } else if (type == 2) {
            updateSettingItemValue(5, position);
        } else if (type == 3) {
            updateSettingItemValue(6, position);
        } else if (type == 4) {
            updateSettingItemValue(12, position);
        }
        PhotoWifiSendModel.getInstance().setConfig(albumConfig);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(JumpClockInfo info, boolean modify) {
        childMode = true;
        childClockInfo = info;
        clockInfo = null;
        settingItem = null;
        albumShapePicId = info == null ? "" : info.albumShapePicId;
        isSpecialClock = false;
        bindPanel();
    }

    @Override
    public void bind(SettingListItem item, JumpClockInfo info, String parentShapeId, boolean specialClock) {
        childMode = false;
        settingItem = item;
        clockInfo = info;
        childClockInfo = null;
        albumShapePicId = parentShapeId;
        // Clock type 39 hides the add-photo bar
        isSpecialClock = info != null && info.getItem() != null && info.getItem().getClockType() == 39;
        bindPanel();
    }

    @Override
    public void onAlbumConfigLoaded(PhotoGetAlbumConfigResponse config) {
        LogUtils.logDebug("InlineConfig", "PhotoPartPanel onPhotoGAlbumConfig ok=" + (config != null) + " adapter=" + (adapter != null));
        if (config != null && adapter != null) {
            albumConfig = config;
            adapter.setNewData(buildSettingItems(config));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!registered) {
            EventBusUtils.registerIfNeeded(this);
            registered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (registered) {
            EventBusUtils.unregister(this);
            registered = false;
        }
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ImagePickEvent event) {
        if (event == null || !event.tag.contains("WifiPhotoAlbumFragmentType") || event.getImages() == null || event.getImages().isEmpty()) {
            return;
        }
        FragmentHost host = getItb();
        if (host != null && getAlbumClockId() > 0 && !TextUtils.isEmpty(getParentItemId())) {
            ImageItem item = (ImageItem) event.getImages().get(0);
            // The first picked item's mime type chooses the path. A video sends only that first
            // item, and it goes to the video screen with the panel width and height passed through
            // setPosition and setCurrentPosition. Any other type sends every picked item, copied,
            // to the image screen together with the shape picture id.
            if (MimeTypeUtil.isVideo(item.mimeType)) {
                WifiPhotoVideoAdjFragment videoFragment = BaseFragment.newInstance(host, WifiPhotoVideoAdjFragment.class);
                PhotoAddToAlbumRequest addToAlbumData = new PhotoAddToAlbumRequest();
                addToAlbumData.setItem(item);
                videoFragment.setAlbumRequest(addToAlbumData);
                videoFragment.setAlbumId(getAlbumClockId());
                videoFragment.setUploadType(getParentClockId());
                videoFragment.setAlbumName(getParentItemId());
                videoFragment.setCoverSelected(true);
                videoFragment.setPosition(panelConfig.width);
                videoFragment.setCurrentPosition(panelConfig.height);
                host.addFragment(videoFragment);
            } else {
                WifiPhotoImageAdjFragment imageFragment = BaseFragment.newInstance(host, WifiPhotoImageAdjFragment.class);
                imageFragment.setPhotoList(toAlbumRequests(event.getImages()));
                imageFragment.setAlbumIndex(getAlbumClockId());
                imageFragment.setUploadType(getParentClockId());
                imageFragment.setDeviceMacAddress(getParentItemId());
                imageFragment.setImagePath(albumShapePicId);
                imageFragment.setFromAlbum(true);
                host.addFragment(imageFragment);
            }
        }
    }
}
