/*
 * Plays audio previews and records the microphone for a voice changer, both through one shared
 * singleton. Preview playback either downloads a URL into a disk cache or writes given bytes to a
 * temp file. Then, on a single daemon thread, it picks the first audio track, decodes it with
 * MediaCodec and streams 16-bit PCM to a reused or newly built AudioTrack, optionally replaying
 * the decoded data in a loop. A play token, bumped on every start and stop, makes stale decode
 * loops and queued tasks give up. The recording side must first be readied by prepareRecorder.
 * Then startRecording3 collects mic chunks until stopRecording, and startVoiceChange passes them
 * through native code with the values from setVoiceParams and plays the result on the loopback
 * track.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import com.dormetec.Dormetec.utils.cache.DiskCache;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.net.Uri;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import org.xutils.common.util.LogUtil;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.PlayerController;
import com.dormetec.Dormetec.utils.AccountManager;

public class CloudVoiceModel {
    /**
     * Volatile because it is cleared from the caller's thread while the recording loop polls it on
     * an io thread.
     */
    private volatile boolean recording = false;
    /**
     * True when a preview call paused the background PlayerController, so the end of a non-looping
     * preview or stopPreview knows to resume it.
     */
    private boolean musicPaused = false;
    private static final CloudVoiceModel instance = new CloudVoiceModel();
    private AudioRecord audioRecord;
    private AudioTrack loopbackTrack;
    /**
     * Set by startVoiceChange and cleared by stopLoopback and release.
     */
    private volatile boolean echoActive;
    private volatile boolean recorderPreparing;
    private AcousticEchoCanceler echoCanceler;
    private NoiseSuppressor noiseSuppressor;
    /**
     * Byte size of each mic read, twice the AudioRecord minimum for 44100 Hz mono 16-bit.
     */
    private int recordBufferSize;
    /**
     * Shared by both sides: prepareTrack and prepareRecorder each overwrite it, and the looping
     * replay in decodeAndStream uses its current value as the write chunk size.
     */
    private int trackBufferSize;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Holds the raw PCM byte arrays read from the mic in order; a copy-on-write list lets the
     * recording thread append while other threads iterate it.
     */
    private CopyOnWriteArrayList recordedChunks;
    private float pitch,speed,depth;

    private AudioTrack previewTrack;
    private Disposable playDisposable;
    public volatile boolean previewing;
    /**
     * Channel mask the current previewTrack was built with; prepareTrack reuses the track only
     * when a new file needs the same mask.
     */
    private int previewChannelMask = AudioFormat.CHANNEL_OUT_MONO;
    /**
     * Guards the increments of playToken so two threads bumping it cannot lose an update.
     */
    private final Object lock = new Object();
    /**
     * One daemon thread, so prepare, decode and release of the preview track run strictly one
     * after another and never block process exit.
     */
    private final ExecutorService previewExecutor =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "CloudVoicePreview");
                    t.setDaemon(true);
                    return t;
                }
            });
    /**
     * Lets the Rx chains hop onto that same single thread with observeOn.
     */
    private final Scheduler previewScheduler = io.reactivex.schedulers.Schedulers.from(previewExecutor);
    // 播放序号，每次开始或停止时递增，旧的播放任务据此退出
    private volatile int playToken;

    private CloudVoiceModel() {}

    /**
     * Sets up previewTrack for the given file on the preview thread. It reuses the existing track
     * when it is initialised and the channel mask matches (stopping it first), otherwise releases
     * it and builds a new streaming track. It returns without touching previewTrack if the file
     * has no audio track.
     */
    private void prepareTrack(File file) throws IOException {
        final MediaExtractor ext = new MediaExtractor();
        try {
            ext.setDataSource(GlobalApplication.getInstance(), Uri.fromFile(file), null);
            //寻找音频轨道
            int audioTrackIndex = -1;
            // Takes the first track whose MIME type starts with "audio"; later audio tracks are
            // ignored.
            for (int i = 0; i < ext.getTrackCount(); i++) {
                MediaFormat fmt = ext.getTrackFormat(i);
                String mime = fmt.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio")) {
                    audioTrackIndex = i;
                    break;
                }
            }
            if (audioTrackIndex < 0) {
                return;
            }
            ext.selectTrack(audioTrackIndex);
            MediaFormat format = ext.getTrackFormat(audioTrackIndex);
            int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Any channel count other than 2 is played as mono.
            int channelOutConfig = channelCount == 2 ?
                    AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            // Falls back to 44100 Hz when the format does not report a sample rate.
            int sampleRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE)
                    ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    : 44100;
            LogUtil.e( "音频声道数量================   " + channelCount);

            // 如果已经存在并且参数匹配，则不重新创建
            if (previewTrack != null && previewTrack.getState() == AudioTrack.STATE_INITIALIZED
                    && previewChannelMask == channelOutConfig) {
                try {
                    // A reused track is left stopped and flushed, so the caller must call play()
                    // before writing.
                    if (previewTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                        previewTrack.pause();
                        previewTrack.flush();
                        previewTrack.stop();
                    }
                } catch (Exception ignored) {
                    // ignore
                }
                return;
            }

            // 释放旧的track再新建
            if (previewTrack != null) {
                try {
                    previewTrack.release();
                } catch (Exception ignored) {
                }
                previewTrack = null;
            }
            // Double the minimum buffer; for example a 3528-byte minimum gives 7056.
            // getMinBufferSize returns a negative error code for unsupported parameters, which
            // makes this non-positive.
            trackBufferSize = 2 * AudioTrack.getMinBufferSize(sampleRate, channelOutConfig, AudioFormat.ENCODING_PCM_16BIT);
            if (trackBufferSize <= 0) {
                // On an error, retries with 44100 Hz and also builds the track at that rate.
                trackBufferSize = 2 * AudioTrack.getMinBufferSize(44100, channelOutConfig, AudioFormat.ENCODING_PCM_16BIT);
                sampleRate = 44100;
            }
            previewTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleRate,
                    channelOutConfig,
                    AudioFormat.ENCODING_PCM_16BIT,
                    trackBufferSize,
                    AudioTrack.MODE_STREAM
            );
            previewChannelMask = channelOutConfig;
    } finally {
        // The extractor is released on every path, including the early returns.
        ext.release();
    }
    }

    /**
     * Writes PCM to the track only while the call still belongs to the current preview. It returns
     * false when previewing was cleared, the token is stale, the slice is out of bounds,
     * previewTrack has been swapped for another track, or the track is not playing. False tells
     * the loop in decodeAndStream to stop.
     */
    private boolean writeToTrack(AudioTrack track, byte[] data, int offset, int size, int token) {
        if (!previewing || playToken != token) return false;
        if (track != null && data != null && size > 0 && offset >= 0 && offset + size <= data.length) {
            // 防止切换过程中track被替换造成错误
            if (previewTrack != track) return false;
            try {
                if (track.getState() == AudioTrack.STATE_INITIALIZED
                        && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    // In stream mode this write blocks until the bytes are queued, which paces the
                    // decode loop to real time.
                    track.write(data, offset, size);
                    return true;
                }
            } catch (Exception ignored) {
                // ignore
            }
        }
        return false;
    }

    /**
     * Stops the current preview from any thread. Clearing previewing and bumping the token make a
     * running decode loop exit at its next check. Teardown of the track is queued on the preview
     * thread, so it runs only after that loop has returned and never races with its writes.
     */
    private void stopPlayback(final boolean releaseTrack) {
        previewing = false;

        // 把“停止/重建”操作串行到同一个后台线程
        synchronized (lock) {
            playToken++;
        }

        // Swapped to null before disposing, so a new play call can install its own disposable
        // without it being disposed here.
        Disposable d = playDisposable;
        playDisposable = null;
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }

        previewExecutor.execute(new Runnable() {
            @Override
            public void run() {
                releasePreviewTrack(releaseTrack);
            }
        });
    }

    /**
     * Only called on the preview thread. It pauses, flushes and stops the track so buffered audio
     * is dropped. With releaseTrack false the track object is kept for prepareTrack to reuse; with
     * true it is released and nulled so the next play builds a new one.
     */
    private void releasePreviewTrack(boolean releaseTrack) {
        if (previewTrack != null) {
            try {
                int state = previewTrack.getPlayState();
                // pause() is only issued from playing or paused states; exceptions from any state
                // mismatch are swallowed.
                if (state == AudioTrack.PLAYSTATE_PLAYING || state == AudioTrack.PLAYSTATE_PAUSED) {
                    previewTrack.pause();
                }
                previewTrack.flush();
                if (previewTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                    previewTrack.stop();
                }
            } catch (Exception ignored) {
                // ignore
            }
            if (releaseTrack) {
                try {
                    previewTrack.release();
                } catch (Exception ignored) {
                    // ignore
                }
                previewTrack = null;
            }
        }
    }

    /**
     * Returns a fresh token for a new play request; every earlier token, including one bumped by
     * stopPlayback just before, becomes stale.
     */
    private int nextPlayToken() {
        synchronized (lock) {
            playToken++;
            return playToken;
        }
    }

    /**
     * Runs on the preview thread and blocks it until playback ends. It decodes the file's first
     * audio track and feeds each output buffer to the track. If loop is set, it also keeps all
     * decoded PCM in memory and, after end of stream, replays that buffer until the token changes
     * or a write fails.
     */
    private void decodeAndStream(AudioTrack track, File file, boolean loop, final int token) {
        MediaCodec codec = null;
        MediaExtractor extractor = null;
        try {
            // Grows by appending each decoded chunk, only when loop is true.
            byte[] musicData = new byte[]{};

            extractor = new MediaExtractor();
            try {
                extractor.setDataSource(file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            String mime = null;
            MediaFormat format = null;
            for (int trackIndex = 0; trackIndex < extractor.getTrackCount(); ++trackIndex) {
                format = extractor.getTrackFormat(trackIndex);
                mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio")) {

                    int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    System.out.println("音频声道数量======decodeMp3==========   " + channelCount + "  " + mime);
                    extractor.selectTrack(trackIndex);
                    try {
                        codec = MediaCodec.createDecoderByType(mime);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (codec != null) {
                        codec.configure(format, null, null, 0);
                    }
                    break;
                }
            }

            // No audio track or no decoder for its MIME type means nothing to play; the finally
            // block still releases the extractor.
            if (codec == null) {
                return;
            }

            codec.start();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            boolean sawInputEOS = false;
            ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
            // Both conditions are rechecked each pass, so stopPlayback or a newer play ends
            // decoding within roughly one timeout period.
            while (previewing && playToken == token) {
                if (!sawInputEOS) {
                    // Short 1 ms wait for an input slot so output can keep draining.
                    int inputBufIndex = codec.dequeueInputBuffer(1000);
                    if (inputBufIndex >= 0) {
                        ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                        int sampleSize = extractor.readSampleData(dstBuf, 0);
                        // A negative size means the extractor has no more samples; an empty buffer
                        // flagged end-of-stream tells the decoder to flush.
                        if (sampleSize < 0) {
                            codec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            sawInputEOS = true;
                        } else {
                            long presentationTimeUs = extractor.getSampleTime();
                            codec.queueInputBuffer(
                                    inputBufIndex,
                                    0,
                                    sampleSize,
                                    presentationTimeUs,
                                    0);
                            extractor.advance();
                        }
                    }
                }

                int outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, 10000);
                if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codecOutputBuffers = codec.getOutputBuffers();
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    // Only adjusts the track that is still current for this token, so a stale loop
                    // cannot retune a newer preview.
                    if (track != null && previewTrack == track && track.getState() == AudioTrack.STATE_INITIALIZED && playToken == token) {
                        try {
                            track.setPlaybackRate(outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE));
                        } catch (Exception ignored) {
                            // ignore
                        }
                    }
                } else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                } else if (outputBufIndex >= 0) {
                    if (bufferInfo.size > 0) {
                        // Copies exactly the valid region of the output buffer into a new array
                        // before the buffer is handed back to the codec.
                        ByteBuffer buf = codecOutputBuffers[outputBufIndex];
                        final byte[] chunk = new byte[bufferInfo.size];
                        buf.position(bufferInfo.offset);
                        buf.get(chunk);
                        buf.clear();
                        if (loop) {
                            musicData = CommonUtil.appendBytes(musicData, chunk);
                        }
                        writeToTrack(track, chunk, 0, chunk.length, token);
                        codec.releaseOutputBuffer(outputBufIndex, false);
                    } else {
                        codec.releaseOutputBuffer(outputBufIndex, false);
                    }
                }
                // Exits once the decoder emits its end-of-stream flag.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }

            // Replays the stored PCM from the start repeatedly. For example, with 10000 bytes and
            // a 4096-byte chunk it writes 4096, 4096 and 1808 bytes, then starts over.
            if (loop && musicData.length > 0) {
                final int chunkSize = trackBufferSize > 0 ? trackBufferSize : 4096;
                loopPlayback:
                while (previewing && playToken == token) {
                    int offset = 0;
                    while (offset < musicData.length) {
                        if (!previewing || playToken != token) break;
                        int size = Math.min(chunkSize, musicData.length - offset);
                        // A failed write means stopped, stale or a replaced track, so both loops
                        // are left at once.
                        if (!writeToTrack(track, musicData, offset, size, token)) break loopPlayback;
                        offset += chunkSize;
                    }
                }
            } else if (!loop && musicPaused && playToken == token) {
                musicPaused = false;
                PlayerController.getInstance().resume();
            }

            try {
                codec.stop();
            } catch (Exception ignored) {
                // ignore
            }
        } catch (Exception e) {
            LogUtil.e("decodeMp3 error: " + e);
        } finally {
            // Cleanup runs on every exit path; exceptions from stopping an already stopped codec
            // are ignored.
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ignored) {
                    // ignore
                }
                try {
                    codec.release();
                } catch (Exception ignored) {
                    // ignore
                }
            }
            if (extractor != null) {
                try {
                    extractor.release();
                } catch (Exception ignored) {
                    // ignore
                }
            }
        }
    }



    public static CloudVoiceModel getInstance() {
        return instance;
    }

    /**
     * Builds the recorder objects on an io thread. It returns at once if they already exist or a
     * preparation is still running; recorderPreparing is cleared in both the success and error
     * consumers.
     */
    public synchronized void prepareRecorder() {
        if (audioRecord != null || loopbackTrack != null || recorderPreparing) return;
        recorderPreparing = true;

        Observable.just(1)
                .map(new
                        Function<Integer, Boolean>() {
                            @Override
                            public Boolean apply(Integer x) {

                                try {
                                    // A new empty list replaces any previous one, so chunks from
                                    // an earlier recording are dropped.
                                    recordedChunks = new CopyOnWriteArrayList();
                                    recordBufferSize = 2 * AudioRecord.getMinBufferSize(
                                            44100,
                                            AudioFormat.CHANNEL_IN_MONO,
                                            AudioFormat.ENCODING_PCM_16BIT
                                    );
                                    trackBufferSize = 2 * AudioTrack.getMinBufferSize(
                                            44100,
                                            AudioFormat.CHANNEL_OUT_STEREO,
                                            AudioFormat.ENCODING_PCM_16BIT
                                    );


                                    // Records 44100 Hz mono 16-bit PCM from the mic.
                                    audioRecord = new AudioRecord(
                                            MediaRecorder.AudioSource.MIC,
                                            44100,
                                            AudioFormat.CHANNEL_IN_MONO,
                                            AudioFormat.ENCODING_PCM_16BIT,
                                            recordBufferSize
                                    );
                                    audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                                        @Override
                                        public void onAudioFocusChange(int focusChange) {

                                        }
                                    };
                                } catch (Exception e) {
                                    // Any failure while building the recorder disables back
                                    // navigation through FragmentUtils.
                                    FragmentUtils.setBackEnabled(false);
                                }
                                if (audioRecord == null) {
                                    FragmentUtils.setBackEnabled(false);
                                    return false;
                                }

                                // Echo cancelling and noise suppression are attached to the
                                // recorder's audio session only where the device reports support.
                                if (AcousticEchoCanceler.isAvailable()) {
                                    AcousticEchoCanceler aec = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                                    if (aec != null) aec.setEnabled(true);
                                    echoCanceler = aec;
                                }
                                if (NoiseSuppressor.isAvailable()) {
                                    NoiseSuppressor ns = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                                    if (ns != null) ns.setEnabled(true);
                                    noiseSuppressor = ns;
                                }

                                // The mono loopback track is built on the recorder's audio session
                                // id.
                                loopbackTrack = new AudioTrack(
                                        AudioManager.STREAM_MUSIC,
                                        44100,
                                        AudioFormat.CHANNEL_OUT_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT,
                                        trackBufferSize,
                                        AudioTrack.MODE_STREAM,
                                        audioRecord.getAudioSessionId()
                                );
                                loopbackTrack.setVolume(0.9F);



                                return audioRecord != null;
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean ready) {
                                recorderPreparing = false;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                recorderPreparing = false;
                                LogUtil.e("prepareRecorder error: " + throwable);
                            }
                        })
        ;
    }

    /**
     * Stays false until the background work started by prepareRecorder has built both objects.
     */
    public boolean isReady() {
        return audioRecord != null && loopbackTrack != null;
    }

    // 从链接播放
    public void playPreviewFile(String songUrl, boolean pauseMusic, final boolean loop) {
        // Does nothing at all while a preview lock is set and a Wi-Fi device is connected.
        if(DeviceFunction.getInstance().previewLocked && AccountManager.getInstance().isWifiDeviceConnected())return;
        LogUtil.e("playPreviewMusic ============   " + songUrl);
        musicPaused = pauseMusic;
        // An empty URL acts as a stop request that keeps the track for reuse and resumes the
        // background player if asked to pause it.
        if (TextUtils.isEmpty(songUrl)) {
            stopPlayback(false);
            if (pauseMusic) {
                PlayerController.getInstance().resume();
            }
            return;
        }

        if (pauseMusic) {
            PlayerController.getInstance().pause();
        }
        // Tears down any current preview but keeps the track so prepareTrack can reuse it.
        stopPlayback(false);

        // Taken after stopPlayback bumped the token, so only this request matches it.
        final int token = nextPlayToken();
        playDisposable = Observable.just(songUrl)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String url) {
                        return downloadMusic(url);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(previewScheduler)
                .map(new Function<File, Boolean>() {
                    @Override
                    public Boolean apply(File file) throws IOException {
                        // Checked again after the download and after prepareTrack, because a newer
                        // play or stop may have arrived in between.
                        if (playToken != token) return false;
                        prepareTrack(file);
                        if (playToken != token) return false;
                        if (previewTrack == null) return false;
                        previewing = true;
                        previewTrack.play();
                        decodeAndStream(previewTrack, file, loop, token);
                        return true;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean finished) {
                        // 完成回调
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.e("playPreviewMusic error: " + throwable);
                    }
                });
    }

    /**
     * Same playback path as playPreviewFile, but from raw bytes. musicData must be non-null since
     * its length is logged before anything else. The old track is always released here, so a fresh
     * one is built.
     */
    public void playPreviewBytes(final byte[] musicData, boolean pauseMusic, final boolean loop) {
        LogUtil.d("play " + musicData.length);
        musicPaused = pauseMusic;
        if (pauseMusic) {
            PlayerController.getInstance().pause();
        }
        stopPlayback(true);

        final int token = nextPlayToken();
        playDisposable = Observable.just(musicData)
                .map(new Function<byte[], File>() {
                    @Override
                    public File apply(byte[] bytes) {
                        // The bytes go to a temp file named with the current time in milliseconds,
                        // so the extractor can read them from disk.
                        return FileUtils.writeBytesToFile(FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType)
                                + "/" + System.currentTimeMillis() + ".mp3", musicData);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(previewScheduler)
                .map(new Function<File, Boolean>() {
                    @Override
                    public Boolean apply(File file) throws IOException {
                        if (playToken != token) return false;
                        prepareTrack(file);
                        if (playToken != token) return false;
                        if (previewTrack == null) return false;
                        previewing = true;
                        previewTrack.play();
                        decodeAndStream(previewTrack, file, loop, token);
                        return true;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean finished) {
                        // 完成回调
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.e("playPreviewMusic(byte[]) error: " + throwable);
                    }
                });
    }

    /**
     * Frees only the recording side: it stops the recording loop and releases the effects,
     * recorder and loopback track. It empties the chunk list and zeroes the voice parameters.
     * Preview playback is untouched, and prepareRecorder must run again before recording.
     */
    public void release() {
        echoActive = false;
        recording = false;
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (loopbackTrack != null) {
            loopbackTrack.release();
            loopbackTrack = null;
        }

        if (recordedChunks != null) {
            recordedChunks.clear();
        }
        pitch = 0;
        speed = 0;
        depth = 0;
    }

    // 停止预览并释放播放相关资源
    public void stopPreview() {
        // Releases the preview track, and resumes the background player only if a preview call
        // paused it.
        stopPlayback(true);
        if (musicPaused) {
            musicPaused = false;
            PlayerController.getInstance().resume();
        }
    }

    /**
     * Values are read when startVoiceChange's consumer runs, so they must be set before that.
     */
    public void setVoiceParams(float pitch, float speed, float depth) {
        this.pitch = pitch;
        this.speed = speed;
        this.depth = depth;
    }

    /**
     * Joins all recorded chunks into one array on an io thread. Then the native variations call
     * reshapes it with the current pitch, speed and depth, and the loopback track plays the
     * result. Errors are swallowed by an empty handler.
     */
    public void startVoiceChange() {
        echoActive = true;
        Observable.just(true)
                .map(new Function<Boolean, byte[]>() {
                    @Override
                    public byte[] apply(Boolean start) {
                        byte[] recored = new byte[0];
                        // Appending chunk by chunk rebuilds the array each time, so the cost grows
                        // with the square of the number of chunks.
                        for (byte[] chunk : (CopyOnWriteArrayList<byte[]>) recordedChunks) {
                            recored = CommonUtil.appendBytes(recored, chunk);
                        }
                        return recored;
                    }
                })
                .filter(new Predicate<byte[]>() {
                    @Override
                    public boolean test(byte[] bytes) {
                        return loopbackTrack != null && recordedChunks != null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] record) {
                        byte[] changed = GlobalApplication.getInstance().getNdkMain().variations(record, pitch, speed, depth);
                        loopbackTrack.play();
                        // A single blocking write of the whole processed buffer; stopLoopback can
                        // cut playback short.
                        loopbackTrack.write(changed, 0, changed.length);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // ignore
                    }
                });
    }


    /**
     * Records only when prepareRecorder has finished. It clears earlier chunks and then blocks an
     * io thread reading the mic until stopRecording clears the flag or a read returns a negative
     * error code.
     */
    public void startRecording3() {
        Observable.just(true).filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) {
                return audioRecord != null & loopbackTrack != null;
            }
        }).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean start) {
                if(recordedChunks.size() != 0){
                    recordedChunks.clear();
                }
                return true;
            }
        }).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean start) {
                recording = true;
                byte[] chunk = new byte[recordBufferSize];
                audioRecord.startRecording();
                int n;
                while (recording) {
                    n = audioRecord.read(chunk, 0, recordBufferSize);
                    if (n < 0) break;
                    // Each read is copied to an array of exactly the bytes read, because the read
                    // buffer is reused on the next pass.
                    byte[] copy = new byte[n];
                    System.arraycopy(chunk, 0, copy, 0, n);
                    recordedChunks.add(copy);
                }
                // Runs after the loop ends, so the mic is stopped on the same io thread that read
                // it.
                audioRecord.stop();
                return true;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    public void stopLoopback() {
        echoActive = false;
        if (loopbackTrack != null) loopbackTrack.stop();
    }

    /**
     * The loop sees the flag only after its current read returns, so a few more bytes may still be
     * appended.
     */
    public void stopRecording() {
        recording = false;
    }

    /**
     * Returns the cached file for the URL, downloading it on first use; it must be called off the
     * main thread because the download is synchronous. The cache name is the disk-cache hash of
     * the URL plus ".mp3", so the same URL always maps to the same file.
     */
    public File downloadMusic(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String name = DiskCache.getInstance().getCacheDirectory(GlobalApplication.getInstance(), "download").getPath() + "/" + DiskCache.getInstance().hashKeyForDisk(path);
        File file = new File(name + ".mp3");
        // Any existing file counts as a cache hit, with no network call.
        if (file.exists()) {
            LogUtil.i("不需要下载musicData");
            return file;
        }

        LogUtil.i("需要下载musicData");
        FileOutputStream out = null;
        try {
            File fullPathDir = file.getParentFile();
            if (!fullPathDir.exists()) {
                fullPathDir.mkdirs();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            byte[] musicData = BaseParams.downloadFileSync(path);
            FileUtils.writeAndClose(out, musicData);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed download deletes the partial file so the next call retries instead of
            // hitting a broken cache entry. The File object is still returned.
            file.delete();
        } catch (Throwable e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Returns the live list itself, which is null until prepareRecorder has run and keeps changing
     * while recording is in progress.
     */
    public CopyOnWriteArrayList getRecordedChunks() {
        return recordedChunks;
    }

}
