/*
 * Shows and edits the settings of one vision-lab clock: its cover image, name, display time window
 * with weekday flags, show-time and voice switches, per-item play duration and video volume.
 * standardLoad shows a loading indicator and starts a chain of loads in which each callback
 * requests the next: loadCustomTime, then showTimeList, then loadOneDuration, then
 * onGetOneDuration, then getPhotoAlbumConfig, and finally onAlbumConfigLoaded, which hides the
 * indicator. Every edit changes the shared timeItem or albumConfig and sends it using the clock id
 * from clockInfo. clockInfo must be set, through setClockInfo or restored state, before
 * standardLoad runs, and EventBus stays registered until onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.visionLab;

import com.dormetec.Dormetec.event.ClockEvent;

import com.dormetec.Dormetec.event.GuideEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.visionLab.VisionSetOneDurationRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetAlbumConfigResponse;
import com.dormetec.Dormetec.http.response.visionLab.VisionGetOneDurationResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingTipsDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockStyleFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelConfigTimeDialog;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomTimeWeekAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoSettingView;
import com.dormetec.Dormetec.view.fragment.visionLab.model.WifiPhotoVisionModel;
import com.dormetec.Dormetec.view.fragment.visionLab.view.IWifiPhotoVisionLabView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_photo_vision_lab)
public class WifiPhotoVisionLabFragment extends BaseFragment implements IWifiPhotoVisionLabView, IWifiChannelCustomTimeEditView, IWifiChannelLoadingView, IWifiPhotoSettingView, IWifiChannelConfigTimeView {
    /**
     * Receives the clock item when the title bar's plus button is tapped; null is allowed and then
     * only back navigation is disabled.
     */
    private WifiClockSettingListener clockSettingListener;
    @ViewInject(R.id.cl_add_display_layout)
    ConstraintLayout cl_add_display_layout;
    @ViewInject(R.id.cl_album_logo_layout)
    ConstraintLayout cl_album_logo_layout;
    @ViewInject(R.id.cl_hide_layout)
    ConstraintLayout cl_hide_layout;
    @ViewInject(R.id.cl_time_layout)
    ConstraintLayout cl_time_layout;
    @ViewInject(R.id.cl_video_play_duration_layout)
    ConstraintLayout cl_video_play_duration_layout;
    @ViewInject(R.id.cl_video_volume_layout)
    ConstraintLayout cl_video_volume_layout;
    /**
     * Supplies the clock id, name, type and images to nearly every handler, most of which call
     * getItem() without a null check; it is saved under "info" and restored in onCreate.
     */
    private JumpClockInfo clockInfo;
    @ViewInject(R.id.sb_bar)
    AppCompatSeekBar sb_bar;
    @ViewInject(R.id.sv_head)
    StrokeImageView sv_head;
    @ViewInject(R.id.tv_del)
    TextView tv_del;
    @ViewInject(R.id.tv_end_format)
    TextView tv_end_format;
    @ViewInject(R.id.tv_end_time)
    TextView tv_end_time;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_start_format)
    TextView tv_start_format;
    @ViewInject(R.id.tv_start_time)
    TextView tv_start_time;
    @ViewInject(R.id.tv_timing_show)
    TextView tv_timing_show;
    @ViewInject(R.id.tv_video_play_duration_context)
    TextView tv_video_play_duration_context;
    @ViewInject(R.id.tv_video_volume)
    TextView tv_video_volume;
    @ViewInject(R.id.tv_week_list)
    RecyclerView tv_week_list;
    @ViewInject(R.id.ub_show_time)
    UISwitchButton ub_show_time;
    @ViewInject(R.id.ub_voice)
    UISwitchButton ub_voice;
    /**
     * Holds seven 0/1 weekday flags shown in a single row; it is created in setupViews.
     */
    private WifiChannelCustomTimeWeekAdapter weekAdapter;
    /**
     * Set to true in returnLoad just before it decides the title bar's visibility.
     */
    private boolean isTitleShown;
    /**
     * Rebuilt each time the duration dialog opens, so the index passed back to showTimeSetting
     * always refers to the list the dialog was shown with.
     */
    private ArrayList<String> durationOptions = new ArrayList<>();
    /**
     * Created lazily by getTimeItem and replaced by server data in showTimeList; every switch,
     * weekday and time edit changes this one object.
     */
    private WifiChannelCustomTimeItem timeItem = null;
    /**
     * Starts as an empty response so a volume change made before the config loads still has an
     * object to send; onAlbumConfigLoaded replaces it.
     */
    private PhotoGetAlbumConfigResponse albumConfig = new PhotoGetAlbumConfigResponse();

    /**
     * Falls back to the countdown title when there is no item or the name is null or empty.
     */
    private void showClockName() {
        if (this.clockInfo == null || this.clockInfo.getItem() == null || this.clockInfo.getItem().getClockName() == null || this.clockInfo.getItem().getClockName().length() <= 0) {
            this.itb.setTitle(getString(R.string.clock_countdown));
        } else {
            this.itb.setTitle(this.clockInfo.getItem().getClockName());
        }
    }

    /**
     * Seven zeros, one per weekday, meaning no day is selected.
     */
    private List buildWeekList() {
        List weekList = new ArrayList();
        for (int i = 0; i < 7; i++) {
            weekList.add(0);
        }
        return weekList;
    }

    /**
     * Each listener below changes timeItem, shows loading and sends the whole item with
     * VisionSetDisplayTime, passing this fragment as the callback view.
     */
    private void setupViews() {
        // The hidden section stays collapsed until show-time is enabled, either by the switch or
        // by bindTimeItem.
        this.cl_hide_layout.setVisibility(View.GONE);
        this.weekAdapter = new WifiChannelCustomTimeWeekAdapter(buildWeekList());
        // A span of 7 puts all weekdays in one row.
        this.tv_week_list.setLayoutManager(new GridLayoutManager(getContext(), 7));
        this.tv_week_list.setAdapter(this.weekAdapter);
        this.weekAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // A value of 1 becomes 0 and any other value becomes 1; for example, tapping position
            // 2 while it holds 0 stores 1.
            this.weekAdapter.setData(position, this.weekAdapter.getItem(position) == 1 ? 0 : 1);
            // Copies the adapter's list back so the sent item matches what the grid shows.
            getTimeItem().setWeekArray(this.weekAdapter.getWeekList());
            this.itb.showLoading("");
            WifiChannelModel.getInstance().setCustomTime(getTimeItem(), HttpCommand.VisionSetDisplayTime, this, this.clockInfo.getItem().getClockId());
        });
        this.ub_voice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getTimeItem().setVoiceEnable(isChecked ? 1 : 0);
            this.itb.showLoading("");
            WifiChannelModel.getInstance().setCustomTime(getTimeItem(), HttpCommand.VisionSetDisplayTime, this, this.clockInfo.getItem().getClockId());
        });
        this.ub_show_time.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getTimeItem().setIsEnable(isChecked ? 1 : 0);
            this.itb.showLoading("");
            WifiChannelModel.getInstance().setCustomTime(getTimeItem(), HttpCommand.VisionSetDisplayTime, this, this.clockInfo.getItem().getClockId());
            // Runs after the send, so the section opens or closes as soon as the switch flips.
            this.cl_hide_layout.setVisibility(getTimeItem().getIsEnable() == 1 ? View.VISIBLE : View.GONE);
        });
        // The boolean picks the start (true) or end (false) time; the model receives the text
        // views to update, the loading host and the clock id needed to send the result.
        this.tv_start_time.setOnClickListener(view -> WifiChannelModel.getInstance().pickStartOrEndTime(getTimeItem().getStartTime(), true, getTimeItem(), this.tv_start_time, this.tv_start_format, getActivity(), HttpCommand.VisionSetDisplayTime, this, this.itb, this.clockInfo.getItem().getClockId()));
        this.tv_end_time.setOnClickListener(view -> WifiChannelModel.getInstance().pickStartOrEndTime(getTimeItem().getEndTime(), false, getTimeItem(), this.tv_end_time, this.tv_end_format, getActivity(), HttpCommand.VisionSetDisplayTime, this, this.itb, this.clockInfo.getItem().getClockId()));
    }

    /**
     * radius is given in dp and converted to pixels; color must be a string Color.parseColor
     * accepts, such as "#35363C", or it throws IllegalArgumentException.
     */
    private void applyRoundedBackground(View view, int radius, String color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil2.dp2px(getContext(), radius));
        background.setColor(Color.parseColor(color));
        view.setBackground(background);
    }
    /**
     * Cancel has no listener and only closes the dialog; confirming removes the clock on the
     * server, hides loading in the callback, and disables back navigation only when the removal
     * succeeds.
     */
    private void showDeleteDialog() {
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.delete_clock_msg)).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.delete), view -> {
            this.itb.showLoading("");
            MyClockModel.getInstance().removeClockFromServer(this.clockInfo.getItem().getClockId(), true, result -> {
                this.itb.hideLoading();
                if (result) {
                    FragmentUtils.setBackEnabled(false);
                }
            });
        }).show();
    }

    /**
     * Pushes a loaded item into the start and end times, both switches, the weekday grid and the
     * hidden section's visibility.
     */
    private void bindTimeItem(WifiChannelCustomTimeItem item) {
        WifiChannelModel.getInstance().showTime(item.getStartTime(), this.tv_start_time, this.tv_start_format);
        WifiChannelModel.getInstance().showTime(item.getEndTime(), this.tv_end_time, this.tv_end_format);
        this.ub_show_time.setChecked(item.getIsEnable() == 1);
        this.ub_voice.setChecked(item.getVoiceEnable() == 1);
        this.weekAdapter.setNewData(item.getWeekArray());
        this.cl_hide_layout.setVisibility(item.getIsEnable() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * xUtils routes clicks on the listed view ids to this method, and the switch below picks the
     * action by id.
     */
    @Event({R.id.blue_eq64_fragment_wifi_channel_clock_setting_tips_dialog, R.id.cl_select_layout, R.id.tv_del, R.id.cl_add_display_layout, R.id.cl_add_display_layout, R.id.cl_video_play_duration_layout, R.id.cl_album_logo_layout, R.id.wifi_photo_vision_lab_fragment_new_instance, R.id.cl_album_logo_layout})
    private void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.cl_add_display_layout:
                // The store screen is titled with the clock's name.
                WifiPhotoVisionLabStoreFragment fragment = newInstance(this.itb, WifiPhotoVisionLabStoreFragment.class);
                fragment.setTitleText(this.clockInfo.getItem().getClockName());
                this.itb.addFragment(fragment);
                break;
            case R.id.cl_album_logo_layout:
                // This picker is marked as a cover picker and gets this fragment as its parent,
                // with the user's own list as the request type.
                WifiPhotoVisionLabStoreClassifyFragment visionLabStoreClassifyFragment = newInstance(this.itb, WifiPhotoVisionLabStoreClassifyFragment.class);
                visionLabStoreClassifyFragment.setParentFragment(this);
                visionLabStoreClassifyFragment.setCover(true);
                visionLabStoreClassifyFragment.setTitleText(this.getString(R.string.vision_lab_cover));
                visionLabStoreClassifyFragment.setRequestType(HttpCommand.VisionMyList);
                this.itb.addFragment(visionLabStoreClassifyFragment);
                break;
            case R.id.cl_select_layout:
                WifiChannelClockStyleFragment clockStyleFragment = newInstance(this.itb, WifiChannelClockStyleFragment.class);
                clockStyleFragment.setClockId(this.clockInfo.getItem().getClockId());
                clockStyleFragment.setTitle(this.getString(R.string.my_clock));
                this.itb.addFragment(clockStyleFragment);
                break;
            case R.id.wifi_photo_vision_lab_fragment_new_instance:
                WifiPhotoVisionLabStoreClassifyFragment storeClassifyFragment1 = newInstance(this.itb, WifiPhotoVisionLabStoreClassifyFragment.class);
                storeClassifyFragment1.setTitleText(this.getString(R.string.user_album));
                storeClassifyFragment1.setRequestType(HttpCommand.VisionMyList);
                this.itb.addFragment(storeClassifyFragment1);
                break;
            case R.id.cl_video_play_duration_layout:
                WifiChannelConfigTimeDialog configTimeDialog = new WifiChannelConfigTimeDialog();
                // Index 0 is the default label and the other entries are durations written as
                // strings: 30, 60, 300, 600 and 1800.
                this.durationOptions.clear();
                this.durationOptions.add(this.getString(R.string.setting_head_voice_default));
                this.durationOptions.add(String.valueOf(30));
                this.durationOptions.add(String.valueOf(60));
                this.durationOptions.add(String.valueOf(300));
                this.durationOptions.add(String.valueOf(600));
                this.durationOptions.add(String.valueOf(1800));
                // Passes this fragment as the IWifiChannelConfigTimeView, so the chosen index
                // comes back through showTimeSetting.
                configTimeDialog.setupData(this.durationOptions, 2, this);
                configTimeDialog.show(this.getChildFragmentManager(), "");
                break;
            case R.id.tv_del:
                this.showDeleteDialog();
                break;
            case R.id.blue_eq64_fragment_wifi_channel_clock_setting_tips_dialog:
                WifiChannelClockSettingTipsDialog tipsDialog = new WifiChannelClockSettingTipsDialog();
                tipsDialog.setMessage(this.getString(R.string.vision_lab_tip));
                // The tip dialog shows the clock's explanation picture next to the vision-lab
                // message.
                tipsDialog.setImagePath(this.clockInfo.getItem().getClockExPlainPicId());
                tipsDialog.show(this.getChildFragmentManager(), "");
                break;
        }
    }

    /**
     * Never returns null; the lazily built item has every weekday off, so edits made before the
     * server data arrives still have an item to change.
     */
    public WifiChannelCustomTimeItem getTimeItem() {
        if (this.timeItem == null) {
            this.timeItem = new WifiChannelCustomTimeItem();
            this.timeItem.setWeekArray(buildWeekList());
        }
        return this.timeItem;
    }

    public void setClockInfo(JumpClockInfo clockInfo) {
        this.clockInfo = clockInfo;
    }

    public void setClockSettingListener(WifiClockSettingListener clockSettingListener) {
        this.clockSettingListener = clockSettingListener;
    }

    /**
     * Updates the header image and sends the new cover for this clock; sv_head must be injected
     * and clockInfo set.
     */
    public void setHeadFileId(String headFileId) {
        this.sv_head.setImageViewWithFileId(headFileId);
        WifiPhotoVisionModel.getInstance().setCover(this.clockInfo.getItem().getClockId(), headFileId);
    }

    @Override
    public void showTimeList(List dataList) {
        if (dataList != null && dataList.size() == 1) {
            this.timeItem = (WifiChannelCustomTimeItem) dataList.get(0);
            bindTimeItem(this.timeItem);
        }
        WifiPhotoVisionModel.getInstance().loadOneDuration(this, this.clockInfo.getItem().getClockId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VisionSetOneDurationRequest request) {
        if (request != null) {
            this.tv_video_play_duration_context.setText(request.getOneDuration() == 0 ? getString(R.string.setting_head_voice_default) : WifiChannelModel.formatDuration(request.getOneDuration() + ""));
        }
    }

    @Override
    public void showLoading() {
        this.itb.hideLoading();
    }

    @Override
    public void onAlbumConfigLoaded(PhotoGetAlbumConfigResponse response) {
        if (response != null) {
            this.albumConfig = response;
            this.sb_bar.setProgress(response.getVideoVolume());
        }
        this.itb.hideLoading();
    }

    @Override
    public void onGetOneDuration(VisionGetOneDurationResponse response) {
        if (response != null) {
            this.tv_video_play_duration_context.setText(response.getOneDuration() == 0 ? getString(R.string.setting_head_voice_default) : WifiChannelModel.formatDuration(response.getOneDuration() + ""));
        }
        PhotoWifiSendModel.getInstance().getPhotoAlbumConfig(this);
    }

    @Override
    public void showTimeSetting(int option, int type) {
        this.tv_video_play_duration_context.setText(WifiChannelModel.formatDuration(this.durationOptions.get(option)));
        // The first option is the default entry and is sent as 0
        WifiPhotoVisionModel.getInstance().sendOneDuration(option == 0 ? 0 : Integer.parseInt(this.durationOptions.get(option)), this.clockInfo.getItem().getClockId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.clockInfo = (JumpClockInfo)savedInstanceState.getSerializable("info");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (!(this.clockInfo == null || !this.clockInfo.showGuide)) {
            EventBusUtils.post(new GuideEvent());
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockEvent event) {
        if (event == null || event.isFailed() || event.getType() != 4 || this.clockInfo == null || this.clockInfo.getItem() == null || this.clockInfo.getItem().getClockId() != event.getClockId()) {
            return;
        }
        this.sv_head.setClockCoverImage(this.clockInfo.getItem().getClockType(), this.clockInfo.getItem().getClockId(), event.getImageId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("info", this.clockInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean isRefreshList) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.isTitleShown = true;
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setPlusVisibility(View.VISIBLE);
        showClockName();
        this.itb.setTitleBarVisibility((this.isTitleShown) ? View.VISIBLE : View.GONE);
        this.itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_title_plus));
        this.itb.setPlusListener(view -> {
            if (this.clockSettingListener != null) {
                this.clockSettingListener.onClockItemSelected(this.clockInfo.getItem());
            }
            FragmentUtils.setBackEnabled(false);
        });
    }

    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        applyRoundedBackground(this.tv_del, 7, "#35363C");
        if (this.clockInfo.getItem() != null) {
            this.sv_head.setClockCoverImage(this.clockInfo.getItem().getClockType(), this.clockInfo.getItem().getClockId(), this.clockInfo.getItem().getImagePixelId());
            this.tv_name.setText(this.clockInfo.getItem().getClockName());
            showClockName();
        }
        // Sends only in onStopTrackingTouch, so one drag makes one request; the new volume goes
        // into albumConfig and the whole config is sent.
        this.sb_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                WifiPhotoVisionLabFragment.this.albumConfig.setVideoVolume(seekBar.getProgress());
                PhotoWifiSendModel.getInstance().setConfig(WifiPhotoVisionLabFragment.this.albumConfig);
            }
        });
        this.setupViews();
        // The volume label and row are hidden in the blue-arch mode or when the device does not
        // support video volume.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode || !DeviceFunction.getInstance().supportVideoVolume) {
            this.tv_video_volume.setVisibility(View.GONE);
            this.cl_video_volume_layout.setVisibility(View.GONE);
        }
        // This indicator is hidden by onAlbumConfigLoaded at the end of the load chain.
        this.itb.showLoading("");
        WifiChannelModel.getInstance().loadCustomTime(this, HttpCommand.VisionGetDisplayTime, this.clockInfo);
    }
}
