/*
 * Loads a whole GIF stream into memory and hands it to Glide's StandardGifDecoder, with a header
 * parsed from the same bytes. Every frame is decoded up front into its own bitmap together with
 * its delay. read returns a status code and closes the stream; getFrames then returns the frames
 * of the last read.
 */
package com.dormetec.Dormetec.utils.photoPixel.gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads all frames of a GIF, each as a full bitmap with its delay, on Glide's GIF decoder.
 */
public class GifDecoder {

    /** read's result when the stream held a GIF. */
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    /**
     * Returned when the stream is null.
     */
    public static final int STATUS_OPEN_ERROR = 2;

    public static class GifFrame {
        public final Bitmap bitmap;
        /** Display time in milliseconds. */
        public final int delay;

        GifFrame(Bitmap bitmap, int delay) {
            this.bitmap = bitmap;
            this.delay = delay;
        }
    }

    /**
     * Empty until a read finds at least one frame; a later read replaces it.
     */
    private GifFrame[] frames = new GifFrame[0];

    public int read(InputStream in) {
        if (in == null) {
            return STATUS_OPEN_ERROR;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Copies the whole stream into memory, because the decoder works on a single
            // ByteBuffer.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            ByteBuffer data = ByteBuffer.wrap(out.toByteArray());
            StandardGifDecoder decoder = new StandardGifDecoder(new BitmapProvider());
            decoder.setData(new GifHeaderParser().setData(data).parseHeader(), data);
            int frameCount = decoder.getFrameCount();
            // A stream that parses to no frames is reported as a format error.
            if (frameCount <= 0) {
                return STATUS_FORMAT_ERROR;
            }
            frames = new GifFrame[frameCount];
            for (int i = 0; i < frameCount; i++) {
                // advance moves to frame i before getNextFrame decodes it, which keeps bitmaps and
                // getDelay(i) in step.
                decoder.advance();
                Bitmap frame = decoder.getNextFrame();
                // Decoding stops at the first frame that fails; the array then holds the frames
                // before it and null in the rest.
                if (frame == null) {
                    return STATUS_FORMAT_ERROR;
                }
                // copy gives each stored frame its own immutable ARGB_8888 bitmap, whatever config
                // the decoder produced; getDelay gives milliseconds.
                frames[i] = new GifFrame(frame.copy(Bitmap.Config.ARGB_8888, false), decoder.getDelay(i));
            }
            return STATUS_OK;
        } catch (Exception e) {
            // Any failure, a read error included, closes the stream and is reported as a format
            // error.
            try {
                in.close();
            } catch (Exception ignored) {
            }
            return STATUS_FORMAT_ERROR;
        }
    }

    public GifFrame[] getFrames() {
        return frames;
    }

    /** Plain allocation, no pooling. */
    private static class BitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        /**
         * Bitmaps and arrays handed back are left to the garbage collector.
         */
        @Override
        public void release(@NonNull Bitmap bitmap) {
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] array) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}
