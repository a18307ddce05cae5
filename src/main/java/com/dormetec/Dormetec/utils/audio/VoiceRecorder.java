/*
 * Records microphone PCM at 44100 Hz into a list of chunks on a background executor, then joins
 * them, runs a native pitch, tempo and timbre transform and plays the result. init builds the
 * recorder, optional echo canceler and noise suppressor, and a player on the recorder's audio
 * session; startRecording calls it lazily when either device is missing. The volatile recording
 * flag links the threads: startRecording sets it, the read loop runs while it holds, and
 * getProcessedData clears it. release frees everything and empties the chunk list, after which
 * startRecording builds the devices again.
 */
package com.dormetec.Dormetec.utils.audio;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.voice.VoiceLevelEvent;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

public class VoiceRecorder {
    private AudioRecord audioRecord;
    private AudioTrack audioTrack;
    private int bufferSize;
    /**
     * Each read allocates a fresh array here, so chunks already in the list are never overwritten
     * by later reads.
     */
    byte[] chunk = null;
    private CopyOnWriteArrayList<byte[]> recordedChunks = new CopyOnWriteArrayList();
    private int recordDuration = 0;
    public volatile boolean recording = false;
    private long startTime = 0;
    private String tag = VoiceRecorder.class.getSimpleName();
    private int playBufferSize;
    private AcousticEchoCanceler echoCanceler;
    private NoiseSuppressor noiseSuppressor;
    public float pitch;
    public float tempo;
    public float timbre;

    int frameCount = 0;

    /**
     * When audioRecord is still null after construction, back navigation is disabled and nothing
     * else is built, leaving audioTrack null so startRecording skips recording.
     */
    public void init() {
        try {
            this.bufferSize = AudioRecord.getMinBufferSize(44100, 16, 2) * 2; // 缓冲区字节大小
            this.playBufferSize = AudioTrack.getMinBufferSize(44100, 4, 2) * 2;
            this.audioRecord = new AudioRecord(1, 44100, 16, 2, this.bufferSize);
        } catch (Exception e) {
            FragmentUtils.setBackEnabled(false);
        }
        if (this.audioRecord == null) {
            FragmentUtils.setBackEnabled(false);
            return;
        }
        // Effects are attached to the recorder's session and kept in fields only so release can
        // free them; a null from create leaves that effect off.
        if (AcousticEchoCanceler.isAvailable()) {
            AcousticEchoCanceler aec = AcousticEchoCanceler.create(this.audioRecord.getAudioSessionId());
            this.echoCanceler = aec;
            if (aec != null) {
                aec.setEnabled(true);
            }
        }
        if (NoiseSuppressor.isAvailable()) {
            NoiseSuppressor aec2 = NoiseSuppressor.create(this.audioRecord.getAudioSessionId());
            this.noiseSuppressor = aec2;
            if (aec2 != null) {
                aec2.setEnabled(true);
            }
        }
        this.audioTrack = new AudioTrack(3, 44100, 4, 2, this.playBufferSize, 1, this.audioRecord.getAudioSessionId());
        if (Build.VERSION.SDK_INT >= 18) {
            this.audioTrack.setVolume(0.9f);
        } else {
            this.audioTrack.setStereoVolume(0.9f, 0.9f);
        }
    }

    public CopyOnWriteArrayList<byte[]> getRecordedChunks() {
        return this.recordedChunks;
    }

    /**
     * Synchronized, and it also clears recording, so calling it ends a capture in progress.
     * Returns null when nothing was recorded; otherwise all chunks are concatenated in order and
     * transformed with the current pitch, tempo and timbre.
     */
    public synchronized byte[] getProcessedData() {
        byte[] bytes = null;
        if (this.recordedChunks.size() != 0) {
            this.recording = false;
            bytes = CommonUtil.concatAll(this.recordedChunks);
            bytes = GlobalApplication.getInstance().getNdkMain().variations(bytes, this.pitch, this.tempo, this.timbre);
        }
        return bytes;
    }

    /**
     * The work runs on an io thread and the single true is delivered on the main thread. Chunk
     * clearing and the device command happen even when there was no data to play.
     */
    public Observable<Boolean> playProcessedAsync() {
        return Observable.just(Integer.valueOf(1)).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                byte[] playData = VoiceRecorder.this.getProcessedData();
                if (!(playData == null || VoiceRecorder.this.audioTrack == null)) {
                    VoiceRecorder.this.audioTrack.play();
                    VoiceRecorder.this.audioTrack.write(playData, 0, playData.length);
                    LogUtils.logDebug(VoiceRecorder.this.tag, "recordTime " + VoiceRecorder.this.recordDuration);
                }
                if (VoiceRecorder.this.recordedChunks.size() != 0) {
                    VoiceRecorder.this.recordedChunks.clear();
                }
                SppService.getInstance().writeAsync(CmdManager.getVoiceStateCmd((byte) 2));
                return true;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Values are read at the next getProcessedData, so they can be changed after recording and
     * before playback.
     */
    public void setVariations(float pitch, float tempo, float timbre) {
        this.pitch = pitch;
        this.tempo = tempo;
        this.timbre = timbre;
    }

    /**
     * The flag is set on the caller's thread before the task is queued, so if it is cleared before
     * the task runs, the read loop body never executes.
     */
    public void startRecording() {
        this.recording = true;
        GlobalApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                VoiceRecorder.this.startTime = System.currentTimeMillis();
                // Either device missing triggers a full init, which rebuilds both; the next check
                // then requires both to exist.
                if (((VoiceRecorder.this.audioRecord == null ? 1 : 0) | (VoiceRecorder.this.audioTrack == null ? 1 : 0)) != 0) {
                    VoiceRecorder.this.init();
                }
                if (((VoiceRecorder.this.audioRecord != null ? 1 : 0) & (VoiceRecorder.this.audioTrack != null ? 1 : 0)) != 0) {
                    try {
                        byte[] tempBuffer = new byte[VoiceRecorder.this.bufferSize];
                        if (VoiceRecorder.this.recordedChunks.size() != 0) {
                            VoiceRecorder.this.recordedChunks.clear();
                        }
                        VoiceRecorder.this.audioRecord.startRecording();
                        while (VoiceRecorder.this.recording) {
                            // A negative read result makes the array allocation below throw; the
                            // catch then ends the recording and still sets recordDuration.
                            int readSize = VoiceRecorder.this.audioRecord.read(tempBuffer, 0, VoiceRecorder.this.bufferSize);
                            VoiceRecorder.this.chunk = new byte[readSize];
                            System.arraycopy(tempBuffer, 0, VoiceRecorder.this.chunk, 0, readSize);
                            VoiceRecorder.this.recordedChunks.add(VoiceRecorder.this.chunk);
                            // rough running average of the 16-bit sample magnitudes
                            int sum = 0;
                            for (int index = 0; index < readSize; index += 2) {
                                // Each byte pair is combined as low | high<<8 after taking
                                // absolute values, then averaged with the running sum; for bytes 4
                                // and 1 with sum 0, the pair is 260 and the new sum 130.
                                sum = ((Math.abs(tempBuffer[index]) | (Math.abs(tempBuffer[index + 1]) << 8)) + sum) >> 1;
                            }
                            // Post-increment means counts 1, 3, 5 pass, so an event goes out on
                            // every second chunk; the level is only logged, not carried by the
                            // event.
                            if (VoiceRecorder.this.frameCount++ % 2 == 1) {
                                LogUtils.logDebug(VoiceRecorder.this.tag, "voiceValue " + sum);
                                EventBus.getDefault().post(new VoiceLevelEvent());
                            }
                        }
                        VoiceRecorder.this.recordDuration = (int) (System.currentTimeMillis() - VoiceRecorder.this.startTime);
                    } catch (Throwable th) {
                        VoiceRecorder.this.recordDuration = (int) (System.currentTimeMillis() - VoiceRecorder.this.startTime);
                    }
                }
            }
        });
    }

    /**
     * Stops the player only when its play state is 3 and the recorder only when its state is 1,
     * then releases each and nulls it so startRecording will call init again.
     */
    public void release() {
        if (this.audioTrack != null) {
            if (this.audioTrack.getPlayState() == 3) {
                this.audioTrack.stop();
            }
            this.audioTrack.release();
            this.audioTrack = null;
        } else {
            LogUtil.e("audioTrack为空------------------------------------------------》");
        }
        if (this.echoCanceler != null) {
            this.echoCanceler.release();
            this.echoCanceler = null;
        }
        if (this.noiseSuppressor != null) {
            this.noiseSuppressor.release();
            this.noiseSuppressor = null;
        }
        if (this.audioRecord != null) {
            if (this.audioRecord.getState() == 1) {
                this.audioRecord.stop();
            }
            this.audioRecord.release();
            this.audioRecord = null;
        }
        if (this.recordedChunks.size() != 0) {
            this.recordedChunks.clear();
        }
    }
}
