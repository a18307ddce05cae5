/*
 * Drives the FM radio screen of a Bluetooth-connected device. On load it restores the last saved
 * state from FmCache, sends user actions through FmController, and redraws itself from FmInfo,
 * FmChannelList, StatusHolder and VolumeHolder events that EventBus delivers on the main thread.
 * fmInfo holds the power status, frequency and volume the screen believes the device has, and
 * GlobalApplication.fmChannelList is the shared channel list searched by frequency to find
 * favourites. The power status picks showOnState or showOffState, which enable or grey out the
 * controls together. Leaving the screen writes buildCache back so the next standardLoad can
 * restore it.
 */
package com.dormetec.Dormetec.fm.search;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.bean.fm.FmCache;
import com.dormetec.Dormetec.bean.fm.FmInfo;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.enums.FmChannelEnum;
import com.dormetec.Dormetec.enums.FmEnum;
import com.dormetec.Dormetec.event.fm.FmChannelHolder;
import com.dormetec.Dormetec.event.fm2.FmChannelList;
import com.dormetec.Dormetec.event.fm.FmModeHolder;
import com.dormetec.Dormetec.event.fm.StatusHolder;
import com.dormetec.Dormetec.event.fm.VolumeHolder;
import com.dormetec.Dormetec.fm.control.FmController;
import com.dormetec.Dormetec.dialog.ConfirmDialog;
import com.dormetec.Dormetec.utils.DecimalUtils;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_fm)
public class FmFragment extends BaseFragment {

    @ViewInject(R.id.fav_checkbox)
    CheckBox favCheckBox;

    @ViewInject(R.id.slider_icon)
    ImageView sliderIcon;

    @ViewInject(R.id.signal_icon)
    ImageView signalIcon;

    @ViewInject(R.id.prev_icon)
    ImageView prevIcon;

    @ViewInject(R.id.next_icon)
    ImageView nextIcon;

    @ViewInject(R.id.power_icon)
    ImageView powerIcon;

    @ViewInject(R.id.channel_group)
    RadioGroup channelGroup;

    @ViewInject(R.id.mhz_radio)
    RadioButton mhzRadio;

    @ViewInject(R.id.khz_radio)
    RadioButton khzRadio;

    @ViewInject(R.id.step_down_button)
    ImageView stepDownButton;

    @ViewInject(R.id.step_up_button)
    ImageView stepUpButton;

    @ViewInject(R.id.volume_seekbar)
    SeekBar volumeSeekBar;

    @ViewInject(R.id.freq_text)
    TextView freqText;

    @ViewInject(R.id.freq_label)
    TextView freqLabel;

    /**
     * Screen-side copy of the device state: status is the power flag, current_freq the frequency
     * parsed from freqText, vol the last volume sent. It starts as a fresh FmInfo in standardLoad
     * and is replaced whole by each incoming FmInfo event, so other fields written earlier are
     * lost then.
     */
    private FmInfo fmInfo;
    /**
     * Entry of the shared channel list whose number equals the current frequency, or null when
     * none matches; the FmChannelList handler re-points it into each newly received list.
     */
    private FMChannel currentChannel;
    /**
     * Taken from the sticky FmModeHolder, or HOME_FM_ENUM when none was posted; it decides which
     * start-up commands standardLoad sends.
     */
    private FmEnum fmMode;
    private ConfirmDialog tipFragment = null;
    /**
     * Press-and-hold flags: set by the long-click listeners and cleared on release or by a plain
     * click, so the timer ticks and the release step act only during a real long press.
     */
    private Boolean stepUpPressed = false;
    private Boolean stepDownPressed = false;
    /**
     * Repeating 100 ms timers started by a long press; each is disposed before a new one is
     * started, on release, and in onDestroy.
     */
    private Disposable stepUpTimer;
    private Disposable stepDownTimer;

    /**
     * Volume is sent only when the user lets go of the thumb, so one drag produces one command.
     * The value is also kept in fmInfo.vol so buildCache can save it.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            int progress = arg0.getProgress();
            FmFragment.this.fmInfo.vol = progress;
            FmController.sendVolume(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        }
    };

    /**
     * Selecting the kHz button sends 0.0 and the MHz button 1.0 through sendFrequency. Any code
     * that calls setChecked on these buttons also runs this listener when the selection changes,
     * so restoring a selection from cache or from a VolumeHolder event sends the value to the
     * device again.
     */
    private RadioGroup.OnCheckedChangeListener groupListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            if (arg1 == FmFragment.this.khzRadio.getId()) {
                FmController.sendFrequency(0.0d);
                FmFragment.this.khzRadio.setChecked(true);
            } else if (arg1 == FmFragment.this.mhzRadio.getId()) {
                FmController.sendFrequency(1.0d);
                FmFragment.this.mhzRadio.setChecked(true);
            }
        }
    };

    @Override
    protected void lazyLoad() {
    }

    /**
     * Refreshes the favourite checkbox after a frequency change. The displayed text is parsed as a
     * float and compared with == to each channel number, so "98.5" matches only an entry whose
     * number is exactly 98.5. With a match the checkbox copies that entry's fav flag; otherwise it
     * takes the fav default of a freshly built FMChannel. Nothing changes when no channel list has
     * arrived yet.
     */
    private void updateFavState() {
        this.fmInfo.current_freq = Float.parseFloat(this.freqText.getText().toString());
        if (GlobalApplication.fmChannelList != null) {
            FMChannel test = new FMChannel();
            Iterator it = GlobalApplication.fmChannelList.getChannels().iterator();
            while (it.hasNext()) {
                FMChannel item = (FMChannel) it.next();
                if (item.number == this.fmInfo.current_freq) {
                    test.number = item.number;
                    test.setFav(item.isFav());
                    break;
                }
            }
            this.favCheckBox.setChecked(test.fav);
        }
    }

    /**
     * Greys out the screen for the powered-off state and makes the step, prev, next, band and
     * favourite controls unclickable or disabled. The band buttons are restyled only when
     * fmInfo.status is false, so fmInfo must be set before this is called. The toolbar add action
     * and back button are also turned off while the radio is off.
     */
    private void showOffState() {
        this.freqText.setTextColor(getResources().getColor(R.color.fm_fragment_text_color));
        this.freqLabel.setTextColor(getResources().getColor(R.color.fm_fragment_text_color));
        this.sliderIcon.setImageResource(R.drawable.fm_s_icon_mas_h);
        this.powerIcon.setImageResource(R.drawable.fm_fragment_image_resource);
        this.favCheckBox.setBackground(getResources().getDrawable(R.drawable.icon_love_h3x));
        this.favCheckBox.setEnabled(false);
        this.volumeSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.fm_s_btn_x_d));
        this.volumeSeekBar.setThumb(getResources().getDrawable(R.drawable.fm_s_icon_d_d));
        this.volumeSeekBar.setEnabled(false);
        this.prevIcon.setImageResource(R.drawable.fm_fragment_image_resource_3);
        this.nextIcon.setImageResource(R.drawable.fm_fragment_image_resource_4);
        this.nextIcon.setClickable(false);
        this.prevIcon.setClickable(false);
        this.stepDownButton.setImageResource(R.drawable.fm_fragment_image_resource_15);
        this.stepUpButton.setImageResource(R.drawable.fm_fragment_image_resource_16);
        this.stepDownButton.setClickable(false);
        this.stepUpButton.setClickable(false);
        this.itb.setAddClickable(false);
        this.itb.setBackVisibility(View.GONE);
        if (!this.fmInfo.status) {
            this.khzRadio.setButtonDrawable(getResources().getDrawable(R.drawable.fm_fragment_button_drawable));
            this.mhzRadio.setButtonDrawable(getResources().getDrawable(R.drawable.fm_fragment_button_drawable));
            this.khzRadio.setTextColor(getResources().getColor(R.color.fm_fragment_text_color));
            this.mhzRadio.setTextColor(getResources().getColor(R.color.fm_fragment_text_color));
        }
        this.mhzRadio.setClickable(false);
        this.khzRadio.setClickable(false);
    }

    /**
     * Counterpart of showOffState: re-enables the same controls and swaps in the active drawables
     * and colours. The signal icon is set only here, so in the off state it keeps whatever image
     * it last had. The band buttons are restyled only when fmInfo.status is true.
     */
    private void showOnState() {
        this.nextIcon.setClickable(true);
        this.prevIcon.setClickable(true);
        this.volumeSeekBar.setEnabled(true);
        this.favCheckBox.setEnabled(true);
        this.volumeSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.fm_s_btn_x_w));
        this.volumeSeekBar.setThumb(getResources().getDrawable(R.drawable.fm_s_icon_d_w));
        this.freqText.setTextColor(getResources().getColor(R.color.palette_color_fragment_stroke));
        this.freqLabel.setTextColor(getResources().getColor(R.color.palette_color_fragment_stroke));
        this.sliderIcon.setImageResource(R.drawable.fm_s_icon_mas_w);
        this.signalIcon.setImageResource(R.drawable.fm_s_icon_max_w);
        this.powerIcon.setImageResource(R.drawable.fm_fragment_image_resource_2);
        this.prevIcon.setImageResource(R.drawable.fm_fragment_image_resource_6);
        this.nextIcon.setImageResource(R.drawable.fm_fragment_image_resource_5);
        this.favCheckBox.setBackground(getResources().getDrawable(R.drawable.fm_fav_selector));
        this.stepDownButton.setClickable(true);
        this.stepUpButton.setClickable(true);
        this.stepDownButton.setImageResource(R.drawable.fm_fragment_image_resource_18);
        this.stepUpButton.setImageResource(R.drawable.fm_fragment_image_resource_17);
        this.itb.setAddClickable(true);
        this.itb.setBackVisibility(View.VISIBLE);
        if (this.fmInfo.status) {
            this.khzRadio.setButtonDrawable(getResources().getDrawable(R.drawable.fm_radio));
            this.mhzRadio.setButtonDrawable(getResources().getDrawable(R.drawable.fm_radio));
            this.khzRadio.setTextColor(getResources().getColor(R.color.palette_color_fragment_stroke));
            this.mhzRadio.setTextColor(getResources().getColor(R.color.palette_color_fragment_stroke));
        }
        this.mhzRadio.setClickable(true);
        this.khzRadio.setClickable(true);
    }

    /**
     * Snapshot of the screen for persistence. The row id is fixed at 1, so there is only ever one
     * cached row. The band is coded 2 for kHz, 1 for MHz and 0 when neither is checked, which
     * matches how standardLoad reads it back. The frequency comes from freqText, so that text must
     * always hold a parseable number.
     */
    private FmCache buildCache() {
        FmCache fmCache = new FmCache();
        fmCache.set_id(1);
        fmCache.setCurrentState(this.fmInfo.status);
        fmCache.setCurentValue(Float.valueOf(this.freqText.getText().toString()).floatValue());
        fmCache.setFave(this.favCheckBox.isChecked());
        // Example: with khzRadio checked the stored value is 2, whatever mhzRadio shows.
        fmCache.setmHz(this.khzRadio.isChecked() ? 2 : this.mhzRadio.isChecked() ? 1 : 0);
        fmCache.setVol(this.fmInfo.vol);
        return fmCache;
    }

    /**
     * Switches the radio on or off. The title is changed at once and a one-shot 1 s timer hides
     * the toolbar loading indicator. When the radio is off, the scan, switch-to-FM, play (with
     * true, since status is still false) and initial-state commands are sent in that order; when
     * it is on, only the switch back to Bluetooth is sent. The status is then flipped and the
     * screen redrawn to match. With fmInfo null no command is sent, but the title and timer still
     * run.
     */
    private void togglePower() {
        LogUtils.logDebug("-------------> ivSwitch");
        this.itb.setTitle(getString(R.string10.fm_fragment_title_2));
        Observable.timer(1, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                LogUtils.logDebug("------222-------->hideProgressDialog");
                FmFragment.this.itb.hideLoading();
            }
        });
        if (this.fmInfo != null) {
            if (!this.fmInfo.status) {
                FmController.sendScan();
                FmController.switchToFm();
                FmController.sendPlayState(!this.fmInfo.status);
                FmController.sendInitialState();
            } else {
                FmController.switchToBt();
            }
            this.fmInfo.status = !this.fmInfo.status;
            applyPowerState(this.fmInfo.status);
        }
    }

    /**
     * The displayed frequency and favourite flag are updated only while the radio is on, so events
     * that arrive while it is off leave the screen unchanged.
     */
    private void showChannel(FMChannel fmChannel) {
        LogUtils.logDebug("-----setChannel---------->" + fmChannel.fav + "  " + fmChannel.number);
        if (this.fmInfo.status) {
            this.freqText.setText(String.valueOf(fmChannel.number));
            this.favCheckBox.setChecked(fmChannel.fav);
        }
    }

    /**
     * Toggles the favourite for the displayed frequency. If the shared list has an entry with
     * exactly that number, its fav flag is flipped in place. Otherwise a new entry is appended,
     * carrying the checkbox's current state, so later lookups find it. Either way the affected
     * channel is sent to the device. With no channel list loaded, nothing happens.
     */
    private void toggleFavorite() {
        this.fmInfo.current_freq = Float.parseFloat(this.freqText.getText().toString());
        LogUtils.logDebug("---------收藏电台 ----------->获取当前fm值  " + (GlobalApplication.fmChannelList == null ? true : false));
        if (GlobalApplication.fmChannelList != null) {
            FMChannel fmChannel = null;
            Iterator it = GlobalApplication.fmChannelList.getChannels().iterator();
            while (it.hasNext()) {
                FMChannel item = (FMChannel) it.next();
                if (item.number == this.fmInfo.current_freq) {
                    fmChannel = item;
                    item.setFav(!item.isFav());
                    break;
                }
            }
            LogUtils.logDebug("------------>fmChannel == null");
            if (fmChannel == null) {
                if (this.favCheckBox.isChecked()) {
                    fmChannel = new FMChannel(this.fmInfo.current_freq, true);
                } else {
                    fmChannel = new FMChannel(this.fmInfo.current_freq, false);
                }
                GlobalApplication.fmChannelList.getChannels().add(fmChannel);
            }
            FmController.sendChannel(fmChannel);
        }
    }

    /**
     * Tap handler bound by xUtils for six views. A tap on a step button clears its press flag
     * first; after a long press the long-click listener consumes the gesture, so this handler
     * covers only short taps and steps exactly once.
     */
    @Event({R.id.prev_icon, R.id.next_icon, R.id.power_icon, R.id.fav_checkbox, R.id.step_down_button, R.id.step_up_button})
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.fav_checkbox:
                toggleFavorite();
                return;
            case R.id.power_icon:
                togglePower();
                return;
            case R.id.prev_icon:
                FmController.sendStereo(false);
                return;
            case R.id.next_icon:
                FmController.sendStereo(true);
                return;
            case R.id.step_up_button:
                this.stepUpPressed = false;
                // For a short tap the text is normalised through parse and toString, stepped by
                // DecimalUtils.add2, sent, shown, and then checked against the favourites. If
                // isFrequencyValid rejects the step (code 1 for up, 2 for down), nothing is sent
                // and the text stays.
                if (FmController.isFrequencyValid(1, this.freqText, this.mhzRadio, this.khzRadio)) {
                    double value = DecimalUtils.add2(Double.toString(Double.parseDouble(this.freqText.getText().toString())));
                    FmController.sendFrequency(value);
                    this.freqText.setText(String.valueOf(value));
                    updateFavState();
                    return;
                }
                return;
            case R.id.step_down_button:
                this.stepDownPressed = false;
                if (FmController.isFrequencyValid(2, this.freqText, this.mhzRadio, this.khzRadio)) {
                    double frequency = DecimalUtils.subtract2(Double.toString(Double.parseDouble(this.freqText.getText().toString())));
                    FmController.sendFrequency(frequency);
                    this.freqText.setText(String.valueOf(frequency));
                    updateFavState();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The volume field of this event is used as a band code: 0 checks kHz and 1 checks MHz. Other
     * values, and any event that arrives while the radio is off, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(VolumeHolder volMode) {
        LogUtils.logDebug("---------> 获取收音机当前频道类型");
        if (this.fmInfo.status) {
            int desVol = volMode.volume;
            if (desVol == 0) {
                this.khzRadio.setChecked(true);
            } else if (desVol == 1) {
                this.mhzRadio.setChecked(true);
            }
        }
    }

    /**
     * Single place that maps a power flag to the matching redraw, used after a toggle and after
     * each FmInfo event.
     */
    public void applyPowerState(boolean on) {
        if (on) {
            showOnState();
        } else {
            showOffState();
        }
    }

    /**
     * Cleanup when the fragment is destroyed. The hold timers are disposed so they cannot write
     * into dead views. When the toolbar is still present, its add and back buttons are restored
     * for the next screen, the state is saved through buildCache (which reads the views, so it
     * runs before unregistering), and the EventBus subscription is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.stepUpTimer != null) {
            this.stepUpTimer.dispose();
        }
        if (this.stepDownTimer != null) {
            this.stepDownTimer.dispose();
        }
        if (this.itb != null) {
            this.itb.setAddClickable(true);
            this.itb.setBackVisibility(View.VISIBLE);
            FmController.saveCache(buildCache());
            LogUtils.logDebug("------FmFragment-------->onDestroy " + EventBus.getDefault().isRegistered(this));
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Adopts the device state: fmInfo is replaced, and currentChannel is cleared and looked up
     * again by exact frequency in the shared list. The screen is redrawn for the new power state.
     * When the radio is on, the frequency is shown with the matching entry, or with a
     * non-favourite placeholder when the list has none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FmInfo fmInfo) {
        LogUtils.logDebug("----------->获取工作模式进入");
        if (fmInfo != null) {
            LogUtils.logDebug("---------------->(mCurrenChannel==null)=" + (this.currentChannel == null) + "  " + fmInfo.current_freq);
            this.fmInfo = fmInfo;
            this.currentChannel = null;
            if (GlobalApplication.fmChannelList != null && GlobalApplication.fmChannelList.getChannels() != null) {
                Iterator it = GlobalApplication.fmChannelList.getChannels().iterator();
                while (it.hasNext()) {
                    FMChannel item = (FMChannel) it.next();
                    if (item.number == this.fmInfo.current_freq) {
                        this.currentChannel = item;
                        break;
                    }
                }
            }
            applyPowerState(this.fmInfo.status);
            if (this.fmInfo.status) {
                showChannel(this.currentChannel != null ? this.currentChannel : new FMChannel(this.fmInfo.current_freq, false));
            }
        }
    }

    /**
     * Stores the received list as the shared channel list. If a current channel is known, it is
     * swapped for the entry with the same number in the new list, so later favourite reads use
     * fresh data. The loading indicator is hidden only when a current channel exists and the list
     * is not flagged loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(FmChannelList fmChannel) {
        LogUtils.logDebug("----------->//获取FM 状态 数据");
        if (fmChannel != null) {
            GlobalApplication.fmChannelList = fmChannel;
            if (this.currentChannel != null) {
                LogUtils.logDebug("---------->mCurrenChannel.number=" + this.currentChannel.number);
                for (FMChannel chantemp : fmChannel.channels) {
                    if (chantemp.number == this.currentChannel.number) {
                        this.currentChannel = chantemp;
                        break;
                    }
                }
                LogUtils.logDebug("--------->获取FM 状态 数据");
                if (GlobalApplication.fmChannelList.loaded) {
                    return;
                }
                LogUtils.logDebug("------111-------->hideProgressDialog");
                this.itb.hideLoading();
            }
        }
    }

    /**
     * Search status update: a false status hides the loading indicator at once. The title is reset
     * in every case, and a 3-minute timer hides the indicator anyway, which bounds how long it can
     * stay visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusHolder fmStatusByte) {
        LogUtils.logDebug("-------------> 搜索");
        if (!fmStatusByte.status) {
            LogUtils.logDebug("------333-------->hideProgressDialog");
            this.itb.hideLoading();
        }
        this.itb.setTitle(getString(R.string10.fm_fragment_title));
        Observable.timer(3, TimeUnit.MINUTES).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                LogUtils.logDebug("------44444-------->hideProgressDialog");
                FmFragment.this.itb.hideLoading();
            }
        });
    }

    /**
     * Sets up the toolbar for this screen. The close action saves the state, posts the channel
     * enum as a sticky event and disables back navigation. The plus action opens the search page.
     */
    @Override
    protected void returnLoad(boolean finishCurrent) {
        this.itb.setTitle(getString(R.string10.fm_search_page_title));
        this.itb.setPlusVisibility(View.VISIBLE);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setPlusDrawable(getResources().getDrawable(R.drawable.fm_fragment_right_image));
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FmController.saveCache(FmFragment.this.buildCache());
                EventBus.getDefault().postSticky(FmChannelEnum.FM_FMCHANNEL_ENUM);
                FragmentUtils.setBackEnabled(false);
            }
        });
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached row is looked up by its fixed id 1 in the same database and version
                // as the save call, so the first visit inserts the row and later visits update it
                // instead of adding duplicates.
                List<Object> cacheList = DbUtils.findWhere("dibot_db", 20, FmCache.class, "_id", Integer.valueOf(1));
                if (cacheList == null || cacheList.size() == 0) {
                    DbUtils.saveRecord("dibot_db", 20, FmFragment.this.buildCache());
                } else {
                    DbUtils.updateRecord("dibot_db", 20, FmFragment.this.buildCache());
                }
                // The holder is posted sticky before FmSearchPage is added, so the new page can
                // read it as soon as it registers; this fragment is then removed by class.
                EventBus.getDefault().postSticky(new FmChannelHolder(FmChannelEnum.FM_FMCHANNEL_ENUM));
                FmFragment.this.itb.addFragment(BaseFragment.newInstance(FmFragment.this.itb, FmSearchPage.class));
                FragmentUtils.removeByClass(BaseFragment.newInstance(FmFragment.this.itb, FmFragment.class));
            }
        });
    }

    /**
     * Main setup, run each time the fragment loads. The isRegistered check keeps repeated loads
     * from registering twice. The listeners are attached before the cache is applied, so restoring
     * the band selection also goes through groupListener.
     */
    @Override
    protected void standardLoad() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        FmModeHolder holder = EventBus.getDefault().getStickyEvent(FmModeHolder.class);
        if (holder == null) {
            this.fmMode = FmEnum.HOME_FM_ENUM;
        } else {
            this.fmMode = holder.mode;
        }
        this.volumeSeekBar.setOnSeekBarChangeListener(this.seekListener);
        this.channelGroup.setOnCheckedChangeListener(this.groupListener);
        // A fresh FmInfo is created before anything reads it, so the show methods and handlers
        // never see a null fmInfo after this point.
        this.fmInfo = new FmInfo();
        FmCache fmCache = FmController.loadCache();
        // Restores the last session: band, frequency, favourite flag, volume and power status,
        // then the matching on or off look. The favourite flag is true only when the cached
        // frequency exactly equals a number in the shared favourites list, and false when no list
        // is loaded yet.
        if (fmCache != null) {
            if (fmCache.getmHz() == 1) {
                this.mhzRadio.setChecked(true);
            } else if (fmCache.getmHz() == 2) {
                this.khzRadio.setChecked(true);
            }
            this.freqText.setText(String.valueOf(fmCache.getCurentValue()));
            boolean findFav = false;
            if (GlobalApplication.fmChannelList != null) {
                Iterator it = GlobalApplication.fmChannelList.getFavorites().iterator();
                while (it.hasNext()) {
                    if (((FMChannel) it.next()).number == fmCache.getCurentValue()) {
                        findFav = true;
                        break;
                    }
                }
            }
            this.favCheckBox.setChecked(findFav);
            this.volumeSeekBar.setProgress(fmCache.getVol());
            this.fmInfo.status = fmCache.isCurrentState();
            if (fmCache.isCurrentState()) {
                showOnState();
            } else {
                showOffState();
            }
        }
        // In home mode the device is asked to scan, stop and report its initial state. In the
        // other mode a query command is written directly over the SPP service, and a sticky
        // FMChannel, if present, fills in the frequency and favourite flag and is then removed so
        // it is applied only once.
        if (this.fmMode == FmEnum.HOME_FM_ENUM) {
            FmController.sendScan();
            FmController.sendStop();
            FmController.sendInitialState();
        } else {
            FMChannel channel2 = EventBus.getDefault().getStickyEvent(FMChannel.class);
            SppService.getInstance().writeAsync(CmdManager.getFmQueryCmd());
            if (channel2 != null) {
                this.freqText.setText(String.valueOf(channel2.getNumber()));
                this.favCheckBox.setChecked(channel2.isFav());
                EventBus.getDefault().removeStickyEvent(FMChannel.class);
            } else {
                // Without a sticky channel the method returns here, so the tip dialog and the
                // press-and-hold listeners below are not attached on this load.
                return;
            }
        }
        // The tip dialog is shown when no saved config value exists; the instance is kept in
        // tipFragment and reused on later loads.
        if (DevicePrefs.getSavedConfigValue() == null) {
            if (this.tipFragment == null) {
                this.tipFragment = new ConfirmDialog();
            }
            this.tipFragment.show(getActivity().getFragmentManager(), "FmTipFragment");
        }
        // Press-and-hold for stepping up. A long press sets the flag and restarts a 100 ms timer
        // that only moves the displayed text, so holding for one second advances it about ten
        // steps on screen without sending anything. Returning true consumes the gesture, so no
        // click follows.
        this.stepUpButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FmFragment.this.stepUpPressed = true;
                if (FmFragment.this.stepUpTimer != null) {
                    FmFragment.this.stepUpTimer.dispose();
                }
                FmFragment.this.stepUpTimer = Observable.interval(100, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (FmFragment.this.stepUpPressed.booleanValue() && FmController.isFrequencyValid(1, FmFragment.this.freqText, FmFragment.this.mhzRadio, FmFragment.this.khzRadio)) {
                            double value = DecimalUtils.add2(Double.toString(Double.parseDouble(FmFragment.this.freqText.getText().toString())));
                            FmFragment.this.freqText.setText(String.valueOf(value));
                        }
                    }
                });
                return true;
            }
        });
        // Action 1 is MotionEvent.ACTION_UP. On release the timer is stopped, and if a hold was in
        // progress one more step is taken and that final frequency alone is sent, followed by a
        // favourite refresh. Returning false lets the normal click and long-click handling still
        // see the event.
        this.stepUpButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (1 == event.getAction()) {
                    if (FmFragment.this.stepUpTimer != null) {
                        FmFragment.this.stepUpTimer.dispose();
                    }
                    if (FmFragment.this.stepUpPressed.booleanValue() && FmController.isFrequencyValid(1, FmFragment.this.freqText, FmFragment.this.mhzRadio, FmFragment.this.khzRadio)) {
                        double frequency = DecimalUtils.add2(Double.toString(Double.parseDouble(FmFragment.this.freqText.getText().toString())));
                        FmController.sendFrequency(frequency);
                        FmFragment.this.freqText.setText(String.valueOf(frequency));
                        FmFragment.this.updateFavState();
                    }
                    FmFragment.this.stepUpPressed = false;
                }
                return false;
            }
        });
        // Mirror of the step-up hold with DecimalUtils.subtract2 and validity code 2: the text
        // moves down every 100 ms while held, and nothing is sent until release.
        this.stepDownButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FmFragment.this.stepDownPressed = true;
                if (FmFragment.this.stepDownTimer != null) {
                    FmFragment.this.stepDownTimer.dispose();
                }
                FmFragment.this.stepDownTimer = Observable.interval(100, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (FmFragment.this.stepDownPressed.booleanValue() && FmController.isFrequencyValid(2, FmFragment.this.freqText, FmFragment.this.mhzRadio, FmFragment.this.khzRadio)) {
                            double digit = DecimalUtils.subtract2(Double.toString(Double.parseDouble(FmFragment.this.freqText.getText().toString())));
                            FmFragment.this.freqText.setText(String.valueOf(digit));
                        }
                    }
                });
                return true;
            }
        });
        // Release for the step-down hold: it stops the timer, sends one last downward step if a
        // hold was active, refreshes the favourite flag, and clears the hold flag in every case.
        this.stepDownButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (1 == event.getAction()) {
                    LogUtils.logDebug("--------------->nexValue=" + String.valueOf(FmFragment.this.stepUpPressed));
                    if (FmFragment.this.stepDownTimer != null) {
                        FmFragment.this.stepDownTimer.dispose();
                    }
                    if (FmFragment.this.stepDownPressed.booleanValue() && FmController.isFrequencyValid(2, FmFragment.this.freqText, FmFragment.this.mhzRadio, FmFragment.this.khzRadio)) {
                        double digit = DecimalUtils.subtract2(Double.toString(Double.parseDouble(FmFragment.this.freqText.getText().toString())));
                        FmController.sendFrequency(digit);
                        FmFragment.this.freqText.setText(String.valueOf(digit));
                        FmFragment.this.updateFavState();
                    }
                    FmFragment.this.stepDownPressed = false;
                }
                return false;
            }
        });
    }
}
