/*
 * A dialog for changing a recorded voice and handing it on. The player button starts the shared
 * CloudVoiceModel's startRecording3 under a millisecond timer capped by times, and the tick it
 * reaches is kept in lastMills. Once the model holds recorded chunks, the record button runs
 * startVoiceChange under a second timer of lastMills ticks. The preset group and the pitch bar set
 * lowHz, midHz and highHz, which go to the model and, on export, to the native variations call.
 * Export AAC-encodes the result on an io thread, posts it as an AudioDataEvent and closes the
 * dialog.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.ndk.NDKMain;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.XRadioGroup;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudVoiceModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.view.annotation.ContentView;

import com.dormetec.Dormetec.event.AudioDataEvent;

import com.dormetec.Dormetec.utils.PlayerController;

import io.reactivex.schedulers.Schedulers;

/**
 * Listens to its own buttons and the preset group; audio calls go to the CloudVoiceModel and
 * PlayerController singletons, which initView prepares and onDestroyView releases.
 */
@ContentView(R.layout.fragment_cloud_voice)
public class CloudVoiceFragment extends DialogFragment implements View.OnClickListener, XRadioGroup.OnCheckedChangeListener {
    private String TAG = getClass().getSimpleName();
    private View rootView;
    /**
     * Holds whichever timer runs; both modes share it, so starting one cancels the other.
     */
    private Disposable disposable;
    private ImageView recordBtt;
    private ImageView player;
    private ImageView mode;
    private TimeBoxDialog dialog;
    /**
     * True while the record button's voice-change timer runs; onClick flips it, and timer
     * completion and onStop clear it.
     */
    private boolean isVoiceChanging = false;
    /**
     * Cap in milliseconds for the player button's timer, set by setTimes; with the default 60000
     * the count stops at 60 seconds and the label reads 60:00.
     */
    private long times = 60000;
    /**
     * True from startPlayback until stopPlayback or the capped timer completes; onClick uses it to
     * toggle, and onStop uses it to keep that timer alive.
     */
    private boolean isPlaying = false;
    /**
     * The three band values are always stored together with the setVoiceParams call that sends
     * them, so export uses what the model was last given.
     */
    private float lowHz;
    private float midHz;
    private float highHz;
    protected int audioResult = -1;
    private TextView time;
    /**
     * Tick count reached by the last player timer, reset to 0 when it starts; the voice-change
     * timer runs for this many ticks.
     */
    private long lastMills = 0;
    private SeekBar pitchSeekBar;

    /**
     * Needs rootView already inflated, so onCreateView assigns it first; wires every click target
     * to this fragment and readies the model before any click can use it.
     */
    private void initView() {
        this.mode = (ImageView) this.rootView.findViewById(R.id.modeBtt);
        this.recordBtt = (ImageView) this.rootView.findViewById(R.id.btn_record);
        this.player = (ImageView) this.rootView.findViewById(R.id.playerBtt);
        this.pitchSeekBar = (SeekBar) this.rootView.findViewById(R.id.pitchSeekBar);
        this.time = (TextView) this.rootView.findViewById(R.id.time);
        this.recordBtt.setOnClickListener(this);
        this.player.setOnClickListener(this);
        this.rootView.findViewById(R.id.exImg).setOnClickListener(this);
        ((XRadioGroup) this.rootView.findViewById(R.id.voiceRG)).setOnCheckedChangeListener(this);
        // 25 is the bar's zero point, matching the initial highHz of 0; onCheckedChanged moves it
        // the same way.
        this.pitchSeekBar.setProgress(25);
        this.pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's centre is 25, so progress 30 sends +5 and progress 20 sends -5. The
                // model and highHz both take this value.
                CloudVoiceFragment.this.highHz = seekBar.getProgress() - 25;
                CloudVoiceModel.getInstance().setVoiceParams(CloudVoiceFragment.this.lowHz, CloudVoiceFragment.this.midHz, CloudVoiceFragment.this.highHz);
            }
        });
        // Paired with release in onDestroyView.
        CloudVoiceModel.getInstance().prepareRecorder();
        // Paired with unregister in onDestroyView.
        PlayerController.getInstance().register();
    }

    // Splits data into pieces of chunkSize bytes; the last piece may be shorter.
    public static List splitChunks(byte[] data, float chunkSize) {
        List chunks = new ArrayList();
        // The piece count rounds up, e.g. 2500 bytes at chunkSize 1024 gives ceil(2.44) = 3; empty
        // data gives 0 pieces and an empty list.
        int count = (int) Math.ceil(data.length / chunkSize);
        for (int i = 0; i < count; i++) {
            // Offsets are worked in float and truncated, so a fractional chunkSize still gives
            // adjacent pieces; for the third of those 2500 bytes start is 2048 and end 3072, past
            // the end, so the first branch copies 2048..2500, 452 bytes.
            float f = i * chunkSize;
            int start = (int) f;
            int end = (int) (f + chunkSize);
            if (end > data.length) {
                chunks.add(Arrays.copyOfRange(data, start, data.length));
            } else {
                chunks.add(Arrays.copyOfRange(data, start, end));
            }
        }
        return chunks;
    }

    /**
     * The loading box shows first and stays until the result or error handler closes it together
     * with this dialog; nothing is posted on failure.
     */
    private void exportAudio() {
        showLoading();
        Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> observableEmitter) {
                // Every recorded chunk is joined into one buffer so the native effect sees the
                // whole take; the band values are read here, on the io thread, when the pipeline
                // subscribes.
                byte[] pcm = CommonUtil.concatAll(CloudVoiceModel.getInstance().getRecordedChunks());
                // Emits exactly one processed buffer and then completes, so map and the result
                // handler each run once.
                observableEmitter.onNext(GlobalApplication.getInstance().getNdkMain().variations(pcm, CloudVoiceFragment.this.lowHz, CloudVoiceFragment.this.midHz, CloudVoiceFragment.this.highHz));
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
            }
        }).map(new Function<byte[], byte[]>() {
            @Override
            public byte[] apply(byte[] bytes) {
                NDKMain ndkMain = GlobalApplication.getInstance().getNdkMain();
                // The value encodeAACInit returns is used as the piece size, so each encodeAACData
                // call gets at most that many bytes.
                List<byte[]> chunks = CloudVoiceFragment.splitChunks(bytes, ndkMain.encodeAACInit(44100, 1, 32000));
                List byteData = new ArrayList();
                for (byte[] chunk : chunks) {
                    byte[] enc = ndkMain.encodeAACData(chunk, chunk.length);
                    // Pieces for which the encoder returns null or nothing add no bytes to the
                    // output.
                    if (enc != null && enc.length > 0) {
                        byteData.add(enc);
                    }
                }
                byte[] data = CommonUtil.concatAll(byteData);
                // Closed after the last piece, on the same io thread that opened it.
                ndkMain.encodeAACClose();
                return data;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) {
                EventBusUtils.post(new AudioDataEvent(bytes));
                CloudVoiceFragment.this.dismissLoading();
                CloudVoiceFragment.this.dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                System.out.println("encodeAACData写入音频  throwable   " + throwable);
                CloudVoiceFragment.this.dismissLoading();
                CloudVoiceFragment.this.dismiss();
            }
        });
    }

    /**
     * Read only when the player timer next starts, not by a timer already running.
     */
    public void setTimes(long times) {
        this.times = times;
    }

    public void updateButtonIcons(boolean playMode) {
        if (playMode) {
            this.player.setImageResource(R.mipmap.icon_voice_pause);
            this.mode.setImageResource(R.mipmap.icon_change_exit);
            return;
        }
        this.player.setImageResource(R.mipmap.icon_voice_play);
        this.mode.setImageResource(R.mipmap.icon_change_over);
    }

    /**
     * Built once on first use and reused; not cancelable, so it stays until dismissLoading.
     */
    public void showLoading() {
        if (this.dialog == null) {
            this.dialog = new TimeBoxDialog(getActivity()).setBackgroundDark(false).builder().setCancelable(false).setLoading("");
        }
        this.dialog.show();
    }

    public void dismissLoading() {
        TimeBoxDialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    /**
     * Each known preset sets the fields and the model to the same three values; an unknown id
     * changes neither, and only the bar is re-synced.
     */
    @Override
    public void onCheckedChanged(XRadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_default_rg) {
            CloudVoiceModel.getInstance().setVoiceParams(0.0f, 0.0f, 0.0f);
            this.lowHz = 0.0f;
            this.midHz = 0.0f;
            this.highHz = 0.0f;
        } else if (checkedId == R.id.rb_bold_rg) {
            //设置音效 低频 中频 高频
            CloudVoiceModel.getInstance().setVoiceParams(0.0f, -5.0f, -5.0f);
            this.lowHz = 0.0f;
            this.midHz = -5.0f;
            this.highHz = -5.0f;
        } else if (checkedId == R.id.rb_boy_rg) {
            this.lowHz = -3.0f;
            this.midHz = 5.0f;
            this.highHz = 4.0f;
            CloudVoiceModel.getInstance().setVoiceParams(-3.0f, 5.0f, 4.0f);
        } else if (checkedId == R.id.rb_cat_rg) {
            this.lowHz = -20.0f;
            this.midHz = 10.0f;
            this.highHz = 0.0f;
            CloudVoiceModel.getInstance().setVoiceParams(-20.0f, 10.0f, 0.0f);
        } else if (checkedId == R.id.rb_soft_rg) {
            this.lowHz = -1.0f;
            this.midHz = -8.0f;
            this.highHz = -6.0f;
            CloudVoiceModel.getInstance().setVoiceParams(-1.0f, -8.0f, -6.0f);
        }
        // Puts the bar at highHz plus its zero point, e.g. the boy preset's 4 gives progress 29;
        // setProgress does not fire onStopTrackingTouch, so the model keeps the preset values.
        this.pitchSeekBar.setProgress((int) (this.highHz + 25.0f));
    }

    @Override
    public void onClick(View view) {
        // Export runs at any time; the other two buttons do nothing until the model reports
        // isReady.
        int id = view.getId();
        if (id == R.id.exImg) {
            exportAudio();
        } else if (id != R.id.btn_record) {
            if (id == R.id.playerBtt && CloudVoiceModel.getInstance().isReady()) {
                if (this.isPlaying) {
                    stopPlayback();
                    return;
                }
                // Starting the player first ends any voice change, so the two never run together.
                this.recordBtt.setImageResource(R.mipmap.publish_yureknop);
                CloudVoiceModel.getInstance().stopLoopback();
                this.isVoiceChanging = false;
                startPlayback();
            }
        } else if (CloudVoiceModel.getInstance().isReady() && CloudVoiceModel.getInstance().getRecordedChunks().size() >= 1) {
            // Reached only for the record button with at least one recorded chunk; each click
            // toggles voice change on or off.
            if (this.isVoiceChanging) {
                disposeTimer();
                this.isVoiceChanging = false;
                this.recordBtt.setImageResource(R.mipmap.publish_yureknop);
                CloudVoiceModel.getInstance().stopLoopback();
            } else {
                this.recordBtt.setImageResource(R.mipmap.publish_yurekaishi);
                this.isVoiceChanging = true;
                // Ends any player run and its timer before this mode's timer starts.
                stopPlayback();
                // Counts lastMills ticks; if that is 0 the timer completes without ticks and its
                // completion ends the voice change.
                startTimer(true);
                CloudVoiceModel.getInstance().startVoiceChange();
            }
        }
    }

    /**
     * pitchMode true runs the voice-change timer for lastMills ticks; false runs the player timer
     * for times ticks and records in lastMills how far it got.
     */
    private void startTimer(final boolean pitchMode) {
        if (!pitchMode) {
            this.lastMills = 0;
        }
        // Cancels any earlier timer before a new one takes the shared disposable field.
        disposeTimer();
        // One tick per millisecond, up to the recorded length when replaying or the limit when recording
        Observable.intervalRange(0L, pitchMode ? this.lastMills : this.times, 0L, 1L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onComplete() {
                // The end of a voice change only resets the record button; the end of the player
                // timer shows the full cap and stops the model the way stopPlayback does.
                if (pitchMode) {
                    CloudVoiceFragment.this.isVoiceChanging = false;
                    CloudVoiceFragment.this.recordBtt.setImageResource(R.mipmap.publish_yureknop);
                    CloudVoiceModel.getInstance().stopLoopback();
                    return;
                }
                CloudVoiceFragment.this.time.setText(CloudVoiceFragment.this.times / 1000 + ":00");
                CloudVoiceFragment.this.updateButtonIcons(false);
                CloudVoiceFragment.this.isPlaying = false;
                CloudVoiceModel.getInstance().stopRecording();
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so disposeTimer and onDestroyView can cancel this timer.
                CloudVoiceFragment.this.disposable = disposable;
            }

            @Override
            public void onNext(Long aLong) {
                String mil;
                if (!pitchMode) {
                    // Only the player timer moves lastMills, so the voice-change replay keeps the
                    // length it measured.
                    CloudVoiceFragment.this.lastMills = aLong;
                }
                // Ticks are milliseconds: 12345 gives 345 / 10 = 34 hundredths and 12 seconds,
                // shown as 12:34; seconds past 99 print with three digits.
                mil = String.format("%02d", (int) Math.floor((aLong % 1000) / 10));
                String time = String.format("%02d", (int) Math.floor(aLong / 1000));
                CloudVoiceFragment.this.time.setText(time + ":" + mil);
            }
        });
    }

    /**
     * Also called when voice change starts, whether or not the player is running, so stopRecording
     * can reach the model while it is idle.
     */
    private void stopPlayback() {
        disposeTimer();
        updateButtonIcons(false);
        this.isPlaying = false;
        CloudVoiceModel.getInstance().stopRecording();
    }

    /**
     * The flag and icons change before the timer starts, so a second click sees isPlaying and
     * stops.
     */
    private void startPlayback() {
        this.isPlaying = true;
        updateButtonIcons(true);
        startTimer(false);
        CloudVoiceModel.getInstance().startRecording3();
    }

    private void disposeTimer() {
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, and stored before initView reads views from it.
        this.rootView = layoutInflater.inflate(R.layout.fragment_cloud_voice, viewGroup, false);
        initView();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels the running timer before the player controller is unregistered and the model
        // prepared in initView is released.
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        PlayerController.getInstance().unregister();
        CloudVoiceModel.getInstance().release();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fully transparent window background, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Width is 80% of the screen, e.g. 1080 px gives 864; -2 is WRAP_CONTENT for the height.
        getDialog().getWindow().setLayout((int) (WindowUtil.getScreenWidth() * 0.8d), -2);
    }

    @Override
    public void onStop() {
        // Voice change always stops here, but the timer is disposed only when the player is not
        // running, so a player run keeps counting while the dialog is stopped.
        CloudVoiceModel.getInstance().stopLoopback();
        if (!this.isPlaying) {
            disposeTimer();
        }
        this.isVoiceChanging = false;
        this.recordBtt.setImageResource(R.mipmap.publish_yureknop);
        super.onStop();
    }
}
