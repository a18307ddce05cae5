package com.dormetec.Dormetec.utils.photoPixel;

import Z0.b_2;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.dormetec.Dormetec.imagepicker.bean.CropInfo;

import encoder.PixelEncoder;

import model.PhotoBytesResult;

import java.util.concurrent.Semaphore;

import l7.j_2;

import u7.a_2;

import Y0.c_2;

/**
 * Receives the loaded drawable for the multi-frame photoToBytes. It must release the shared
 * semaphore exactly once per load so the waiting caller returns.
 */
class DrawableTarget extends c_2 {


    final WebPToBitmap webPToBitmap;
    final CropInfo cropInfo;
    final int width;
    final int height;
    final PhotoBytesResult result;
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
    public void b(Object resource, b_2 transition) {
        renderDrawable((Drawable) resource, transition);
    }

    public void renderDrawable(Drawable drawable, b_2 transition) {
        if (drawable instanceof BitmapDrawable) {
            // A still image is decoded again from its uri and yields a single frame.
            byte[] bytes = webPToBitmap.photoToBytes(cropInfo, width, height);
            result.frames.add(bytes);
            semaphore.release();
        } else if (drawable instanceof WebpDrawable) {
            j_2.J(1).L(a_2.a()).S(new FrameConsumer(this,drawable), new ErrorConsumer(this));
        } else {
            // Other drawable types add no frames, so the caller gets an empty list.
            semaphore.release();
        }
    }

    @Override
    public void f(Drawable placeholder) {
        // This callback also releases, so a load ending here does not leave the caller blocked.
        semaphore.release();
    }
}
