/*
 * Turns a list of still frames into an MP4. Each bitmap is converted to NV12 bytes by toNv12, fed
 * to an H.264 MediaCodec encoder with evenly spaced timestamps, and the encoded samples go to a
 * MediaMuxer. One loop both queues input and drains output. The muxer track is added only once the
 * codec reports its output format. Codec and muxer are released in finally whatever the outcome.
 */
package com.dormetec.Dormetec.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Encodes picture files (the frames of a cropped video, GIF or WebP, all of one size) into an
 * H.264 MP4, each frame shown for frameDelayMs, with the platform's encoder and muxer.
 */
public class FramesToVideoEncoder {
    /**
     * Each dequeue waits at most 10 000 µs (10 ms) for a buffer, so the loop keeps alternating
     * between input and output.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * outputPath null writes a new file beside the frames; deleteFrames removes the frame files
     * once they are encoded. Answers null when there is no frame or the encoder fails.
     */
    public File encode(List<String> framePaths, int frameDelayMs, String outputPath, boolean deleteFrames, int bitRate) {
        if (framePaths == null || framePaths.isEmpty()) {
            return null;
        }
        // The first decoded frame sets the video size for all frames. Odd sides lose their low
        // bit, e.g. 641×361 becomes 640×360.
        Bitmap first = BitmapFactory.decodeFile(framePaths.get(0));
        if (first == null) {
            return null;
        }
        // The encoder takes even sizes only.
        int width = first.getWidth() & ~1;
        int height = first.getHeight() & ~1;
        File out = new File(outputPath != null ? outputPath
                : new File(framePaths.get(0)).getParent() + "/" + System.currentTimeMillis() + ".mp4");
        MediaCodec codec = null;
        MediaMuxer muxer = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            // Frame rate is 1000 / delay, e.g. 100 ms gives 10 fps. A delay of 0 is treated as 1
            // ms, and delays over 1000 ms give 0, which is raised to 1 fps.
            format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(1, 1000 / Math.max(1, frameDelayMs)));
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int track = -1;
            int next = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inIndex);
                        // Frame n is stamped at n × delay in microseconds, e.g. frame 3 at 100 ms
                        // is 300 000 µs. The end-of-stream buffer carries the time just after the
                        // last frame.
                        long ptsUs = (long) next * frameDelayMs * 1000L;
                        if (next >= framePaths.size()) {
                            codec.queueInputBuffer(inIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            Bitmap frame = next == 0 ? first : BitmapFactory.decodeFile(framePaths.get(next));
                            // A frame that fails to decode is replaced by the first frame, keeping
                            // the frame count and timing.
                            byte[] yuv = toNv12(frame != null ? frame : first, width, height);
                            input.clear();
                            input.put(yuv);
                            codec.queueInputBuffer(inIndex, 0, yuv.length, ptsUs, 0);
                            // A frame file is removed once its pixels are copied into the codec's
                            // input buffer.
                            if (deleteFrames) {
                                new File(framePaths.get(next)).delete();
                            }
                            next++;
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // The muxer needs the codec's actual output format for its track and may only
                // start after that, so no sample is written before this point.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (outIndex >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(outIndex);
                    // Codec config data (the stream's parameter sets) already travels in the
                    // output format given to addTrack, so it is dropped rather than written as a
                    // sample.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        info.size = 0;
                    }
                    if (info.size > 0 && track >= 0) {
                        output.position(info.offset);
                        output.limit(info.offset + info.size);
                        muxer.writeSampleData(track, output, info);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    // The loop ends only when the end-of-stream flag queued after the last frame
                    // comes out of the encoder, so every queued frame is drained first.
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            return out;
        } catch (IOException | RuntimeException e) {
            LogUtils.logError("FramesToVideoEncoder", "encode " + e.getMessage());
            return null;
        } finally {
            if (codec != null) {
                codec.release();
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // a muxer that never started cannot stop
                }
            }
        }
    }

    /** ARGB to NV12 (full Y plane, then interleaved U and V at half resolution). */
    private static byte[] toNv12(Bitmap bitmap, int width, int height) {
        // Frames of another size, including an odd-sized one trimmed by a pixel, are scaled to the
        // video size.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // NV12 takes width×height luma bytes plus half that for chroma, e.g. a 4×2 frame gives 8 +
        // 4 = 12 bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // Integer BT.601 studio-range luma: white (255,255,255) gives (220×255+128)>>8 +
                // 16 = 219 + 16 = 235.
                yuv[j * width + i] = (byte) Math.max(0, Math.min(255, ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                // One U,V pair is written per 2×2 block, taken from its top-left pixel, with U
                // before V as the semi-planar colour format set on the encoder expects.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    yuv[uv++] = (byte) Math.max(0, Math.min(255, ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    yuv[uv++] = (byte) Math.max(0, Math.min(255, ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
        return yuv;
    }
}
