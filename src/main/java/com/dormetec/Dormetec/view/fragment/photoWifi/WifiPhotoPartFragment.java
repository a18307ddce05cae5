/*
 * Shows the settings screen for one photo-album clock. It has a header with the clock cover and
 * the aspect-ratio hint, a RecyclerView of album options, and buttons that open AI photo creation,
 * the image picker, photo management, logo and style screens, a tips dialog and clock removal. The
 * album settings live in albumConfig and are mirrored into generic fields of each
 * WifiPhotoSettingsItem. Every change from the adapter's inline controls or from a selection
 * dialog updates both copies and pushes albumConfig through PhotoWifiSendModel.setConfig. The
 * setters must run before standardLoad. standardLoad registers for EventBus, builds the list from
 * a default config and then asks for the stored config, which replaces the list in
 * onAlbumConfigLoaded. Picked media returns as an ImagePickEvent and is routed to the video or
 * image editor.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dormetec.Dormetec.utils.AccountManager;

import com.dormetec.Dormetec.event.ClockEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetAlbumConfigResponse;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.aiPhoto.AiPhotoFragment;
import com.dormetec.Dormetec.view.fragment.aiPhoto.AiPhotoModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingTipsDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockStyleFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiSysSelectDialog;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSelectView;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoSettingAdapter;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoSettingsItem;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.WifiPhotoDataModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoSettingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import com.dormetec.Dormetec.event.ImagePickEvent;

@ContentView(R.layout.fragment_wifi_photo_part)
public class WifiPhotoPartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IWifiChannelLoadingView, IWifiPhotoSettingView, IWifiSysSelectView {

    @ViewInject(R.id.tv_tips_2)
    TextView tv_tips_2;

    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.sv_head)
    StrokeImageView sv_head;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.cl_add_album_layout)
    ConstraintLayout cl_add_album_layout;

    @ViewInject(R.id.cl_add_ai_layout)
    ConstraintLayout cl_add_ai_layout;

    @ViewInject(R.id.cl_album_photo_manage_layout)
    ConstraintLayout cl_album_photo_manage_layout;

    /**
     * Crop aspect ratio, 1:1 by default. It feeds the picker's crop size, the ratio label, the AI
     * photo size choice and the video editor.
     */
    private int ratioWidth = 1;

    private int ratioHeight = 1;
    /**
     * Saved and restored under the key "info". Most click paths and standardLoad read it, so it
     * must be set before the fragment is shown.
     */
    private ClockListItem clockInfo;
    /**
     * Holds the album settings that are sent to the device model. It starts as a default instance
     * and is replaced when the stored config arrives.
     */
    private PhotoGetAlbumConfigResponse albumConfig;
    private WifiPhotoSettingAdapter settingAdapter;
    /**
     * Passed unchanged to the image picker to choose which media it lists.
     */
    private ImagePickerLoadEnum imageLoadType = ImagePickerLoadEnum.ALL;
    private int clockType;
    private String clockSubtitle;
    private String clockTitleOverride;
    private WifiClockSettingListener clockSettingListener;
    /**
     * Decides whether the toolbar plus button stays visible after returnLoad.
     */
    private boolean showClockTips;
    /**
     * When true, standardLoad hides the add-from-album button and moves the AI button up.
     */
    private boolean aiOnly;
    /**
     * Passed to the image editor as its image path.
     */
    private String imageSource;

    /**
     * Picks the toolbar title in priority order: a non-empty clock name, then a non-empty
     * override, then the default string. For example, an empty name with the override "Kitchen"
     * shows "Kitchen".
     */
    private void updateTitle() {
        if (clockInfo != null && clockInfo.getClockName() != null && clockInfo.getClockName().length() > 0) {
            itb.setTitle(clockInfo.getClockName());
            return;
        }
        if (clockTitleOverride != null && clockTitleOverride.length() > 0) {
            itb.setTitle(clockTitleOverride);
            return;
        }
        itb.setTitle(getString(R.string.base_activity_content));
    }

    /**
     * Copies every config value into a fixed generic slot: speed to minValue, theme to maxValue,
     * fill frame to paddingLeft, background to paddingTop, order to paddingRight, reverse to
     * paddingBottom, the title, clock and weather switches to the margins, video autoplay to
     * marginBottom, playback to width, mute to height and volume to radius. The update methods and
     * the value listener write these same slots, so the mapping must stay consistent across them.
     * Only the type 1 item gets the title text.
     */
    private WifiPhotoSettingsItem applyAlbumConfig(WifiPhotoSettingsItem wifiPhotoSettingsItem, PhotoGetAlbumConfigResponse albumConfig, String title) {
        if (wifiPhotoSettingsItem.getItemType() == 1) {
            wifiPhotoSettingsItem.setText(title);
        }
        wifiPhotoSettingsItem.setMinValue(albumConfig.getSlideshowSpeed());
        wifiPhotoSettingsItem.setMaxValue(albumConfig.getSlideshowTheme());
        wifiPhotoSettingsItem.setPaddingLeft(albumConfig.getFillFrame());
        wifiPhotoSettingsItem.setPaddingTop(albumConfig.getFrameBackground());
        wifiPhotoSettingsItem.setPaddingRight(albumConfig.getDisplayOrder());
        wifiPhotoSettingsItem.setPaddingBottom(albumConfig.getReversePhotoOrder());
        wifiPhotoSettingsItem.setMarginLeft(albumConfig.getShowTitle());
        wifiPhotoSettingsItem.setMarginTop(albumConfig.getShowClock());
        wifiPhotoSettingsItem.setMarginRight(albumConfig.getShowWeather());
        wifiPhotoSettingsItem.setMarginBottom(albumConfig.getVideoAutoPlay());
        wifiPhotoSettingsItem.setWidth(albumConfig.getVideoPlayBack());
        wifiPhotoSettingsItem.setHeight(albumConfig.getVideoAutoMute());
        wifiPhotoSettingsItem.setRadius(albumConfig.getVideoVolume());
        return wifiPhotoSettingsItem;
    }

    /**
     * Builds five items (types 1, 2, 3, 6, 7), or six when type 5 is added. Because the index of
     * each type shifts with that device check, the update methods find rows by type rather than by
     * position.
     */
    private List buildSettingItems(PhotoGetAlbumConfigResponse albumConfig) {
        List items = new ArrayList();
        items.add(applyAlbumConfig(new WifiPhotoSettingsItem(1), albumConfig, getString(R.string.danmaku_config_fragment_title)));
        items.add(applyAlbumConfig(new WifiPhotoSettingsItem(2), albumConfig, ""));
        items.add(applyAlbumConfig(new WifiPhotoSettingsItem(3), albumConfig, ""));
        // The frame background item is only offered on devices that support it
        if (DeviceFunction.getInstance().supportFrameBackground) {
            items.add(applyAlbumConfig(new WifiPhotoSettingsItem(5), albumConfig, ""));
        }
        items.add(applyAlbumConfig(new WifiPhotoSettingsItem(6), albumConfig, ""));
        items.add(applyAlbumConfig(new WifiPhotoSettingsItem(7), albumConfig, ""));
        return items;
    }

    /**
     * Copies field by field into a new ImageItem, so each request holds its own object rather than
     * the picker's instance.
     */
    private ImageItem copyImageItem(ImageItem basePhotoInfo) {
        ImageItem imageItem = new ImageItem();
        imageItem.name = basePhotoInfo.name;
        imageItem.path = basePhotoInfo.path;
        imageItem.size = basePhotoInfo.size;
        imageItem.width = basePhotoInfo.width;
        imageItem.height = basePhotoInfo.height;
        imageItem.mimeType = basePhotoInfo.mimeType;
        imageItem.addTime = basePhotoInfo.addTime;
        imageItem.duration = basePhotoInfo.duration;
        imageItem.checkNum = basePhotoInfo.checkNum;
        imageItem.itemType = basePhotoInfo.itemType;
        return imageItem;
    }

    /**
     * Writes the new value into albumConfig and into the first type 6 row, then redraws only that
     * row. If no row of that type exists, only albumConfig changes.
     */
    private void updateDisplayOrder(int value) {
        albumConfig.setDisplayOrder(value);
        List<WifiPhotoSettingsItem> data = settingAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType() == 6) {
                data.get(i).setPaddingRight(value);
                settingAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Same pattern as updateDisplayOrder for the type 5 row. That row is absent when the device
     * lacks frame-background support, in which case only albumConfig is updated.
     */
    private void updateFrameBackground(int value) {
        albumConfig.setFrameBackground(value);
        List<WifiPhotoSettingsItem> data = settingAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType() == 5) {
                data.get(i).setPaddingTop(value);
                settingAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Same pattern for the theme value, stored in the type 3 row's maxValue slot.
     */
    private void updateSlideshowTheme(int value) {
        albumConfig.setSlideshowTheme(value);
        List<WifiPhotoSettingsItem> data = settingAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType() == 3) {
                data.get(i).setMaxValue(value);
                settingAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Same pattern for the type 12 row's width slot. If no row of that type is in the list, only
     * albumConfig changes.
     */
    private void updateVideoPlayBack(int value) {
        albumConfig.setVideoPlayBack(value);
        List<WifiPhotoSettingsItem> data = settingAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemType() == 12) {
                data.get(i).setWidth(value);
                settingAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Passes the clock id, clock type and subtitle through AiPhotoClockInfo. The ratio picks the
     * photo size: 1:1 is square, 5:8 is portrait, and every other pair, for example 16:9 or 8:5,
     * falls to landscape.
     */
    private void openAiPhotoFragment() {
        AiPhotoFragment aiPhotoFragment = BaseFragment.newInstance(itb, AiPhotoFragment.class);
        AiPhotoModel.AiPhotoClockInfo aiPhotoClockInfo = new AiPhotoModel.AiPhotoClockInfo();
        aiPhotoClockInfo.positionX = clockInfo.getClockId();
        aiPhotoClockInfo.positionY = clockType;
        aiPhotoClockInfo.label = clockSubtitle;
        if (ratioWidth == 1 && ratioHeight == 1) {
            aiPhotoFragment.photoSize = AiPhotoModel.EAIPhotoSize.EAIPhotoSquare;
        } else if (ratioWidth == 5 && ratioHeight == 8) {
            aiPhotoFragment.photoSize = AiPhotoModel.EAIPhotoSize.EAIPhotoPortrait;
        } else {
            aiPhotoFragment.photoSize = AiPhotoModel.EAIPhotoSize.EAIPhotoLandscape;
        }
        aiPhotoFragment.clockInfo = aiPhotoClockInfo;
        itb.addFragment(aiPhotoFragment);
    }

    /**
     * Configures the shared picker before asking for permissions, so the picker opens with this
     * screen's crop ratio. The picker is opened only from the granted callback.
     */
    private void requestPhotoPermissions() {
        configImagePicker();
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                // This tag must stay a substring of what onMessage checks, or the picked items are
                // ignored.
                new ImagePickerBuilder().openPicker(itb, "WifiPhotoAlbumFragmentType", 1, 1, 1, 1, imageLoadType);
            }
        }, this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /**
     * Creates a default albumConfig first, so the list and its listeners exist before the stored
     * config arrives.
     */
    private void setupSettingList() {
        albumConfig = new PhotoGetAlbumConfigResponse();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        settingAdapter = new WifiPhotoSettingAdapter(buildSettingItems(albumConfig), WifiPhotoDataModel.getInstance().getThemeTypeList());
        rv_list.setAdapter(settingAdapter);
        // Rows of types 3, 5, 6 and 12 open a selection dialog with modes 1 to 4. The dialog hands
        // that mode back to onSelectResult, which picks the field to update. Other row types do
        // nothing on tap.
        settingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WifiPhotoSettingsItem item = settingAdapter.getItem(position);
                if (item.getItemType() == 3) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getThemeTypeList(), 1, WifiPhotoPartFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 5) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getFrameBackgroundList(), 2, WifiPhotoPartFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 6) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getDisplayOrderList(), 3, WifiPhotoPartFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                } else if (item.getItemType() == 12) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getVideoPlayBackList(), 4, WifiPhotoPartFragment.this);
                    dialog.show(getChildFragmentManager(), "");
                }
            }
        });
        // Handles inline controls inside the rows. The type code selects both the item slot and
        // the albumConfig field, matching the slot mapping in applyAlbumConfig. An unknown type
        // changes nothing but still redraws the row and resends the config.
        settingAdapter.setValueListener(new WifiPhotoSettingAdapter.OnChangeValueListener() {
            @Override
            public void onValueChanged(int type, int position, int value) {
                if (type == 2) {
                    settingAdapter.getItem(position).setMinValue(value);
                    albumConfig.setSlideshowSpeed(value);
                } else if (type == 4) {
                    settingAdapter.getItem(position).setPaddingLeft(value);
                    albumConfig.setFillFrame(value);
                    // A fill-frame change also asks the user to confirm a scaling change for that
                    // value.
                    showScalingDialog(value);
                } else if (type == 7) {
                    settingAdapter.getItem(position).setPaddingBottom(value);
                    albumConfig.setReversePhotoOrder(value);
                } else if (type == 8) {
                    settingAdapter.getItem(position).setMarginLeft(value);
                    albumConfig.setShowTitle(value);
                } else if (type == 9) {
                    settingAdapter.getItem(position).setMarginTop(value);
                    albumConfig.setShowClock(value);
                } else if (type == 10) {
                    settingAdapter.getItem(position).setMarginRight(value);
                    albumConfig.setShowWeather(value);
                } else if (type == 11) {
                    settingAdapter.getItem(position).setMarginBottom(value);
                    albumConfig.setVideoAutoPlay(value);
                } else if (type == 13) {
                    settingAdapter.getItem(position).setHeight(value);
                    albumConfig.setVideoAutoMute(value);
                } else if (type == 14) {
                    settingAdapter.getItem(position).setRadius(value);
                    albumConfig.setVideoVolume(value);
                }
                // Posting defers the row refresh and the config send until after the current
                // callback returns, so the adapter is not notified while RecyclerView is still
                // handling the control's event.
                rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        settingAdapter.notifyItemChanged(position);
                        PhotoWifiSendModel.getInstance().setConfig(albumConfig);
                    }
                });
            }
        });
    }

    /**
     * Shows one message when the value is 1 and another for any other value. Only the positive
     * button sends changeScaling; the negative button just closes the dialog.
     */
    private void showScalingDialog(final int type) {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(type == 1 ? R.string.wifi_photo_part_config_panel_msg : R.string.wifi_photo_part_config_panel_msg_2)).setPositiveButton(getString(R.string.wifi_photo_part_config_panel_positive_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoWifiSendModel.getInstance().changeScaling(type);
            }
        }).setNegativeButton(getString(R.string.wifi_photo_part_config_panel_negative_button), (View.OnClickListener) null).show();
    }

    /**
     * After confirmation, asks the server to remove this clock while a loading indicator shows.
     * Loading is hidden in every case, and FragmentUtils.setBackEnabled(false) runs only when the
     * result is true.
     */
    private void showConfirmDialog() {
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_title_2)).setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), (View.OnClickListener) null).setPositiveButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_positive_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itb.showLoading("");
                MyClockModel.getInstance().removeClockFromServer(clockInfo.getClockId(), true, result -> {
                    itb.hideLoading();
                    if (result.booleanValue()) {
                        FragmentUtils.setBackEnabled(false);
                    }
                });
            }
        }).show();
    }

    /**
     * Dispatches by view id. Every branch except the album and AI buttons reads clockInfo
     * directly.
     */
    @Event({R.id.blue_eq64_fragment_wifi_channel_clock_setting_tips_dialog, R.id.wifi_photo_part_fragment_new_instance_2, R.id.wifi_photo_part_fragment_confirm_dialog, R.id.cl_add_album_layout, R.id.cl_add_ai_layout, R.id.wifi_photo_part_fragment_value_2, R.id.cl_album_photo_manage_layout, R.id.wifi_photo_part_fragment_value, R.id.wifi_photo_part_fragment_new_instance})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_add_ai_layout:
                openAiPhotoFragment();
                return;
            case R.id.cl_add_album_layout:
                requestPhotoPermissions();
                return;
            case R.id.cl_album_photo_manage_layout:
                // Opens the photo list in delete mode for this clock, passing the subtitle as the
                // parent item id and the clock type as the parent clock id.
                WIfiPhotoListFragment listFragment = BaseFragment.newInstance(itb, WIfiPhotoListFragment.class);
                listFragment.setDeleteMode(true);
                listFragment.setClockId(clockInfo.getClockId());
                listFragment.setTitle(clockInfo.getClockName());
                listFragment.setParentItemId(clockSubtitle);
                listFragment.setParentClockId(clockType);
                itb.addFragment(listFragment);
                return;
            case R.id.wifi_photo_part_fragment_confirm_dialog:
                showConfirmDialog();
                return;
            case R.id.wifi_photo_part_fragment_new_instance:
                WIfiPhotoSelectLogoFragment wIfiPhotoSelectLogoFragment = BaseFragment.newInstance(itb, WIfiPhotoSelectLogoFragment.class);
                wIfiPhotoSelectLogoFragment.setClockId(clockInfo.getClockId());
                wIfiPhotoSelectLogoFragment.setTitle(clockInfo.getClockName());
                itb.addFragment(wIfiPhotoSelectLogoFragment);
                return;
            case R.id.wifi_photo_part_fragment_new_instance_2:
                WifiChannelClockStyleFragment styleFragment = BaseFragment.newInstance(itb, WifiChannelClockStyleFragment.class);
                styleFragment.setClockId(clockInfo.getClockId());
                styleFragment.setTitle(getString(R.string.blue_eq64_fragment_title_2));
                itb.addFragment(styleFragment);
                return;
            case R.id.blue_eq64_fragment_wifi_channel_clock_setting_tips_dialog:
                WifiChannelClockSettingTipsDialog tipsDialog = new WifiChannelClockSettingTipsDialog();
                tipsDialog.setMessage(getString(R.string.blue_eq64_fragment_bind_explain_tip_from_root));
                tipsDialog.setImagePath(clockInfo.getClockExPlainPicId());
                tipsDialog.show(getChildFragmentManager(), "");
                return;
            default:
                return;
        }
    }

    /**
     * Writes into the picker's shared config instance: multi-select up to 100 items, no camera
     * entry, and cropping locked to ratioWidth:ratioHeight.
     */
    protected void configImagePicker() {
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        config.setMultiMode(true);
        config.setCrop(true);
        config.setShowCamera(false);
        config.setSelectLimit(100);
        config.setCropWidth(ratioWidth);
        config.setCropHeight(ratioHeight);
        config.setKeepRatio(true);
    }

    @Override
    public void onRefresh() {
    }

    public void setAiOnly(boolean aiOnly) {
        this.aiOnly = aiOnly;
    }

    /**
     * Wraps a copy of each picked item in its own add-to-album request, keeping the input order.
     * Every element must be an ImageItem, or the cast in the loop throws ClassCastException.
     */
    public ArrayList toAlbumRequests(List basePhotoInfos) {
        ArrayList baseAlbumRequestsArray = new ArrayList();
        for (ImageItem basePhotoInfo : (List<ImageItem>) basePhotoInfos) {
            PhotoAddToAlbumRequest baseAlbumRequests = new PhotoAddToAlbumRequest();
            baseAlbumRequests.setItem(copyImageItem(basePhotoInfo));
            baseAlbumRequestsArray.add(baseAlbumRequests);
        }
        return baseAlbumRequestsArray;
    }

    /**
     * Stores the clock, its type, the subtitle and the image source. All of these are later
     * forwarded to the editors and list screens opened from here.
     */
    public void setClockInfo(ClockListItem item, int clockType, String subtitle, String imageSource) {
        clockInfo = item;
        System.out.println("setInfo  " + clockType + "  " + subtitle);
        clockSubtitle = subtitle;
        this.clockType = clockType;
        this.imageSource = imageSource;
    }

    public void setImageLoadType(ImagePickerLoadEnum loadType) {
        imageLoadType = loadType;
    }

    public void setRatioWidth(int w) {
        ratioWidth = w;
    }

    public void setRatioHeight(int h) {
        ratioHeight = h;
    }

    /**
     * The mode is the one given to the dialog in setupSettingList. Any mode other than 1 to 4
     * leaves the rows unchanged, but the current config is still sent.
     */
    @Override
    public void onSelectResult(String tag, int mode, int value) {
        if (mode == 1) {
            updateSlideshowTheme(value);
        } else if (mode == 2) {
            updateFrameBackground(value);
        } else if (mode == 3) {
            updateDisplayOrder(value);
        } else if (mode == 4) {
            updateVideoPlayBack(value);
        }
        PhotoWifiSendModel.getInstance().setConfig(albumConfig);
    }

    public void setClockSettingListener(WifiClockSettingListener clockSettingListener) {
        this.clockSettingListener = clockSettingListener;
    }

    public void setClockTitle(String title) {
        clockTitleOverride = title;
    }

    /**
     * Part of the loading-view interface; the body calls itb.hideLoading.
     */
    @Override
    public void showLoading() {
        itb.hideLoading();
    }

    /**
     * A null response keeps the current defaults. Otherwise the loaded config replaces albumConfig
     * and the whole row list is rebuilt from it.
     */
    @Override
    public void onAlbumConfigLoaded(PhotoGetAlbumConfigResponse photoGetAlbumConfigResponse) {
        if (photoGetAlbumConfigResponse != null) {
            albumConfig = photoGetAlbumConfigResponse;
            settingAdapter.setNewData(buildSettingItems(albumConfig));
        }
    }

    /**
     * Restores clockInfo from the "info" key written in onSaveInstanceState before the base class
     * runs its own creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            clockInfo = (ClockListItem) savedInstanceState.getSerializable("info");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Balances registerIfNeeded in standardLoad, so no further pick or clock events reach this
        // fragment once it is destroyed.
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread. It reacts only to events whose tag contains the picker tag and that
     * carry at least one item. The first item decides the route: a video sends only that item to
     * the video editor, otherwise every picked item goes to the image editor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ImagePickEvent event) {
        if (event.tag.contains("WifiPhotoAlbumFragmentType") && event.getItems().size() > 0) {
            ImageItem basePhotoInfo = (ImageItem) event.getItems().get(0);
            // A video opens the video editor, otherwise the image editor
            if (MimeTypeUtil.isVideo(basePhotoInfo.mimeType)) {
                WifiPhotoVideoAdjFragment videoFragment = BaseFragment.newInstance(itb, WifiPhotoVideoAdjFragment.class);
                PhotoAddToAlbumRequest baseAlbumRequests = new PhotoAddToAlbumRequest();
                baseAlbumRequests.setItem(basePhotoInfo);
                videoFragment.setAlbumRequest(baseAlbumRequests);
                videoFragment.setAlbumId(clockInfo.getClockId());
                videoFragment.setUploadType(clockType);
                videoFragment.setAlbumName(clockSubtitle);
                videoFragment.setCoverSelected(true);
                // The crop ratio's width and height are handed over through setPosition and
                // setCurrentPosition.
                videoFragment.setPosition(ratioWidth);
                videoFragment.setCurrentPosition(ratioHeight);
                itb.addFragment(videoFragment);
                return;
            }
            WifiPhotoImageAdjFragment imageFragment = BaseFragment.newInstance(itb, WifiPhotoImageAdjFragment.class);
            // Converts the whole selection, so the image editor receives copies rather than the
            // event's own items.
            imageFragment.setPhotoList(toAlbumRequests(event.getItems()));
            imageFragment.setAlbumIndex(clockInfo.getClockId());
            imageFragment.setUploadType(clockType);
            imageFragment.setDeviceMacAddress(clockSubtitle);
            imageFragment.setImagePath(imageSource);
            imageFragment.setFromAlbum(true);
            itb.addFragment(imageFragment);
        }
    }

    /**
     * Refreshes the header cover only for non-error type 4 events that match this clock's id,
     * using the image id carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockEvent event) {
        if (event != null && !event.isError() && event.getType() == 4 && clockInfo != null && clockInfo.getClockId() == event.getClockId()) {
            sv_head.setClockCoverImage(clockInfo.getClockType(), clockInfo.getClockId(), event.getImageId());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with onCreate, which reads the same "info" key back.
        outState.putSerializable("info", clockInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets up the toolbar whenever this screen becomes current. The plus button's visibility is
     * set twice, and the second setting, driven by showClockTips, is the one that sticks. Tapping
     * plus passes clockInfo to the listener if one is set, then calls
     * FragmentUtils.setBackEnabled(false).
     */
    @Override
    public void returnLoad(boolean isReturn) {
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setBackVisibility(View.VISIBLE);
        updateTitle();
        itb.setPlusVisibility((showClockTips) ? View.VISIBLE : View.GONE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_eq_make_fragment_plus_image));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clockSettingListener != null) {
                    clockSettingListener.onClockItemSelected(clockInfo);
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    /**
     * The order matters. EventBus registration comes first so pick and clock events are received,
     * the header follows, then the list is built with defaults, and the stored config is requested
     * last so onAlbumConfigLoaded finds settingAdapter already created.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        // Shows the ratio as width:height after the label, for example "... 5:8" for a portrait
        // crop.
        tv_tips_2.setText(getString(R.string.wifi_cloud_photo_config_panel_ratio) + " " + ratioWidth + ":" + ratioHeight);
        tv_name.setText(clockInfo.getClockName());
        updateTitle();
        if (aiOnly) {
            cl_add_album_layout.setVisibility(View.GONE);
            // With the album button hidden, a 20dp top margin moves the AI button up to take its
            // place.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_add_ai_layout.getLayoutParams();
            layoutParams.topMargin = DensityUtil2.dp2px(getContext(), 20.0f);
            cl_add_ai_layout.setLayoutParams(layoutParams);
        }
        if (clockInfo != null) {
            sv_head.setClockCoverImage(clockInfo.getClockType(), clockInfo.getClockId(), clockInfo.getImagePixelId());
        }
        setupSettingList();
        AccountManager.getInstance().refresh();
        // Asynchronous; the result returns through onAlbumConfigLoaded on this fragment.
        PhotoWifiSendModel.getInstance().getPhotoAlbumConfig(this);
    }

    @Override
    protected void lazyLoad() {
    }
}
