/*
 * Records microphone audio and plays it back through a native effect, and separately decodes and
 * streams music files, all from one shared instance. On the recording side, initAudio builds a
 * 44100 Hz mono 16-bit AudioRecord and AudioTrack. startRecording fills recordedChunks until
 * stopRecording or release clears the recording flag, and playRecordedAudio joins the chunks,
 * applies the three effect parameters and writes the result to the player. On the music side,
 * playMusicUrl and playMusicData turn their input into a file and hand it to decodeAndPlay, which
 * decodes with MediaExtractor and MediaCodec, downmixes to mono and streams into musicTrack. Heavy
 * work runs on RxJava io threads, so the volatile flags and decodeGeneration are what tell running
 * loops to stop.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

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
import android.os.Build;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.audio.AudioFocusManager;
import com.dormetec.Dormetec.utils.cache.DiskCache;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.xutils.common.util.LogUtil;

public class AudioStreamManager {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object, so every
     * caller shares the tracks, flags and chunk list below.
     */
    private static final AudioStreamManager instance = new AudioStreamManager();
    /**
     * Cleared at the start of each music call and set again just before decoding. Both the decode
     * loop and the loop-replay loop exit once it is false; it is volatile because those loops run
     * on io threads.
     */
    private volatile boolean playing;

    /**
     * Null until initAudio's background work runs. The recording loop appends to it while
     * playRecordedAudio iterates it; a CopyOnWriteArrayList lets that iteration read a snapshot
     * without a concurrent-modification error.
     */
    private CopyOnWriteArrayList<byte[]> recordedChunks;
    private AudioRecord recorder;
    private AudioTrack player;
    /**
     * Both sizes are twice the platform minimum for 44100 Hz mono 16-bit; playBufferSize is
     * reassigned each time a music track is built.
     */
    private int recordBufferSize;
    private int playBufferSize;
    /**
     * Loop condition of the recording thread; stopRecording and release set it false, and the loop
     * ends after its current read returns.
     */
    private volatile boolean recording = false;
    /**
     * Tracks whether the current music play asked for audio focus, so releaseMusicTrack or the end
     * of a non-looping decode abandons it once and then clears the flag.
     */
    private boolean audioFocusHeld = false;
    /**
     * Passed unchanged to the native variations call at playback time; release resets all three to
     * 0.
     */
    private float effectParam1;
    private float effectParam2;
    private float effectParam3;
    /**
     * Kept apart from player so music playback never disturbs the recorder-linked track.
     */
    private AudioTrack musicTrack;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Each decodeAndPlay call increments this and keeps its own value. A newer call makes every
     * older decode or loop-replay see a mismatch and stop, even while playing is true.
     */
    private final AtomicInteger decodeGeneration = new AtomicInteger();

    public static AudioStreamManager getInstance() {
        return instance;
    }

    private AudioStreamManager() {
    }

    public void playMusicUrl(final String url, final boolean holdFocus, final boolean isLoop) {
        // Clearing playing here makes any decode still running exit at its next check before the
        // new source starts.
        playing = false;
        audioFocusHeld = holdFocus;
        // An empty or null url means stop: the music track is flushed and stopped, and focus is
        // given up only when holdFocus is set.
        if (TextUtils.isEmpty(url)) {
            if (musicTrack != null) {
                musicTrack.flush();
                musicTrack.stop();
            }
            if (holdFocus) {
                AudioFocusManager.getInstance().abandonFocus();
            }
            return;
        }
        if (holdFocus) {
            AudioFocusManager.getInstance().requestFocus();
        }
        if (musicTrack != null) {
            // Flushing drops queued PCM from the previous source, so the old sound does not linger
            // once the new one begins.
            musicTrack.flush();
        }
        Observable.just(url)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        return downloadMusic(s);
                    }
                })
                .map(new Function<File, Boolean>() {
                    @Override
                    public Boolean apply(File file) throws Exception {
                        // The track is built lazily on first use and reused afterwards; an
                        // existing one is stopped and then started again by play below.
                        if (musicTrack == null) {
                            playBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
                            musicTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT, playBufferSize, AudioTrack.MODE_STREAM);
                        } else {
                            musicTrack.stop();
                        }
                        // Must be true before decodeAndPlay runs, otherwise its loop condition
                        // fails at once and nothing is decoded.
                        playing = true;
                        musicTrack.play();
                        decodeAndPlay(musicTrack, file, isLoop);
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    public void playMusicData(final byte[] musicData, boolean holdFocus, final boolean isLoop) {
        // A null musicData throws NullPointerException here, before focus or the track is touched.
        LogUtil.d("play " + musicData.length);
        audioFocusHeld = holdFocus;
        playing = false;
        if (holdFocus) {
            AudioFocusManager.getInstance().requestFocus();
        }
        // Unlike playMusicUrl, the old track is torn down on the caller's thread, and the
        // replacement is built on the io thread below.
        if (musicTrack != null) {
            musicTrack.flush();
            musicTrack.stop();
            musicTrack.release();
            musicTrack = null;
        }
        Observable.just(musicData)
                .map(new Function<byte[], Boolean>() {
                    @Override
                    public Boolean apply(byte[] ts) throws Exception {
                        // Unlike playMusicUrl, a new track is built on every call. The old one was
                        // flushed, stopped and released above.
                        playBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
                        musicTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                                AudioFormat.ENCODING_PCM_16BIT, playBufferSize, AudioTrack.MODE_STREAM);
                        musicTrack.play();
                        playing = true;
                        // The bytes are first written to a file whose name starts with the current
                        // time in milliseconds, because decodeAndPlay reads its input through
                        // MediaExtractor from a file path.
                        decodeAndPlay(musicTrack, ResourceUtils.writeToUploadFile(System.currentTimeMillis() + "musicData.mp3", musicData), isLoop);
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * Tears down the recording side only: ending the loop, releasing recorder and player so
     * isReady turns false and initAudio can rebuild them. musicTrack and audio focus are left to
     * releaseMusicTrack.
     */
    public void release() {
        recording = false;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (recordedChunks != null) {
            recordedChunks.clear();
        }
        effectParam1 = 0;
        effectParam2 = 0;
        effectParam3 = 0;
    }

    /**
     * Releases the music track and gives up focus only if the last music call held it, so calling
     * this twice abandons focus at most once.
     */
    public void releaseMusicTrack() {
        if (musicTrack != null) {
            musicTrack.release();
            musicTrack = null;
        }
        if (audioFocusHeld) {
            audioFocusHeld = false;
            AudioFocusManager.getInstance().abandonFocus();
        }
    }

    /**
     * Only stored; the values take effect the next time playRecordedAudio runs.
     */
    public void setEffectParams(float param1, float param2, float param3) {
        effectParam1 = param1;
        effectParam2 = param2;
        effectParam3 = param3;
    }

    public void playRecordedAudio() {
        Observable.just(true)
                .map(new Function<Boolean, byte[]>() {
                    @Override
                    public byte[] apply(Boolean aBoolean) throws Exception {
                        //将系列byte[]组合为单一的byte[]
                        byte[] fullByte = new byte[0];
                        // Chunks are appended in recording order; for example, two chunks of 7056
                        // bytes give one 14112-byte array.
                        for (byte[] chunk : recordedChunks) {
                            fullByte = CommonUtil.appendBytes(fullByte, chunk);
                        }
                        return fullByte;
                    }
                })
                .filter(new Predicate<byte[]>() {
                    @Override
                    public boolean test(byte[] bytes) throws Exception {
                        // This filter runs after the join, so the chunks are already concatenated
                        // when a missing player or list causes the result to be skipped.
                        return player != null && recordedChunks != null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) throws Exception {
                        // The native call returns the processed PCM that is written. In stream
                        // mode write blocks until the data is queued, so this io thread stays busy
                        // for roughly the clip's length.
                        byte[] after = GlobalApplication.getInstance().getNdkMain().variations(bytes, effectParam1, effectParam2, effectParam3);
                        player.play();
                        player.write(after, 0, after.length);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void startRecording() {

        Observable.just(true)
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        // Both fields are set by initAudio's background work; until then nothing
                        // is recorded.
                        return recorder != null & player != null;
                    }
                })
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        // stopPlayback schedules its own io task, so the player may be stopped
                        // slightly after recording begins.
                        stopPlayback();
                        // Each recording replaces the previous one instead of adding to it.
                        if (recordedChunks.size() != 0) {
                            recordedChunks.clear();
                        }
                        return true;
                    }
                })
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        // Set just before the loop, so a stopRecording issued before this point is
                        // overridden and recording still starts.
                        recording = true;
                        byte[] buffer = new byte[recordBufferSize];
                        recorder.startRecording();
                        // This blocks the io thread for the whole recording. Each read waits for
                        // up to recordBufferSize bytes from the microphone.
                        while (recording) {
                            // read returns the number of bytes actually read. Only that many are
                            // copied, so each chunk has its exact length. A negative result ends
                            // the loop.
                            int c = recorder.read(buffer, 0, recordBufferSize);
                            if (c < 0) break;
                            byte[] c2 = new byte[c];
                            System.arraycopy(buffer, 0, c2, 0, c);
                            recordedChunks.add(c2);
                        }
                        // Runs on the recording thread after the loop, so the recorder is stopped
                        // only once the last read has returned.
                        recorder.stop();
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void stopPlayback() {
        Observable.just(true)
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        // Guards against release having cleared player; the play state is checked
                        // so only a track that is actually playing gets stop.
                        return player != null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (player.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                            player.stop();
                        }
                    }
                });
    }

    public void stopRecording() {
        // Only clears the flag; the recording thread notices after its current read and then stops
        // the recorder itself.
        recording = false;
    }

    /**
     * 解码并播放声音
     */
    public void decodeAndPlay(AudioTrack track, File music, boolean isLoop) {
        // Captured first so that any later decodeAndPlay call, which increments the counter, ends
        // this one's loops.
        final int generation = decodeGeneration.incrementAndGet();
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        byte[] totalData = new byte[0];
        MediaFormat mediaFormat = null;
        String mime = "";
        try {
            // A failed setDataSource is only printed; the method carries on and finds no usable
            // track in the loop below.
            extractor.setDataSource(music.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The first track whose MIME type starts with "audio" is selected, and a decoder for that
        // type is configured with no surface or crypto; later tracks are ignored.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            mediaFormat = extractor.getTrackFormat(i);
            mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio")) {
                extractor.selectTrack(i);
                try {
                    codec = MediaCodec.createDecoderByType(mime);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (codec != null) {
                    codec.configure(mediaFormat, null, null, 0);
                }
                break;
            }
        }

        // No audio track or no decoder: the extractor is released and nothing is written, while
        // the track keeps the state the caller left it in.
        if (codec == null) {
            extractor.release();
            return;
        }

        codec.start();

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // These older buffer arrays are indexed directly by the indexes returned from
        // dequeueInputBuffer and dequeueOutputBuffer.
        ByteBuffer[] decoderInputBuffers = codec.getInputBuffers();
        ByteBuffer[] decoderOutputBuffers = codec.getOutputBuffers();
        // Becomes true once end-of-stream has been queued; after that the loop only drains output.
        boolean limitReach = false;
        // Assumed mono until the decoder reports its output format.
        int channelCount = 1;
        while (playing && generation == decodeGeneration.get()) {
            if (!limitReach) {
                // Timeouts are in microseconds: 1000 here and 10000 below, i.e. 1 ms and 10 ms.
                int inputBufIndex = codec.dequeueInputBuffer(1000);
                if (inputBufIndex >= 0) {
                    ByteBuffer inputBuffer = decoderInputBuffers[inputBufIndex];
                    int sampleSize = extractor.readSampleData(inputBuffer, 0);
                    // A negative size means the extractor has no more samples, so an empty buffer
                    // flagged end-of-stream is queued instead.
                    if (sampleSize < 0) {
                        //如果没有数据可读,输入数据结束
                        codec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        limitReach = true;
                    } else {
                        //把编码好的数据输入到解码器内
                        codec.queueInputBuffer(inputBufIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                        //读取下一帧数据
                        extractor.advance();
                    }
                }
            }

            int outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, 10000);
            switch (outputBufIndex) {
                // The decoder replaced its output buffers, so the array is reloaded before the
                // next index is used.
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    decoderOutputBuffers = codec.getOutputBuffers();
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    // The decoded sample rate is applied to the track, which was built for 44100
                    // Hz, so a 48000 Hz file still plays at normal speed. The channel count drives
                    // the downmix.
                    MediaFormat format = codec.getOutputFormat();
                    int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    track.setPlaybackRate(sampleRate);
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                default:
                    // A non-negative index is a filled buffer holding bufferInfo.size bytes of
                    // interleaved 16-bit PCM.
                    ByteBuffer outputBuffer = decoderOutputBuffers[outputBufIndex];
                    final byte[] raw = new byte[bufferInfo.size];
                    outputBuffer.get(raw);
                    final byte[] chunk = toMono(raw, channelCount);
                    // Each decoded chunk is also kept, so that looping can replay the whole file
                    // without decoding it again.
                    totalData = CommonUtil.appendBytes(totalData, chunk);
                    outputBuffer.clear();

                    // The chunk is written only while this call is still current and the track is
                    // playing; otherwise it is dropped and the loop exits at its next check.
                    if (track != null
                            && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && playing
                            && generation == decodeGeneration.get()) {
                        track.write(chunk, 0, chunk.length);
                    }
                    // Returning the buffer to the decoder is needed, or it soon runs out of output
                    // buffers and stops producing data.
                    codec.releaseOutputBuffer(outputBufIndex, false);
                    break;
            }

            //数据输出完成后退出管道
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                break;
            }
        }

        codec.stop();
        codec.release();
        extractor.release();
        // Looping rewrites the whole decoded PCM over and over. Each blocking write keeps the pace
        // of playback until playing clears, a newer call begins or the track stops playing. Only
        // the non-loop path abandons focus.
        if (isLoop) {
            while (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && playing && isLoop
                    && generation == decodeGeneration.get()) {
                track.write(totalData, 0, totalData.length);
            }
        } else if (audioFocusHeld) {
            audioFocusHeld = false;
            AudioFocusManager.getInstance().abandonFocus();
        }
    }

    /**
     * Files are cached in the "download" cache directory under hashKeyForDisk(url) plus ".mp3", so
     * a repeated url is read from disk. An empty url gives null.
     */
    public File downloadMusic(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = DiskCache.getInstance().getCacheDirectory(GlobalApplication.getInstance(), "download");
        String target = file.getPath() + "/" + DiskCache.getInstance()
                .hashKeyForDisk(url);
        File target2 = new File(target + ".mp3");

        // An existing file counts as complete; no size or content check is made.
        if (target2.exists()) {
            LogUtil.i("不需要下载musicData");
        } else {
            LogUtil.i("需要下载musicData");
            FileOutputStream fos = null;
            try {
                File parent = target2.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                target2.createNewFile();
                fos = new FileOutputStream(target2);
                // The download runs synchronously on the calling thread, which is why playMusicUrl
                // calls this from an io thread.
                byte[] bytes = BaseParams.downloadFileSync(url);
                FileUtils.writeAndClose(fos, bytes);
            } catch (final Exception e) {
                e.printStackTrace();
                // On any failure the partial file is deleted, but the same path is still returned,
                // now pointing at a missing file.
                target2.delete();
            } catch (Throwable e) {
                e.printStackTrace();
                target2.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return target2;
    }

    /**
     * Averages interleaved little-endian 16-bit channels into one. Stereo bytes 10 00 30 00 are
     * samples 16 and 48; the sum 64 divided by 2 gives 32, written as 20 00.
     */
    private static byte[] toMono(byte[] pcm, int channels) {
        // Mono or unknown input is returned as the same array, not a copy.
        if (channels <= 1) {
            return pcm;
        }
        int frameBytes = 2 * channels;
        // A trailing partial frame is dropped: 10 stereo bytes make 10/4 = 2 frames, giving 4
        // output bytes.
        byte[] mono = new byte[pcm.length / frameBytes * 2];
        for (int i = 0, j = 0; j < mono.length; i += frameBytes, j += 2) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                int k = i + 2 * c;
                // The low byte is masked to 0–255, and the high byte keeps its sign when shifted,
                // so the short cast yields a signed sample from -32768 to 32767.
                sum += (short) ((pcm[k] & 0xff) | (pcm[k + 1] << 8));
            }
            // Integer division truncates toward zero, so samples -3 and 0 average to -1, not -2.
            int s = sum / channels;
            mono[j] = (byte) s;
            mono[j + 1] = (byte) (s >> 8);
        }
        return mono;
    }

    /**
     * Returns the live list, not a copy, and null before initAudio has run.
     */
    public CopyOnWriteArrayList<byte[]> getRecordedChunks() {
        return recordedChunks;
    }

    public synchronized void initAudio() {
        // Building happens only when both objects are missing; the work runs on an io thread, so
        // isReady may still be false right after this returns.
        if (recorder == null && player == null) {
            Observable.just(1)
                    .map(new Function<Integer, Boolean>() {
                        @Override
                        public Boolean apply(Integer integer) throws Exception {
                            try {
                                recordedChunks = new CopyOnWriteArrayList<>();
                                recordBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
                                playBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
                                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recordBufferSize);
                                audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                                    @Override
                                    public void onAudioFocusChange(int focusChange) {

                                    }
                                };
                            } catch (Exception e) {
                                // When construction throws or no recorder exists, back navigation
                                // is disabled through FragmentUtils.
                                FragmentUtils.setBackEnabled(false);
                            }
                            if (recorder == null) {
                                FragmentUtils.setBackEnabled(false);
                                return false;
                            }
                            //               回声消除，降噪
                            if (AcousticEchoCanceler.isAvailable()) {
                                AcousticEchoCanceler canceler = AcousticEchoCanceler.create(recorder.getAudioSessionId());
                                if (canceler != null) {
                                    canceler.setEnabled(true);
                                }
                            }
                            if (NoiseSuppressor.isAvailable()) {
                                NoiseSuppressor suppressor = NoiseSuppressor.create(recorder.getAudioSessionId());
                                if (suppressor != null) {
                                    suppressor.setEnabled(true);
                                }
                            }
                            // The player is built on the recorder's audio session id, which ties
                            // its output to the same session as the capture effects.
                            player = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, playBufferSize,
                                    AudioTrack.MODE_STREAM, recorder.getAudioSessionId());
                            // setVolume exists only from API 21; older devices get the same 0.9
                            // gain through setStereoVolume.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                player.setVolume(0.9f);
                            } else {
                                player.setStereoVolume(0.9f, 0.9f);
                            }
                            // The returned flag has no subscriber, so the outcome is seen only
                            // through isReady.
                            return recorder != null;
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe();
        }
    }

    /**
     * True once initAudio's background work has built both objects, and false again after release.
     */
    public boolean isReady() {
        return recorder != null && player != null;
    }
}
