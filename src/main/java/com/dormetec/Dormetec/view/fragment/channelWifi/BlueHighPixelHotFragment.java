/*
 * Shows one clock item's hot-update status and progress, its gallery display time, a custom
 * schedule (enable, start and end time, weekdays, voice) and a like counter. Loading runs as a
 * chain of callbacks: standardLoad shows the loading spinner, replays the current hot-update
 * status and asks for the gallery time; onSubscribeGalleryTime then requests like info;
 * onLikeChanged requests the subscribe time; and onCustomTimeLoaded binds the schedule and hides
 * the spinner. The schedule lives in one shared customTime object, which is created lazily by
 * getCustomTime. The switches, weekday grid and time pickers edit it, and each edit sends the
 * whole item back through setSubscribeTime. Hot-update and arch events arrive over EventBus, which
 * is registered in standardLoad and unregistered in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.device.BlueArchEvent;
import com.dormetec.Dormetec.event.device.HotProgressEvent;
import com.dormetec.Dormetec.event.device.HotStatusEvent;
import com.dormetec.Dormetec.bluetooth.update.HotUpdateHandle;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeGalleryTimeResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetSubscribeResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.StringUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.SettingUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.textView.CollapsedTextView;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelCustomTimeWeekAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelConfigTimeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelCustomTimeEditView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelLoadingView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSubscribeView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.WifiClockSettingListener;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;
import com.dormetec.Dormetec.view.fragment.myClock.view.IMyClockLikeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_blue_hot_channel)
public class BlueHighPixelHotFragment extends BaseFragment implements IWifiChannelLoadingView, IMyClockLikeView, IWifiChannelSubscribeView,
        IWifiChannelCustomTimeEditView, IWifiChannelConfigTimeView {
    /**
     * Set through setClockItem. It supplies the preview image, name and clock id. Only
     * standardLoad null-checks it; the like, style, apply and gallery paths call its getters
     * directly.
     */
    private ClockListItem clockItem;
    /**
     * Copied into the toolbar's plus-button enabled state in returnLoad.
     */
    private boolean editable;
    @ViewInject(R.id.previewImage)
    StrokeImageView previewImage;
    @ViewInject(R.id.name_text)
    TextView nameText;
    @ViewInject(R.id.desc_text)
    CollapsedTextView descText;
    @ViewInject(R.id.status_text)
    TextView statusText;
    @ViewInject(R.id.progress_text)
    TextView progressText;
    @ViewInject(R.id.update_button)
    TextView updateButton;
    @ViewInject(R.id.week_recycler)
    RecyclerView weekRecycler;
    @ViewInject(R.id.progress_bar)
    ProgressBar progressBar;
    @ViewInject(R.id.gallery_time_text)
    TextView galleryTimeText;
    @ViewInject(R.id.custom_time_layout)
    ConstraintLayout customTimeLayout;
    @ViewInject(R.id.detail_layout)
    ConstraintLayout detailLayout;
    @ViewInject(R.id.gallery_time_layout)
    ConstraintLayout galleryTimeLayout;
    @ViewInject(R.id.style_layout)
    ConstraintLayout styleLayout;
    @ViewInject(R.id.gallery_show_switch)
    UISwitchButton galleryShowSwitch;
    @ViewInject(R.id.enable_switch)
    UISwitchButton enableSwitch;
    @ViewInject(R.id.voice_switch)
    UISwitchButton voiceSwitch;
    @ViewInject(R.id.start_time_text)
    TextView startTimeText;
    @ViewInject(R.id.start_time_suffix_text)
    TextView startTimeSuffixText;
    @ViewInject(R.id.end_time_text)
    TextView endTimeText;
    @ViewInject(R.id.end_time_suffix_text)
    TextView endTimeSuffixText;
    @ViewInject(R.id.like_count)
    TextView likeCount;
    @ViewInject(R.id.time_layout)
    TextView tipView;
    /**
     * Holds one 0/1 entry per weekday. Its list is copied into customTime after each toggle.
     */
    private WifiChannelCustomTimeWeekAdapter weekAdapter;
    /**
     * Set to the server's like state in onLikeChanged and flipped locally on each tap of the like
     * count.
     */
    private boolean liked;
    /**
     * Rebuilt every time the gallery dialog opens. Index 0 holds the localized "close" label, and
     * every later entry is a numeric string that onTimeSelected parses.
     */
    private ArrayList<String> timeOptions;
    /**
     * Current gallery time value. Zero goes with the "close" label, both when loaded and when
     * picked.
     */
    private int galleryTime;
    /**
     * Null until onCustomTimeLoaded receives exactly one item. Read it through getCustomTime so it
     * is never null.
     */
    private WifiChannelCustomTimeItem customTime;
    private WifiClockSettingListener settingListener;

    /**
     * Builds seven zeros, one per weekday. The week adapter toggles each entry between 0 and 1.
     */
    private List<Integer> emptyWeek() {
        List<Integer> weeks = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            weeks.add(0);
        }
        return weeks;
    }

    /**
     * Chooses between two tip strings depending on whether the device's music mode is
     * SupportMusic. The same text feeds descText and the tips dialog.
     */
    private String getTipText() {
        if (DeviceFunction.MusicEnum.getMode() == DeviceFunction.MusicEnum.SupportMusic) {
            return getString(R.string.setting_hot_tip);
        }
        return getString(R.string.setting_hot_tip1);
    }

    @Override
    protected void standardLoad() {
        // Needed for the three @Subscribe onMessage handlers to receive events; onDestroy undoes
        // it.
        EventBusUtils.registerIfNeeded(this);
        setRoundBackground(tipView, 7, "#35363C");
        // A device flag can hide the apply tip row entirely.
        if (DeviceFunction.getInstance().hotSettingHidden) {
            tipView.setVisibility(View.GONE);
        }
        timeOptions = new ArrayList<>();
        if (clockItem != null) {
            previewImage.setImageViewWithFileId(clockItem.getImagePixelId());
            nameText.setText(clockItem.getClockName());
        }
        // Both sections start hidden. bindCustomTime shows the custom time layout only when the
        // loaded item is enabled.
        styleLayout.setVisibility(View.GONE);
        customTimeLayout.setVisibility(View.GONE);
        // Stores 1 or 0 in isEnable, shows loading and sends the full schedule item. The time
        // section's visibility follows the new flag straight away, without waiting for the
        // response.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getCustomTime().setIsEnable(isChecked ? 1 : 0);
                itb.showLoading("");
                WifiChannelModel.getInstance().setSubscribeTime(getCustomTime(), "Channel/SetSubscribeTime", BlueHighPixelHotFragment.this);
                customTimeLayout.setVisibility(getCustomTime().getIsEnable() == 1 ? View.VISIBLE : View.GONE);
            }
        });
        // Sends the unchanged galleryTime together with the new show flag (1 or 0).
        galleryShowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WifiChannelModel.getInstance().setGalleryTime(galleryTime, galleryShowSwitch.isChecked() ? 1 : 0);
            }
        });
        // The true argument marks this picker as the start time. The model receives the shared
        // item, the two text views to update and the toolbar host for loading.
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiChannelModel.getInstance().showTimePicker(getCustomTime().getStartTime(),
                        true,
                        getCustomTime(),
                        startTimeText,
                        startTimeSuffixText,
                        getActivity(),
                        "Channel/SetSubscribeTime",
                        BlueHighPixelHotFragment.this, itb);
            }
        });
        // Same as the start picker but with false, so the model treats the value as the end time.
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiChannelModel.getInstance().showTimePicker(getCustomTime().getEndTime(),
                        false,
                        getCustomTime(),
                        endTimeText,
                        endTimeSuffixText,
                        getActivity(),
                        "Channel/SetSubscribeTime",
                        BlueHighPixelHotFragment.this, itb);
            }
        });
        // Returning true consumes every touch on the button. ACTION_DOWN alone starts the hot
        // update, reveals the progress views and paints a solid gradient; ACTION_UP restores the
        // drawable resource.
        updateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    HotUpdateHandle.getInstance().startHotUpdate(getActivity());
                    applyGradientBackground(new int[]{Color.parseColor("#9395BC"), Color.parseColor("#9395BC")});
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateButton.setBackgroundResource(R.drawable.shape_radius30_stroken_0x36579b);
                }
                return true;
            }
        });
        // Builds a fresh dialog each time with seven options. For example, picking index 3 yields
        // "10", which onTimeSelected turns into galleryTime 10.
        galleryTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiChannelConfigTimeDialog timeDialog = new WifiChannelConfigTimeDialog();
                timeOptions.clear();
                timeOptions.add(getString(R.string.channel_gallery_close));
                timeOptions.add(String.valueOf(3));
                timeOptions.add(String.valueOf(5));
                timeOptions.add(String.valueOf(10));
                timeOptions.add(String.valueOf(15));
                timeOptions.add(String.valueOf(30));
                timeOptions.add(String.valueOf(60));
                // The tag 2 reaches onTimeSelected, which does not read it.
                timeDialog.setTimeList(timeOptions, 2, BlueHighPixelHotFragment.this);
                timeDialog.show(getChildFragmentManager(), "");
            }
        });
        // Seeded with an all-zero week so the grid has seven cells before the real schedule
        // arrives.
        weekAdapter = new WifiChannelCustomTimeWeekAdapter(emptyWeek());
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped day: 1 becomes 0 and 0 becomes 1. The adapter's whole list is
                // then copied into the schedule and sent.
                weekAdapter.setData(position, (int) weekAdapter.getItem(position) == 1 ? 0 : 1);
                getCustomTime().setWeekArray(weekAdapter.getWeekList());
                itb.showLoading("");
                WifiChannelModel.getInstance().setSubscribeTime(getCustomTime(), "Channel/SetSubscribeTime", BlueHighPixelHotFragment.this);
            }
        });
        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the voice flag as 1 or 0 and sends the full schedule item, like the
                // enable switch does.
                getCustomTime().setVoiceEnable(isChecked ? 1 : 0);
                itb.showLoading("");
                WifiChannelModel.getInstance().setSubscribeTime(getCustomTime(), "Channel/SetSubscribeTime", BlueHighPixelHotFragment.this);
            }
        });
        // Opens the style page for this clock's id. The @Event onClick handler has a style_layout
        // case that does the same.
        styleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiChannelClockStyleFragment clockStyleFragment = BaseFragment.newInstance(itb, WifiChannelClockStyleFragment.class);
                clockStyleFragment.setClockId(clockItem.getClockId());
                clockStyleFragment.setPageTitle(getString(R.string.setting_style));
                itb.addFragment(clockStyleFragment);
            }
        });
        descText.setText(getTipText());
        setProgressVisible(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        weekRecycler.setLayoutManager(gridLayoutManager);
        weekRecycler.setAdapter(weekAdapter);
        // This spinner is hidden by closePage, either at the end of the load chain or as soon as a
        // step gets no data.
        itb.showLoading("");
        // Replays HotUpdateHandle's current status through the event handler, so an update that
        // was already running shows its state on entry.
        HotStatusEvent hotStatusEvent = new HotStatusEvent(HotUpdateHandle.getInstance().getStatus());
        onMessage(hotStatusEvent);
        // First step of the load chain; onSubscribeGalleryTime continues it.
        WifiChannelModel.getInstance().getSubscribeGalleryTime(this);
    }

    /**
     * Uses a 23dp corner radius and a top-left to bottom-right gradient. Passing the same color
     * twice gives a flat fill.
     */
    private void applyGradientBackground(int[] colors) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), 23.0f));
        gradientDrawable.setColors(colors);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        updateButton.setBackground(gradientDrawable);
    }


    @Override
    protected void lazyLoad() {
    }

    /**
     * Sets up the toolbar each time the page returns. The back button ends up visible, and the
     * plus button is enabled according to editable. Tapping plus passes clockItem to
     * settingListener if one is set, then clears the SettingUtils changed flag.
     */
    @Override
    public void returnLoad(boolean b) {
        itb.setPlusVisibility(View.VISIBLE);
        itb.setBackVisibility(View.GONE);
        itb.setTitle(getString(R.string.channel_Time_choice));
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusEnabled(editable);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_set));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null) {
                    settingListener.onClockItemSelected(clockItem);
                }
                SettingUtils.setChanged(false);
            }
        });
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Only in BlueArchMode does this show the device-limited message. Its OK button leaves the
     * page through itb.goBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchEvent blueArchEvent) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.setting_deviceLimited), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.goBack();
                }
            });
        }
    }

    public void setClockItem(ClockListItem clockItem) {
        this.clockItem = clockItem;
    }

    /**
     * Bound by annotation to the four listed view ids; each case handles one tapped view.
     */
    @Event({R.id.desc_text, R.id.style_layout, R.id.like_count, R.id.time_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.desc_text: {
                WifiChannelClockSettingTipsDialog tipsDialog = new WifiChannelClockSettingTipsDialog();
                tipsDialog.setContent(getTipText());
                tipsDialog.show(getChildFragmentManager(), "");
                break;
            }
            case R.id.time_layout: {
                showConfirmDialog();
                break;
            }
            case R.id.clock_explain: {
                WifiChannelClockSettingTipsDialog explainDialog = new WifiChannelClockSettingTipsDialog();
                explainDialog.setContent(getString(R.string.setting_clock_explain));
                explainDialog.setImageId(clockItem.getClockExPlainPicId());
                explainDialog.show(getChildFragmentManager(), "");
                break;
            }
            case R.id.style_layout:
                WifiChannelClockStyleFragment clockStyleFragment = BaseFragment.newInstance(itb, WifiChannelClockStyleFragment.class);
                clockStyleFragment.setClockId(clockItem.getClockId());
                clockStyleFragment.setPageTitle(getString(R.string.setting_style));
                itb.addFragment(clockStyleFragment);
                break;
            case R.id.like_count:
                // Reads the count back from the label and adjusts it by one before flipping liked.
                // For example, "12" while liked becomes "11" with the plain icon. The new state is
                // then sent as 1 or 0.
                int count = StringUtils.parseInt(likeCount.getText().toString());
                if (liked) {
                    likeCount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_channel_like), null, null, null);
                    likeCount.setText("" + (count - 1));
                } else {
                    likeCount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_channel_like_highlight), null, null, null);
                    likeCount.setText("" + (count + 1));
                }
                liked = !liked;
                MyClockModel.getInstance().setLike(clockItem.getClockId(), liked ? 1 : 0);
                break;
        }
    }


    /**
     * Binds only when exactly one item arrives, and otherwise keeps the current schedule. Either
     * way it ends the load chain by hiding the spinner.
     */
    @Override
    public void onCustomTimeLoaded(List<WifiChannelCustomTimeItem> list) {
        if (list != null && list.size() == 1) {
            customTime = list.get(0);
            bindCustomTime(customTime);
        }
        closePage();
    }

    /**
     * Fills both time labels, both switches and the weekday grid from the item. It reveals the
     * detail section and shows the time section only when isEnable is 1.
     */
    private void bindCustomTime(WifiChannelCustomTimeItem item) {
        WifiChannelModel.getInstance().showTime(item.getStartTime(), startTimeText, startTimeSuffixText);
        WifiChannelModel.getInstance().showTime(item.getEndTime(), endTimeText, endTimeSuffixText);
        enableSwitch.setClick(false);
        voiceSwitch.setClick(false);
        enableSwitch.setChecked(item.getIsEnable() == 1);
        voiceSwitch.setChecked(item.getVoiceEnable() == 1);
        weekAdapter.setNewData(item.getWeekArray());
        detailLayout.setVisibility(View.VISIBLE);
        customTimeLayout.setVisibility(item.getIsEnable() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The lazy default with an empty week lets the handlers edit and send a schedule even before
     * one has been loaded.
     */
    public WifiChannelCustomTimeItem getCustomTime() {
        if (customTime == null) {
            customTime = new WifiChannelCustomTimeItem();
            customTime.setWeekArray(emptyWeek());
        }
        return customTime;
    }

    public void setSettingListener(WifiClockSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * Part of the subscribe view interface; this screen ignores the response.
     */
    @Override
    public void onSubscribeResponse(WifiChannelGetSubscribeResponse response) {

    }

    @Override
    public void onSetSuccess() {
    }

    /**
     * A null response stops the chain and hides the spinner. Otherwise a value of 0 shows the
     * "close" label and any other value is formatted. The value and show flag are stored, and like
     * info is requested next.
     */
    @Override
    public void onSubscribeGalleryTime(WifiChannelGetSubscribeGalleryTimeResponse response) {
        if (response != null) {
            galleryTimeText.setText(response.getSingleGalleyTime() == 0 ? getString(R.string
                    .channel_gallery_close) : WifiChannelModel.formatDuration("" + response.getSingleGalleyTime()));
            galleryTime = response.getSingleGalleyTime();
            galleryShowSwitch.setChecked(response.getGalleryShowTimeFlag() == 1);
            MyClockModel.getInstance().getLikeInfo(this, clockItem.getClockId());
        } else {
            closePage();
        }
    }

    @Override
    public void closePage() {
        itb.hideLoading();
    }

    /**
     * Index 0 maps to 0; any other index parses its option string. For example, index 4 gives
     * "15", so 15 is stored and sent with the current show flag.
     */
    @Override
    public void onTimeSelected(int integer, int tag) {
        galleryTime = integer == 0 ? 0 : Integer.parseInt(timeOptions.get(integer));
        galleryTimeText.setText(WifiChannelModel.formatDuration(timeOptions.get(integer)));
        WifiChannelModel.getInstance().setGalleryTime(integer == 0 ? 0 : Integer.parseInt(timeOptions.get(integer)), galleryShowSwitch.isChecked() ? 1 : 0);
    }

    /**
     * Sets the local like state, the count text and the matching icon. It then requests the
     * subscribe time, which leads to onCustomTimeLoaded.
     */
    @Override
    public void onLikeChanged(int likeCount, int liked) {
        this.liked = liked == 1;
        this.likeCount.setText("" + likeCount);
        if (liked == 1) {
            this.likeCount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_channel_like_highlight), null, null,
                    null);
        } else {
            this.likeCount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_channel_like), null, null, null);
        }
        WifiChannelModel.getInstance().getSubscribeTime(this, "Channel/GetSubscribeTime");
    }

    /**
     * The argument i is the corner radius in dp, converted to pixels. The fill color is parsed
     * from a hex string.
     */
    private void setRoundBackground(View view, int i, String colorValue) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), i)); // 设置圆角半径
        gradientDrawable.setColor(Color.parseColor(colorValue));
        view.setBackground(gradientDrawable);
    }

    /**
     * Cancel does nothing. Confirm applies this clock with the true flag and clears the
     * SettingUtils changed flag.
     */
    private void showConfirmDialog() {
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity());
        timeBoxDialog.builder().setTitle(StringUtils.getString(R.string.setting_hot_confirm)).setNegativeButton(StringUtils.getString(R.string.app_cancel), null).setPositiveButton(StringUtils.getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyClockModel.getInstance().applyClock(clockItem.getClockId(), true);
                        SettingUtils.setChanged(false);
                    }
                }).show();
    }

    /**
     * Shows the progress views and mirrors the event's progress, for example "(42/100)" with the
     * bar at 42.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HotProgressEvent hotProgressEvent) {
        setProgressVisible(true);
        progressText.setText("(" + hotProgressEvent.progress + "/100)");
        progressBar.setProgress(hotProgressEvent.progress);
    }

    /**
     * Wait shows one message; both in-progress states share another. OK fills the bar to 100 and
     * then hides the bar and the count, leaving only the status text. Other statuses keep whatever
     * text was there before but still make the views visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HotStatusEvent hotStatusEvent) {
        setProgressVisible(true);
        HotUpdateHandle.HotStatusEnum status = hotStatusEvent.status;
        if (status == HotUpdateHandle.HotStatusEnum.HotStatusWait) {
            statusText.setText(getString(R.string.hot_status1));
        } else if (status == HotUpdateHandle.HotStatusEnum.HotStatusIngWaitDevice || status == HotUpdateHandle.HotStatusEnum.HotStatusIng) {
            statusText.setText(getString(R.string.hot_status3));
        } else if (status == HotUpdateHandle.HotStatusEnum.HotStatusOK) {
            statusText.setText(getString(R.string.hot_status2));
            progressBar.setProgress(100);
            progressText.setText("(100/100)");
            progressText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the status text, progress text and progress bar together.
     */
    private void setProgressVisible(boolean visible) {
        statusText.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressText.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


}
