/*
 * Collects a transcoding job through chained setters and runs it with compress, which waits on the
 * transcoder's Future. Times are milliseconds and become microseconds for the trim source. Size,
 * bit rate and frame rate go into a DefaultVideoStrategy for the video track.
 */
package com.dormetec.Dormetec.utils.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.source.DataSource;
import com.otaliastudios.transcoder.source.FilePathDataSource;
import com.otaliastudios.transcoder.source.TrimDataSource;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

/**
 * Re-encodes a video file at the given size, bit rate and frame rate, cut to the span from
 * startTime to endTime (ms) when endTime is set, through the transcoder library. compress()
 * blocks until the output is written and throws when it fails.
 */
public class VideoCompressor {
    /**
     * Gets each progress value the transcoder reports, narrowed to float.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    private ProgressListener progressListener;
    private String input, output;
    /**
     * A value of zero leaves bitRate, startTime, endTime, width and height unset, so compress
     * skips that option; frameRate starts at the library's default.
     */
    private int bitRate, frameRate = DefaultVideoStrategy.DEFAULT_FRAME_RATE, startTime, endTime, width, height;

    public static VideoCompressor create(Context context) {
        return new VideoCompressor();
    }

    public VideoCompressor setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public VideoCompressor setInput(String input) {
        this.input = input;
        return this;
    }

    public VideoCompressor setOutput(String output) {
        this.output = output;
        return this;
    }

    public VideoCompressor setBitRate(int bitRate) {
        this.bitRate = bitRate;
        return this;
    }

    public VideoCompressor setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public VideoCompressor setStartTime(int startTime) {
        this.startTime = startTime;
        return this;
    }

    public VideoCompressor setEndTime(int endTime) {
        this.endTime = endTime;
        return this;
    }

    public VideoCompressor setWidth(int width) {
        this.width = width;
        return this;
    }

    public VideoCompressor setHeight(int height) {
        this.height = height;
        return this;
    }

    public void compress() throws Exception {
        DataSource source = new FilePathDataSource(input);
        // With both ends set, the end becomes a trim counted from the end of the file, which needs
        // the duration. For a 10000 ms video cut from 2000 to 7000, 2000000 microseconds are
        // trimmed from the start and 3000000 from the end.
        if (endTime > startTime) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            long durationMs;
            try {
                retriever.setDataSource(input);
                durationMs = ResourceUtils.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                // Released in finally, so the retriever is freed even when reading the metadata
                // throws.
                retriever.release();
            }
            // An endTime past the duration would give a negative end trim, so it is held at 0.
            source = new TrimDataSource(source, startTime * 1000L, Math.max(0, durationMs - endTime) * 1000L);
        } else if (startTime > 0) {
            // Without an end after the start, a start above 0 trims only the start; both at 0 keep
            // the whole file.
            source = new TrimDataSource(source, startTime * 1000L);
        }
        // An exact size needs both sides set; otherwise the builder's defaults choose the output
        // size.
        DefaultVideoStrategy.Builder video = width > 0 && height > 0
                ? DefaultVideoStrategy.exact(width, height) : new DefaultVideoStrategy.Builder();
        if (bitRate > 0) {
            video.bitRate(bitRate);
        }
        // get holds the calling thread until the transcode ends. The listener forwards only
        // progress, so completion and failure reach the caller through the Future.
        Transcoder.into(output).addDataSource(source).setVideoTrackStrategy(video.frameRate(frameRate).build())
                .setListener(new TranscoderListener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                        if (progressListener != null) {
                            progressListener.onProgress((float) progress);
                        }
                    }

                    @Override
                    public void onTranscodeCompleted(int successCode) {
                    }

                    @Override
                    public void onTranscodeCanceled() {
                    }

                    @Override
                    public void onTranscodeFailed(Throwable exception) {
                    }
                }).transcode().get();
    }
}
