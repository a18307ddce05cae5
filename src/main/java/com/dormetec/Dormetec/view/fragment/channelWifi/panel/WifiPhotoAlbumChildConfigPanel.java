/*
 * Drives the settings panel for one Wi-Fi photo album clock, hosted inside
 * WifiChannelClockSettingFragment. bind stores the clock. On first use it wires the clicks and the
 * settings list. It then refreshes the header and explanation and requests the album
 * configuration; onAlbumConfigLoaded rebuilds the rows from a response. albumConfig is the single
 * working copy: slider and switch changes, and picks returned through onSelectResult, write into
 * both the row and albumConfig, then send the whole object with setConfig. Photo selection goes
 * through a permission request and the shared image picker, whose result arrives as an
 * ImagePickEvent while the panel is attached to a window.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import com.dormetec.Dormetec.utils.EventBusUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetAlbumConfigResponse;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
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
import com.dormetec.Dormetec.view.fragment.photoWifi.WIfiPhotoSelectLogoFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoImageTitleFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoVideoTitleFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoSettingAdapter;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoSettingsItem;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.WifiPhotoDataModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoSettingView;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dormetec.Dormetec.utils.AccountManager;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.event.ImagePickEvent;

public class WifiPhotoAlbumChildConfigPanel extends FrameLayout
        implements IChildConfigPanel, IWifiPhotoSettingView, IWifiSysSelectView {
    /**
     * Host fragment; supplies the FragmentHost (itb), the activity for dialogs, string lookups,
     * the child FragmentManager and showExplain. Most actions return early when it or its pieces
     * are null.
     */
    private final WifiChannelClockSettingFragment fragment;
    /**
     * Replaced on every bind; most actions read the clock id, name and type from its item at the
     * moment they run.
     */
    private JumpClockInfo clockInfo;
    /**
     * Makes initViews run only on the first bind, so listeners and the adapter are created once.
     */
    private boolean initialized;
    /**
     * Working config that the row listeners mutate and send in full with setConfig; starts as a
     * default instance and is replaced when onAlbumConfigLoaded receives a response.
     */
    private PhotoGetAlbumConfigResponse albumConfig;
    private WifiPhotoSettingAdapter settingAdapter;
    /**
     * Tracks EventBus registration so repeated attach or detach calls do not register or
     * unregister twice.
     */
    private boolean eventRegistered;

    private RecyclerView recyclerView;
    private TextView nameText;
    private View frameView;
    private View pickerView;
    private View sortView;
    private View typeView;
    private View renameView;

    public WifiPhotoAlbumChildConfigPanel(Context context, WifiChannelClockSettingFragment fragment) {
        super(context);
        this.fragment = fragment;
        // attachToRoot is true, so the inflated layout becomes this panel's content and
        // findViewById below searches it.
        LayoutInflater.from(context).inflate(R.layout.layout_wifi_photo_album_child_config, this, true);
        recyclerView = findViewById(R.id.setting_rv);
        nameText = findViewById(R.id.clock_name_tv);
        frameView = findViewById(R.id.remove_frame_iv);
        pickerView = findViewById(R.id.image_picker_iv);
        sortView = findViewById(R.id.sort_iv);
        typeView = findViewById(R.id.type_iv);
        renameView = findViewById(R.id.rename_iv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, an enclosing scrolling parent handles the gestures instead of
        // the list.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void onSelectPhotosClick(View v) {
        requestPhotoPermission();
    }

    private void onAiPhotoClick(View v) {
        openAiPhoto();
    }

    private void onRenameClick(View v) {
        showRenameDialog();
    }

    private void onLogoClick(View v) {
        openLogoSelect();
    }

    private void onListClick(View v) {
        openPhotoList();
    }

    private void onDeleteClick(View v) {
        confirmDeleteAlbum();
    }

    @Override
    public View getView() {
        // The panel is itself the view that the settings fragment shows.
        return this;
    }

    @Override
    public void bind(JumpClockInfo clockInfo, boolean refresh) {
        // clockInfo is stored before initViews because buildSettingItems checks the parent clock
        // id while building the first rows.
        this.clockInfo = clockInfo;
        if (!initialized) {
            initialized = true;
            initViews();
        }
        refreshClockHeader();
        refreshExplain();
        // Sends the config request with this panel as the IWifiPhotoSettingView, so a response can
        // come back through onAlbumConfigLoaded.
        AccountManager.getInstance().refresh();
        PhotoWifiSendModel.getInstance().getPhotoAlbumConfig(this);
    }

    @Override
    public void onAlbumConfigLoaded(PhotoGetAlbumConfigResponse response) {
        // A response that arrives before initViews has created the adapter is dropped, and so is a
        // null one.
        if (response == null || settingAdapter == null) {
            return;
        }
        albumConfig = response;
        // Rebuilding all rows from the response also refreshes which rows exist, since
        // buildSettingItems depends on device flags and the parent clock.
        settingAdapter.setNewData(buildSettingItems(response));
    }

    private void openPhotoList() {
        FragmentHost host = fragment != null ? fragment.itb : null;
        if (host == null || clockInfo == null || clockInfo.getItem() == null) {
            return;
        }
        WIfiPhotoListFragment photoListFragment = BaseFragment.newInstance(host, WIfiPhotoListFragment.class);
        // Photos can be removed from the list except when the clock type is 33.
        photoListFragment.setRemovable(clockInfo.getItem().getClockType() != 33);
        photoListFragment.setClockId(clockInfo.getItem().getClockId());
        photoListFragment.setTitle(clockInfo.getItem().getClockName());
        host.addFragment(photoListFragment);
    }

    private void openLogoSelect() {
        FragmentHost host = fragment != null ? fragment.itb : null;
        if (host == null || clockInfo == null || clockInfo.getItem() == null) {
            return;
        }
        WIfiPhotoSelectLogoFragment logoFragment = BaseFragment.newInstance(host, WIfiPhotoSelectLogoFragment.class);
        logoFragment.setClockId(clockInfo.getItem().getClockId());
        logoFragment.setTitle(clockInfo.getItem().getClockName());
        logoFragment.setAlbumCover(true);
        host.addFragment(logoFragment);
    }

    private void confirmDeleteAlbum() {
        if (fragment == null || fragment.getActivity() == null || clockInfo == null || clockInfo.getItem() == null) {
            return;
        }
        // The id is captured now, so the confirm button deletes the album that was bound when the
        // dialog opened.
        int clockId = clockInfo.getItem().getClockId();
        new TimeBoxDialog(fragment.getActivity())
                .builder()
                .setMsg(fragment.getString(R.string.dormetec3c_clock_delete))
                .setPositiveButton(fragment.getString(R.string.tools_delete), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoWifiSendModel.getInstance().delNewPhotoAlbum(null, clockId, false, 1);
                    }
                })
                .setNegativeButton(fragment.getString(R.string.leaderboard_cancel), null)
                .show();
    }

    /**
     * scaling comes from the fill-frame row; a value of 1 picks the first prompt and any other
     * value picks the second. The change itself is sent only if the user confirms.
     */
    private void confirmScaling(final int scaling) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        new TimeBoxDialog(fragment.getActivity())
                .builder()
                .setMsg(scaling == 1 ? fragment.getString(R.string.zoom_prompt01) : fragment.getString(R.string.zoom_prompt02))
                .setPositiveButton(fragment.getString(R.string.time_setting), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoWifiSendModel.getInstance().changeScaling(scaling);
                    }
                })
                .setNegativeButton(fragment.getString(R.string.common_cancel), null)
                .show();
    }

    private void showRenameDialog() {
        if (fragment == null || fragment.getActivity() == null || clockInfo == null || clockInfo.getItem() == null) {
            return;
        }
        final TimeBoxDialog dialog = new TimeBoxDialog(fragment.getActivity()).builder();
        // Caps the entered name at 60 through the dialog's byte limit.
        dialog.setMaxBytes(60);
        dialog.setTitle(fragment.getString(R.string.clock_setting_md_rename)).setEdit(true)
                .setEditText(clockInfo.getItem().getClockName())
                .setPositiveButton(fragment.getString(R.string.photo_agument_confirm_btn), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm, the local item and header are updated first so the new name
                        // shows right away, and then the rename is sent for the same clock id.
                        String name = dialog.getEditText();
                        clockInfo.getItem().setClockName(name);
                        nameText.setText(name);
                        PhotoWifiSendModel.getInstance().renameAlbum(clockInfo.getItem().getClockId(), name, 1);
                    }
                })
                .setNegativeButton(fragment.getString(R.string.leaderboard_cancel), null)
                .show();
    }

    private void refreshClockHeader() {
        if (clockInfo == null || clockInfo.getItem() == null) {
            return;
        }
        nameText.setText(clockInfo.getItem().getClockName());
        // Clock type 33 hides the frame and picker buttons; the other three header buttons are
        // forced visible every time, because a panel reused for another clock must undo the
        // hiding.
        boolean movieAlbum = clockInfo.getItem().getClockType() == 33;
        frameView.setVisibility(movieAlbum ? GONE : VISIBLE);
        pickerView.setVisibility(movieAlbum ? GONE : VISIBLE);
        sortView.setVisibility(VISIBLE);
        typeView.setVisibility(VISIBLE);
        renameView.setVisibility(VISIBLE);
    }

    private void initViews() {
        // The wiring follows the handlers as written: frameView and renameView rename, sortView
        // opens logo select, typeView opens the photo list, and pickerView deletes the album.
        findViewById(R.id.select_photo_iv).setOnClickListener(this::onSelectPhotosClick);
        findViewById(R.id.ai_photo_iv).setOnClickListener(this::onAiPhotoClick);
        frameView.setOnClickListener(this::onRenameClick);
        renameView.setOnClickListener(this::onRenameClick);
        sortView.setOnClickListener(this::onLogoClick);
        typeView.setOnClickListener(this::onListClick);
        pickerView.setOnClickListener(this::onDeleteClick);
        // A default config gives the listeners a non-null target and the list its first rows
        // before the real config loads.
        albumConfig = new PhotoGetAlbumConfigResponse();
        settingAdapter = new WifiPhotoSettingAdapter(buildSettingItems(albumConfig),
                WifiPhotoDataModel.getInstance().getThemeTypeList());
        recyclerView.setAdapter(settingAdapter);
        // Only row types 3, 5, 6 and 12 open a selection dialog; the second argument to setData (1
        // to 4) is the code onSelectResult later maps back to the row type.
        settingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                WifiPhotoSettingsItem item = settingAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // The dialog is shown on the host fragment's child manager; with no host fragment
                // there is nowhere to show it.
                FragmentManager manager = getFragmentManager();
                if (manager == null) {
                    return;
                }
                if (item.getItemType() == 3) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getThemeTypeList(), 1, WifiPhotoAlbumChildConfigPanel.this);
                    // An empty string is used as the dialog tag.
                    dialog.show(manager, "");
                } else if (item.getItemType() == 5) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getFrameBackgroundList(), 2, WifiPhotoAlbumChildConfigPanel.this);
                    dialog.show(manager, "");
                } else if (item.getItemType() == 6) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getDisplayOrderList(), 3, WifiPhotoAlbumChildConfigPanel.this);
                    dialog.show(manager, "");
                } else if (item.getItemType() == 12) {
                    WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                    dialog.setData(WifiPhotoDataModel.getInstance().getVideoPlayBackList(), 4, WifiPhotoAlbumChildConfigPanel.this);
                    dialog.show(manager, "");
                }
            }
        });
        settingAdapter.setValueListener(new WifiPhotoSettingAdapter.OnChangeValueListener() {
            @Override
            public void onValueChanged(int itemType, final int position, int value) {
                if (albumConfig == null || settingAdapter == null) {
                    return;
                }
                if (itemType == 2) {
                    settingAdapter.getItem(position).setMinValue(value);
                    albumConfig.setSlideshowSpeed(value);
                } else if (itemType == 4) {
                    settingAdapter.getItem(position).setPaddingLeft(value);
                    albumConfig.setFillFrame(value);
                    // Besides the immediate setConfig below, a fill-frame change also asks for
                    // confirmation before sending a separate changeScaling.
                    confirmScaling(value);
                } else if (itemType == 7) {
                    settingAdapter.getItem(position).setPaddingBottom(value);
                    albumConfig.setReversePhotoOrder(value);
                } else if (itemType == 8) {
                    settingAdapter.getItem(position).setMarginLeft(value);
                    albumConfig.setShowTitle(value);
                } else if (itemType == 9) {
                    settingAdapter.getItem(position).setMarginTop(value);
                    albumConfig.setShowClock(value);
                } else if (itemType == 10) {
                    settingAdapter.getItem(position).setMarginRight(value);
                    albumConfig.setShowWeather(value);
                } else if (itemType == 11) {
                    settingAdapter.getItem(position).setMarginBottom(value);
                    albumConfig.setVideoAutoPlay(value);
                } else if (itemType == 13) {
                    settingAdapter.getItem(position).setHeight(value);
                    albumConfig.setVideoAutoMute(value);
                } else if (itemType == 14) {
                    settingAdapter.getItem(position).setRadius(value);
                    albumConfig.setVideoVolume(value);
                }
                // The row refresh and the send are posted so they run after the current callback,
                // not while the list may still be binding or laying out that row.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        settingAdapter.notifyItemChanged(position);
                        PhotoWifiSendModel.getInstance().setConfig(albumConfig);
                    }
                });
            }
        });
    }

    private void requestPhotoPermission() {
        // The shared picker settings are applied before the fragment check, so they change even if
        // no request follows.
        configurePicker();
        if (fragment == null) {
            return;
        }
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                FragmentHost host = fragment.itb;
                if (host != null) {
                    // The tag string is what onMessage matches against to pick out this panel's
                    // results.
                    new ImagePickerBuilder().openPicker(host, "WifiPhotoAlbumFragmentType", 1, 1, 1, 1, getLoadType());
                }
            }
        }, fragment, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ImagePickEvent event) {
        // Events from other pickers are skipped by tag, and so are empty selections. The match
        // uses contains, so any tag that includes this text is accepted.
        if (event == null || !event.tag.contains("WifiPhotoAlbumFragmentType") || event.getItems() == null
                || event.getItems().isEmpty()) {
            return;
        }
        if (clockInfo == null || clockInfo.getItem() == null) {
            return;
        }
        FragmentHost fragmentHost = fragment.itb;
        if (fragmentHost == null) {
            return;
        }
        // Only the first item's MIME type decides the path. A video opens the video title screen
        // with that single item; otherwise all selected items go to the image title screen along
        // with the album shape picture id.
        ImageItem item = (ImageItem) event.getItems().get(0);
        if (MimeTypeUtil.isVideo(item.mimeType)) {
            WifiPhotoVideoTitleFragment.open(fragmentHost, item, clockInfo.getItem().getClockId());
        } else {
            WifiPhotoImageTitleFragment.start(fragmentHost, clockInfo.getItem(), event.getItems(), clockInfo.albumShapePicId);
        }
    }

    private void configurePicker() {
        // ImagePickerConfig is a shared singleton, so these values stay in place for whichever
        // picker opens next.
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        config.setShowCamera(true);
        config.setCrop(true);
        config.setMultiMode(false);
        config.setSelectLimit(100);
        // clock types 33 and 34 use a taller output size
        if (clockInfo != null && clockInfo.getItem() != null
                && (clockInfo.getItem().getClockType() == 33 || clockInfo.getItem().getClockType() == 34)) {
            // Example: for type 34 the output is 1000 by 1600; for type 2 it is 1000 by 1000.
            config.setOutputWidth(1000);
            config.setOutputHeight(1600);
        } else {
            config.setOutputWidth(1000);
            config.setOutputHeight(1000);
        }
        config.setSaveRectangle(true);
    }

    private ImagePickerLoadEnum getLoadType() {
        return ImagePickerLoadEnum.ALL;
    }

    /**
     * Finds the first row of the given type, stores value in both albumConfig and that row's
     * matching slot, and refreshes only that row. If no row has the type, for instance a
     * frame-background row left out by its device flag, nothing is changed.
     */
    private void updateSettingValue(int itemType, int value) {
        List<WifiPhotoSettingsItem> datas = settingAdapter.getData();
        for (int i = 0; i < datas.size(); i++) {
            WifiPhotoSettingsItem item = datas.get(i);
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
                settingAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onSelectResult(String tag, int itemType, int value) {
        if (albumConfig == null || settingAdapter == null) {
            return;
        }
        // Maps the dialog code back to a row type: 1 to 3, 2 to 5, 3 to 6, 4 to 12. Example: code
        // 2 with value 7 sets frameBackground and paddingTop to 7 on the type-5 row.
        if (itemType == 1) {
            updateSettingValue(3, value);
        } else if (itemType == 2) {
            updateSettingValue(5, value);
        } else if (itemType == 3) {
            updateSettingValue(6, value);
        } else if (itemType == 4) {
            updateSettingValue(12, value);
        }
        // The whole config is sent even when updateSettingValue found no matching row or the code
        // was unknown.
        PhotoWifiSendModel.getInstance().setConfig(albumConfig);
    }

    private FragmentManager getFragmentManager() {
        if (fragment != null) {
            return fragment.getChildFragmentManager();
        }
        return null;
    }

    /**
     * Row order is fixed. With no parent clock and every device flag on, the types are 1, 14, 2,
     * 3, 4, 5, 6, 7, 8, 9, 10, which makes 11 rows. With a parent clock and every flag on, only 2,
     * 3, 4, 5, 6, 7 remain, which makes 6 rows.
     */
    private List<WifiPhotoSettingsItem> buildSettingItems(PhotoGetAlbumConfigResponse config) {
        List<WifiPhotoSettingsItem> items = new ArrayList<>();
        if (!hasParentClock()) {
            items.add(bindSettingItem(new WifiPhotoSettingsItem(1), config, getContext().getString(R.string.tool_text_title_hint)));
            if (DeviceFunction.getInstance().supportVideoVolume) {
                items.add(bindSettingItem(new WifiPhotoSettingsItem(14), config, ""));
            }
        }
        items.add(bindSettingItem(new WifiPhotoSettingsItem(2), config, ""));
        items.add(bindSettingItem(new WifiPhotoSettingsItem(3), config, ""));
        if (DeviceFunction.getInstance().supportFillFrame) {
            items.add(bindSettingItem(new WifiPhotoSettingsItem(4), config, ""));
        }
        if (DeviceFunction.getInstance().supportFrameBackground) {
            items.add(bindSettingItem(new WifiPhotoSettingsItem(5), config, ""));
        }
        items.add(bindSettingItem(new WifiPhotoSettingsItem(6), config, ""));
        items.add(bindSettingItem(new WifiPhotoSettingsItem(7), config, ""));
        if (!hasParentClock()) {
            if (DeviceFunction.getInstance().supportShowTitle) {
                items.add(bindSettingItem(new WifiPhotoSettingsItem(8), config, ""));
            }
            items.add(bindSettingItem(new WifiPhotoSettingsItem(9), config, ""));
            items.add(bindSettingItem(new WifiPhotoSettingsItem(10), config, ""));
        }
        return items;
    }

    private boolean hasParentClock() {
        // A parentClockId of 0 means no parent, and so does a null clockInfo.
        return clockInfo != null && clockInfo.parentClockId != 0;
    }

    /**
     * Every item receives all thirteen config values in its layout-named slots, whatever its type;
     * only type 1 also gets the text. The row listeners and updateSettingValue write back to the
     * same slot-to-field pairs.
     */
    private WifiPhotoSettingsItem bindSettingItem(WifiPhotoSettingsItem item, PhotoGetAlbumConfigResponse config, String text) {
        if (item.getItemType() == 1) {
            item.setText(text);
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

    private void openAiPhoto() {
        FragmentHost host = fragment != null ? fragment.itb : null;
        if (host == null || clockInfo == null || clockInfo.getItem() == null) {
            return;
        }
        AiPhotoFragment aiPhotoFragment = BaseFragment.newInstance(host, AiPhotoFragment.class);
        AiPhotoModel.AiPhotoClockInfo aiPhotoClockInfo = new AiPhotoModel.AiPhotoClockInfo();
        // The clock id, parent clock id and parent item id are passed through the positionX,
        // positionY and label fields as named.
        aiPhotoClockInfo.positionX = clockInfo.getItem().getClockId();
        aiPhotoClockInfo.positionY = clockInfo.parentClockId;
        aiPhotoClockInfo.label = clockInfo.parentItemId;
        // The photo size is detected when the screen opens, not taken from the picker settings.
        aiPhotoFragment.photoSize = AiPhotoModel.detectPhotoSize();
        aiPhotoFragment.clockInfo = aiPhotoClockInfo;
        host.addFragment(aiPhotoFragment);
    }

    private void refreshExplain() {
        if (fragment == null || getContext() == null) {
            return;
        }
        String explain = null;
        String picId = null;
        if (clockInfo != null && clockInfo.getItem() != null) {
            explain = clockInfo.getItem().getClockExPlain();
            picId = clockInfo.getItem().getClockExPlainPicId();
        }
        // A missing or empty clock explanation falls back to the generic album introduction text;
        // picId is passed as is, and may be null.
        if (TextUtils.isEmpty(explain)) {
            explain = getContext().getString(R.string.photo_list_frame_effect_album_introduction_redact);
        }
        fragment.showExplain(explain, picId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The panel listens for ImagePickEvent only while attached, so a detached panel does not
        // react to picker results.
        if (!eventRegistered) {
            EventBusUtils.registerIfNeeded(this);
            eventRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (eventRegistered) {
            // Unregistering before super.onDetachedFromWindow stops event delivery before the view
            // finishes detaching.
            EventBusUtils.unregister(this);
            eventRegistered = false;
        }
        super.onDetachedFromWindow();
    }
}
