/*
 * A Glide target that turns a loaded image into encoded frame bytes in a shared PhotoBytesResult,
 * then releases the semaphore its caller is blocked on. A still bitmap is decoded again and
 * encoded right here. An animated WebP goes to FrameConsumer on an RxJava computation thread, and
 * ErrorConsumer releases the semaphore if that fails. Each branch ends in a release, so the caller
 * wakes whether the load succeeds, fails or is cleared.
 */
package com.dormetec.Dormetec.utils.photoPixel;

import com.bumptech.glide.request.transition.Transition;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.dormetec.Dormetec.imagepicker.bean.CropInfo;

import com.dormetec.Dormetec.utils.pixel.PixelEncoder;


import java.util.concurrent.Semaphore;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.request.target.CustomTarget;

class DrawableTarget extends CustomTarget {


    final WebPToBitmap webPToBitmap;
    final CropInfo cropInfo;
    final int width;
    final int height;
    /**
     * Shared with the waiting caller, which returns it once the semaphore is released.
     */
    final PhotoBytesResult result;
    /**
     * Created with zero permits by the caller, so a release here is what lets its acquire return.
     */
    final Semaphore semaphore;
    final int maxFrames;
    final PixelEncoder encoder;

    DrawableTarget( WebPToBitmap webPToBitmap,CropInfo info, int width, int height, PhotoBytesResult result, Semaphore semaphore, int maxFrames, PixelEncoder encoder) {
        this.webPToBitmap=webPToBitmap;
        this.cropInfo = info;
        this.width = width;
        this.height = height;
        this.result = result;
        this.semaphore = semaphore;
        this.maxFrames = maxFrames;
        this.encoder = encoder;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        renderDrawable((Drawable) resource, transition);
    }

    public void renderDrawable(Drawable drawable, Transition transition) {
        if (drawable instanceof BitmapDrawable) {
            // The drawable itself is not used: the image is decoded again from the crop path, then
            // cropped and encoded, giving exactly one frame.
            byte[] bytes = webPToBitmap.photoToBytes(cropInfo, width, height);
            result.frames.add(bytes);
            semaphore.release();
        } else if (drawable instanceof WebpDrawable) {
            // Frame extraction runs off the callback thread, and the semaphore is released there
            // rather than here, after the frames are added.
            Observable.just(1).observeOn(Schedulers.computation()).subscribe(new FrameConsumer(this,drawable), new ErrorConsumer(this));
        } else {
            // Any other drawable type adds no frames.
            semaphore.release();
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A failed load adds no frames, so the caller gets an empty list.
        semaphore.release();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        semaphore.release();
    }
}
