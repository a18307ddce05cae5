/*
 * Shows and edits the settings of one clock: its head image and name, a display-time window with
 * weekday flags and switches, a play duration, a video volume slider, and links to store, cover,
 * style and tips screens. Loading runs as a chain started in standardLoad: the custom-time request
 * calls back OnTimeItemsLoaded, which requests the one duration; OneDurationLoaded then requests
 * the album config, and onAlbumConfigLoaded clears the loading indicator. Every edit to the
 * display window changes the shared timeItem and then sends the whole item with
 * VisionSetDisplayTime. clockInfo must be set through setClockInfo, or restored from the saved
 * bundle, before standardLoad runs, because nearly every request reads its clock id.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.event.ClockUpdateEvent;

import com.dormetec.Dormetec.event.GuideShowEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetAlbumConfigResponse;
import com.dormetec.Dormetec.http.response.visionLab.VisionGetOneDurationResponse;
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
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoVisionLabView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_wifi_photo_vision_lab)
public class WifiPhotoVisionLabFragment extends BaseFragment implements IWifiPhotoVisionLabView, IWifiChannelCustomTimeEditView, IWifiChannelLoadingView, IWifiPhotoSettingView, IWifiChannelConfigTimeView {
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
    @ViewInject(R.id.tv_tips_2)
    TextView tv_tips_2;
    @ViewInject(R.id.tv_video_play_duration_context)
    TextView tv_video_play_duration_context;
    @ViewInject(R.id.tv_week_list)
    RecyclerView tv_week_list;
    @ViewInject(R.id.ub_show_time)
    UISwitchButton ub_show_time;
    @ViewInject(R.id.ub_voice)
    UISwitchButton ub_voice;
    private JumpClockInfo clockInfo;
    /**
     * Rebuilt each time the duration dialog opens, and OnTimingItemClick reads the chosen index
     * from it. Index 0 is a text label and indices 1 to 5 hold the numeric strings 30, 60, 300,
     * 600 and 1800.
     */
    private ArrayList durationOptions = new ArrayList();
    /**
     * Starts as an empty response so the seek bar listener always has an object to write the
     * volume into, even before or without a successful load.
     */
    private PhotoGetAlbumConfigResponse albumConfig = new PhotoGetAlbumConfigResponse();
    /**
     * Passed to the title bar in returnLoad to enable or disable the plus button.
     */
    private boolean plusEnabled;
    /**
     * The single display-time record that every listener edits and resends. Read it through
     * getTimeItem, which creates a default when the server supplied none.
     */
    private WifiChannelCustomTimeItem timeItem;
    /**
     * Holds seven 0/1 weekday flags. It is built in initViews, so initViews must run before
     * updateViews calls setNewData on it.
     */
    private WifiChannelCustomTimeWeekAdapter weekAdapter;
    /**
     * Optional. When it is null, the plus button only turns back navigation off.
     */
    private WifiClockSettingListener settingListener;

    /**
     * Returns a new list of seven zeros, one per weekday, with no day selected. A fresh list is
     * built on every call.
     */
    private List createWeekList() {
        ArrayList arrayList = new ArrayList();
        for (int i10 = 0; i10 < 7; i10++) {
            arrayList.add(0);
        }
        return arrayList;
    }

    /**
     * Hides the display-time details, wires a seven-column weekday grid and attaches the
     * listeners. Each listener changes getTimeItem() and then sends the whole item with
     * VisionSetDisplayTime for this clock.
     */
    private void initViews() {
        this.cl_hide_layout.setVisibility(View.GONE);
        WifiChannelCustomTimeWeekAdapter wifiChannelCustomTimeWeekAdapter = new WifiChannelCustomTimeWeekAdapter(createWeekList());
        this.weekAdapter = wifiChannelCustomTimeWeekAdapter;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        this.tv_week_list.setLayoutManager(gridLayoutManager);
        this.tv_week_list.setAdapter(this.weekAdapter);
        this.weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i11) {
                // Toggles the tapped day between 1 and 0; for example, index 2 holding 0 becomes
                // 1. The adapter's whole week list is then copied into the time item before
                // sending.
                WifiPhotoVisionLabFragment.this.weekAdapter.setData(i11, ((Integer) WifiPhotoVisionLabFragment.this.weekAdapter.getItem(i11)).intValue() == 1 ? 0 : 1);
                WifiPhotoVisionLabFragment.this.getTimeItem().setWeekArray(WifiPhotoVisionLabFragment.this.weekAdapter.getWeekList());
                WifiPhotoVisionLabFragment.this.itb.showLoading("");
                WifiChannelModel.getInstance().setCustomTime(WifiPhotoVisionLabFragment.this.getTimeItem(), HttpCommand.VisionSetDisplayTime, WifiPhotoVisionLabFragment.this, WifiPhotoVisionLabFragment.this.clockInfo.getItem().getClockId());
            }
        });
        this.ub_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z10) {
                // The voice flag is stored as 1 or 0, which matches the == 1 check in updateViews.
                WifiPhotoVisionLabFragment.this.getTimeItem().setVoiceEnable(z10 ? 1 : 0);
                WifiPhotoVisionLabFragment.this.itb.showLoading("");
                WifiChannelModel.getInstance().setCustomTime(WifiPhotoVisionLabFragment.this.getTimeItem(), HttpCommand.VisionSetDisplayTime, WifiPhotoVisionLabFragment.this, WifiPhotoVisionLabFragment.this.clockInfo.getItem().getClockId());
            }
        });
        this.ub_show_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z10) {
                WifiPhotoVisionLabFragment.this.getTimeItem().setIsEnable(z10 ? 1 : 0);
                WifiPhotoVisionLabFragment.this.itb.showLoading("");
                WifiChannelModel.getInstance().setCustomTime(WifiPhotoVisionLabFragment.this.getTimeItem(), HttpCommand.VisionSetDisplayTime, WifiPhotoVisionLabFragment.this, WifiPhotoVisionLabFragment.this.clockInfo.getItem().getClockId());
                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the window details show only
                // while display time is enabled. The value is read back from the item after
                // setIsEnable, so it follows the value just stored.
                WifiPhotoVisionLabFragment.this.cl_hide_layout.setVisibility(WifiPhotoVisionLabFragment.this.getTimeItem().getIsEnable() == 1 ? 0 : 8);
            }
        });
        this.tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current start time, the item to update, the two text views to
                // refresh, and the command, callback, title bar and clock id needed to send the
                // change. The boolean is true here and false in the end-time listener, which tells
                // the two sides apart.
                WifiChannelModel.getInstance().showTimePicker(WifiPhotoVisionLabFragment.this.getTimeItem().getStartTime(), true, WifiPhotoVisionLabFragment.this.getTimeItem(), WifiPhotoVisionLabFragment.this.tv_start_time, WifiPhotoVisionLabFragment.this.tv_start_format, WifiPhotoVisionLabFragment.this.getActivity(), HttpCommand.VisionSetDisplayTime, WifiPhotoVisionLabFragment.this, WifiPhotoVisionLabFragment.this.itb, WifiPhotoVisionLabFragment.this.clockInfo.getItem().getClockId());
            }
        });
        this.tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiChannelModel.getInstance().showTimePicker(WifiPhotoVisionLabFragment.this.getTimeItem().getEndTime(), false, WifiPhotoVisionLabFragment.this.getTimeItem(), WifiPhotoVisionLabFragment.this.tv_end_time, WifiPhotoVisionLabFragment.this.tv_end_format, WifiPhotoVisionLabFragment.this.getActivity(), HttpCommand.VisionSetDisplayTime, WifiPhotoVisionLabFragment.this, WifiPhotoVisionLabFragment.this.itb, WifiPhotoVisionLabFragment.this.clockInfo.getItem().getClockId());
            }
        });
    }

    /**
     * Asks before deleting. Only the positive button deletes this clock through MyClockModel, and
     * it then turns back navigation off.
     */
    private void showDeleteConfirm() {
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_fragment_title)).setNegativeButton(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_fragment_negative_button), null).setPositiveButton(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_fragment_positive_button), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyClockModel.getInstance().deleteClock(WifiPhotoVisionLabFragment.this.clockInfo.getItem().getClockId(), true);
                FragmentUtils.setBackEnabled(false);
            }
        }).show();
    }

    /**
     * Copies a loaded time item into every control: both time labels with their format labels,
     * both switches, the weekday grid, and the details visibility (8 is View.GONE when display
     * time is not enabled).
     */
    private void updateViews(WifiChannelCustomTimeItem wifiChannelCustomTimeItem) {
        WifiChannelModel.getInstance().showTime(wifiChannelCustomTimeItem.getStartTime(), this.tv_start_time, this.tv_start_format);
        WifiChannelModel.getInstance().showTime(wifiChannelCustomTimeItem.getEndTime(), this.tv_end_time, this.tv_end_format);
        this.ub_show_time.setChecked(wifiChannelCustomTimeItem.getIsEnable() == 1);
        this.ub_voice.setChecked(wifiChannelCustomTimeItem.getVoiceEnable() == 1);
        this.weekAdapter.setNewData(wifiChannelCustomTimeItem.getWeekArray());
        this.cl_hide_layout.setVisibility(wifiChannelCustomTimeItem.getIsEnable() != 1 ? 8 : 0);
    }

    @Override
    public void OnTimeItemsLoaded(List list) {
        // Only a list with exactly one item is taken as this clock's setting. A null, empty or
        // longer list leaves timeItem as it was, and the load chain continues either way.
        if (list != null && list.size() == 1) {
            WifiChannelCustomTimeItem wifiChannelCustomTimeItem = (WifiChannelCustomTimeItem) list.get(0);
            this.timeItem = wifiChannelCustomTimeItem;
            updateViews(wifiChannelCustomTimeItem);
        }
        // Second step of the load chain; its callback is OneDurationLoaded.
        PhotoWifiSendModel.getInstance().getVisionOneDuration(this, this.clockInfo.getItem().getClockId());
    }

    @Override
    public void onAlbumConfigLoaded(PhotoGetAlbumConfigResponse photoGetAlbumConfigResponse) {
        // A null response keeps the previous config object, so later volume changes still have an
        // object to write into.
        if (photoGetAlbumConfigResponse != null) {
            this.albumConfig = photoGetAlbumConfigResponse;
            // Setting the progress in code sends nothing, because the seek bar listener acts only
            // in onStopTrackingTouch.
            this.sb_bar.setProgress(photoGetAlbumConfigResponse.getVideoVolume());
        }
        // Last step of the load chain started in standardLoad, so the loading indicator is cleared
        // here even when the response was null.
        this.itb.hideLoading();
    }

    @Override
    public void OnUpdateLoaded() {
        this.itb.hideLoading();
    }

    @Override
    public void OneDurationLoaded(VisionGetOneDurationResponse visionGetOneDurationResponse) {
        if (visionGetOneDurationResponse != null) {
            // A duration of 0 shows the same text label used as option 0 in the duration dialog.
            // Any other value is formatted from its decimal string; for example, 300 is passed as
            // "300".
            this.tv_video_play_duration_context.setText(visionGetOneDurationResponse.getOneDuration() == 0 ? getString(R.string12.wifi_photo_vision_lab_fragment_text) : WifiChannelModel.formatDuration("" + visionGetOneDurationResponse.getOneDuration()));
        }
        // Third step of the load chain; its callback is onAlbumConfigLoaded.
        PhotoWifiSendModel.getInstance().getPhotoAlbumConfig(this);
    }

    /**
     * Receives the index chosen in the duration dialog; the second argument is not read here.
     */
    @Override
    public void OnTimingItemClick(int i10, int i11) {
        this.tv_video_play_duration_context.setText(WifiChannelModel.formatDuration((String) this.durationOptions.get(i10)));
        // Option 0 is the text label, so it is sent as 0 instead of being parsed. For example,
        // index 3 parses "300" and sends 300.
        PhotoWifiSendModel.getInstance().setVisionOneDuration(i10 == 0 ? 0 : Integer.parseInt((String) this.durationOptions.get(i10)), this.clockInfo.getItem().getClockId());
    }

    /**
     * Creates a default item with seven unselected days on first use. This gives the listeners and
     * time pickers an object to edit even when no single item was loaded.
     */
    public WifiChannelCustomTimeItem getTimeItem() {
        if (this.timeItem == null) {
            WifiChannelCustomTimeItem wifiChannelCustomTimeItem = new WifiChannelCustomTimeItem();
            this.timeItem = wifiChannelCustomTimeItem;
            wifiChannelCustomTimeItem.setWeekArray(createWeekList());
        }
        return this.timeItem;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // On a re-created fragment, clockInfo comes back from the bundle written by
        // onSaveInstanceState under the same "info" key. On a fresh start the bundle is null, so
        // setClockInfo must already have supplied it.
        if (bundle != null) {
            this.clockInfo = (JumpClockInfo) bundle.getSerializable("info");
        }
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        JumpClockInfo jumpClockInfo = this.clockInfo;
        // A guide event is posted only when the clock info asked for one through showGuide.
        if (jumpClockInfo != null && jumpClockInfo.showGuide) {
            EventBusUtils.post(new GuideShowEvent());
        }
        // Pairs with registerIfNeeded in standardLoad, so this subscriber stops receiving
        // ClockUpdateEvent once the fragment is destroyed.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClockUpdateEvent clockUpdateEvent) {
        // Only update events of type 4 refresh the head image; all other types are ignored.
        if (clockUpdateEvent.getType() == 4) {
            // Makes the same image choice as standardLoad, except that the url branch uses the
            // event's clock id for the cover lookup.
            if (this.clockInfo.getItem().getClockType() != 33 && this.clockInfo.getItem().getClockType() != 34) {
                this.sv_head.setImageViewWithFileId(this.clockInfo.getItem().getImagePixelId());
                return;
            }
            this.sv_head.setImageViewWithUrl(clockUpdateEvent.getClockId(), MyClockModel.getInstance().getCoverUrl(clockUpdateEvent.getClockId()), 15, R.drawable.wifi_photo_vision_lab_fragment_image_view_with_url);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Keyed "info" to match the read in onCreate.
        bundle.putSerializable("info", this.clockInfo);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Must be called before the fragment loads, because standardLoad and the requests read the
     * clock item from it.
     */
    public void setClockInfo(JumpClockInfo jumpClockInfo) {
        this.clockInfo = jumpClockInfo;
    }

    @Override
    public void returnLoad(boolean z10) {
        this.itb.setPlusVisibility(View.VISIBLE);
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string12.wifi_photo_vision_lab_fragment_title_2));
        this.itb.setPlusEnabled(this.plusEnabled);
        this.itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_photo_vision_lab_fragment_plus_drawable));
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; back navigation is turned off whether or not it
                // exists.
                if (WifiPhotoVisionLabFragment.this.settingListener != null) {
                    WifiPhotoVisionLabFragment.this.settingListener.onSettingChanged(WifiPhotoVisionLabFragment.this.clockInfo.getItem());
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    public void setSettingListener(WifiClockSettingListener wifiClockSettingListener) {
        this.settingListener = wifiClockSettingListener;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        // Registration lets onMessageEvent receive ClockUpdateEvent on the main thread, and
        // onDestroy undoes it.
        EventBusUtils.registerIfNeeded(this);
        // Gives the delete label a rounded background with a 7 dp corner radius in the given
        // color.
        setRoundBackground(this.tv_del, 7, "#35363C");
        // A missing clock item skips both the head image and the name.
        if (this.clockInfo.getItem() != null) {
            // Clock types 33 and 34 show their image by url instead of a pixel file id
            if (this.clockInfo.getItem().getClockType() != 33 && this.clockInfo.getItem().getClockType() != 34) {
                this.sv_head.setImageViewWithFileId(this.clockInfo.getItem().getImagePixelId());
            } else {
                this.sv_head.setImageViewWithUrl(this.clockInfo.getItem().getClockId(), MyClockModel.getInstance().getCoverUrl(this.clockInfo.getItem().getClockId()), 15, R.drawable.wifi_photo_vision_lab_fragment_image_view_with_url);
            }
            this.tv_name.setText(this.clockInfo.getItem().getClockName());
        }
        this.sb_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i10, boolean z10) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position is sent, once per drag, written into the config that
                // onAlbumConfigLoaded stored.
                WifiPhotoVisionLabFragment.this.albumConfig.setVideoVolume(seekBar.getProgress());
                PhotoWifiSendModel.getInstance().setConfig(WifiPhotoVisionLabFragment.this.albumConfig);
            }
        });
        // Runs before the request below, because that request's callback chain calls updateViews,
        // which needs weekAdapter.
        initViews();
        this.itb.showLoading("");
        // First step of the load chain; its callback is OnTimeItemsLoaded.
        WifiChannelModel.getInstance().getCustomTime(this, HttpCommand.VisionGetDisplayTime, this.clockInfo);
    }

    @Event({R.id09.wifi_photo_vision_lab_fragment_wifi_channel_clock_setting_tips_dialog, R.id09.wifi_photo_vision_lab_fragment_new_instance, R.id.tv_del, R.id.cl_add_display_layout, R.id.cl_add_display_layout, R.id.cl_video_play_duration_layout, R.id.cl_album_logo_layout, R.id09.wifi_photo_vision_lab_fragment_new_instance_2, R.id.cl_album_logo_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_add_display_layout:
                // Opens the store page titled with this clock's name.
                WifiPhotoVisionLabStoreFragment wifiPhotoVisionLabStoreFragment = BaseFragment.newInstance(this.itb, WifiPhotoVisionLabStoreFragment.class);
                wifiPhotoVisionLabStoreFragment.setTitle3(this.clockInfo.getItem().getClockName());
                this.itb.addFragment(wifiPhotoVisionLabStoreFragment);
                return;
            case R.id.cl_album_logo_layout:
                WifiPhotoVisionLabStoreClassifyFragment wifiPhotoVisionLabStoreClassifyFragment = BaseFragment.newInstance(this.itb, WifiPhotoVisionLabStoreClassifyFragment.class);
                // Unlike the other classify entry below, this one gets this fragment as parent and
                // turns cover mode on.
                wifiPhotoVisionLabStoreClassifyFragment.setParentFragment(this);
                wifiPhotoVisionLabStoreClassifyFragment.setCoverMode(true);
                wifiPhotoVisionLabStoreClassifyFragment.setTitle2(getString(R.string12.wifi_photo_vision_lab_fragment_title2));
                wifiPhotoVisionLabStoreClassifyFragment.setCommand(HttpCommand.VisionMyList);
                this.itb.addFragment(wifiPhotoVisionLabStoreClassifyFragment);
                return;
            case R.id09.wifi_photo_vision_lab_fragment_new_instance:
                WifiChannelClockStyleFragment wifiChannelClockStyleFragment = BaseFragment.newInstance(this.itb, WifiChannelClockStyleFragment.class);
                wifiChannelClockStyleFragment.setClockId(this.clockInfo.getItem().getClockId());
                wifiChannelClockStyleFragment.setPageTitle(getString(R.string12.wifi_photo_vision_lab_fragment_page_title));
                this.itb.addFragment(wifiChannelClockStyleFragment);
                return;
            case R.id.cl_video_play_duration_layout:
                WifiChannelConfigTimeDialog wifiChannelConfigTimeDialog = new WifiChannelConfigTimeDialog();
                // Options are rebuilt on every open, so the indices always match what
                // OnTimingItemClick parses.
                this.durationOptions.clear();
                this.durationOptions.add(getString(R.string12.wifi_photo_vision_lab_fragment_text));
                this.durationOptions.add(String.valueOf(30));
                this.durationOptions.add(String.valueOf(60));
                this.durationOptions.add(String.valueOf(300));
                this.durationOptions.add(String.valueOf(600));
                this.durationOptions.add(String.valueOf(1800));
                // This fragment is the callback, so the choice arrives in OnTimingItemClick.
                wifiChannelConfigTimeDialog.setItems(this.durationOptions, 2, this);
                wifiChannelConfigTimeDialog.show(getChildFragmentManager(), "");
                return;
            case R.id09.wifi_photo_vision_lab_fragment_new_instance_2:
                // Opens the same classify page with the VisionMyList command, without a parent or
                // cover mode.
                WifiPhotoVisionLabStoreClassifyFragment myListFragment = BaseFragment.newInstance(this.itb, WifiPhotoVisionLabStoreClassifyFragment.class);
                myListFragment.setTitle2(getString(R.string12.wifi_photo_vision_lab_fragment_title2_2));
                myListFragment.setCommand(HttpCommand.VisionMyList);
                this.itb.addFragment(myListFragment);
                return;
            case R.id09.wifi_photo_vision_lab_fragment_wifi_channel_clock_setting_tips_dialog:
                WifiChannelClockSettingTipsDialog wifiChannelClockSettingTipsDialog = new WifiChannelClockSettingTipsDialog();
                wifiChannelClockSettingTipsDialog.setTipsTitle(getString(R.string12.wifi_photo_vision_lab_fragment_tips_title));
                // The tips dialog shows the explanation picture set on this clock item.
                wifiChannelClockSettingTipsDialog.setExplainPicId(this.clockInfo.getItem().getClockExPlainPicId());
                wifiChannelClockSettingTipsDialog.show(getChildFragmentManager(), "");
                return;
            case R.id.tv_del:
                showDeleteConfirm();
                return;
            default:
                return;
        }
    }

    /**
     * Builds a filled rounded rectangle with the corner radius converted from dp to px and the
     * color parsed from a hex string such as "#35363C". Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private void setRoundBackground(View view, int i10, String str) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), i10));
        gradientDrawable.setColor(Color.parseColor(str));
        view.setBackground(gradientDrawable);
    }

    /**
     * Shows the new cover at once, then sends the cover id for this clock.
     */
    public void setCoverPicId(String str) {
        this.sv_head.setImageViewWithFileId(str);
        PhotoWifiSendModel.getInstance().setCover(this.clockInfo.getItem().getClockId(), str);
    }
}
