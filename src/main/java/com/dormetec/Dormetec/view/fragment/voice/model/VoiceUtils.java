/*
 * Records 16-bit mono PCM at 44100 Hz from the microphone on a background worker, posting smoothed
 * volume levels as events, then turns the buffered chunks into one processed clip that can be
 * played back, encoded to AAC and uploaded. startRecording fills pcmChunks until the recording
 * flag is cleared (by release or buildProcessedPcm) or a newer take starts. uploadRecording and
 * finishRecording then call buildProcessedPcm, which ends capture, merges and normalizes the
 * chunks and applies the three gains through native code. initAudio creates the shared AudioRecord
 * and AudioTrack pair used by the worker, playback and release; after release, the next recording
 * runs initAudio again.
 */
package com.dormetec.Dormetec.view.fragment.voice.model;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ErrorReporter;
import com.dormetec.Dormetec.utils.LogUtils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.voice.VoiceUploadRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.ndk.NDKMain;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;

import com.dormetec.Dormetec.event.VoiceVolumeEvent;

public class VoiceUtils {
    private static final int SAMPLE_RATE_HZ = 44100;
    /**
     * Minimum gap between two VoiceVolumeEvent posts, measured with SystemClock.elapsedRealtime.
     */
    private static final long VOICE_LEVEL_INTERVAL_MS = 50L;
    /**
     * The three band gains are passed unchanged to the native variations call in
     * buildProcessedPcm, so setGains must run before that call to take effect.
     */
    public float bassGain;
    public float midGain;
    public float trebleGain;
    /**
     * Raw PCM chunks in capture order; the worker appends while other threads read or clear it,
     * which the copy-on-write list allows without locking.
     */
    private CopyOnWriteArrayList pcmChunks = new CopyOnWriteArrayList();
    /**
     * Written by the worker, release and buildProcessedPcm; volatile so the capture loop sees a
     * cleared flag on its next pass.
     */
    public volatile boolean recording = false;
    private int recordBufferSize;
    private AudioTrack audioTrack;
    private AudioRecord audioRecord;
    private int playBufferSize;
    private byte[] processedPcm;
    /**
     * Wall-clock length of the last take, set when its worker ends, so it also counts audio setup
     * time.
     */
    private int recordTimeMs = 0;
    private long recordStartTime = 0;
    private float smoothedVolume;
    private long lastLevelTime;
    /**
     * Incremented at each start; a worker keeps looping, and may finalize shared state, only while
     * its own take number is still current, so a stale worker cannot stop a newer take.
     */
    private volatile int takeId;
    private String logTag = getClass().getSimpleName();

    // Maps the RMS level from -50 dBFS .. -8 dBFS onto 0..1 with a slight curve.
    private static float rmsToLevel(long sumSq, int sampleCount) {
        if (sampleCount <= 0 || sumSq <= 0L) {
            return 0.0f;
        }
        // Example: an rms of 3277 is about 0.1 of full scale, i.e. -20 dBFS, so level = (-20 + 50)
        // / 42 ≈ 0.714, and 0.714^0.72 ≈ 0.785.
        double rms = Math.sqrt((double) sumSq / (double) sampleCount);
        double denom = 32767.0D;
        // Clamping rms to at least 1 keeps the log finite; that floor is about -90 dBFS, which
        // maps below 0 and returns 0.
        double db = 20.0D * Math.log10(Math.max(1.0D, rms) / denom);
        if (Double.isNaN(db) || Double.isInfinite(db)) {
            return 0.0f;
        }
        float level = (float) ((db - -50.0d) / 42.0d);
        if (level <= 0.0f) {
            return 0.0f;
        }
        if (level >= 1.0f) {
            return 1.0f;
        }
        return (float) Math.pow(level, 0.72f);
    }

    /**
     * Stops and flushes any earlier playback, then writes the whole clip to the streaming track;
     * the write blocks until all bytes are handed over, which is why the callers run this on the
     * io scheduler. Null or empty input, or a missing track, does nothing.
     */
    private void playPcm(byte[] pcm) {
        if (pcm == null || pcm.length == 0) {
            return;
        }
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            stopAndFlushTrack(audioTrack);
            audioTrack.play();
            audioTrack.write(pcm, 0, pcm.length);
            StringBuilder sb = new StringBuilder();
            sb.append("recordTime ");
            sb.append(this.recordTimeMs);
            LogUtils.logDebug(this.logTag, sb.toString());
        }
    }

    /**
     * Stops the recorder if it is recording, then releases it; errors from both steps are
     * swallowed so cleanup cannot throw.
     */
    private static void releaseRecord(AudioRecord record) {
        if (record == null) {
            return;
        }
        stopRecordQuietly(record);
        try
        {
            record.release();
        }
        catch (Throwable localThrowable) {
        }
    }

    /**
     * Stops and flushes the track, then releases it; errors from both steps are swallowed so
     * cleanup cannot throw.
     */
    private static void releaseTrack(AudioTrack track) {
        if (track == null) {
            return;
        }
        stopAndFlushTrack(track);
        try
        {
            track.release();
        }
        catch (Throwable localThrowable) {
        }
    }

    /**
     * Cuts data into consecutive pieces of chunkSize bytes, the last one possibly shorter;
     * fractional sizes are allowed and each bound is truncated. Example: 10 bytes at size 4 give
     * ceil(2.5) = 3 pieces, [0,4), [4,8) and [8,10). Null or empty data, or a non-positive, NaN or
     * infinite size, gives an empty list.
     */
    public static List splitChunks(byte[] data, float chunkSize) {
        List lst = new ArrayList();
        if (data != null && data.length != 0) {
            if (chunkSize <= 0.0f || Float.isNaN(chunkSize) || Float.isInfinite(chunkSize)) {
                return lst;
            }
            int len = data.length;
            int l = (int) Math.ceil(len / chunkSize);
            for (int i = 0; i < l; i++) {
                float fromF = i * chunkSize;
                int from = (int) fromF;
                int to = (int) (fromF + chunkSize);
                if (to > len) {
                    lst.add(Arrays.copyOfRange(data, from, len));
                } else {
                    lst.add(Arrays.copyOfRange(data, from, to));
                }
            }
            return lst;
        }
        return lst;
    }

    /**
     * stop() is called only on an initialized recorder that is recording, since AudioRecord.stop
     * throws IllegalStateException on an uninitialized one; any other error is ignored.
     */
    private static void stopRecordQuietly(AudioRecord record) {
        try {
            if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Stop applies only while playing or paused, and flush only to an initialized track; each step
     * catches its own errors, so a failed stop still lets the flush run.
     */
    private static void stopAndFlushTrack(AudioTrack track) {
        if (track == null) {
            return;
        }
        try {
            int playState = track.getPlayState();
            if (playState == AudioTrack.PLAYSTATE_PLAYING || playState == AudioTrack.PLAYSTATE_PAUSED) {
                track.stop();
            }
        } catch (Throwable e) {
        }
        try {
            if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                track.flush();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Encodes the PCM to AAC in frames of the size the native encoder reports, then uploads the
     * result as one file. It throws IllegalStateException with a code string for empty input, a
     * missing encoder, a bad frame size, empty output or a missing file id; any exception from the
     * upload call propagates.
     */
    private void encodeAndUpload(byte[] pcm) throws Exception {
        boolean encoderInitialized = false;
        NDKMain encoder = null;
        byte[] aac;
        try {
            if (pcm == null || pcm.length == 0) {
                throw new IllegalStateException("VOICE_AAC_EMPTY_PCM");
            }
            encoder = GlobalApplication.getInstance().getNdkMain();
            if (encoder == null) {
                throw new IllegalStateException("VOICE_AAC_ENCODER_UNAVAILABLE");
            }
            int frameSize;
            frameSize = encoder.encodeAACInit(SAMPLE_RATE_HZ, 1, 32000);
            // Set right after init, so the finally block closes the encoder exactly when init has
            // returned, even if encoding later throws; a close error is only logged so it cannot
            // mask the original exception.
            encoderInitialized = true;
            if (frameSize <= 0) {
                LogUtil.e("Voice AAC encoder returned invalid input size: " + frameSize);
                throw new IllegalStateException("VOICE_AAC_INVALID_INPUT_SIZE: " + frameSize);
            }
            // Each piece is one encoder input; for example, a frame size of 2048 splits 10000
            // bytes into four full pieces and one of 1808. Pieces that yield no AAC bytes are
            // dropped before concatenation.
            List pcmFrames = splitChunks(pcm, frameSize);
            List aacChunks = new ArrayList();
            for (Iterator localIterator = pcmFrames.iterator(); localIterator.hasNext(); ) {
                byte[] pcmFrame = (byte[]) localIterator.next();
                byte[] aacData = encoder.encodeAACData(pcmFrame, pcmFrame.length);
                if (aacData != null && aacData.length > 0) {
                    aacChunks.add(aacData);
                }
            }
            aac = CommonUtil.concatAll(aacChunks);
        } finally {
            if (encoderInitialized) {
                try {
                    encoder.encodeAACClose();
                } catch (Throwable closeError) {
                    LogUtil.e("Voice AAC encoder close failed: " + closeError.getMessage());
                }
            }
        }

        if (aac == null || aac.length == 0) {
            throw new IllegalStateException("VOICE_AAC_EMPTY_OUTPUT");
        }

        if (aac != null && aac.length > 0) {

            List localEx = new ArrayList();
            localEx.add(aac);
            List fileNames = new ArrayList();
            fileNames.add("upFile");

            VoiceUploadRequest voiceUploadRequest = new VoiceUploadRequest();
            voiceUploadRequest.setCommand("Voice/Upload");
            voiceUploadRequest.setRecordTime((int)(System.currentTimeMillis() / 1000L)); // 单位: s

            // Synchronous call; it runs on the io thread that uploadRecording subscribes on.
            FileResponse fileResponse = BaseParams.uploadFileRxSync("Voice/Upload", localEx, fileNames, voiceUploadRequest, FileResponse.class);
            if (fileResponse != null) {
                // Only a non-empty FileId counts as success. The AAC bytes are then cached under
                // that id, and when the device supports voice attachments, the same request
                // carrying the id is also sent over Bluetooth.
                if (fileResponse.FileId != null && fileResponse.FileId.length() != 0) {
                    BaseParams.saveFileCache(fileResponse.FileId, aac);
                    if (DeviceFunction.getInstance().supportVoiceAttachment) {
                        voiceUploadRequest.setAttachmentId(fileResponse.FileId);
                        BluetoothManager3.getInstance().sendRequest(voiceUploadRequest);
                    }
                    return;
                }
            }
            LogUtil.e("Voice upload returned empty file id");
            throw new IllegalStateException("VOICE_UPLOAD_EMPTY_FILE_ID");
        }
    }

    /**
     * True only when both the recorder and the track exist and report STATE_INITIALIZED (1); an
     * exception while checking also yields false.
     */
    private boolean isAudioReady() {
        boolean ready = true;

        try {
            AudioRecord record = this.audioRecord;
            if(record == null || record.getState() != 1) {
                ready = false;
            }

            if(record == null || this.audioTrack == null || this.audioTrack.getState() != 1) {
                ready = false;
            }
        } catch (Throwable e) {
            ready = false;
        }

        return ready;
    }

    /**
     * Scales 16-bit little-endian samples so the loudest one reaches about 28000, with gain capped
     * at 8. Example: peak 7000 gives gain 4.0; peak 2000 would give 14 and is capped at 8; peak
     * 27000 gives about 1.04, below the 1.05 threshold, so the input comes back unchanged.
     */
    private static byte[] normalizePcm(byte[] pcm) {
        if (pcm == null || pcm.length < 2) {
            return pcm;
        }

        int peak = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
            if (sample > peak) {
                peak = sample;
            }
        }

        // Peaks under 200 are treated as near silence and left alone, so noise is not boosted.
        if (peak < 200) {
            return pcm;
        }

        final int targetPeak = 28000;
        final float maxGain = 8.0f;
        float gain = Math.min(maxGain, (float) targetPeak / (float) peak);
        if (gain <= 1.05f) {
            return pcm;
        }

        // A new array is returned and the input is left untouched; with an odd length the trailing
        // byte is not copied and stays 0.
        byte[] normalized = new byte[pcm.length];
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            // Gain is above 1 here, so scaled values can exceed 16 bits and are clamped to the
            // short range.
            int scaled = Math.round(sample * gain);
            if (scaled > Short.MAX_VALUE) {
                scaled = Short.MAX_VALUE;
            } else if (scaled < Short.MIN_VALUE) {
                scaled = Short.MIN_VALUE;
            }
            normalized[i] = (byte) (scaled & 0xff);
            normalized[i + 1] = (byte) ((scaled >> 8) & 0xff);
        }
        return normalized;
    }

    /**
     * Builds the processed clip, uploads it, then plays it back, clearing the chunks only after
     * all three steps succeed. Any exception is reported with the take length and sizes and
     * rethrown, so subscribers get onError; with no chunks, the null clip makes encodeAndUpload
     * throw VOICE_AAC_EMPTY_PCM. Work runs on the io scheduler and results arrive on the main
     * thread.
     */
    public Observable uploadRecording() {
        return Observable.just(1).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer t) throws Exception {
                byte[] processed = null;
                try {
                    processed = buildProcessedPcm();
                    encodeAndUpload(processed);
                    playPcm(processed);
                    if (pcmChunks.size() != 0) {
                        pcmChunks.clear();
                    }
                    return true;
                } catch (Exception ex) {
                    ErrorReporter.report(logTag, "VOICE_UPLOAD_PIPELINE_FAILED", ex,
                            "recordTimeMs=" + recordTimeMs
                                    + ", pcmBytes=" + (processed == null ? 0 : processed.length)
                                    + ", bufferedChunks=" + pcmChunks.size());
                    throw ex;
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same build and playback as uploadRecording but without the upload, followed by voice-state
     * command byte 2. With no chunks the clip is null, playback is skipped and the command still
     * goes out. Exceptions are not caught here and reach the subscriber.
     */
    public Observable finishRecording() {
        return Observable.just(1).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer t) {
                byte[] processed = buildProcessedPcm();
                playPcm(processed);
                if (pcmChunks.size() != 0) {
                    pcmChunks.clear();
                }
                BluetoothManager3.getInstance().sendCommand(CmdManager.getVoiceStateCmd((byte) 2));
                return true;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void setGains(float bass, float mid, float treble) {
        this.bassGain = bass;
        this.midGain = mid;
        this.trebleGain = treble;
    }

    /**
     * Does nothing while a take is running. Otherwise it marks recording, starts a new take number
     * and resets level smoothing before handing the capture loop to the application executor; if
     * the executor rejects the task, the flag is cleared again and the failure reported.
     */
    public void startRecording() {
        if (!this.recording) {
            this.recording = true;
            final int take = ++this.takeId;
            this.smoothedVolume = 0.0f;
            this.lastLevelTime = 0L;
            try {
                GlobalApplication.getInstance().getExecutor().execute(new Runnable() {
                    public void run() {
                        int read;
                        float target;
                        float alpha;
                        // Set on the worker, so recordTimeMs also counts the time spent creating
                        // the audio objects.
                        recordStartTime = System.currentTimeMillis();
                        try {
                            // recording is checked again after setup because initAudio may take a
                            // while, and release or buildProcessedPcm may clear the flag in the
                            // meantime.
                            if (recording && (isAudioReady() || initAudio()) && recording) {
                                AudioRecord record = audioRecord;
                                if (record != null && recordBufferSize > 0) {
                                    // Playback of an earlier clip is stopped and the recorder
                                    // reset before capture, and old chunks are dropped so the new
                                    // take starts empty.
                                    stopAndFlushTrack(VoiceUtils.this.audioTrack);
                                    stopRecordQuietly(record);
                                    final int bufSize = recordBufferSize;
                                    final byte[] readBuf = new byte[bufSize];
                                    pcmChunks.clear();
                                    record.startRecording();
                                    if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                                        // Ends when recording is cleared, a newer take starts, or
                                        // a read fails.
                                        while (recording && take == takeId) {
                                            if ((read = record.read(readBuf, 0, bufSize)) < 0) {
                                                LogUtil.e("Voice AudioRecord read failed: " + read);
                                                if (recording) {
                                                    ErrorReporter.report(logTag, "VOICE_RECORD_READ_FAILED",
                                                            new IllegalStateException("AudioRecord read error " + read),
                                                            "readResult=" + read + ", recordBuffer=" + recordBufferSize);
                                                }
                                                break;
                                            }
                                            if (read != 0) {
                                                // readBuf is reused on each pass, so every read is
                                                // copied into its own chunk.
                                                byte[] chunk = new byte[read];
                                                System.arraycopy(readBuf, 0, chunk, 0, read);
                                                pcmChunks.add(chunk);
                                                int peak = 0;
                                                long sumSq = 0;
                                                int sampleCount = 0;
                                                // Samples are 16-bit little-endian; the peak and the
                                                // sum of squares feed the event and rmsToLevel.
                                                for (int i = 0; i + 1 < read; i += 2) {
                                                    int lo = readBuf[i] & 0xff;
                                                    short sample = (short) (lo | (readBuf[i + 1] << 8));
                                                    int abs = Math.abs(sample);
                                                    if (abs > peak) {
                                                        peak = abs;
                                                    }
                                                    sumSq += (long) sample * (long) sample;
                                                    sampleCount++;
                                                }
                                                float levelTarget = rmsToLevel(sumSq, sampleCount);
                                                // Rising levels are followed fast (alpha 0.55) and
                                                // falling ones slowly (alpha 0.16). Example:
                                                // smoothed 0.2 with target 0.8 gives 0.2 + 0.55 ×
                                                // 0.6 = 0.53; a following target of 0 gives 0.53 -
                                                // 0.16 × 0.53 ≈ 0.445.
                                                target = levelTarget > smoothedVolume ? 55 : 16;
                                                alpha = target / 100.0f;
                                                smoothedVolume += alpha * (levelTarget - smoothedVolume);
                                                long now = SystemClock.elapsedRealtime();
                                                // Events go out at most once per 50 ms; the first
                                                // chunk of a take always posts because lastLevelTime
                                                // was reset to 0.
                                                if (lastLevelTime == 0L || now - lastLevelTime >= VOICE_LEVEL_INTERVAL_MS) {
                                                    lastLevelTime = now;
                                                    VoiceVolumeEvent event = new VoiceVolumeEvent();
                                                    event.peak = peak;
                                                    event.level = smoothedVolume;
                                                    EventBus.getDefault().post(event);
                                                }
                                            }
                                        }
                                    } else {
                                        LogUtil.e("Voice AudioRecord did not enter recording state");
                                        ErrorReporter.report(logTag, "VOICE_RECORD_START_FAILED",
                                                new IllegalStateException("AudioRecord did not start"),
                                                "recordBuffer=" + recordBufferSize + ", sampleRate=" + SAMPLE_RATE_HZ);
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            LogUtil.e("Voice recording stopped safely: " + t.getMessage());
                            if (recording) {
                                ErrorReporter.report(logTag, "VOICE_RECORD_RUNTIME_FAILED", t,
                                        "recordBuffer=" + recordBufferSize + ", recordedChunks=" + pcmChunks.size());
                            }
                        } finally {
                            // Only the current take stops the recorder and writes recordTimeMs and
                            // the flag, so a worker overtaken by a newer take leaves that take
                            // alone.
                            if (take == takeId) {
                                stopRecordQuietly(VoiceUtils.this.audioRecord);
                                recordTimeMs = (int) (System.currentTimeMillis() - recordStartTime);
                                recording = false;
                            }
                        }
                    }
                });
            } catch (Throwable t) {
                this.recording = false;
                LogUtil.e("Voice recording task rejected safely: " + t.getMessage());
                ErrorReporter.report(this.logTag, "VOICE_RECORD_TASK_REJECTED", t, "executorSubmit=true");
            }
        }
    }

    /**
     * Clears the flag so the capture loop ends, and detaches both objects from the fields before
     * releasing them so later checks see them as missing. Buffered audio is dropped, and the next
     * recording runs initAudio again.
     */
    public synchronized void release() {
        this.recording = false;
        AudioRecord record = this.audioRecord;
        AudioTrack track = this.audioTrack;
        this.audioRecord = null;
        this.audioTrack = null;
        releaseRecord(record);
        releaseTrack(track);
        this.pcmChunks.clear();
    }

    /**
     * Returns at once if both objects are ready; otherwise it discards any partial pair and builds
     * a new one, storing it in the fields only when both initialize. Every failure is logged,
     * reported and returns false, and the finally block releases whatever was created but not
     * stored.
     */
    public synchronized boolean initAudio() {
        if (isAudioReady()) {
            return true;
        }
        releaseRecord(this.audioRecord);
        releaseTrack(this.audioTrack);
        this.audioRecord = null;
        this.audioTrack = null;

        AudioRecord record = null;
        AudioTrack track = null;
        boolean recordReady = false;
        boolean trackReady = false;
        try {
            int minRB = AudioRecord.getMinBufferSize(SAMPLE_RATE_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            int minPB = AudioTrack.getMinBufferSize(SAMPLE_RATE_HZ, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (minRB <= 0 || minPB <= 0) {
                String details = "recordBuffer=" + minRB + ", playBuffer=" + minPB + ", sampleRate=" + SAMPLE_RATE_HZ;
                LogUtil.e("Voice audio buffer unavailable: " + details);
                ErrorReporter.report(this.logTag, "VOICE_AUDIO_BUFFER_UNAVAILABLE", new IllegalStateException("Audio buffer unavailable"), details);
                return false;
            }
            // Twice the platform minimum is used for both buffers; recordBufferSize is also the
            // read size in the capture loop.
            this.recordBufferSize = minRB * 2;
            this.playBufferSize = minPB * 2;
            record = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE_HZ,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    this.recordBufferSize);
            if(record.getState() != 1) {
                LogUtil.e("Voice AudioRecord initialization failed");
                ErrorReporter.report(this.logTag, "VOICE_AUDIO_RECORD_INIT_FAILED", new IllegalStateException("AudioRecord initialization failed"), "recordBuffer=" + this.recordBufferSize + ", sampleRate=" + SAMPLE_RATE_HZ);
                return false;
            } else {
                // The constants 3, 4 and 1 are the platform values for the music stream, mono
                // output and streaming mode; the track shares the recorder's audio session.
                track = new AudioTrack(3, SAMPLE_RATE_HZ, 4, AudioFormat.ENCODING_PCM_16BIT, this.playBufferSize, 1, record.getAudioSessionId());
                if(track.getState() == 1) {
                    try {
                        track.setVolume(1.0F);
                    } catch (Throwable volumeError) {
                        LogUtil.e("Voice volume setup failed: " + volumeError.getMessage());
                    }

                    // Both flags are set only here, so the finally block keeps this pair and
                    // releases the objects on every other path.
                    audioRecord = record;
                    audioTrack = track;
                    recordReady = true;
                    trackReady = true;
                    return true;
                } else {
                    LogUtil.e("Voice AudioTrack initialization failed");
                    ErrorReporter.report(this.logTag, "VOICE_AUDIO_TRACK_INIT_FAILED", new IllegalStateException("AudioTrack initialization failed"), "playBuffer=" + this.playBufferSize + ", sampleRate=" + SAMPLE_RATE_HZ);
                    return false;
                }
            }
        } catch (Throwable t) {
            LogUtil.e("Voice audio initialization failed: " + t.getMessage());
            ErrorReporter.report(this.logTag, "VOICE_AUDIO_INIT_FAILED", t, "recordBuffer=" + this.recordBufferSize + ", playBuffer=" + this.playBufferSize + ", sampleRate=" + SAMPLE_RATE_HZ);
        } finally {
            if (!recordReady) {
                releaseRecord(record);
            }
            if (!trackReady) {
                releaseTrack(track);
            }
        }
        return false;
    }

    /**
     * Drops the buffered chunks and the last processed clip; the recording flag is left unchanged.
     */
    public void clearBuffer() {
        this.pcmChunks.clear();
        this.processedPcm = null;
    }

    /**
     * Returns the live list the worker appends to, not a copy.
     */
    public CopyOnWriteArrayList getPcmChunkList() {
        return this.pcmChunks;
    }

    /**
     * Ends capture by clearing the flag, then merges all chunks, normalizes them and applies the
     * three gains in native code, keeping the result in processedPcm. Returns null when nothing
     * was buffered; the chunks themselves are left for the caller to clear.
     */
    public synchronized byte[] buildProcessedPcm() {
        if (this.pcmChunks.size() == 0) {
            return null;
        }
        this.recording = false;
        byte[] merged = normalizePcm(CommonUtil.concatAll(this.pcmChunks));
        this.processedPcm = GlobalApplication.getInstance().getNdkMain().variations(merged, this.bassGain, this.midGain, this.trebleGain);
        return this.processedPcm;
    }

    public int getRecordTime() {
        return this.recordTimeMs;
    }

    public static class VoiceShareInfo {

    }
}
