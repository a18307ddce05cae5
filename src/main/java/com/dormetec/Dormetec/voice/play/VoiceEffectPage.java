/*
 * Records a voice clip while the user holds a control, applies a chosen voice variation and plays
 * the result, keeping a connected Bluetooth device informed through SppService. It also shows, and
 * can delete, a saved pixel picture that serves as the voice preview. A press starts recording and
 * a one-minute counter. Release either discards a short clip, or shows a loading dialog and leads,
 * directly or through the device, to a VoiceStatusEvent with status 1 that plays the processed
 * audio. Radio choices set the shared temp, pitch and rate offsets and send the matching effect
 * index to the device.
 */
package com.dormetec.Dormetec.voice.play;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.voice.VoicePicBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.bluetooth.VoiceStatusEvent;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.view.voice.pic.VoicePicUtil;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.audio.AudioFocusManager;
import com.dormetec.Dormetec.utils.audio.VoiceRecorder;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.XRadioGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.page_voice_effect)
public class VoiceEffectPage extends BaseFragment
        implements XRadioGroup.OnCheckedChangeListener, View.OnTouchListener {
    /**
     * Created and initialised in standardLoad; onCheckedChanged and onMessageEvent use it without
     * a null check, so they rely on standardLoad having run first.
     */
    private VoiceRecorder voiceEffect;
    /**
     * Holds the running counter; it is disposed when the count reaches 59, when the press ends
     * early, when a new counter starts and in onDestroy.
     */
    private Disposable timerSubscription;
    @ViewInject(R.id.tv_tip)
    TextView tvTip;
    @ViewInject(R.id.iv_play)
    ImageView ivPlay;
    @ViewInject(R.id.iv_pause)
    ImageView ivPause;
    @ViewInject(R.id.iv_record)
    ImageView ivRecord;
    @ViewInject(R.id.rg_effect)
    XRadioGroup rgEffect;
    @ViewInject(R.id.iv_preview)
    StrokeImageView ivPreview;
    @ViewInject(R.id.tv_countdown)
    TextView tvCountdown;
    @ViewInject(R.id.sb_tempo)
    SeekBar sbTempo;
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a short tap from a real
     * recording.
     */
    long lastTouchTime;
    private TimeBoxDialog loadingDialog;
    private VoicePicBean voicePic;
    @ViewInject(R.id.tv_temp)
    TextView tvTemp;
    @ViewInject(R.id.sb_temp)
    AppCompatSeekBar sbTemp;
    @ViewInject(R.id.tv_pitch)
    TextView tvPitch;
    @ViewInject(R.id.sb_pitch)
    AppCompatSeekBar sbPitch;
    @ViewInject(R.id.tv_rate)
    TextView tvRate;
    @ViewInject(R.id.sb_rate)
    AppCompatSeekBar sbRate;
    @ViewInject(R.id.layout_effects)
    LinearLayout layoutEffects;

    @ViewInject(R.id.rb_option)
    RadioButton rbOption;
    @ViewInject(R.id.layout_root)
    ConstraintLayout layoutRoot;
    /**
     * True while a pixel picture is known for this device; gates the delete dialog in onLongClick.
     */
    private boolean hasSavedPic;

    /**
     * While this is false, bindSeekBars hides the effect sliders and standardLoad shows the
     * preview in the normal UI.
     */
    private boolean isSimpleUi = false;

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns the record controls to idle and clears the recorder's recording flag. It is called
     * both when the counter reaches its limit and when the press ends early. Does nothing before
     * the recorder exists.
     */
    private void resetPlayUi() {
        if (voiceEffect == null) return;
        VoicePicUtil.updateStatusViews(tvTip, ivPause, ivPlay, ivPause, tvCountdown, false);
        ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
        ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_record));
        tvCountdown.setText(getString(R.string.Dormetec_voice_tip) + " " + "00");
        voiceEffect.recording = false;
    }

    /**
     * While isSimpleUi is false the effect panel is hidden and no slider listeners are attached;
     * otherwise the current offsets are applied and each slider is set to its zero point.
     */
    private void bindSeekBars() {
        if(!isSimpleUi){
            layoutEffects.setVisibility(View.GONE);
            return;
        }
        voiceEffect.setVariations(tempOffset, pitchOffset, rateOffset);
        sbTemp.setProgress(25);
        sbTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is centred on 25, so a slider at 30 gives a temp offset of 5 and one at
                // 20 gives -5; only the value at release is applied.
                int du = seekBar.getProgress() - 25;
                tvTemp.setText(du + "");
                tempOffset = du;
                LogUtils.logDebug(tag, "temp " + tempOffset);
                voiceEffect.setVariations(tempOffset, pitchOffset, rateOffset);
            }
        });

        sbPitch.setProgress(12);
        sbPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The pitch slider is centred on 12 instead, so progress 7 maps to an offset of
                // -5.
                int du = seekBar.getProgress() - 12;
                tvPitch.setText(du + "");
                pitchOffset = du;
                LogUtils.logDebug(tag, "pitch " + pitchOffset);
                voiceEffect.setVariations(tempOffset, pitchOffset, rateOffset);
            }
        });
        sbRate.setProgress(25);
        sbRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same centring as the temp slider: progress 25 means no change.
                int du = seekBar.getProgress() - 25;
                tvRate.setText(du + "");
                rateOffset = du;
                LogUtils.logDebug(tag, "rate " + rateOffset);
                voiceEffect.setVariations(tempOffset, pitchOffset, rateOffset);
            }
        });
    }

    /**
     * Built once and reused; the user cannot cancel it, so only dismissLoading after playback or
     * failure closes it.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new TimeBoxDialog(getActivity()).builder().setLoading("")
                    .setCancelable(false).setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    /**
     * Starts recording and a label showing elapsed seconds. interval emits 0 at once and then once
     * a second, so the value 59 arrives about a minute in. At that point resetPlayUi clears the
     * recording flag and the subscription is disposed. Any earlier counter is disposed first so
     * two never update the label together.
     */
    private void startCountdown() {
        VoicePicUtil.updateStatusViews(tvTip, ivPause, ivPlay, ivRecord, tvCountdown, true);
        voiceEffect.startRecording();
        if (timerSubscription != null) timerSubscription.dispose();
        // Ticks once per second for at most 60 seconds of recording
        timerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long time) throws Exception {
                        tvCountdown.setText(getString(R.string.Dormetec62_playVoice_Time) + "\t" + time + "s");
                        if (time == 59) {
                            resetPlayUi();
                            timerSubscription.dispose();
                        }
                    }
                });
    }

    /**
     * Joins all frames into one byte array and builds an animated PixelBean at the given speed for
     * the preview view.
     */
    private void showPixelPreview(List<byte[]> frames, int speed) {
        PixelBean pixelBean = PixelBean.initWithMultiPixelData(CommonUtil.concatAll(frames), 1, 1, speed, true);
        ivPreview.setImageWithPixelBean(pixelBean);
    }

    /**
     * A tap on the preview opens the gallery of the OTHER_NORMAL_GALLERY type through
     * PageNavigator.
     */
    @Event({R.id.iv_preview})
    private void onClick(View v) {
        PageNavigator gif = PageNavigator.create();
        gif.withGalleryType(GalleryEnum.OTHER_NORMAL_GALLERY);
        gif.openGallery(itb);
    }

    /**
     * Returning true consumes the long press, so the tap handler does not also fire; without a
     * saved picture nothing else happens.
     */
    @Event(value = R.id.iv_preview, type = View.OnLongClickListener.class)
    private boolean onLongClick(View v) {
        if (!hasSavedPic) return true;
        TimeBoxDialog tipDialog = new TimeBoxDialog(getActivity());
        tipDialog.builder()
                .setMsg(getString(R.string.voice_sender_delete_tip))
                .setNegativeButton(getString(R.string.Dormetec_Com_Cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.Dormetec_Login_Confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming calls deleteAllOfClass for VoicePicBean with no device address given,
                // resets the preview to the add icon and sends the clear-picture command to the
                // device.
                hasSavedPic = false;
                DbUtils.deleteAllOfClass("dibot_db", 20, VoicePicBean.class);
                voicePic = null;
                ivPreview.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_pixel_add));
                SppService.getInstance().writeAsync(CmdManager.getClearVoicePicCmd());
            }
        }).show();
        return true;
    }

    private String tag = VoiceEffectPage.class.getSimpleName();
    private float tempOffset = 0;
    private float pitchOffset = 0;
    private float rateOffset = 0;

    /**
     * Sent before playback when a connected device is in a music mode; the device's reply arrives
     * as a VoiceStatusEvent.
     */
    public void sendDefaultCmd() {
        SppService.getInstance().writeAsync(CmdManager.getDefaultVoiceCmd());
    }

    /**
     * Switches the device to voice-effect mode with effect index 0 and requests audio focus;
     * onDestroy sends the matching off command and abandons focus.
     */
    @Override
    protected void lazyLoad() {
        SppService.getInstance().writeAsync(CmdManager.getVoiceEffectCmd(true, (byte) 0));
        AudioFocusManager.getInstance().requestFocus();
    }

    /**
     * Each preset overwrites all three offsets, applies them and sends its index: none 0, men 1,
     * woman 2, alien 3, option 4. The first call reapplies the previous offsets, and an id that
     * matches no branch leaves them unchanged.
     */
    @Override
    public void onCheckedChanged(XRadioGroup group, int checkedId) {
        voiceEffect.setVariations(tempOffset, pitchOffset, rateOffset);

        if (checkedId == R.id.rb_none) {
            voiceEffect.setVariations(0, 0, 0);
            tempOffset = 0;
            pitchOffset = 0;
            rateOffset = 0;
            SppService.getInstance().writeAsync(CmdManager.getVoiceEffectCmd(true, (byte) 0));
        }
        if (checkedId == R.id.rb_men) {
            tempOffset = 0;
            pitchOffset = -5;
            rateOffset = -5;
            voiceEffect.setVariations(tempOffset, pitchOffset, rateOffset);
            SppService.getInstance().writeAsync(CmdManager.getVoiceEffectCmd(true, (byte) 1));
        }
        if (checkedId == R.id.rb_woman) {
            tempOffset = -3;
            pitchOffset = 5;
            rateOffset = 4;
            voiceEffect.setVariations(tempOffset, pitchOffset, rateOffset);
            SppService.getInstance().writeAsync(CmdManager.getVoiceEffectCmd(true, (byte) 2));
        }

        if (checkedId == R.id.rb_alien) {
            tempOffset = -20;
            pitchOffset = 10;
            rateOffset = 0;
            voiceEffect.setVariations(tempOffset, pitchOffset, rateOffset);
            SppService.getInstance().writeAsync(CmdManager.getVoiceEffectCmd(true, (byte) 3));
        }

        if (checkedId == R.id.rb_option) {
            tempOffset = -1;
            pitchOffset = -8;
            rateOffset = -6;
            voiceEffect.setVariations(tempOffset, pitchOffset, rateOffset);
            SppService.getInstance().writeAsync(CmdManager.getVoiceEffectCmd(true, (byte) 4));
        }
        // Moves the tempo slider to the preset's rate; for example, the men preset's rate of -5
        // gives progress 20. A programmatic setProgress does not call onStopTrackingTouch, so
        // nothing is reapplied here.
        sbTempo.setProgress((int) (rateOffset + 25));
    }

    /**
     * Undoes standardLoad's EventBus registration and recorder, stops any counter and turns
     * voice-effect mode off on the device.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (voiceEffect != null) voiceEffect.release();
        if (timerSubscription != null) timerSubscription.dispose();
        SppService.getInstance().writeAsync(CmdManager.getVoiceEffectCmd(false, (byte) 0));
        AudioFocusManager.getInstance().abandonFocus();
        super.onDestroy();

    }

    /**
     * The frame list must hold at least one frame, because a single-frame picture is read with
     * get(0).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudPixelHolder messageEvent) {
        hasSavedPic = true;
        // More than one frame gives an animated preview; a single frame is drawn as a still
        // bitmap.
        if (messageEvent.pixelBean.getDbListDataS().size() > 1) {
            showPixelPreview(messageEvent.pixelBean.getDbListDataS(), messageEvent.pixelBean.getSpeed());
        } else {
            VoicePicUtil.loadBitmapInto(ivPreview, messageEvent.pixelBean.getDbListDataS().get(0));
        }
        // The frames go in as a JSON array of byte arrays together with the speed, the same form
        // standardLoad parses back.
        VoicePicUtil.createPicBean(JSON.toJSONString(messageEvent.pixelBean.getDbListDataS()), messageEvent.pixelBean.getSpeed());
        // The picture is split into several commands, which are queued to the device in order.
        for (byte[] bytes : CmdManager.getVoicePicCmds(messageEvent.pixelBean.getData(), messageEvent.pixelBean.getDbListDataS().size(), messageEvent.pixelBean.getSpeed())) {
            SppService.getInstance().writeAsync(bytes);
        }
    }

    /**
     * Runs on an EventBus background thread, so the sleep below does not block the UI. Status 1
     * starts playback; status 0 leads to a resend of the default command.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(VoiceStatusEvent statusEvent) {
        LogUtil.e("PlayVoiceStatus               " + statusEvent.status);
        if ((byte) 0x01 == statusEvent.status) {

            SppService.getInstance().writeAsync(CmdManager.getVoicePlayCmd((byte) 1));
            // The loading dialog is dismissed on both success and error, so it cannot stay up
            // after either outcome.
            voiceEffect.playProcessedAsync().subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    dismissLoading();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.logDebug(tag, "play processed failed " + throwable);
                    dismissLoading();
                }
            });

        } else if ((byte) 0x00 == statusEvent.status) {
            // Waits half a second before sending the default voice command again.
            try {
                Thread.sleep(500);
                sendDefaultCmd();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves both ivPlay and tvCountdown. Always returns true so the view keeps receiving the rest
     * of the gesture.
     */
    @SuppressLint("CheckResult")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                if (voiceEffect != null) {
                    // A recording starts only while the recorder holds no chunks; in this class
                    // chunks are cleared only for short presses.
                    if (voiceEffect.getRecordedChunks().size() == 0) {
                        startCountdown();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A counter still running means the user let go before the one-minute limit, so
                // recording stops here.
                if (timerSubscription != null && !timerSubscription.isDisposed()) {
                    resetPlayUi();
                    timerSubscription.dispose();
                }
                // Presses shorter than a second discard the recording
                if (System.currentTimeMillis() - lastTouchTime < 1000) {
                    // Dropping the chunks lets the next press start a fresh recording.
                    voiceEffect.getRecordedChunks().clear();
                    break;
                }

                showLoading();
                // With a connected device in a music mode, the device is asked first and its
                // VoiceStatusEvent starts playback. Otherwise the status-1 event is posted
                // locally, so onMessageEvent plays the clip at once.
                if (GlobalApplication.getInstance().isBluetoothConnected()
                        && DeviceFunction.MusicEnum.getMode() != DeviceFunction.MusicEnum.NotMusic) {
                    sendDefaultCmd();
                } else {
                    VoiceStatusEvent voiceStatusEvent = new VoiceStatusEvent();
                    voiceStatusEvent.status = (byte) 0x01;
                    EventBus.getDefault().post(voiceStatusEvent);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The second call wins, leaving the back control hidden; the close control only disables back
     * handling through FragmentUtils.
     */
    @Override
    protected void returnLoad(boolean isReturn) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setBackVisibility(View.GONE);
        itb.setTitle(getString(R.string.Dormetec_screen_extra_effect));
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Registration must happen before events can reach onMessage and onMessageEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        voiceEffect = new VoiceRecorder();
        tvCountdown.setText(getString(R.string.Dormetec_voice_tip) + " " + "00");
        voiceEffect.init();
        // Both views share this touch handler; the branch below leaves only one of them visible.
        ivPlay.setOnTouchListener(this);
        tvCountdown.setOnTouchListener(this);
        rgEffect.setOnCheckedChangeListener(this);

        // Outside the mini UI the countdown label is the record control; the mini UI uses the play
        // icon and hides the preview, the option preset and the root layout.
        if(DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.MiniUiArch){
//            normal
            ivPlay.setVisibility(View.GONE);
            if(isSimpleUi){
                ivPreview.setVisibility(View.GONE);
            }else{
                ivPreview.setVisibility(View.VISIBLE);
            }
            tvCountdown.setVisibility(View.VISIBLE);
        }else{
//            mini
            ivPlay.setVisibility(View.VISIBLE);
            tvCountdown.setVisibility(View.GONE);
            ivPreview.setVisibility(View.GONE);
            rbOption.setVisibility(View.GONE);
            layoutRoot.setVisibility(View.GONE);
        }

        List<VoicePicBean> voicePicBeans = new ArrayList<>();
        // Without a current device no stored picture is looked up and nothing is loaded into the
        // preview.
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            voicePicBeans = DbUtils.findWhere("dibot_db", 20, VoicePicBean.class
                    , "bluetooth_address", DeviceManager.getInstance().getCurrentDevice().getAddress());
            if (voicePicBeans != null && voicePicBeans.size() > 0) {
                VoicePicBean voiceSendInfo = voicePicBeans.get(0);
                // Only the first matching row is used, and its address is checked again against
                // the current device before it is shown.
                if (DeviceManager.getInstance().getCurrentDevice().getAddress().equals(voiceSendInfo.getBluetooth_address())) {
                    hasSavedPic = true;
                    List<byte[]> bytes = JSON.parseArray(voiceSendInfo.getPicData(), byte[].class);
                    // Same preview rule as onMessage: several frames animate, one frame is shown
                    // as a bitmap.
                    if (bytes.size() > 1) {
                        showPixelPreview(bytes, voiceSendInfo.getSpeed());
                    } else {
                        VoicePicUtil.loadBitmapInto(ivPreview, bytes.get(0));
                    }
                }
            }
        }

        // Centred on 25 like the temp slider, so progress 25 means no rate change.
        sbTempo.setProgress(25);
        sbTempo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int du = seekBar.getProgress() - 25;
                // Only the rate argument comes from this slider; rateOffset is not updated, so a
                // later preset or slider change sends the stored rateOffset again.
                voiceEffect.setVariations(tempOffset, pitchOffset, du);
            }
        });
        bindSeekBars();
    }
}
