/*
 * Push-to-talk voice recording screen. Pressing start_tv starts capture through VoiceUtils, and
 * releasing it uploads the buffered PCM chunks behind a non-cancelable loading dialog before the
 * idle views come back. The recording, touching and uploading flags are shared by the touch
 * handler, the seconds timer and the upload callbacks, and they decide whether a press is
 * accepted. Radio presets and the seek bar feed bass, treble and pitch gains to VoiceUtils. When
 * network voice is enabled, the device picture is fetched, and a picture from a sticky event is
 * posted to the device. EventBus events drive the level animation and the storage-full and mode
 * dialogs, and onDestroy disposes every subscription.
 */
package com.dormetec.Dormetec.view.fragment.voice;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import org.xutils.common.util.LogUtil;
import com.dormetec.Dormetec.utils.ErrorReporter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.voice.VoiceSetPixelRequest;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.http.response.voice.VoiceGetPixelResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.XRadioGroup;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.voice.model.VoiceUtils;
import com.dormetec.Dormetec.view.fragment.voiceWifi.view.VoiceBarView;
import com.dormetec.Dormetec.view.fragment.voiceWifi.view.VoiceMicLevelView;

import com.dormetec.Dormetec.utils.PlayerController;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.VoiceVolumeEvent;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;

@ContentView(R.layout.fragment_wifi_voice)
public class WifiVoiceFragment extends BaseFragment implements XRadioGroup.OnCheckedChangeListener, View.OnTouchListener {

    @ViewInject(R.id.radioGroup)
    XRadioGroup radioGroup;

    @ViewInject(R.id.voice_pic)
    StrokeImageView voice_pic;

    @ViewInject(R.id.voice_device_anim_row)
    LinearLayout voice_device_anim_row;

    @ViewInject(R.id.voice_mic_icon)
    VoiceMicLevelView voice_mic_icon;

    @ViewInject(R.id.voice_wave_idle)
    ImageView voice_wave_idle;

    @ViewInject(R.id.voice_wave_live)
    VoiceBarView voice_wave_live;

    @ViewInject(R.id.voice_speed_layout)
    LinearLayout voice_speed_layout;

    @ViewInject(R.id.sb_speed)
    SeekBar sb_speed;

    @ViewInject(R.id.start_tv)
    TextView start_tv;

    @ViewInject(R.id.robotSound)
    RadioButton robotSound;

    /**
     * Created in standardLoad and set to null in onDestroy, which is why every later use checks it
     * for null first.
     */
    private VoiceUtils voiceUtils;
    /**
     * The three gains are always passed to setGains together; pitchLevel also mirrors the seek bar
     * as progress minus 25.
     */
    private float bassLevel = 0;
    private float trebleLevel = 0;
    private float pitchLevel = 0;
    /**
     * True from startRecording until finishRecording or timer tick 59; volume events are ignored
     * while it is false.
     */
    private boolean recording = false;
    /**
     * Set on ACTION_DOWN and cleared on the matching release, so one press leads to at most one
     * finishRecording call.
     */
    private boolean touching = false;
    /**
     * While true, onTouch refuses new presses until cancelUpload ends the upload.
     */
    private boolean uploading = false;
    private Disposable timerDisposable;
    private Disposable uploadDisposable;
    private Disposable pixelDisposable;
    private Disposable setPixelDisposable;
    /**
     * Built lazily by showLoading and cleared by dismissLoading, so at most one dialog instance is
     * held at a time.
     */
    private TimeBoxDialog loadingDialog;


    private void dismissLoading() {
        // The field is cleared before dismissing, so if dismiss throws, the next showLoading still
        // builds a fresh dialog.
        TimeBoxDialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Stops the timer and clears both recording flags. An empty capture is dropped without an
     * upload; otherwise the upload runs and both its success and error paths end in cancelUpload.
     */
    private void finishRecording() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // Reads the field once, so the steps below use one consistent instance.
        VoiceUtils voiceUtils = this.voiceUtils;
        if (voiceUtils == null) {
            resetViews();
            return;
        }
        voiceUtils.recording = false;
        recording = false;
        // A press that captured no chunk skips the upload and the loading dialog entirely.
        if (voiceUtils.getPcmChunkList() == null || voiceUtils.getPcmChunkList().isEmpty()) {
            voiceUtils.clearBuffer();
            resetViews();
            return;
        }
        showLoading();
        // Set before subscribing so presses made during the upload are rejected by onTouch.
        uploading = true;
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        try {
            uploadDisposable = voiceUtils.uploadRecording()
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean bool) {
                            // The Boolean result is not inspected; success and failure both
                            // restore the idle state the same way.
                            cancelUpload();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable th) {
                            ErrorReporter.report("WifiVoiceFragment", "VOICE_UPLOAD_PIPELINE_FAILED", th, new StringBuilder().append("callback=onError, isAdded=").append(isAdded()).toString());
                            cancelUpload();
                        }
                    });
        } catch (Throwable th) {
            // A synchronous throw from uploadRecording or subscribe still goes through
            // cancelUpload, so uploading cannot stay true and block every later press.
            ErrorReporter.report("WifiVoiceFragment", "VOICE_UPLOAD_SUBSCRIBE_FAILED", th, "isAdded=" + isAdded() + ", hasVoice=" + (this.voiceUtils != null));
            cancelUpload();
        }
    }

    /**
     * Ends an upload. Views are restored only while attached, because resetViews needs getString;
     * when detached, only the flags are reset.
     */
    private void cancelUpload() {
        uploading = false;
        if (voiceUtils != null) {
            voiceUtils.clearBuffer();
        }
        dismissLoading();
        if (isAdded()) {
            resetViews();
        } else {
            recording = false;
            touching = false;
        }
    }

    private void resetViews() {
        recording = false;
        touching = false;
        if (start_tv != null) {
            start_tv.setPressed(false);
            if (isAdded()) {
                // The idle label ends in " 00" until the next recording replaces it with a seconds
                // count.
                start_tv.setText(getString(R.string.wifi_voice_fragment_text) + " 00");
            }
        }

        if (voice_mic_icon != null) {
            voice_mic_icon.setVisibility(View.VISIBLE);
            voice_mic_icon.reset();
        }

        if (voice_wave_idle != null) {
            voice_wave_idle.setVisibility(View.VISIBLE);
        }
        if (voice_wave_live != null) {
            voice_wave_live.setVisibility(View.GONE);
            voice_wave_live.reset();
        }

    }

    /**
     * Reuses the cached dialog. If building or showing throws, the field is cleared so the next
     * call tries again. The dialog cannot be cancelled by the user, so it stays up for the whole
     * upload.
     */
    private void showLoading() {
        if (isAdded() && getActivity() != null) {
            try {
                if (loadingDialog == null) {
                    loadingDialog = new TimeBoxDialog(getActivity()).builder().setLoading("").setCancelable(false).setCanceledOnTouchOutside(false);
                }
                loadingDialog.show();
            } catch (Throwable ignored) {
                loadingDialog = null;
            }
        }
    }

    /**
     * Does nothing unless VoiceUtils exists and the fragment is attached. It switches the views to
     * live mode, starts capture, and starts a seconds counter on the main thread.
     */
    private void startRecording() {
        if (voiceUtils != null && isAdded()) {
            recording = true;

            if (voice_mic_icon != null) {
                voice_mic_icon.setVisibility(View.VISIBLE);
                voice_mic_icon.setRecording(true);
                voice_mic_icon.setLevel(0.0f);
            }

            if (voice_wave_idle != null) {
                voice_wave_idle.setVisibility(View.GONE);
            }
            if (voice_wave_live != null) {
                voice_wave_live.setVisibility(View.VISIBLE);
                voice_wave_live.reset();
            }
            if (start_tv != null) {
                start_tv.setText(getString(R.string.wifi_voice_fragment_text_2) + "\t0s");
            }
            voiceUtils.startRecording();
            // Any earlier counter is disposed so two timers never write the label at the same
            // time.
            if (timerDisposable != null) {
                timerDisposable.dispose();
            }
            // Seconds counter; recording is capped at 60 seconds
            timerDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(60L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long l) {
                            if (isAdded()) {
                                if (start_tv != null) {
                                    start_tv.setText(getString(R.string.wifi_voice_fragment_text_2) + "\t" + l + "s");
                                    // At tick 59 only capture and the counter stop; touching stays
                                    // true, so the upload still waits for the release. For
                                    // example, holding for 70 s freezes the label at 59s, and
                                    // lifting the finger then calls finishRecording.
                                    if (l == 59) {
                                        if (voiceUtils != null) {
                                            voiceUtils.recording = false;
                                        }
                                        recording = false;
                                        if (timerDisposable != null) {
                                            timerDisposable.dispose();
                                        }
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable th) {
                            // On a timer error, capture stops and the views reset, but the chunks
                            // gathered so far are left in the buffer.
                            if (voiceUtils != null) {
                                voiceUtils.recording = false;
                            }
                            recording = false;
                            if (isAdded()) {
                                resetViews();
                            }
                        }
                    });
        }
    }

    /**
     * Both the picture and its row open the network gallery import, but only when network voice is
     * enabled.
     */
    @Event(value = {R.id.voice_pic, R.id.voice_device_anim_row})
    private void onClick(View view) {
        if (!DeviceFunction.getInstance().networkVoiceEnabled) {
            return;
        }
        JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(itb);
    }

    /**
     * Warns that device storage is full; the button's own listener does nothing.
     */
    private void showFullDialog() {
        if (isAdded() && getActivity() != null) {
            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.wifi_channel_eq_make_fragment_show)).setPositiveButton("", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();
        }
    }

    @Override
    protected void lazyLoad() {
        // Resumes the shared player; onDestroy releases it.
        PlayerController.getInstance().resume();
    }

    /**
     * Maps each preset to fixed gains. For example, veryhigh_sound gives bass -3, treble 5 and
     * pitch 4, and moves the seek bar to 29. An id not listed keeps the previous gains but applies
     * them again.
     */
    @Override
    public void onCheckedChanged(XRadioGroup xRadioGroup, int checkedId) {
        if (checkedId == R.id.verylow_sound) {
            bassLevel = 0.0f;
            trebleLevel = 0.0f;
            pitchLevel = 0.0f;
        } else if (checkedId == R.id.high_sound) {
            bassLevel = 0.0f;
            trebleLevel = -5f;
            pitchLevel = -5f;
        } else if (checkedId == R.id.veryhigh_sound) {
            bassLevel = -3f;
            trebleLevel = 5f;
            pitchLevel = 4f;
        } else if (checkedId == R.id.loli_sound) {
            bassLevel = -20f;
            trebleLevel = 10f;
            pitchLevel = 0f;
        } else if (checkedId == R.id.robotSound) {
            bassLevel = -1f;
            trebleLevel = -8f;
            pitchLevel = -6f;
        }

        if (voiceUtils != null) {
            voiceUtils.setGains(bassLevel, trebleLevel, pitchLevel);
        }
        if (sb_speed != null) {
            // Keeps the slider in step with the preset: pitch -5 becomes progress 20, and pitch 0
            // becomes 25.
            sb_speed.setProgress((int) (pitchLevel + 25.0f));
        }
    }

    @Override
    public void onDestroy() {
        // Flags are cleared before disposing so nothing that runs during teardown restarts
        // recording or treats an upload as active.
        recording = false;
        touching = false;
        uploading = false;

        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }

        if (pixelDisposable != null) {
            pixelDisposable.dispose();
        }
        if (setPixelDisposable != null) {
            setPixelDisposable.dispose();
        }

        dismissLoading();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (voiceUtils != null) {
            // VoiceUtils is released and set to null, so later callbacks that reach its null
            // checks do nothing.
            voiceUtils.release();
            voiceUtils = null;
        }

        try {
            // Any failure while releasing the shared player is swallowed so super.onDestroy always
            // runs.
            PlayerController.getInstance().release();
        } catch (Throwable ignored) {
        }
        super.onDestroy();
    }

    @SuppressLint({"CheckResult"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetworkPixelBeanEvent networkPixelBeanEvent) {
        // The event is removed as a sticky event on every path, so it is not delivered again the
        // next time this fragment registers.
        if (networkPixelBeanEvent != null && DeviceFunction.getInstance().networkVoiceEnabled) {
            PixelBean pixelBean = networkPixelBeanEvent.pixelBean;
            // A picture is only applied when it has a non-empty file id; otherwise the event is
            // just discarded.
            if (pixelBean != null && !TextUtils.isEmpty(pixelBean.getFileID())) {
                if (isAdded() && voice_pic != null) {
                    voice_pic.setImageWithPixelBean(networkPixelBeanEvent.pixelBean);
                }
                VoiceSetPixelRequest request = new VoiceSetPixelRequest();
                request.setFileId(networkPixelBeanEvent.pixelBean.getFileID());
                // A newer picture cancels the pending SetPixel call for the older one.
                if (setPixelDisposable != null && !setPixelDisposable.isDisposed()) {
                    setPixelDisposable.dispose();
                }
                // The image is shown locally before this call. If the device does not take it,
                // the device's current picture is fetched again and shown.
                setPixelDisposable = BaseParams.postRx("Voice/SetPixel", request, BaseResponseJson.class).subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        // A nonzero return code counts as a rejection, just like a network error.
                        if (baseResponseJson.getReturnCode() != 0) {
                            loadDevicePixel();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable th) {
                        loadDevicePixel();
                    }
                });
                EventBusUtils.removeStickyEvent(networkPixelBeanEvent);
                return;
            }
            EventBusUtils.removeStickyEvent(networkPixelBeanEvent);
            return;
        }
        if (networkPixelBeanEvent != null) {
            EventBusUtils.removeStickyEvent(networkPixelBeanEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceGetStorageStatusResponse deviceGetStorageStatusResponse) {
        // Only a storage response whose full value equals 1 shows the warning;
        // DeviceStorageStatusHelper.request is called at the end of standardLoad.
        if (isAdded() && deviceGetStorageStatusResponse != null && deviceGetStorageStatusResponse.getFull() == 1) {
            showFullDialog();
        }
    }

    /**
     * Uses the raw MotionEvent codes 0 (down), 1 (up) and 3 (cancel). It always returns true so
     * the view consumes the whole gesture. A release counts only if this handler saw the matching
     * press.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!uploading && voiceUtils != null) {
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action == 1 || action == 3) {
                    view.setPressed(false);
                    if (touching) {
                        touching = false;
                        finishRecording();
                    }
                }
            } else {
                view.setPressed(true);
                touching = true;
                // Leftover chunks from an earlier press are cleared so they are not uploaded with
                // the new recording.
                voiceUtils.getPcmChunkList().clear();
                startRecording();
            }
            return true;
        }
        // During an upload, or once VoiceUtils is gone, the press is shown as released and
        // ignored.
        view.setPressed(false);
        return true;
    }

    @Override
    public void returnLoad(boolean z) {
        // Shows the back control, hides the menu, sets the title, and makes the close button call
        // setBackEnabled(false).
        itb.setBackVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setTitle(getString(R.string.wifi_voice_fragment_title_text));
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Registering before the first network calls lets the event handlers above receive events
        // from this point on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        voiceUtils = new VoiceUtils();
        voiceUtils.initAudio();
        radioGroup.setOnCheckedChangeListener(this);
        start_tv.setOnTouchListener(this);
        resetViews();
        boolean isNetworkVoiceEnabled = DeviceFunction.getInstance().networkVoiceEnabled;
        if (voice_device_anim_row != null) {
            voice_device_anim_row.setVisibility(isNetworkVoiceEnabled ? View.VISIBLE : View.GONE);
        }
        if (isNetworkVoiceEnabled) {
            loadDevicePixel();
        }
        // Progress 25 means a pitch offset of zero.
        sb_speed.setProgress(25);
        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Pitch is applied only when dragging stops, not on every move. For example,
                // releasing at 31 sets pitch 6 and keeps the current bass and treble.
                pitchLevel = (float) (seekBar.getProgress() - 25);
                if (voiceUtils != null) {
                    voiceUtils.setGains(bassLevel, trebleLevel, pitchLevel);
                }
            }
        });
        DeviceStorageStatusHelper.request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceVolumeEvent voiceVolumeEvent) {
        // Volume events only animate while recording; outside a recording they are dropped.
        if (recording && voiceVolumeEvent != null) {
            float level = voiceVolumeEvent.level;
            // Without a normalized level, derive one from the raw RMS value
            if (!(level >= 0.0f)) {
                // The negated check also catches NaN. For example, rms 3000 gives 3000 / 12000 =
                // 0.25.
                level = Math.min(1.0f, voiceVolumeEvent.rms / 12000.0f);
            }
            if (Float.isNaN(level) || Float.isInfinite(level)) {
                level = 0.0f;
            }
            // The level is doubled and clamped to the range 0 to 1. So 0.25 becomes 0.5, 0.7
            // becomes 1.0, and a negative level becomes 0.
            float doubled = level * 2.0f;
            float max = Math.max(0.0f, Math.min(1.0f, doubled));
            if (voice_wave_live != null) {
                voice_wave_live.setAmplitude(max);
            }
            if (voice_mic_icon != null) {
                voice_mic_icon.setLevel(max);
            }
        }
    }

    /**
     * Asks the device for its current picture and shows it if the file id is non-empty. Errors are
     * ignored and leave the shown picture unchanged. A newer call replaces any request still
     * pending.
     */
    private void loadDevicePixel() {
        if (pixelDisposable != null && !pixelDisposable.isDisposed()) {
            pixelDisposable.dispose();
        }
        pixelDisposable = BaseParams.postRx("Voice/GetPixel", new BaseRequestJson(), VoiceGetPixelResponse.class).subscribe(new Consumer<VoiceGetPixelResponse>() {
            @Override
            public void accept(VoiceGetPixelResponse voiceGetPixelResponse) {
                if (isAdded() && voice_pic != null && voiceGetPixelResponse != null && !TextUtils.isEmpty(voiceGetPixelResponse.getFileId())) {
                    voice_pic.setImageViewWithFileId(voiceGetPixelResponse.getFileId());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent blueArchModeEvent) {
        // When the device is in BlueArchMode, shows a notice whose OK button leaves this screen
        // through the title bar's back navigation.
        if (isAdded() && getActivity() != null && DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.blue_eq64_fragment_ok_msg), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itb.goBack();
                }
            });
        }
    }
}
