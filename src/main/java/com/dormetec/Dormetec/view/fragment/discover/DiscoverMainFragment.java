/*
 * Drives a home screen that shows a banner carousel, a grid of feature tiles, a brightness slider,
 * a screen on/off toggle and, for one device family, an audio panel with volume, pause, track skip
 * and work-mode controls. Data arrives two ways: through the IDiscoverMainView callbacks that
 * DiscoverModel and WifiChannelModel call with this fragment, and through EventBus handlers that
 * move the sliders, icons and local flags. standardLoad registers on EventBus, styles the panels
 * and builds the banner adapter before initView builds the grid adapter and slider listeners;
 * lazyLoad then requests banner and grid data and wires tile clicks. onResume calls
 * refreshDeviceViews, which picks the Wi-Fi or Bluetooth command path from the DeviceFunction mode
 * enums and decides which panels are visible. The fields clockOpen, voiceMuted, savedVoiceProgress
 * and esportPaused mirror device state and are written both by user clicks and by incoming events.
 */
package com.dormetec.Dormetec.view.fragment.discover;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.event.BlueArchModeEvent;
import com.dormetec.Dormetec.event.settings.BlueConnectEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.view.fragment.eSport.model.EqualizerInfo;
import com.dormetec.Dormetec.event.music.VolumeEvent;

import com.dormetec.Dormetec.event.BrightnessEvent;

import com.dormetec.Dormetec.utils.UrlOpener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.CameraPictureInfo;
import com.dormetec.Dormetec.bean.discover.DiscoverItem;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.LightPositionEvent;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.DiscoverBannerResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetHotExpertResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetAlbumListResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetRadioListResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetStoreListResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetThemeResponse;
import com.dormetec.Dormetec.http.response.system.WifiChannelGetOnOffScreenResponse;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.lzy.imagepicker.view.CropImageView;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.guide.GuideViewUtils;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.aiPixel.AiPixelFragment;
import com.dormetec.Dormetec.view.fragment.bluePixelPicture.BluePixelPictureFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.discover.adapter.DiscovertPreViewAdapter;
import com.dormetec.Dormetec.view.fragment.discover.model.DiscoverModel;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverMainView;
import com.dormetec.Dormetec.view.fragment.fillGame.model.FillGameModel;
import com.dormetec.Dormetec.view.fragment.lyric.model.LyricModel;
import com.dormetec.Dormetec.view.fragment.more.device.DeviceListFragment;
import com.dormetec.Dormetec.view.fragment.more.lightSetting.LightSettingServer;
import com.dormetec.Dormetec.view.fragment.more.lightSetting.LightSettingsFragment;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiSysSettingsFragment;
import com.dormetec.Dormetec.view.fragment.music.MusicMainFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiAstroTooRGBFragment;
import com.dormetec.Dormetec.view.fragment.photoWifi.WifiPhotoAlbumRGBFragment;
import com.dormetec.Dormetec.view.fragment.shop.model.ShopModel;
import com.dormetec.Dormetec.view.fragment.weather.model.WeatherManger;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;

import com.dormetec.Dormetec.event.DeviceStateEvent;
import com.dormetec.Dormetec.event.ErrorEvent;
import com.dormetec.Dormetec.event.WorkModeEvent;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.event.ImagePickEvent;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.dormetec.Dormetec.event.ScreenRefreshEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.ClockRefreshEvent;

@ContentView(R.layout.fragment_discover_main)
public class DiscoverMainFragment
        extends BaseFragment
        implements IDiscoverMainView {
    /**
     * Holds the last work mode decoded by the WorkModeEvent handler, which is the only code here
     * that writes it; it starts as UAC.
     */
    private SppProc.WORK_MODE workMode = SppProc.WORK_MODE.SPP_DEFINE_MODE_UAC;
    /**
     * Injected views for the audio panel, light panel, grid and device header; refreshDeviceViews
     * switches their visibility according to connection state and device mode.
     */
    @ViewInject(R.id.cl_esport_control_layout)
    ConstraintLayout cl_esport_control_layout;
    @ViewInject(R.id.sb_esport_voice)
    AppCompatSeekBar sb_esport_voice;
    @ViewInject(R.id.iv_esport_bluetooth)
    ImageView iv_esport_bluetooth;
    @ViewInject(R.id.iv_esport_pause)
    ImageView iv_esport_pause;
    @ViewInject(R.id.iv_esport_voice)
    ImageView iv_esport_voice;
    @ViewInject(R.id.cl_audio_adjust_layout)
    ConstraintLayout cl_audio_adjust_layout;
    @ViewInject(R.id.tv_audio_adjust_title)
    TextView tv_audio_adjust_title;
    @ViewInject(R.id.iv_light_end)
    ImageView iv_light_end;
    @ViewInject(R.id.iv_rgb)
    ImageView iv_rgb;
    @ViewInject(R.id.rv_discover_list)
    RecyclerView rv_discover_list;
    @ViewInject(R.id.tv_device_function_title)
    TextView tv_device_function_title;
    @ViewInject(R.id.iv_update)
    ImageView iv_update;
    @ViewInject(R.id.sb_light)
    AppCompatSeekBar sb_light;
    @ViewInject(R.id.cl_light_layout)
    ConstraintLayout cl_light_layout;
    @ViewInject(R.id.iv_clock_open_state)
    ImageView iv_clock_open_state;
    @ViewInject(R.id.cl_aftermarket_bg_layout)
    ConstraintLayout cl_aftermarket_bg_layout;
    @ViewInject(R.id.cl_setting_bg_layout)
    ConstraintLayout cl_setting_bg_layout;
    @ViewInject(R.id.cl_layer_layout)
    ConstraintLayout cl_layer_layout;
    @ViewInject(R.id.tv_add_device)
    TextView tv_add_device;
    @ViewInject(R.id.br_banner)
    BannerViewPager br_banner;
    @ViewInject(R.id.cl_add_device_bg_layout)
    ConstraintLayout cl_add_device_bg_layout;
    @ViewInject(R.id.tv_device_name)
    TextView tv_device_name;
    /**
     * Kept so onConfigurationChanged can rebuild the carousel with the same data; it stays null
     * until onGetBannerList receives a response whose return code is 0.
     */
    private List bannerList;
    /**
     * Built in standardLoad, and setupBanner hands it to the pager, so it has to exist before the
     * first banner response is applied.
     */
    private BaseBannerAdapter bannerAdapter;
    /**
     * Created in initView and used by onGetListData and by the click listener set in lazyLoad.
     */
    private DiscovertPreViewAdapter previewAdapter;
    /**
     * True while the screen is shown as on. The toggle click flips it, a brightness drag forces it
     * true, and onGetOnOffScreen overwrites it with what the device reports.
     */
    private boolean clockOpen;
    /**
     * True when the volume is 0. The volume slider, the mute button and the VolumeEvent handler
     * each set it.
     */
    private boolean voiceMuted;
    /**
     * Written only when the mute button mutes. Muting by dragging the slider to 0 leaves it
     * unchanged, so a later unmute restores the last value saved by the button, or 0 if the button
     * has never muted.
     */
    private int savedVoiceProgress;
    /**
     * Local pause state, never read back from the device; because it starts false, the first pause
     * press sends pauseCmd(true).
     */
    private boolean esportPaused;
    /**
     * Used by the ImagePickEvent handler to turn a picked image into pixel-picture data.
     */
    protected ImagePickerBuilder imagePicker;
    /**
     * Makes returnLoad start the weather only once per fragment instance.
     */
    private boolean weatherLoaded = false;

    public DiscoverMainFragment() {
        this.imagePicker = new ImagePickerBuilder();
    }

    /**
     * Sets how much of the neighbouring pages shows beside the current one: 250dp in landscape,
     * 100dp in portrait and 0 when banners are disabled. It then builds the pager and attaches the
     * click handler, and runs on the first banner response and again on each orientation change.
     */
    private void setupBanner(List<DiscoverBannerResponse.BannerListBean> response) {
        if (CommonUtil.isBannerEnabled(getContext())) {
            if (WindowUtil.isLandscape()) {
                this.br_banner.setRevealWidth(DensityUtil2.dp2px(getContext(), 250.0F));
            } else {
                this.br_banner.setRevealWidth(DensityUtil2.dp2px(getContext(), 100.0F));
            }
        } else {
            this.br_banner.setRevealWidth(DensityUtil2.dp2px(getContext(), 0.0F));
        }

        // Binds the pager to this fragment's lifecycle, applies page style 8 with a 5dp margin and
        // creates the pages from the given list; this relies on bannerAdapter having been built in
        // standardLoad.
        this.br_banner.setLifecycleRegistry(getLifecycle()).setPageStyle(8).setPageMargin(DensityUtil2.dp2px(getContext(), 5.0F)).setAdapter(this.bannerAdapter)
                .create(response);
        this.br_banner.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                System.out.println("onPageClick ===============>  " + position);
                // Reads the items back from the pager, so the position always indexes the list
                // last passed to create.
                List<DiscoverBannerResponse.BannerListBean> data = DiscoverMainFragment.this.br_banner.getData();
                String linkUrl = data.get(position).getLinkUrl();
                // TextUtils.isEmpty treats both null and "" as empty, so a banner with no link
                // opens the shop; any other banner opens its URL and reports the click by advert
                // name.
                if (TextUtils.isEmpty(linkUrl)) {
                    ShopModel.getInstance().openShop(DiscoverMainFragment.this.itb);
                } else {
                    UrlOpener.open(DiscoverMainFragment.this.getActivity(), linkUrl);
                    DiscoverModel.getInstance().clickAdvert(data.get(position).getAdvertName());
                }
            }
        });
    }

    /**
     * A non-zero return code leaves the current carousel and bannerList untouched.
     */
    @Override
    public void onGetBannerList(DiscoverBannerResponse response) {
        if (response.getReturnCode() != 0) {
            return;
        }
        this.bannerList = response.getBannerList();
        setupBanner(response.getBannerList());
    }

    @Override
    public void onGetStoreList(DiscoverGetStoreListResponse response) {}

    @Override
    public void onGetRadioList(DiscoverGetRadioListResponse response) {
        response.getRadioList();
    }

    @Override
    public void onGetAlbumList(DiscoverGetAlbumListResponse response) {}

    @Override
    public void onGetClockInfo(WifiChannelGetClockInfoResponse response) {
        if (response == null) { // the request failed: the slider keeps its place
            return;
        }
        LogUtils.logDebug("----------->返回屏幕亮度数值 onGetClockInfo " + response.getBrightness());
        // SeekBar.setProgress clamps the value to the slider's range. Setting progress from code
        // does not call onStopTrackingTouch, so the value is not sent back to the device.
        this.sb_light.setProgress(response.getBrightness());
    }

    @Override
    public void onGetTheme(DiscoverGetThemeResponse response) {}

    @Override
    public void onGetHotExpert(CloudGetHotExpertResponse response) {}

    /**
     * Mutates the list it is given by appending the edit tile. A null list is replaced by a new
     * one that holds only that tile, so the grid is never left empty.
     */
    @Override
    public void onGetListData(List list) {
        LogUtil.e("getListData ==========  " + list);
        // The edit entry always goes last in the grid
        if (list != null) {
            list.add(new DiscoverItem(0, "discover_program_edit_3x", "bottom_more", true, true, null, null));
            this.previewAdapter.setNewData(list);
        } else {
            List<DiscoverItem> items = new ArrayList<>();
            items.add(new DiscoverItem(0, "discover_program_edit_3x", "bottom_more", true, true, null, null));
            this.previewAdapter.setNewData(items);
        }
    }

    /**
     * Hides the loading indicator first, then pushes the forum detail screen that CloudViewMode
     * builds from the response.
     */
    public void onGetForumUrl(GetForumUrlResponse response) {
        hideLoading();
        LogUtil.d("getForumUr================  2223  " + response.toString());
        this.itb.addFragment(CloudViewMode.openForumDetails(response, this.itb));
    }

    /**
     * Every call hides the title bar and shows the bottom bar. Weather starts only when a device
     * is connected; while none is connected, weatherLoaded stays false, so a later call can still
     * start it.
     */
    @Override
    public void returnLoad(boolean loaded) {
        this.itb.setTitleBarVisibility(View.GONE);
        this.itb.setBottomBarVisibility(View.VISIBLE);
        if (DeviceFunction.getInstance().isConnected())
            if (!this.weatherLoaded) {
                this.weatherLoaded = true;
                WeatherManger.startWeather(this, true, false);
            }
    }

    /**
     * Writes into the shared ImagePickerConfig instance, so these settings stay in force for any
     * later picker: cropping to a 1000 by 800 rectangle, camera shown, multi-select up to 20
     * images, compression on.
     */
    protected void configureImagePicker() {
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        config.setCrop(true);
        config.setShowCamera(true);
        config.setMultiMode(true);
        config.setSaveRectangle(true);
        config.setSelectLimit(20);
        config.setStyle(CropImageView.Style.RECTANGLE);
        config.setFocusWidth(1000);
        config.setFocusHeight(800);
        config.setCompressEnabled(true);
    }

    /**
     * registerIfNeeded guards against double registration when this runs again. onDestroy
     * unregisters.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        // Panels get 8dp corners and the grid gets 12dp, all with the same fill colour.
        this.cl_layer_layout.setBackground(createRoundedBackground(8, Color.parseColor("#1A1B22")));
        this.cl_aftermarket_bg_layout.setBackground(createRoundedBackground(8, Color.parseColor("#1A1B22")));
        this.cl_setting_bg_layout.setBackground(createRoundedBackground(8, Color.parseColor("#1A1B22")));
        this.cl_audio_adjust_layout.setBackground(createRoundedBackground(8, Color.parseColor("#1A1B22")));
        this.rv_discover_list.setBackground(createRoundedBackground(12, Color.parseColor("#1A1B22")));

        // Each page loads its image with Glide into the mThemeBg view of fragment_my_clock_store.
        this.bannerAdapter = new BaseBannerAdapter() {
            @Override
            protected void bindData(com.zhpan.bannerview.BaseViewHolder holder, Object model, int position, int pageSize) {
                bindBanner(holder, (DiscoverBannerResponse.BannerListBean) model, position, pageSize);
            }

            protected void bindBanner(com.zhpan.bannerview.BaseViewHolder holder, DiscoverBannerResponse.BannerListBean model, int position, int pageSize) {
                // The URL is the file server base, a slash and the image id; for example, base B
                // and id 42 give B/42.
                String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + model.getImageId();
                ImageView viewById = (ImageView) holder.findViewById(R.id.mThemeBg);
                GlideApp.with(DiscoverMainFragment.this.getContext()).load(url).into(viewById);
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.fragment_my_clock_store;
            }
        };

        initView();
    }

    /**
     * Static and based on the application context, so it works whether or not a fragment is
     * attached; the radius is given in dp and converted to pixels.
     */
    public static GradientDrawable createRoundedBackground(int radiusDp, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), radiusDp));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Sets up a 4-column grid and the two slider listeners, which act only when the finger is
     * lifted.
     */
    private void initView() {
        this.previewAdapter = new DiscovertPreViewAdapter();
        this.rv_discover_list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        this.rv_discover_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView
                    .State state) {
                // Adds a 30dp gap under every cell, including the last row.
                rect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 30.0F);
            }
        });

        this.rv_discover_list.setAdapter(this.previewAdapter);
        this.sb_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            // Sending on release gives one command per drag instead of one per step. Wi-Fi arch
            // and high-pixel Bluetooth arch go through WifiChannelModel; every other mode sends a
            // raw value through LightSettingServer.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode || DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
                    WifiChannelModel.getInstance().setBrightness(progress);
                } else {
                    LightSettingServer.getInstance().sendByteCommand(
                            progress);
                }
                // After any brightness change the toggle is shown as on, without asking the
                // device.
                clockOpen = true;
                iv_clock_open_state.setImageResource(R.drawable.selector_icon_multi_fit);
            }
        });

        this.sb_esport_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            // A release at 0 counts as muted and swaps the icon. The volume always goes out over
            // BluetoothManager3, whatever the arch mode, and savedVoiceProgress is not touched.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                voiceMuted = (progress == 0);
                if (voiceMuted) {
                    iv_esport_voice.setImageResource(R.drawable.ic_clear);
                } else {
                    iv_esport_voice.setImageResource(R.drawable.ic_buffering);
                }

                BluetoothManager3.getInstance().sendCommand(CmdManager.setVolumeCmd(progress));
            }
        });
    }

    /**
     * Shows a single guide arrow over the add-device panel. The preference flag is set before the
     * guide is built, so the guide never comes back, even if showing it fails.
     */
    private void showGuideIfNeeded() {
        if (PreferenceUtil.isDiscoverGuideShown()) {
            return;
        }
        PreferenceUtil.setDiscoverGuideShown();
        GuideViewUtils utils = new GuideViewUtils().build(getContext(), this, "DiscoverMainFragment", false);
        utils.addGuideArrow(this.cl_add_device_bg_layout, null, getString(R.string.discover_main_fragment_guide_arrow), new
                GuideViewUtils.GuideArrowOption(GuideViewUtils.GuideImageType.GuideImageUP, GuideViewUtils.GuideLayoutType.GuideLayoutCenter));
        utils.show();
    }

    /**
     * xUtils sends clicks on each listed id here. The three panel entries open their screens only
     * when LoginModel.goToLoginIfNeeded returns false.
     */
    @Event({R.id.cl_setting_bg_layout, R.id.cl_aftermarket_bg_layout, R.id.cl_add_device_bg_layout, R.id.iv_update, R.id.iv_clock_open_state, R.id.iv_esport_bluetooth, R.id.iv_esport_pause, R.id.iv_esport_voice, R.id.iv_esport_prev, R.id.iv_esport_next, R.id.iv_rgb, R.id.discover_main_fragment_time_box_dialog})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.cl_aftermarket_bg_layout:
                if (!LoginModel.goToLoginIfNeeded(this.itb)) {
                    this.itb.addFragment(BaseFragment.newInstance(this.itb, DiscoverAftermarketFragment.class));
                }
                break;
            case R.id.cl_add_device_bg_layout:
                if (!LoginModel.goToLoginIfNeeded(this.itb)) {
                    this.itb.addFragment(BaseFragment.newInstance(this.itb, DeviceListFragment.class));
                }
                break;
            case R.id.cl_setting_bg_layout:
                if (!LoginModel.goToLoginIfNeeded(this.itb)) {
                    // Settings need a connected device; without one the user gets a toast and
                    // nothing opens.
                    if (!DeviceFunction.getInstance().isConnected()) {
                        ToastUtil.showToast(getString(R.string.cloud_works_details_list_fragment_show_2));
                        return;
                    }
                    // Uses the same arch test as the brightness slider to choose between Wi-Fi
                    // system settings and light settings.
                    if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode || DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
                        this.itb.addFragment(BaseFragment.newInstance(this.itb, WifiSysSettingsFragment.class));
                    } else {
                        this.itb.addFragment(BaseFragment.newInstance(this.itb, LightSettingsFragment.class));
                    }
                }
                break;
            case R.id.iv_clock_open_state:
                // The flag flips before the command is built, so the value sent is the new state:
                // 1 when turning on, 0 when turning off.
                if (this.clockOpen) {
                    this.clockOpen = false;
                    this.iv_clock_open_state.setImageResource(R.drawable.selector_icon_arrow_yes_w);
                } else {
                    this.clockOpen = true;
                    this.iv_clock_open_state.setImageResource(R.drawable.selector_icon_multi_fit);
                }

                // Only WifiArchMode uses the Wi-Fi request, which shows a loading indicator and
                // passes this fragment as the callback; every other mode, high-pixel Bluetooth
                // included, sends a single byte through CmdManager with no indicator.
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    this.itb.showLoading("");
                    WifiChannelModel.getInstance().setOnOffScreen(this.clockOpen ? 1 : 0, this);
                } else {
                    CmdManager.setOnOffScreen((byte) (this.clockOpen ? 1 : 0));
                }
                break;
            case R.id.iv_esport_bluetooth:
                showBluetoothModeDialog();
                break;
            case R.id.iv_esport_next:
                BluetoothManager3.getInstance().sendCommand(CmdManager.switchTrackCmd(true));
                break;
            case R.id.iv_esport_pause:
                // Flipped before sending, so presses alternate pauseCmd(true) and pauseCmd(false),
                // starting with true.
                this.esportPaused = !this.esportPaused;
                BluetoothManager3.getInstance().sendCommand(CmdManager.pauseCmd(this.esportPaused));
                break;
            case R.id.iv_esport_voice:
                // Toggles mute, restoring the volume saved before muting
                if (this.voiceMuted) {
                    // Example: muting at 60 stores 60 and sends 0; the next press sends 60 and
                    // moves the slider back to 60.
                    BluetoothManager3.getInstance().sendCommand(CmdManager.setVolumeCmd(this.savedVoiceProgress));
                    this.sb_esport_voice.setProgress(this.savedVoiceProgress);
                    this.iv_esport_voice.setImageResource(R.drawable.ic_buffering);
                } else {
                    this.savedVoiceProgress = this.sb_esport_voice.getProgress();
                    BluetoothManager3.getInstance().sendCommand(CmdManager.setVolumeCmd(0));
                    this.sb_esport_voice.setProgress(0);
                    this.iv_esport_voice.setImageResource(R.drawable.ic_clear);
                }
                // Flipped only after the branch, so the branch above acts on the state from before
                // the click.
                this.voiceMuted = !this.voiceMuted;
                break;
            case R.id.iv_esport_prev:
                BluetoothManager3.getInstance().sendCommand(CmdManager.switchTrackCmd(false));
                break;
            case R.id.iv_rgb:
                // AstroToo devices get their own RGB screen; every other device type gets the
                // photo album RGB screen.
                if (DeviceFunction.DeviceTypeEnum.getDeviceType() == DeviceFunction.DeviceTypeEnum.AstroToo) {
                    this.itb.addFragment(BaseFragment.newInstance(this.itb, WifiAstroTooRGBFragment.class));
                } else {
                    this.itb.addFragment(BaseFragment.newInstance(this.itb, WifiPhotoAlbumRGBFragment.class));
                }
                break;
            case R.id.iv_update:
                DeviceFunction.getInstance().startUpgrade(getActivity());
                break;
            case R.id.discover_main_fragment_time_box_dialog:
                showTimeBoxDialog();
                break;
        }
    }

    /**
     * An item not marked isDisConnectCanUse is refused with a toast while no device is connected.
     * Otherwise its bean type picks the screen to open, and any type without a case here does
     * nothing.
     */
    private void handleClickItem(DiscoverItem item) {
        System.out.println("handleClickItem   " + item.getBeanType());
        if (!item.isDisConnectCanUse && !DeviceFunction.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.cloud_works_details_list_fragment_show_2));
            return;
        }
        HomeBeanType beanType = item.getBeanType();
        switch (beanType) {
            case HomeGoogleCalendars:
                JumpControl.create().openGoogleCalendars(this.itb);
                break;
            case HomeOutlookCalendars:
                JumpControl.create().openOutlookCalendars(this.itb);
                break;
            case HomeDesign:
                JumpControl.create().openDesign(this.itb);
                break;
            case HomeAlbum:
                JumpControl.create().openClockStore(this.itb);
                break;
            case HomeLed:
                JumpControl.create().setLedEnum(LedEnum.FROM_GALLERY).openLed(this.itb);
                break;
            case HomeFillGame:
                this.itb.addFragment(new FillGameModel().getStartFragment(this.itb));
                break;
            case HomeAI:
                this.itb.addFragment(BaseFragment.newInstance(this.itb, AiPixelFragment.class));
                break;
            // Opens the same design screen as HomeDesign.
            case HomeAni:
                JumpControl.create().openDesign(this.itb);
                break;
            case HomeAlarm:
                JumpControl.create().openAlarm(this.itb);
                break;
            case HomeSleep:
                JumpControl.create().openSleep(this.itb);
                break;
            case HomeChat:
                JumpControl.create().openChat(this.itb, getActivity());
                break;
            case HomeVoice:
                // The voice screen opens only from the superPermission callback that
                // PermissionHelper runs for RECORD_AUDIO.
                PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        JumpControl.create().openVoice(DiscoverMainFragment.this.itb);
                    }
                }, this, new String[]{"android.permission.RECORD_AUDIO"});
                break;
            case HomeMusic:
                // Music also opens without a device when CommonUtil.isMusicAvailable is true.
                if (!DeviceFunction.getInstance().isConnected() && !CommonUtil.isAudioConnected()) {
                    ToastUtil.showToast(getString(R.string.cloud_works_details_list_fragment_show_2));
                    return;
                }
                this.itb.addFragment(BaseFragment.newInstance(this.itb, MusicMainFragment.class));
                break;
            case HomeGame:
                JumpControl.create().openGame(this.itb);
                break;
            case HomeCelebrations:
                JumpControl.create().openMemorial(this.itb);
                break;
            case HomeCountDown:
                JumpControl.create().openCountDown(this.itb);
                break;
            case HomeTomato:
                JumpControl.create().openTomato(this.itb);
                break;
            case HomeStopWatch:
                JumpControl.create().openStopwatch(this.itb);
                break;
            case HomeNoise:
                JumpControl.create().openNoise(this.itb);
                break;
            case HomeScoreBoard:
                JumpControl.create().openScoreboard(this.itb);
                break;
            case HomePowerOnOff:
                JumpControl.create().openPower(this.itb);
                break;
            case SoundControl:
                JumpControl.create().openSoundControl(this.itb);
                break;
            case HomeDelayPwr:
                JumpControl.create().openDelayShutdown(this.itb);
                break;
            case HomeTimePlanner:
                JumpControl.create().openPlanner(this.itb);
                break;
            case HomeAidSleep:
                JumpControl.create().openAidSleep(this.itb);
                break;
            case HomeDanmaku:
                JumpControl.create().openDanmaku(this.itb);
                break;
            case HomeMixer:
                JumpControl.create().openMixer(this.itb);
                break;
            case HomeLyric:
                JumpControl.create().openLyric(this.itb);
                break;
            case HomeNotification:
                JumpControl.create().openNotifications(this.itb);
                break;
            case HomeFmRadio:
                JumpControl.create().openFm(this.itb);
                break;
            case HomeWhiteNoise:
                JumpControl.create().openWhiteNoise(this.itb);
                break;
            case HomeWeather:
                JumpControl.create().openWeather(this.itb);
                break;
            case HomePhotoAddDevice:
                // Photo mode is entered in every arch mode, but only the high-pixel Bluetooth arch
                // goes on to configure and open the picker.
                LyricModel.getInstance().enterPhotoMode();
                if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
                    configureImagePicker();
                    // The picker opens only from the permission callback. Its tag
                    // "BluePixelPictureType" is the one the ImagePickEvent handler matches, and
                    // that handler loads the result through this.imagePicker, not the builder
                    // created here.
                    PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                        @Override
                        public void superPermission() {
                            LyricModel.getInstance().enterPhotoMode();
                            new ImagePickerBuilder()
                                    .openPicker(DiscoverMainFragment.this.itb, "BluePixelPictureType", 92, Constant.PICKER_OPTION, 10, 8, ImagePickerLoadEnum.IMAGE);
                        }
                    }, this, new String[]{"android.permission.READ_MEDIA_IMAGES",
                            "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE"});
                    // Leaves the switch after the permission request; without this break, flow
                    // would only reach the next break anyway.
                    break;
                }
                break;
        }
    }

    /**
     * Ignores picks whose tag lacks "BluePixelPictureType", so picks started by other screens pass
     * through untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"CheckResult"})
    public void onMessage(ImagePickEvent event) {
        LogUtils.logDebug("", "handleDesignCameraEvent " + event.tag);
        if (event.tag.contains("BluePixelPictureType")) {
            this.itb.showLoading("");
            Single observable = this.imagePicker.loadPixelPicture(event, true);
            if (observable != null) {
                // Results are handled on the main thread. Success hides loading and opens
                // BluePixelPictureFragment with the picture info; an error only hides loading.
                observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer() {
                    public void onPicture(CameraPictureInfo cameraPictureInfo) {
                        DiscoverMainFragment.this.itb.hideLoading();
                        BluePixelPictureFragment fragment = BaseFragment.newInstance(DiscoverMainFragment.this.itb, BluePixelPictureFragment.class);
                        fragment.setPictureInfo(cameraPictureInfo);
                        DiscoverMainFragment.this.itb.addFragment(fragment);
                    }

                    @Override
                    public void accept(Object o) {
                        onPicture((CameraPictureInfo) o);
                    }
                }, new io.reactivex.functions.Consumer() {
                    public void onError(Throwable throwable) {
                        DiscoverMainFragment.this.itb.hideLoading();
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
            }
        }
    }

    /**
     * Moves the slider to the brightness the device reports. Setting progress from code does not
     * fire onStopTrackingTouch, so no command is echoed back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LightPositionEvent event) {
        if (event != null) {
            LogUtils.logDebug("----------->亮度lightTiViInfo sys_light" + event.sysLight);
            this.sb_light.setProgress(event.sysLight);
        }
    }

    @Override
    public void hideLoading() {
        this.itb.hideLoading();
    }

    /**
     * On/off results that arrive by EventBus share the direct callback's handler, so both paths
     * set the same flag and icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiChannelGetOnOffScreenResponse response) {
        onGetOnOffScreen(response);
    }

    /**
     * Applies a brightness value posted by another component to the slider, again without sending
     * anything to the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BrightnessEvent event) {
        if (event != null) {
            LogUtils.logDebug("----------->返回屏幕亮度数值 event " + event.brightness);
            this.sb_light.setProgress(event.brightness);
        }
    }

    /**
     * 0 means the screen is off; any other value means on. Null (a failed request) changes nothing.
     */
    @Override
    public void onGetOnOffScreen(WifiChannelGetOnOffScreenResponse response) {
        if (response == null) {
            return;
        }
        if (response.getOnOff() == 0) {
            this.clockOpen = false;
            // Uses the same icon pair as the toggle in mClick, so either path shows the same
            // state.
            this.iv_clock_open_state.setImageResource(R.drawable.selector_icon_arrow_yes_w);
        } else {
            this.clockOpen = true;
            this.iv_clock_open_state.setImageResource(R.drawable.selector_icon_multi_fit);
        }
    }

    /**
     * Reloads the grid data; the result comes back through onGetListData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockRefreshEvent event) {
        DiscoverModel.getInstance().loadMainData(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ErrorEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"CheckResult"})
    public void onMessageEvent(BlueArchModeEvent event) {
        // Refresh after a short delay so the device state has settled
        io.reactivex.Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            // Observable.timer emits a single 0L, so refreshDeviceViews runs once, on the main
            // thread, 200ms after each event.
            public void onTimer(Long aLong) {
                DiscoverMainFragment.this.refreshDeviceViews();
            }

            @Override
            public void accept(Object o) {
                onTimer((Long) o);
            }
        });
    }

    /**
     * Reloads the grid and refreshes the views at once, with no delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueConnectEvent event) {
        DiscoverModel.getInstance().loadMainData(this);
        refreshDeviceViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"CheckResult"})
    public void onMessageEvent(ScreenRefreshEvent event) {
        // Uses the same 200ms delay as the BlueArchModeEvent handler before refreshing.
        io.reactivex.Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            public void onTimer(Long aLong) {
                DiscoverMainFragment.this.refreshDeviceViews();
            }

            @Override
            public void accept(Object o) {
                onTimer((Long) o);
            }
        });
    }

    /**
     * With no threadMode, EventBus uses POSTING, so this runs on whatever thread posted the event,
     * not always the main thread.
     */
    @Subscribe
    public void onMessage(DeviceStateEvent e) {
        DiscoverModel.getInstance().loadMainData(this);
    }

    /**
     * Applies the volume the device reports: 0 counts as muted and swaps the icon, and
     * savedVoiceProgress is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VolumeEvent event) {
        System.out.println("dis音量  " + event.volume);
        int volume = event.volume;
        this.voiceMuted = (volume == 0);
        this.sb_esport_voice.setProgress(volume);
        if (this.voiceMuted) {
            this.iv_esport_voice.setImageResource(R.drawable.ic_clear);
        } else {
            this.iv_esport_voice.setImageResource(R.drawable.ic_buffering);
        }
    }

    /**
     * Re-evaluates the whole screen from DeviceFunction and sends fresh state requests. It runs on
     * every onResume and after connection, arch-mode and screen-refresh events.
     */
    private void refreshDeviceViews() {
        if (DeviceFunction.getInstance().isConnected()) {
            this.tv_add_device.setVisibility(View.GONE);
            this.tv_device_name.setVisibility(View.VISIBLE);
            this.tv_device_name.setText(DeviceFunction.getInstance().getDeviceName());
        } else {
            this.tv_add_device.setVisibility(View.VISIBLE);
            this.tv_device_name.setVisibility(View.GONE);
        }

        // The update badge follows hasNewVersion alone, whether or not a device is connected.
        if (DeviceFunction.getInstance().hasNewVersion()) {
            this.iv_update.setVisibility(View.VISIBLE);
        } else {
            this.iv_update.setVisibility(View.GONE);
        }

        if (DeviceFunction.getInstance().supportScreenOnOff && DeviceFunction.getInstance().isConnected()) {
            this.iv_clock_open_state.setVisibility(View.VISIBLE);
        } else {
            this.iv_clock_open_state.setVisibility(View.GONE);
        }

        // This visibility is overwritten by the last block of this method, which sets
        // cl_light_layout from the DiscoverFunEnum mode alone.
        if (DeviceFunction.AdjustLightEnum.getMode() == DeviceFunction.AdjustLightEnum.SupportAdjustLight && DeviceFunction.getInstance().isConnected()) {
            this.cl_light_layout.setVisibility(View.VISIBLE);
        } else {
            this.cl_light_layout.setVisibility(View.GONE);
        }

        // Exactly one of the RGB button and the plain end icon is visible at a time.
        if (DeviceFunction.getInstance().supportRgb) {
            this.iv_rgb.setVisibility(View.VISIBLE);
            this.iv_light_end.setVisibility(View.GONE);
        } else {
            this.iv_rgb.setVisibility(View.GONE);
            this.iv_light_end.setVisibility(View.VISIBLE);
        }

        // The on/off state is requested on every refresh: the Wi-Fi path passes this fragment as
        // the callback, and the other path sends a request with no callback here.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            WifiChannelModel.getInstance().loadOnOffScreen(this);
        } else {
            CmdManager.requestOnOffScreen();
        }

        // The brightness source follows the same arch test as the slider: Wi-Fi or high-pixel
        // Bluetooth load clock info, and other modes query LightSettingServer.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode || DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
            DiscoverModel.getInstance().loadClockInfo(this);
        } else {
            LightSettingServer.getInstance().queryDeviceState();
        }

        // ESport mode swaps the light panel, settings and grid for the audio panel and queries
        // volume and work mode on every refresh; any other mode restores the standard panels.
        if (DeviceFunction.DiscoverFunEnum.getMode() == DeviceFunction.DiscoverFunEnum.ESportDiscover) {
            this.cl_light_layout.setVisibility(View.GONE);
            this.cl_setting_bg_layout.setVisibility(View.GONE);
            this.tv_device_function_title.setVisibility(View.GONE);
            this.rv_discover_list.setVisibility(View.GONE);
            this.cl_audio_adjust_layout.setVisibility(View.VISIBLE);
            this.tv_audio_adjust_title.setVisibility(View.VISIBLE);
            this.cl_esport_control_layout.setVisibility(View.VISIBLE);
            BluetoothManager3.getInstance().sendCommand(CmdManager.queryVolumeCmd());
            BluetoothManager3.getInstance().sendCommand(CmdManager.queryWorkModeCmd());
        } else {
            this.cl_light_layout.setVisibility(View.VISIBLE);
            this.cl_setting_bg_layout.setVisibility(View.VISIBLE);
            this.tv_device_function_title.setVisibility(View.VISIBLE);
            this.cl_audio_adjust_layout.setVisibility(View.GONE);
            this.rv_discover_list.setVisibility(View.VISIBLE);
            this.tv_audio_adjust_title.setVisibility(View.GONE);
            this.cl_esport_control_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Both orientations rebuild the carousel the same way, because setupBanner reads the
     * orientation itself. bannerList is passed even when it is still null.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtil.isBannerEnabled(getContext())) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    setupBanner(this.bannerList);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    setupBanner(this.bannerList);
                    break;
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Unregisters the EventBus subscriber that standardLoad registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Decodes the raw mode and stores it. UAC, BT and LINEIN each set their icon, and any other
     * value leaves the icon as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WorkModeEvent event) {
        SppProc.WORK_MODE workMode = SppProc.WORK_MODE.fromValue(event.getMode());
        this.workMode = workMode;
        if (workMode == SppProc.WORK_MODE.SPP_DEFINE_MODE_UAC) {
            this.iv_esport_bluetooth.setImageResource(R.drawable.ic_backspace_black_24dp);
        }
        else if (workMode == SppProc.WORK_MODE.SPP_DEFINE_MODE_BT) {
            this.iv_esport_bluetooth.setImageResource(R.drawable.game_icon_s1_w);
        }
        else if (workMode == SppProc.WORK_MODE.SPP_DEFINE_MODE_LINEIN) {
            this.iv_esport_bluetooth.setImageResource(R.drawable.game_icon_s3_h);
        }
    }

    /**
     * The position the dialog passes to onClick becomes the equalizer preset number, sent through
     * CmdManager.
     */
    private void sendSelectedMode(int position) {
        EqualizerInfo info = new EqualizerInfo();
        info.preset = position;
        CmdManager.sendEqualizerInfo(info);
    }

    /**
     * Both rows lead to sendSelectedMode, so the preset sent depends only on the position the
     * dialog reports.
     */
    private void showTimeBoxDialog() {
        (new TimeBoxDialog(getContext())).builder()
                .addItem(
                getString(R.string.discover_main_fragment_value_2), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        DiscoverMainFragment.this.sendSelectedMode(position);
                    }
                }).addItem(
                getString(R.string.discover_main_fragment_value), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        DiscoverMainFragment.this.sendSelectedMode(position);
                    }
                })
                .show();
    }

    /**
     * Each row sets its icon before sending the command, without waiting for the device. These are
     * the same icons the WorkModeEvent handler uses, so a later report can overwrite the choice.
     */
    private void showBluetoothModeDialog() {
        (new TimeBoxDialog(getContext())).builder()
                .addItem(
                getString(R.string.discover_main_fragment_value_3), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        DiscoverMainFragment.this.iv_esport_bluetooth.setImageResource(R.drawable.game_icon_s1_w);
                        BluetoothManager3.getInstance().sendCommand(
                                CmdManager.setWorkModeCmd(SppProc.WORK_MODE.SPP_DEFINE_MODE_BT));
                    }
                }).addItem(
                getString(R.string.discover_main_fragment_value_5), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        DiscoverMainFragment.this.iv_esport_bluetooth.setImageResource(R.drawable.ic_backspace_black_24dp);
                        BluetoothManager3.getInstance().sendCommand(
                                CmdManager.setWorkModeCmd(SppProc.WORK_MODE.SPP_DEFINE_MODE_UAC));
                    }
                }).addItem(
                getString(R.string.discover_main_fragment_value_4), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        DiscoverMainFragment.this.iv_esport_bluetooth.setImageResource(R.drawable.game_icon_s3_h);
                        BluetoothManager3.getInstance().sendCommand(
                                CmdManager.setWorkModeCmd(SppProc.WORK_MODE.SPP_DEFINE_MODE_LINEIN));
                    }
                })
                .show();
    }

    /**
     * Requests banner and grid data, then wires tile clicks: a tile with isEdit set opens
     * DiscoverAddFragment and any other tile goes through handleClickItem. previewAdapter has to
     * have been created by initView already.
     */
    @Override
    protected void lazyLoad() {
        DiscoverModel.getInstance().loadBanner(this);
        DiscoverModel.getInstance().loadMainData(this);
        this.previewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DiscoverItem item = DiscoverMainFragment.this.previewAdapter.getItem(position);
                if (item.isEdit()) {
                    DiscoverMainFragment.this.itb.addFragment(BaseFragment.newInstance(DiscoverMainFragment.this.itb, DiscoverAddFragment.class));
                } else {
                    DiscoverMainFragment.this.handleClickItem(item);
                }
            }
        });
    }

    /**
     * Refreshes device views and may show the one-time guide, both before super.onResume runs.
     */
    @Override
    public void onResume() {
        refreshDeviceViews();
        showGuideIfNeeded();
        super.onResume();
    }

}
