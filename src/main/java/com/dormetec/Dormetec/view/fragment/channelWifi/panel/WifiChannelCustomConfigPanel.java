/*
 * A grid panel, shown inline in the WiFi channel clock settings, for the custom picture pages of
 * one clock. bind stores the clock, derives the page index, builds the grid once and asks the
 * WifiChannelModel singleton for the list. The model reports back through the view-interface
 * callbacks here: onCustomListLoaded, onGalleryTimeLoaded, onCustomSet and showMessage. The
 * adapter's data always ends with one extra item marked last that stands for "add". selectedIndex
 * holds the position last tapped, and when it equals that last position an upload adds a page
 * (custom id 0); otherwise it replaces the page at that position. EventBus subscriptions follow
 * window attach and detach, and refresh, storage and image-pick events reload the list or start an
 * upload.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.http.response.channel.wifi.CustomListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetCustomGalleryTimeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetCustomListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelSetCustomResponse;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.lzy.imagepicker.view.CropImageView;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelConfigTimeDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomPageView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockLikeView;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import com.dormetec.Dormetec.view.fragment.light.model.AlbumCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.dormetec.Dormetec.event.ClockRefreshEvent;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.event.ImagePickEvent;

import com.dormetec.Dormetec.event.LightMakeSelectEvent;

import com.dormetec.Dormetec.event.ClockListRefreshEvent;
import com.dormetec.Dormetec.event.StorageChangeEvent;

public class WifiChannelCustomConfigPanel extends FrameLayout implements IChildConfigPanel, IWifiChannelCustomPageView, IWifiChannelCustomTimeEditView, IWifiChannelConfigTimeView, IWifiChannelLoadingView, IMyClockLikeView {

    /**
     * Supplies the activity for dialogs, the fragment for permission requests, the child fragment
     * manager and the FragmentHost. Several paths return early when it is null.
     */
    private final WifiChannelClockSettingFragment host;
    /**
     * Shown when a LightMakeSelectEvent starts a save. It is dismissed in onCustomSet,
     * uploadPixelBean and onUploadError.
     */
    private final AlbumCache loadingHelper = new AlbumCache();
    /**
     * Keeps EventBus register and unregister paired, so repeated attach or detach calls do not
     * register twice or unregister twice.
     */
    private boolean attachedToWindow;
    /**
     * Ensures initRecyclerView runs only on the first bind. Later binds only reload the list.
     */
    private boolean initialized;
    private RecyclerView recyclerView;
    private View footerView;
    private TextView timeText;
    private View switchRow;
    private UISwitchButton loopSwitch;
    private WifiChannelCustomAdapter adapter;
    private ImagePickerBuilder imagePicker;
    /**
     * Raw list of strings. Index 0 holds the "unlimited" label and the rest hold numeric strings.
     * It is filled by showRefreshIntervalDialog and read by showTimeSetting.
     */
    private ArrayList timeOptions;
    /**
     * Last known per-picture display time, where 0 means unlimited. The loop switch sends it again
     * whenever the switch is toggled.
     */
    private int singleGalleryTime;
    private int clockType;
    /**
     * Adapter position of the last tap or menu action. Later callbacks compare it with the last
     * index to choose between adding and replacing.
     */
    private int selectedIndex;
    private JumpClockInfo clockInfo;

    public WifiChannelCustomConfigPanel(final Context context, final WifiChannelClockSettingFragment host) {
        super(context);
        this.host = host;
        LayoutInflater.from(context).inflate(R.layout.item_wifi_channel_custom, this, true);
        this.recyclerView = findViewById(R.id.wifi_channel_custom_rv);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.footerView = findViewById(R.id.wifi_channel_custom_footer);
        this.timeText = findViewById(R.id.time_tv);
        this.switchRow = findViewById(R.id.switch_ll);
        this.loopSwitch = findViewById(R.id.loop_sw);
        // Opens the clear confirmation. Clearing happens only after the user confirms.
        findViewById(R.id.wifi_custom_clear_link).setOnClickListener(WifiChannelCustomConfigPanel.this::onClearClick);
        View refreshFooter = findViewById(R.id.wifi_channel_custom_time);
        // findViewById returns null when the inflated layout lacks this id, so the listener is
        // attached only if the view exists.
        if (refreshFooter != null) {
            refreshFooter.setOnClickListener(WifiChannelCustomConfigPanel.this::onRefreshClick);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(final JumpClockInfo parentInfo, final boolean showTitle) {
        this.clockInfo = parentInfo;
        // custom pages are indexed from clock type 3 onwards
        this.clockType = parentInfo.getItem().getClockType() - 3;
        WifiChannelModel.getInstance().setCustomPageIndex(this.clockType);
        if (!this.initialized) {
            this.initialized = true;
            initRecyclerView();
        }
        requestCustomList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.attachedToWindow) {
            EventBusUtils.registerIfNeeded(this);
            this.attachedToWindow = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.attachedToWindow) {
            EventBusUtils.unregister(this);
            this.attachedToWindow = false;
        }
        super.onDetachedFromWindow();
    }

    private void requestCustomList() {
        WifiChannelModel.getInstance().loadCustomList(this, this.clockInfo);
    }

    /**
     * Reached from the item menu's replace entry. Storing pos as selectedIndex makes the later
     * upload replace that page instead of adding one. A cached full-storage flag stops the flow
     * with a toast.
     */
    private void onAddPictureClick(int pos, int index) {
        if (DeviceStorageStatusHelper.isStorageFullCached()) {
            ToastUtil.showToast(this.getContext().getString(R.string.storage_full));
            return;
        }
        this.selectedIndex = pos;
        showPictureSourceDialog();
    }

    private void onItemMenuDelete(int pos, int index) {
        showDeleteConfirm(pos);
    }

    /**
     * Starts the adapter with only the trailing add item, so the grid shows the add cell before
     * the server list arrives. The column count (4 or 8) and the spacing come from the same
     * getInitImageSize value. The loop row is shown only when the device supports gallery show
     * time.
     */
    private void initRecyclerView() {
        this.imagePicker = new ImagePickerBuilder();
        this.timeOptions = new ArrayList();
        List<CustomListItem> data = new ArrayList<CustomListItem>();
        final CustomListItem item = new CustomListItem();
        item.setLast(true);
        data.add(item);
        (this.adapter = new WifiChannelCustomAdapter(data)).setHasStableIds(true);
        final GridLayoutManager manager = new GridLayoutManager(this.getContext(), this.getInitImageSize());
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setHasFixedSize(true);
        updateItemDecoration();
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(this.createItemClickListener());
        this.adapter.setOnItemLongClickListener(this.createItemLongClickListener());
        this.adapter.bindToRecyclerView(this.recyclerView);
        if (DeviceFunction.getInstance().supportGalleryShowTime) {
            this.switchRow.setVisibility(VISIBLE);
            this.loopSwitch.setVisibility(VISIBLE);
        } else {
            this.switchRow.setVisibility(GONE);
            this.loopSwitch.setVisibility(GONE);
        }
        // Each toggle sends the stored singleGalleryTime together with the flag, 1 when checked
        // and 0 otherwise, so the display time does not change while only looping changes.
        this.loopSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> WifiChannelModel.getInstance().setCustomGalleryTime(singleGalleryTime, isChecked ? 1 : 0, WifiChannelCustomConfigPanel.getClockInfo(WifiChannelCustomConfigPanel.this), 0));
    }

    /**
     * Writes the shared ImagePickerConfig singleton before the permission request, so the picker
     * opened after permission is granted uses these settings. The selection limit matches
     * getMaxPicCnt.
     */
    private void configureImagePicker() {
        final ImagePickerConfig config = ImagePickerConfig.getInstance();
        config.setShowCamera(true);
        config.setMultiMode(true);
        config.setCrop(true);
        config.setFreeCrop(true);
        config.setSelectLimit(this.getMaxPicCnt());
        config.setStyle(CropImageView.Style.RECTANGLE);
        config.setOutputWidth(1000);
        config.setOutputHeight(1000);
        config.setShowVideo(false);
    }

    private BaseQuickAdapter.OnItemClickListener createItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                if (!DeviceFunction.getInstance().isConnected()) {
                    ToastUtil.showToast(WifiChannelCustomConfigPanel.this.getContext().getString(R.string.wifi_hint_speed_doing));
                    return;
                }
                WifiChannelCustomConfigPanel.this.selectedIndex = position;
                if (WifiChannelCustomConfigPanel.this.adapter.getItem(position).isLast()) {
                    if (DeviceStorageStatusHelper.isStorageFullCached()) {
                        ToastUtil.showToast(WifiChannelCustomConfigPanel.this.getContext().getString(R.string.storage_full));
                        return;
                    }
                    showPictureSourceDialog();
                } else {
                    showItemMenu(position);
                }
            }
        };
    }

    private BaseQuickAdapter.OnItemLongClickListener createItemLongClickListener() {
        return new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter, final View view, final int position) {
                if (!DeviceFunction.getInstance().isConnected()) {
                    ToastUtil.showToast(WifiChannelCustomConfigPanel.this.getContext().getString(R.string.wifi_hint_speed_doing));
                    return true;
                }
                WifiChannelCustomConfigPanel.this.selectedIndex = position;
                if (!WifiChannelCustomConfigPanel.this.adapter.getItem(position).isLast()) {
                    showItemMenu(position);
                }
                return true;
            }
        };
    }

    /**
     * Resets the local list to just the add cell before asking the model to clean the page. The
     * grid therefore empties at once and does not wait for the server.
     */
    private void clearCustomGallery(final View view) {
        if (this.adapter != null) {
            final List<CustomListItem> data = new ArrayList<CustomListItem>();
            final CustomListItem item = new CustomListItem();
            item.setLast(true);
            data.add(item);
            this.adapter.setNewData(data);
            WifiChannelModel.getInstance().cleanCustom(this, this.clockInfo);
        }
    }

    private void removeItem(final int position, final View view) {
        // The trailing add cell, at size - 1, is never deleted. For any other position the server
        // delete is sent with that page's custom id, and the row is removed locally right away.
        if (position != this.adapter.getData().size() - 1) {
            WifiChannelModel.getInstance().deleteCustomPage(this.adapter.getItem(position).getCustomId(), this, this.clockInfo);
            this.adapter.remove(position);
        }
    }

    private void onClearClick(View view) {
        showClearConfirm();
    }

    private void onRefreshClick(View view) {
        showRefreshIntervalDialog();
    }

    @Override
    public void onCustomSet(final WifiChannelSetCustomResponse wifiChannelSetCustomResponse, final String fileId, final boolean isAdd) {
        if (isAdd) {
            final CustomListItem item = new CustomListItem();
            item.setFileId(fileId);
            item.setCustomId(wifiChannelSetCustomResponse.getCustomId());
            // insert before the trailing "add" item
            this.adapter.addData(this.adapter.getData().size() - 1, item);
        } else {
            final CustomListItem item = this.adapter.getItem(this.selectedIndex);
            item.setFileId(fileId);
            this.adapter.setData(this.selectedIndex, item);
        }
        this.loadingHelper.dismiss();
    }

    private void showDeleteConfirm(final int index) {
        if (this.getHostActivity() == null) {
            return;
        }
        new TimeBoxDialog(this.getHostActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true).setMsg(this.getHostActivity().getString(R.string.wifi_custom_clear)).setPositiveButton(this.getHostActivity().getString(R.string.common_yes), view -> removeItem(index, view)).setNegativeButton("", null).show();
    }

    /**
     * Example: with size 3, a selectedIndex of 2 is the add cell, so custom id 0 is sent and a new
     * page is created. A selectedIndex of 0 sends that page's own custom id, which replaces it.
     */
    private void uploadPixelBean(final PixelBean pixelBean) {
        this.loadingHelper.dismiss();
        if (this.selectedIndex == this.adapter.getData().size() - 1) {
            WifiChannelModel.getInstance().setCustomPage(pixelBean, 0, this, this.clockType, this.clockInfo);
            return;
        }
        WifiChannelModel.getInstance().setCustomPage(pixelBean, this.adapter.getItem(this.selectedIndex).getCustomId(), this, this.clockType, this.clockInfo);
    }

    private void onUploadError(Throwable throwable) {
        this.loadingHelper.dismiss();
    }

    @Override
    public void showTimeList(final List list) {
    }

    @Override
    public void onLikeChanged(int customId, int likeCount) {

    }

    /**
     * A null response is ignored and a null list is treated as empty. A non-empty list sets the
     * clock's preference flag. The add cell is appended before display, and then the storage
     * status and gallery time requests follow, so the gallery time always loads after a successful
     * list.
     */
    @Override
    public void onCustomListLoaded(final WifiChannelGetCustomListResponse wifiChannelGetCustomListResponse) {
        if (wifiChannelGetCustomListResponse != null) {
            List<CustomListItem> data = wifiChannelGetCustomListResponse.getCustomList();
            if (data == null) {
                data = new ArrayList<>();
            }
            if (data.size() > 0) {
                PreferenceUtil.setClockFlag(this.clockInfo.getItem().getClockId(), true);
            }
            final CustomListItem item = new CustomListItem();
            item.setLast(true);
            data.add(item);
            this.adapter.setNewData(data);
            DeviceStorageStatusHelper.request();
            WifiChannelModel.getInstance().loadCustomGalleryTime(this, this.clockInfo);
        }
    }

    /**
     * The "photo library" entry opens the import gallery screen. The position argument is not
     * used.
     */
    private void onGallerySelected(final int n) {
        this.openGalleryPicker();
    }

    /**
     * The "album" entry goes through the storage permission request before the local picker opens.
     */
    private void onLocalPickSelected(final int n) {
        this.requestStoragePermission();
    }

    @Override
    public void showTimeSetting(final int n, final int n2) {
        this.singleGalleryTime = ((n == 0) ? 0 : Integer.parseInt((String) this.timeOptions.get(n)));
        this.timeText.setText(WifiChannelModel.formatDuration((String) this.timeOptions.get(n)));
        WifiChannelModel.getInstance().setCustomGalleryTime((n == 0) ? 0 : Integer.parseInt((String) this.timeOptions.get(n)), this.loopSwitch.isChecked() ? 1 : 0, this.clockInfo, 0);
    }

    @Override
    public void onGalleryTimeLoaded(final WifiChannelGetCustomGalleryTimeResponse wifiChannelGetCustomGalleryTimeResponse) {
        if (wifiChannelGetCustomGalleryTimeResponse != null) {
            this.singleGalleryTime = wifiChannelGetCustomGalleryTimeResponse.getSingleGalleyTime();
            this.timeText.setText((wifiChannelGetCustomGalleryTimeResponse.getSingleGalleyTime() == 0) ? this.getContext().getString(R.string.clock_like_unlimited) : WifiChannelModel.formatDuration(wifiChannelGetCustomGalleryTimeResponse.getSingleGalleyTime() + ""));
            this.loopSwitch.setChecked(wifiChannelGetCustomGalleryTimeResponse.getGalleryShowTimeFlag() == 1);
        }
    }

    /**
     * Asks for the listed media and storage permissions through the host fragment. pickImages runs
     * from the callback once permission is granted.
     */
    private void requestStoragePermission() {
        this.configureImagePicker();
        if (this.host == null) {
            return;
        }
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                pickImages();
            }
        }, this.host, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    private void pickImages() {
        // Devices at or above the DevicePixel64 model may pick all media types, while smaller ones
        // may pick only images. The pixel model value is passed as both picker dimensions. The tag
        // string must match the one checked in onMessage(ImagePickEvent).
        final ImagePickerLoadEnum loadTypeEnum = (DeviceFunction.DevicePixelModelEnum.getValue() >= DeviceFunction.DevicePixelModelEnum.DevicePixel64._value) ? ImagePickerLoadEnum.ALL : ImagePickerLoadEnum.IMAGE;
        final int value = DeviceFunction.DevicePixelModelEnum.getValue();
        this.imagePicker.openPicker(this.getFragmentHost(), "WifiChannelCustomFragment", this.getMaxPicCnt(), 20, value, value, loadTypeEnum);
    }

    private void showPictureSourceDialog() {
        if (this.getHostActivity() == null) {
            return;
        }
        new TimeBoxDialog(this.getHostActivity()).builder().setItemHeight(60).setItemTextSize(20).addItem(ResourceUtils.getStringRes(R.string.wifi_custom_photo_library), "000000", position -> this.onGallerySelected(position)).addItem(ResourceUtils.getStringRes(R.string.main_clock_album), "000000", position -> this.onLocalPickSelected(position)).addItem(ResourceUtils.getStringRes(R.string.common_cancel), "000000", n -> {
        }).show();
    }

    private void showRefreshIntervalDialog() {
        if (this.host == null) {
            return;
        }
        final WifiChannelConfigTimeDialog dialog = new WifiChannelConfigTimeDialog();
        // The list is cleared and rebuilt each time, so repeated openings do not add duplicate
        // entries. The order is unlimited, 3, 5, 10, 15, 30, 60, and 2 is passed to the dialog
        // together with the list.
        this.timeOptions.clear();
        this.timeOptions.add(this.getContext().getString(R.string.clock_like_unlimited));
        this.timeOptions.add(String.valueOf(3));
        this.timeOptions.add(String.valueOf(5));
        this.timeOptions.add(String.valueOf(10));
        this.timeOptions.add(String.valueOf(15));
        this.timeOptions.add(String.valueOf(30));
        this.timeOptions.add(String.valueOf(60));
        dialog.setupData(this.timeOptions, 2, this);
        dialog.show(this.host.getChildFragmentManager(), "");
    }

    /**
     * Replace and delete both carry the tapped position. Replace reuses the add flow with that
     * position, and delete first asks for confirmation.
     */
    private void showItemMenu(int index) {
        if (this.getHostActivity() == null) {
            return;
        }
        TimeBoxDialog dialog = new TimeBoxDialog(this.getHostActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true);
        dialog.addItem(this.getContext().getString(R.string.common_replace), "", (n) -> this.onAddPictureClick(index, n));
        dialog.addItem(this.getContext().getString(R.string.common_delete), "", (n) -> this.onItemMenuDelete(index, n));
        dialog.show();
    }

    public Activity getCurActivity() {
        return this.getHostActivity();
    }

    @Override
    public void getDelayStorageStatus() {
        // Asks for the storage status again 500 ms later, on the main thread, through
        // DeviceStorageStatusHelper.
        Observable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((aLong) -> DeviceStorageStatusHelper.request());
    }

    @Override
    public void showLoading() {
        if (this.getFragmentHost() != null) {
            this.getFragmentHost().hideLoading();
        }
    }

    private Activity getHostActivity() {
        final Fragment host = this.host;
        if (host != null) {
            return host.getActivity();
        }
        return null;
    }

    /**
     * Builds the PixelBean off the main thread from the two file ids, the pixel model value (used
     * as both row and column count) and the current user's id, header id and nickname. It then
     * hands the bean to uploadPixelBean on the main thread. An error only dismisses the loading
     * helper.
     */
    @Override
    public void showMessage(final String fileId, final String musicFileId) {
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<Integer, PixelBean>() {
            @Override
            public PixelBean apply(final Integer n) {
                final PixelBean pixelBean = new PixelBean();
                pixelBean.setFileID(fileId);
                pixelBean.setMusicFileId(musicFileId);
                pixelBean.setRowCnt(DeviceFunction.DevicePixelModelEnum.getValue());
                pixelBean.setColumnCnt(DeviceFunction.DevicePixelModelEnum.getValue());
                pixelBean.setUserId(BaseRequestJson.staticGetUserId());
                pixelBean.setUserHeaderId(GlobalApplication.getInstance().getUserInfo().getHeadId());
                pixelBean.setUserName(GlobalApplication.getInstance().getUserInfo().getNickname());
                return pixelBean;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(pixelBean -> uploadPixelBean(pixelBean), throwable -> onUploadError(throwable));
    }

    /**
     * ClockRefreshEvent, StorageChangeEvent and ClockListRefreshEvent all reload the list for the
     * bound clock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ClockRefreshEvent event) {
        this.requestCustomList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final StorageChangeEvent event) {
        this.requestCustomList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ClockListRefreshEvent event) {
        this.requestCustomList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final DeviceGetStorageStatusResponse response) {
        // Warns only when the reported full flag equals 1 and an activity is available to host the
        // dialog.
        if (response.getFull() == 1 && this.getHostActivity() != null) {
            new TimeBoxDialog(this.getHostActivity()).builder().setMsg(this.getContext().getString(R.string.storage_full)).setPositiveButton("", view -> {
            }).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final ImagePickEvent event) {
        final String tag = event.tag;
        // Ignores picks started by other screens by matching the tag used in pickImages. Matching
        // picks show the host loading view and pass the picker and event to the model's upload.
        if (!tag.contains("WifiChannelCustomFragment")) {
            return;
        }
        if (this.getFragmentHost() != null) {
            this.getFragmentHost().showLoading("");
        }
        WifiChannelModel.getInstance().uploadPixelGif(this.imagePicker, event, false, DeviceFunction.getInstance().uploadPixelGifFlag, this);
    }

    /**
     * Sticky event. When it carries a file id, selectedIndex decides between adding and replacing,
     * as in uploadPixelBean. The sticky event is removed in both branches.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final LightMakeSelectEvent event) {
        if (event.getPixelBean() != null && !TextUtils.isEmpty(event.getPixelBean().getFileID())) {
            if (this.getHostActivity() != null) {
                // Stays visible until onCustomSet dismisses it after the save.
                this.loadingHelper.show(this.getHostActivity());
            }
            if (this.selectedIndex == this.adapter.getData().size() - 1) {
                WifiChannelModel.getInstance().setCustomPage(event.getPixelBean(), 0, this, this.clockType, this.clockInfo);
            } else {
                WifiChannelModel.getInstance().setCustomPage(event.getPixelBean(), this.adapter.getItem(this.selectedIndex).getCustomId(), this, this.clockType, this.clockInfo);
            }
            EventBusUtils.removeStickyEvent(event);
            return;
        }
        EventBusUtils.removeStickyEvent(event);
    }

    private int getMaxPicCnt() {
        // The maximum picture count is 92 for DevicePixel64 models and above, and 60 otherwise.
        // The picker config and openPicker both use it.
        return (DeviceFunction.DevicePixelModelEnum.getValue() >= DeviceFunction.DevicePixelModelEnum.DevicePixel64._value) ? 92 : 60;
    }

    public void showClearConfirm() {
        // A missing device connection stops the flow with a toast before any dialog is built.
        if (!DeviceFunction.getInstance().isConnected()) {
            ToastUtil.showToast(this.getContext().getString(R.string.wifi_hint_speed_doing));
            return;
        }
        if (this.getHostActivity() == null) {
            return;
        }
        new TimeBoxDialog(this.getHostActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.wifi_custom_clear)).setNegativeButton(ResourceUtils.getStringRes(R.string.common_cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.button_clear), view -> clearCustomGallery(view)).show();
    }

    /**
     * Returns the host fragment's itb field, or null when there is no host. Callers check for null
     * before using it.
     */
    private FragmentHost getFragmentHost() {
        final BaseFragment host = this.host;
        if (host != null) {
            return host.itb;
        }
        return null;
    }

    /**
     * Removes the existing decoration at index 0 first, so repeated calls do not stack spacing.
     * The spacing is based on the screen width minus 30dp.
     */
    private void updateItemDecoration() {
        if (this.recyclerView.getItemDecorationCount() > 0) {
            this.recyclerView.removeItemDecorationAt(0);
        }
        this.setItemDecoration(this.calculateItemSpacing(this.getInitImageSize(), 60, WindowUtil.getScreenWidth() - DensityUtil2.dp2px(this.getContext(), 30.0f)));
    }

    // eight columns on tablets in landscape, four otherwise
    private int getInitImageSize() {
        // The column count also feeds the spacing calculation, so both stay consistent.
        return (CommonUtil.isTablet(this.getContext()) && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 8 : 4;
    }

    private static JumpClockInfo getClockInfo(WifiChannelCustomConfigPanel wifiChannelCustomConfigPanel) {
        return wifiChannelCustomConfigPanel.clockInfo;
    }

    /**
     * n columns of n2-dp cells share width n3, and the leftover is split into a left and right
     * margin per column. Example: 4 columns, 60dp at 150px, and width 1000px give (1000 - 600) / 8
     * = 50px.
     */
    private int calculateItemSpacing(final int n, final int n2, final float n3) {
        return (int) ((n3 - DensityUtil2.dp2px(this.getContext(), n2) * n) / (n * 2));
    }

    /**
     * Applies the spacing to the top, left and right of every cell. No bottom offset is set.
     */
    private void setItemDecoration(final int spacing) {
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
                outRect.top = spacing;
                outRect.right = spacing;
                outRect.left = spacing;
            }
        });
    }

    /**
     * Opens the import gallery in Custom_Wifi mode through the FragmentHost.
     */
    private void openGalleryPicker() {
        JumpControl.create().setGalleryEnum(GalleryEnum.Custom_Wifi).openImportGallery(this.getFragmentHost());
    }

}
