/*
 * Converts a picked image into other forms. It reads the image's raw bytes, loads them through
 * Glide with caching off, and blocks on a zero-permit semaphore until a Glide or RxJava callback
 * releases it. webpToGif re-encodes every frame of an animated WebP into a GIF file and copies the
 * first frame's size into an album request. The four-argument photoToBytes crops, scales and
 * pixel-encodes frames through DrawableTarget and FrameConsumer. The three-argument photoToBytes
 * handles a single still image, and DrawableTarget also calls it for bitmaps.
 */
package com.dormetec.Dormetec.utils.photoPixel;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.CommonUtil;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.imagepicker.bean.CropInfo;

import com.dormetec.Dormetec.utils.pixel.PixelEncoder;

import com.dormetec.Dormetec.utils.photoPixel.gif.GifEncoder;


import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import io.reactivex.schedulers.Schedulers;

public class WebPToBitmap {
    private String TAG = getClass().getSimpleName();

    /**
     * Lets DrawableTarget, FrameConsumer and ErrorConsumer, which sit in the same package, log
     * under this instance's private tag.
     */
    static String getTag(WebPToBitmap webPToBitmap) {
        return webPToBitmap.TAG;
    }

    /**
     * Returns true only when the GIF was fully written to savePath. A non-WebP image, a failed or
     * cleared load, a reflection or encoding error, or a write failure all give false.
     */
    public boolean webpToGif(Uri uri, String savePath, PhotoAddToAlbumRequest photoAddToAlbumRequest) {
        LogUtils.logDebug(TAG, "webpToGif");
        try {
            ContentResolver contentResolver = GlobalApplication.getInstance().getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(uri);
            // The whole input is read into memory, and Glide is given these bytes, not the URI.
            byte[] bytes = CommonUtil.readAll(inputStream);
            // Zero permits, so the acquire below blocks until a callback path releases.
            Semaphore semaphore = new Semaphore(0);
            // Written on the computation thread and read here after acquire. A holder object is
            // needed because the anonymous callbacks can only capture effectively final locals.
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            Glide.with(GlobalApplication.getInstance()).load(bytes)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new CustomTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onDrawableReady((Drawable) resource, transition);
                    }

                    public void onDrawableReady(Drawable drawable, Transition transition) {
                        if (drawable instanceof WebpDrawable) {
                            // The frame work moves to a computation thread, and its finally block
                            // releases the semaphore whether or not the work succeeds.
                            Observable.just(1).observeOn(Schedulers.computation()).subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer res) {
                                    try {
                                        // The decoder is private inside the drawable, so it is reached via reflection
                                        WebpDrawable webpDrawable = (WebpDrawable) drawable;
                                        Field stateField = webpDrawable.getClass().getDeclaredField("state");
                                        stateField.setAccessible(true);
                                        Object state = stateField.get(webpDrawable);

                                        Field frameLoaderField = state.getClass().getDeclaredField("frameLoader");
                                        frameLoaderField.setAccessible(true);
                                        Object frameLoader = frameLoaderField.get(state);

                                        Field webpDecoderField = frameLoader.getClass().getDeclaredField("webpDecoder");
                                        webpDecoderField.setAccessible(true);
                                        WebpDecoder webpDecoder = (WebpDecoder) webpDecoderField.get(frameLoader);

                                        Method advance = webpDecoder.getClass().getDeclaredMethod("advance");
                                        advance.setAccessible(true);

                                        // Unlike photoToBytes, every frame is encoded here, with
                                        // no maxFrames cap.
                                        int frameCount = webpDrawable.getFrameCount();
                                        // The first frame's delay is applied to every GIF frame,
                                        // so differences in per-frame timing are not carried over.
                                        int gifDelay = webpDecoder.getDelay(0);
                                        // The GIF is built in memory and written to disk only
                                        // after finish, so an encoding error before that point
                                        // creates no file.
                                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                        GifEncoder gifEncoder = new GifEncoder();
                                        gifEncoder.setDelay(gifDelay);
                                        gifEncoder.setOutputStream(bos);
                                        for (int i = 0; i < frameCount; i++) {
                                            Bitmap bitmap = webpDecoder.getNextFrame();
                                            gifEncoder.addFrame(bitmap);
                                            advance.invoke(webpDecoder);
                                            // The album request takes its width and height from
                                            // the first decoded frame.
                                            if (i == 0) {
                                                photoAddToAlbumRequest.setPhotoWidth(bitmap.getWidth());
                                                photoAddToAlbumRequest.setPhotoHeight(bitmap.getHeight());
                                            }
                                        }
                                        gifEncoder.finish();
                                        try {
                                            FileOutputStream fileOutputStream = new FileOutputStream(savePath);
                                            fileOutputStream.write(bos.toByteArray());
                                            fileOutputStream.close();
                                            // Marked successful only after the write and close
                                            // complete without an exception.
                                            atomicBoolean.set(true);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Runs after success and after any caught exception, so
                                        // the waiting thread wakes once a WebP has been delivered.
                                        semaphore.release();
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // Reached if the subscription itself reports an error, and the
                                    // flag stays false.
                                    semaphore.release();
                                }
                            });
                        } else {
                            semaphore.release();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        semaphore.release();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        semaphore.release();
                    }
                });
            LogUtils.logDebug(TAG, "等待 ");
            // Blocks until a callback releases, and only then is the result flag read.
            semaphore.acquire();
            LogUtils.logDebug(TAG, "完成 ");
            return atomicBoolean.get();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns up to maxFrames encoded frames, the first-frame delay and a truncation flag for the
     * image at info's path. A failed load gives an empty frame list, while read errors or an
     * interrupted wait are rethrown as RuntimeException.
     */
    public PhotoBytesResult photoToBytes(CropInfo info, int width, int height, int maxFrames) {
        PhotoBytesResult result = new PhotoBytesResult();
        // The list exists before the load starts, so callbacks on other threads can append to it.
        result.frames = new ArrayList<>();
        PixelEncoder encoder = new PixelEncoder();
        ContentResolver contentResolver = GlobalApplication.getInstance().getContentResolver();
        Uri uri = Uri.parse(info.getPath());
        try {
            InputStream inputStream = contentResolver.openInputStream(uri);
            byte[] bytes = CommonUtil.readAll(inputStream);
            Semaphore semaphore = new Semaphore(0);
            Glide.with(GlobalApplication.getInstance()).load(bytes)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new DrawableTarget(this, info, width, height, result, semaphore, maxFrames, encoder));
            LogUtils.logDebug(TAG, "等待 ");
            semaphore.acquire();
            LogUtils.logDebug(TAG, "等待 完成");
        } catch (IOException | InterruptedException e) {
            LogUtils.logError(TAG, "photoToBytes " + e.getMessage());
            // Wraps the checked failure, so callers get an unchecked exception instead of a
            // partial result.
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Decodes the whole image, cuts out the crop rectangle mapped back to source pixels by
     * dividing by scale, and encodes it at sixteen times the given size. With width and height 32,
     * the encoder gets 512 by 512. Unlike the animated path, nothing is scaled to width and height
     * first.
     */
    public byte[] photoToBytes(CropInfo info, int width, int height) {
        Bitmap cropBitmap = BitmapUtil.decodeUri(Uri.parse(info.getPath()), GlobalApplication.getInstance());
        int cropWidth = (int) (info.getCropWidth() / info.getScale());
        int cropHeight = (int) (info.getCropHeight() / info.getScale());
        int cropX = (int) (info.getCropStartX() / info.getScale());
        int cropY = (int) (info.getCropStartY() / info.getScale());
        Bitmap realCrop = Bitmap.createBitmap(cropBitmap, cropX, cropY, cropWidth, cropHeight);
        return new PixelEncoder().encode(realCrop, width * 16, height * 16);
    }

}
