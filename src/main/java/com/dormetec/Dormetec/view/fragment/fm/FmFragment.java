/*
 * Drives an FM radio control screen: it shows device state that arrives over EventBus and sends
 * user actions to the device through static FmModel calls. standardLoad builds four frequency band
 * labels, registers for events and sends the query, search and init requests. Replies arrive as
 * FmInfo, FmChannelList, FMChannel, FmTypeEvent and FmSearchStartEvent events, handled on the main
 * thread. fmInfo holds the latest device state, and its status flag decides through
 * setPlayingState whether the controls are live or greyed out. The channel list is shared through
 * GlobalApplication.fmChannelList, which this fragment both replaces and appends to.
 */
package com.dormetec.Dormetec.view.fragment.fm;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.FmChannelEnumMessage;
import com.dormetec.Dormetec.event.fm2.FmChannelList;
import com.dormetec.Dormetec.event.FmSearchStartEvent;
import com.dormetec.Dormetec.event.FmTypeEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.bean.fm.FmInfo;
import com.dormetec.Dormetec.enums.FmChannelEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.fm.model.FmModel;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiSysSelectDialog;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSelectView;
import com.dormetec.Dormetec.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils inflates fragment_fm for this fragment and injects the annotated views. Implementing
 * IWifiSysSelectView lets the band picker dialog report its choice back through onSelectResult.
 */
@ContentView(value = R.layout.fragment_fm)
public class FmFragment
extends BaseFragment
implements IWifiSysSelectView {
    /**
     * Filled by xUtils view injection from fragment_fm, so every handler that touches these views
     * depends on the layout having been injected.
     */
    @ViewInject(value=R.id.cb_new_fav)
    CheckBox cb_new_fav;
    @ViewInject(value=R.id.cl_fm_frequency_range_layout)
    ConstraintLayout cl_fm_frequency_range_layout;
    @ViewInject(value=R.id.cl_fm_frequency_value_layout)
    ConstraintLayout cl_fm_frequency_value_layout;
    @ViewInject(value=R.id.cl_frequency_add_layout)
    ConstraintLayout cl_frequency_add_layout;
    @ViewInject(value=R.id.cl_frequency_reduce_layout)
    ConstraintLayout cl_frequency_reduce_layout;
    @ViewInject(value=R.id.cl_root_layout)
    ConstraintLayout cl_root_layout;
    /**
     * Entry for the frequency the device reports, kept as the shared list's own instance where one
     * matches, so favourite edits and the channel screen's preselection refer to the same object.
     */
    private FMChannel currentChannel;
    /**
     * Replaced whole by each FmInfo event; standardLoad seeds a fresh instance so handlers that
     * read status before the first reply do not see null.
     */
    private FmInfo fmInfo;
    /**
     * Band labels whose index order matches getFrequencyRangeIndex, FmTypeEvent.type and the
     * dialog's rangeIndex.
     */
    private List frequencyRanges;
    @ViewInject(value=R.id.iv_frequency_add)
    ImageView iv_frequency_add;
    @ViewInject(value=R.id.iv_frequency_reduce)
    ImageView iv_frequency_reduce;
    @ViewInject(value=R.id.iv_nextChannel)
    ImageView iv_nextChannel;
    @ViewInject(value=R.id.iv_preChannel)
    ImageView iv_preChannel;
    @ViewInject(value=R.id.iv_switch)
    ImageView iv_switch;
    @ViewInject(value=R.id.sb_vol)
    SeekBar sb_vol;
    @ViewInject(value=R.id.tv_channel)
    TextView tv_channel;
    @ViewInject(value=R.id.tv_frequency_add)
    TextView tv_frequency_add;
    @ViewInject(value=R.id.tv_frequency_content)
    TextView tv_frequency_content;
    @ViewInject(value=R.id.tv_frequency_reduce)
    TextView tv_frequency_reduce;
    /**
     * Band index last chosen in the dialog, starting at 0; checkFmValue uses it to bound stepping.
     */
    private int channelIndex;
    /**
     * Gate the repeating long-press steps; mOnClick clears them when the click that follows a long
     * press arrives.
     */
    private Boolean addPressing = false;
    private Boolean reducePressing = true;
    /**
     * Interval subscriptions for the long presses, disposed before being replaced and again in
     * onDestroy.
     */
    private Disposable addTimer;
    private Disposable reduceTimer;
    /**
     * Acts only when a drag ends, so one command goes out per gesture rather than one per progress
     * change.
     */
    private SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener(){

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The new progress is stored in fmInfo.vol and the same value is passed to
            // FmModel.sendFmChannelIndex.
            FmFragment.this.fmInfo.vol = seekBar.getProgress();
            FmModel.sendFmChannelIndex(seekBar.getProgress());
        }
    };

    /**
     * Appends a new entry with only its number set to the shared list and makes it currentChannel;
     * the caller has already checked that the list and its channels are non-null.
     */
    private void addChannel(float frequency) {
        List list = GlobalApplication.fmChannelList.getChannels();
        this.currentChannel = new FMChannel();
        this.currentChannel.setNumber(frequency);
        list.add(this.currentChannel);
    }

    /**
     * Greys out and disables the band picker, favourite box, volume bar, channel arrows, step
     * buttons and the title bar's plus and back buttons while FM is off. iv_switch only changes
     * its image and stays clickable, so the user can still turn FM on.
     */
    private void disableControls() {
        this.cl_fm_frequency_range_layout.setEnabled(false);
        this.tv_channel.setTextColor(this.getResources().getColor(R.color.fm_fragment_text_color_2));
        this.iv_switch.setImageResource(R.drawable.fm_fragment_image_resource_8);
        this.cb_new_fav.setBackground(this.getResources().getDrawable(R.drawable.icon_an_rec_weman_y));
        this.cb_new_fav.setEnabled(false);
        this.tv_frequency_reduce.setTextColor(Color.parseColor("#949494"));
        this.tv_frequency_add.setTextColor(Color.parseColor("#949494"));
        this.setRoundBackground(this.cl_frequency_reduce_layout, 15, "#55585D");
        this.setRoundBackground(this.cl_frequency_add_layout, 15, "#55585D");
        this.sb_vol.setEnabled(false);
        this.iv_preChannel.setImageResource(R.drawable.dida_channel_led_main_adapter_dida_channel_led_bean);
        this.iv_nextChannel.setImageResource(R.drawable.fm_fragment_image_resource_9);
        // The arrows are made unclickable rather than disabled, which is enough to stop their
        // click events.
        this.iv_nextChannel.setClickable(false);
        this.iv_preChannel.setClickable(false);
        this.iv_frequency_reduce.setImageResource(R.drawable.fm_fragment_image_resource_13);
        this.iv_frequency_add.setImageResource(R.drawable.icon_aorrw_1_2x);
        this.cl_frequency_reduce_layout.setEnabled(false);
        this.cl_frequency_add_layout.setEnabled(false);
        this.itb.setPlusEnabled(false);
        this.itb.setBackEnabled(false);
    }

    /**
     * Reverses disableControls control by control, with the enabled images, text colours and
     * fills.
     */
    private void enableControls() {
        this.cl_fm_frequency_range_layout.setEnabled(true);
        this.iv_nextChannel.setClickable(true);
        this.iv_preChannel.setClickable(true);
        this.sb_vol.setEnabled(true);
        this.cb_new_fav.setEnabled(true);
        this.tv_frequency_reduce.setTextColor(-1);
        this.tv_frequency_add.setTextColor(-1);
        this.setRoundBackground(this.cl_frequency_reduce_layout, 15, "#72757A");
        this.setRoundBackground(this.cl_frequency_add_layout, 15, "#72757A");
        this.tv_channel.setTextColor(this.getResources().getColor(R.color.publish_fragment_foreground_color_span_2));
        this.iv_switch.setImageResource(R.drawable.fm_fragment_image_resource_7);
        this.iv_preChannel.setImageResource(R.drawable.fm_fragment_image_resource_11);
        this.iv_nextChannel.setImageResource(R.drawable.fm_fragment_image_resource_10);
        this.cb_new_fav.setBackground(this.getResources().getDrawable(R.drawable.icon_an_rec_weman_y));
        this.cl_frequency_reduce_layout.setEnabled(true);
        this.cl_frequency_add_layout.setEnabled(true);
        this.iv_frequency_reduce.setImageResource(R.drawable.fm_fragment_image_resource_14);
        this.iv_frequency_add.setImageResource(R.drawable.fm_fragment_image_resource_12);
        this.itb.setPlusEnabled(true);
        this.itb.setBackEnabled(true);
    }

    /**
     * The first matching range wins and anything outside all of them falls back to 0. For example
     * 90.0 is in both 87-108 and 76-91 and gives 0, 80.0 gives 1, 70.0 gives 3 and 50.0 gives 0.
     */
    private int getFrequencyRangeIndex(float frequency) {
        if (frequency >= 87.0f && frequency <= 108.0f) {
            return 0;
        }
        if (frequency >= 76.0f && frequency <= 91.0f) {
            return 1;
        }
        if (frequency >= 76.0f && frequency <= 108.0f) {
            return 2;
        }
        if (frequency >= 65.0f && frequency <= 76.0f) {
            return 3;
        }
        return 0;
    }

    /**
     * The radius is given in dp and converted to pixels. Each call builds a new drawable, so views
     * never share one; Color.parseColor throws IllegalArgumentException on a malformed colour
     * string.
     */
    private void setRoundBackground(View view, int radius, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), radius));
        gradientDrawable.setColor(Color.parseColor(color));
        view.setBackground(gradientDrawable);
    }

    /**
     * Takes the frequency from the text shown, so tv_channel must hold a number or parseFloat
     * throws. The first list entry with that exact number has its favourite flag flipped. With no
     * match, a new entry is made and appended, and either channel is then sent to the device. With
     * no shared list, nothing is sent.
     */
    private void toggleFavorite() {
        this.fmInfo.current_freq = Float.parseFloat(this.tv_channel.getText().toString());
        LogUtils.logDebug("---------收藏电台 ----------->获取当前fm值  " + (GlobalApplication.fmChannelList == null));
        FmChannelList channelList = GlobalApplication.fmChannelList;
        if (channelList == null) {
            return;
        }
        Iterator iterator = channelList.getChannels().iterator();
        FMChannel channel = null;
        while (iterator.hasNext()) {
            FMChannel item = (FMChannel)iterator.next();
            if (!(item.number == this.fmInfo.current_freq)) continue;
            item.setFav(!item.isFav());
            channel = item;
            break;
        }
        LogUtils.logDebug("------------>fmChannel == null");
        if (channel == null) {
            // The CheckBox has already toggled itself before the click handler runs, so isChecked
            // gives the favourite state the user just chose.
            channel = this.cb_new_fav.isChecked() ? new FMChannel(this.fmInfo.current_freq, true) : new FMChannel(this.fmInfo.current_freq, false);
            GlobalApplication.fmChannelList.getChannels().add(channel);
        }
        FmModel.sendFmChannel(channel);
    }

    /**
     * The loading message is hidden by a fixed one-second timer, whatever the device does. With FM
     * off, it sends init, switches to FM mode, starts playback and queries; with FM on, it calls
     * switchToBtMode. The local status then flips and the controls follow it without waiting for
     * the device to confirm.
     */
    private void toggleFm() {
        LogUtils.logDebug("-------------> ivSwitch");
        this.itb.showLoading(this.getString(R.string.fm_fragment_progress_dialog_2));
        Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer(){

            @Override
            public void accept(Object tick) {
                LogUtils.logDebug("------222-------->hideProgressDialog");
                FmFragment.this.itb.hideLoading();
            }
        });
        if (this.fmInfo == null) {
            return;
        }
        if (!this.fmInfo.status) {
            FmModel.sendFmInit();
            FmModel.switchToFmMode();
            // status is false on this branch, so true ^ false passes true.
            FmModel.sendFmPlay(true ^ this.fmInfo.status);
            FmModel.sendFmQuery();
        } else {
            FmModel.switchToBtMode();
        }
        this.fmInfo.status = true ^ this.fmInfo.status;
        this.setPlayingState(this.fmInfo.status);
    }

    /**
     * Does nothing while FM is off or when no channel is given, leaving the shown frequency and
     * checkbox as they were.
     */
    private void updateChannelView(FMChannel channel) {
        if (!this.fmInfo.status) {
            return;
        }
        if (channel != null) {
            this.tv_channel.setText(String.valueOf(channel.number));
            this.cb_new_fav.setChecked(channel.fav);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("-----setChannel---------->");
            stringBuilder.append(channel.fav);
            stringBuilder.append("  ");
            stringBuilder.append(channel.number);
            LogUtils.logDebug(stringBuilder.toString());
        }
    }

    /**
     * Syncs the checkbox with the stored favourite flag of the entry matching the shown frequency.
     * It copies into a fresh FMChannel so the list entry is not touched; with no match the
     * checkbox takes a new FMChannel's default fav value.
     */
    private void updateFavCheckBox() {
        this.fmInfo.current_freq = Float.parseFloat(this.tv_channel.getText().toString());
        if (GlobalApplication.fmChannelList == null) {
            return;
        }
        FMChannel channel = new FMChannel();
        for (FMChannel item : GlobalApplication.fmChannelList.getChannels()) {
            if (!(item.number == this.fmInfo.current_freq)) continue;
            channel.number = item.number;
            channel.setFav(item.isFav());
            break;
        }
        this.cb_new_fav.setChecked(channel.fav);
    }

    /**
     * xUtils routes clicks on the listed IDs here. When checkFmValue refuses a step, break leaves
     * the switch and nothing is changed or sent.
     */
    @Event(value={R.id.iv_preChannel, R.id.iv_nextChannel, R.id.iv_switch, R.id.cb_new_fav, R.id.cl_frequency_reduce_layout, R.id.cl_frequency_add_layout, R.id.cl_fm_frequency_range_layout})
    private void mOnClick(View view) {
        double frequency;
        switch (view.getId()) {
            default: {
                return;
            }
            case R.id.cl_frequency_add_layout: {
                this.addPressing = false;
                if (!FmModel.checkFmValue(this.channelIndex, this.tv_channel, true)) break;
                // Parsing and reprinting normalises the text before DecimalUtils steps it, e.g.
                // "98" becomes "98.0"; the result is sent to the device, shown, and the favourite
                // box is resynced for the new frequency.
                frequency = DecimalUtils.add2(Double.toString(Double.parseDouble(this.tv_channel.getText().toString())));
                FmModel.setFmFrequency(frequency);
                this.tv_channel.setText(String.valueOf(frequency));
                this.updateFavCheckBox();
                return;
            }
            case R.id.cl_fm_frequency_range_layout: {
                WifiSysSelectDialog dialog = new WifiSysSelectDialog();
                // Position 0 is passed as the dialog's preselection, and this fragment receives
                // the choice through onSelectResult.
                dialog.setData(this.frequencyRanges, 0, this);
                dialog.show(this.getChildFragmentManager(), "");
                return;
            }
            case R.id.cl_frequency_reduce_layout: {
                this.reducePressing = false;
                if (!FmModel.checkFmValue(this.channelIndex, this.tv_channel, false)) break;
                frequency = DecimalUtils.subtract2(Double.toString(Double.parseDouble(this.tv_channel.getText().toString())));
                FmModel.setFmFrequency(frequency);
                this.tv_channel.setText(String.valueOf(frequency));
                this.updateFavCheckBox();
                return;
            }
            case R.id.cb_new_fav: {
                this.toggleFavorite();
                return;
            }
            case R.id.iv_switch: {
                this.toggleFm();
                return;
            }
            // The arrows call FmModel.sendFmMute, true for next and false for previous.
            case R.id.iv_nextChannel: {
                FmModel.sendFmMute(true);
                return;
            }
            case R.id.iv_preChannel: {
                FmModel.sendFmMute(false);
                return;
            }
        }
    }

    /**
     * Only the local controls change here; nothing is sent to the device.
     */
    public void setPlayingState(boolean playing) {
        if (playing) {
            this.enableControls();
            return;
        }
        this.disableControls();
    }

    /**
     * Updates the frequency text only, whatever the on/off state; the favourite box is not
     * resynced.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void OnMessageEvent(FMChannel channel) {
        this.tv_channel.setText(String.valueOf(channel.number));
        System.out.println("收到fm==========  " + channel.number);
    }

    /**
     * Replaces the shared list with the incoming one. If a current channel is known, it is rebound
     * to the incoming list's entry with the same number, so later favourite flips act on the
     * shared object. With no current channel, the loading hide is skipped and channel queries are
     * sent at once.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void OnMessageEvent(FmChannelList channelList) {
        LogUtils.logDebug("----------->//获取FM 状态 数据");
        if (channelList != null) {
            GlobalApplication.fmChannelList = channelList;
            if (this.currentChannel != null) {
                LogUtils.logDebug("---------->mCurrenChannel.number=" + this.currentChannel.number);
                for (FMChannel channel : channelList.channels) {
                    if (channel.number != this.currentChannel.number) continue;
                    this.currentChannel = channel;
                    break;
                }
                LogUtils.logDebug("--------->获取FM 状态 数据");
                // While the device reports a search still running, the loading message stays up
                // and sendFmChannelQueries is not sent for this update.
                if (GlobalApplication.fmChannelList.searching) {
                    return;
                }
                LogUtils.logDebug("------111-------->hideProgressDialog");
                this.itb.hideLoading();
            }
            FmModel.sendFmChannelQueries();
        }
    }

    /**
     * The band label changes only while FM is on and the type indexes an existing label; fmInfo is
     * never null here because standardLoad seeds it.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void OnMessageEvent(FmTypeEvent fmTypeEvent) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("---------> 获取收音机当前频道类型  ");
        stringBuilder.append(fmTypeEvent.type);
        stringBuilder.append("   ");
        stringBuilder.append(this.fmInfo.status);
        LogUtils.logDebug(stringBuilder.toString());
        if (this.fmInfo.status && fmTypeEvent.type < this.frequencyRanges.size()) {
            this.tv_frequency_content.setText((CharSequence)this.frequencyRanges.get(fmTypeEvent.type));
        }
    }

    /**
     * On tablets the root layout is narrowed to 70% of the screen width, e.g. 1280 px becomes 896
     * px, and the params are reapplied so the change takes effect.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        ViewGroup.LayoutParams layoutParams;
        if (CommonUtil.isTablet(this.getContext())) {
            layoutParams = this.cl_root_layout.getLayoutParams();
            layoutParams.width = (int)(WindowUtil.getScreenWidth() * 0.7);
            this.cl_root_layout.setLayoutParams(layoutParams);
        } else {
            if (CommonUtil.isTablet(this.getContext())) {
                layoutParams = this.cl_root_layout.getLayoutParams();
                int orientation = configuration.orientation;
                // Landscape gets 70% of the screen width and portrait the full width.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutParams.width = (int)(WindowUtil.getScreenWidth() * 0.7);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
        // The superclass is called after the width has been adjusted.
        super.onConfigurationChanged(configuration);
    }

    /**
     * Disposing the long-press timers stops their ticks from writing to views after destruction.
     * The title bar's plus and back buttons are re-enabled because disableControls may have left
     * them off, and the bus registration is dropped in the same non-null branch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.addTimer != null) {
            this.addTimer.dispose();
        }
        if (this.reduceTimer != null) {
            this.reduceTimer.dispose();
        }
        if (this.itb != null) {
            this.itb.setPlusEnabled(true);
            this.itb.setBackEnabled(true);
            LogUtils.logDebug("------FmFragment-------->onDestroy " + EventBus.getDefault().isRegistered(this));
            EventBusUtils.unregister(this);
        }
    }

    /**
     * Main state sync from the device. It keeps the info, finds or appends the entry for the
     * reported frequency, refreshes volume and frequency text, enables or disables the controls,
     * and shows the current channel while FM is on.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onMessageEvent(FmInfo fmInfo) {
        LogUtils.logDebug("----------->获取工作模式进入 " + JSON.toJSONString(fmInfo));
        if (fmInfo == null) {
            return;
        }
        this.fmInfo = fmInfo;
        boolean found = false;
        FmChannelList channelList = GlobalApplication.fmChannelList;
        if (channelList != null && channelList.getChannels() != null) {
            Iterator iterator = GlobalApplication.fmChannelList.getChannels().iterator();
            while (iterator.hasNext()) {
                FMChannel channel = (FMChannel)iterator.next();
                if (channel.number != this.fmInfo.current_freq) continue;
                this.currentChannel = channel;
                found = true;
                break;
            }
        }
        // The current frequency is not in the channel list yet, so add it
        if (!found && GlobalApplication.fmChannelList != null && GlobalApplication.fmChannelList.getChannels() != null) {
            this.addChannel(fmInfo.current_freq);
        }
        // A frequency of zero or below is not shown, so the previous text and volume bar position
        // remain.
        if (this.fmInfo.current_freq > 0.0f) {
            this.sb_vol.setProgress(this.fmInfo.vol);
            this.tv_channel.setText(String.valueOf(this.fmInfo.current_freq));
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("---------------->(mCurrenChannel==null)=");
        stringBuilder.append(this.currentChannel == null);
        stringBuilder.append("  ");
        stringBuilder.append(fmInfo.current_freq);
        stringBuilder.append("  ");
        stringBuilder.append(this.tv_channel.getText().toString());
        LogUtils.logDebug(stringBuilder.toString());
        this.setPlayingState(this.fmInfo.status);
        // updateChannelView also checks status, so this guard and its own agree.
        if (this.fmInfo.status) {
            this.updateChannelView(this.currentChannel);
        }
    }

    /**
     * When started is false the loading message is hidden first. Whatever the value, the search
     * loading message is then shown with a three-minute timer as a fallback hide; the
     * FmChannelList handler can hide it sooner once searching ends.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onMessageEvent(FmSearchStartEvent event) {
        LogUtils.logDebug("-------------> 搜索");
        if (!event.started) {
            LogUtils.logDebug("------333-------->hideProgressDialog");
            this.itb.hideLoading();
        }
        this.itb.showLoading(this.getString(R.string.fm_fragment_progress_dialog));
        Observable.timer(3L, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer(){

            @Override
            public void accept(Object tick) {
                LogUtils.logDebug("------44444-------->hideProgressDialog");
                FmFragment.this.itb.hideLoading();
            }
        });
    }

    /**
     * Stores the band index that checkFmValue uses for stepping, updates the label and sends the
     * index through FmModel.sendFmVolume; indices 0 to 3 fit the byte cast.
     */
    @Override
    public void onSelectResult(String text, int position, int rangeIndex) {
        this.channelIndex = rangeIndex;
        this.tv_frequency_content.setText((CharSequence)this.frequencyRanges.get(rangeIndex));
        FmModel.sendFmVolume((byte)rangeIndex);
    }

    /**
     * Configures the shared title bar for this screen. The back button is set visible and then
     * gone, so it ends hidden.
     */
    @Override
    public void returnLoad(boolean visible) {
        this.itb.setTitle(this.getString(R.string.fm_fragment_title));
        this.itb.setBackVisibility(View.VISIBLE);
        this.itb.setBackVisibility(View.GONE);
        this.itb.setPlusVisibility(View.VISIBLE);
        this.itb.setPlusDrawable(this.getResources().getDrawable(R.drawable.icon_mixer_mixer_y));
        this.itb.setCloseListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Closing posts FM_FMCHANNEL_ENUM on the bus and turns back navigation off through
                // FragmentUtils.
                EventBusUtils.post(FmChannelEnum.FM_FMCHANNEL_ENUM);
                FragmentUtils.setBackEnabled(false);
            }
        });
        this.itb.setPlusListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                EventBusUtils.post(new FmChannelEnumMessage(FmChannelEnum.FM_FMCHANNEL_ENUM));
                // The channel list screen shares the title bar and is preselected on the current
                // channel's frequency when one is known.
                FmChannelFragment fragment = BaseFragment.newInstance(FmFragment.this.itb, FmChannelFragment.class);
                if (FmFragment.this.currentChannel != null) {
                    fragment.setSelectedNumber(FmFragment.this.currentChannel.number);
                }
                FmFragment.this.itb.addFragment(fragment);
            }
        });
    }

    /**
     * Order matters: the band labels must exist before any label is shown, and the bus
     * registration comes before the query, search and init requests so their replies are not
     * missed.
     */
    @Override
    protected void standardLoad() {
        this.frequencyRanges = new ArrayList<>();
        this.frequencyRanges.add("87-108MHz");
        this.frequencyRanges.add("76-91MHz");
        this.frequencyRanges.add("76-108MHz");
        this.frequencyRanges.add("65-76MHz");
        this.onConfigurationChanged(this.getResources().getConfiguration());
        EventBusUtils.registerIfNeeded(this);
        // Removing the button drawable leaves the background drawable as the only sign of the
        // checked state.
        this.cb_new_fav.setButtonDrawable(null);
        this.setRoundBackground(this.cl_fm_frequency_value_layout, 15, "#252628");
        this.setRoundBackground(this.cl_fm_frequency_range_layout, 15, "#252628");
        this.setRoundBackground(this.cl_frequency_reduce_layout, 15, "#55585D");
        this.setRoundBackground(this.cl_frequency_add_layout, 15, "#55585D");
        this.sb_vol.setOnSeekBarChangeListener(this.volumeChangeListener);
        FmInfo info = new FmInfo();
        this.fmInfo = info;
        // The label comes from the fresh FmInfo's frequency, which falls back to band 0 if it lies
        // outside all four ranges.
        this.tv_frequency_content.setText((CharSequence)this.frequencyRanges.get(this.getFrequencyRangeIndex(info.current_freq)));
        FmModel.sendFmQuery();
        FmModel.sendFmSearch();
        FmModel.sendFmInit();
        // A long press sets the flag, drops any earlier timer so only one runs, and starts
        // stepping every 100 ms.
        this.cl_frequency_add_layout.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View view) {
                addPressing = true;
                if (FmFragment.this.addTimer != null) {
                    FmFragment.this.addTimer.dispose();
                }
                // Step the frequency up every 100 ms while the flag stays set
                FmFragment.this.addTimer = Observable.interval(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer(){

                    @Override
                    public void accept(Object tick) {
                        // Ticks only change the shown text. The device gets a frequency from the
                        // click that follows release, which steps once more and sends the result.
                        if (FmFragment.this.addPressing && FmModel.checkFmValue(channelIndex, tv_channel, true)) {
                            double frequency = DecimalUtils.add2(Double.toString(Double.parseDouble(tv_channel.getText().toString())));
                            tv_channel.setText(String.valueOf(frequency));
                        }
                    }
                });
                // Returning false makes Android still deliver the click when the finger lifts, and
                // that click clears addPressing, which stops the steps.
                return false;
            }
        });
        // Mirrors the add long press for stepping down, gated by reducePressing and reduceTimer.
        this.cl_frequency_reduce_layout.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View view) {
                reducePressing = true;
                if (FmFragment.this.reduceTimer != null) {
                    FmFragment.this.reduceTimer.dispose();
                }
                // Step the frequency down every 100 ms while the flag stays set
                FmFragment.this.reduceTimer = Observable.interval(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer(){

                    @Override
                    public void accept(Object tick) {
                        if (FmFragment.this.reducePressing && FmModel.checkFmValue(channelIndex, tv_channel, false)) {
                            double frequency = DecimalUtils.subtract2(Double.toString(Double.parseDouble(tv_channel.getText().toString())));
                            tv_channel.setText(String.valueOf(frequency));
                        }
                    }
                });
                // Returning false makes the release deliver a click, whose handler clears
                // reducePressing.
                return false;
            }
        });
    }

    /**
     * Nothing is deferred; all setup happens in standardLoad.
     */
    @Override
    protected void lazyLoad() {
    }

}
