/*
 * Pulls frames out of an animated WebP on a computation thread, crops each to the selection,
 * scales it, pixel-encodes it and appends the bytes to the target's shared result. The WebP
 * decoder is reached by reflection through the drawable's internal state. Frames are read by
 * alternating getNextFrame with the decoder's private advance method. An exception from any
 * reflective lookup leaves accept and goes to the ErrorConsumer subscribed alongside, which
 * releases the semaphore in place of the release at the end.
 */
package com.dormetec.Dormetec.utils.photoPixel;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.integration.webp.decoder.WebpDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.reactivex.functions.Consumer;

class FrameConsumer implements Consumer<Integer> {
   final DrawableTarget drawableTarget;
  final  Drawable drawable;

    FrameConsumer(DrawableTarget drawableTarget, Drawable drawable) {
        this.drawableTarget=drawableTarget;
        this.drawable = drawable;
    }

    @Override
    public void accept(Integer res) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException {
        // The decoder is private inside the drawable, so it is reached via reflection
        WebpDrawable webpDrawable = (WebpDrawable) drawable;
        Field stateField = webpDrawable.getClass().getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(webpDrawable);


        Field frameLoaderField = state.getClass().getDeclaredField("frameLoader");
        frameLoaderField.setAccessible(true);
        Object frameLoader = frameLoaderField.get(state);

        System.out.println("frameLoader: " + frameLoader);
        Field webpDecoderField = frameLoader.getClass().getDeclaredField("webpDecoder");
        webpDecoderField.setAccessible(true);
        WebpDecoder webpDecoder = (WebpDecoder) webpDecoderField.get(frameLoader);
        Method advance = webpDecoder.getClass().getDeclaredMethod("advance");
        advance.setAccessible(true);

        // Caps the frame count. With 25 frames and maxFrames 10, ten frames are produced and
        // truncated is set. With maxFrames 30, all 25 are produced and truncated stays false.
        int minFrameCount = Math.min(webpDrawable.getFrameCount(), drawableTarget.maxFrames);
        if (minFrameCount < webpDrawable.getFrameCount()) {
            drawableTarget.result.truncated = true;
        }

        // Only the first frame's delay is recorded, and it stands for the whole sequence.
        drawableTarget.result.delay = webpDecoder.getDelay(0);
        for (int i = 0; i < minFrameCount; i++) {
            Bitmap bitmap = webpDecoder.getNextFrame();
            // The current frame is read before the decoder steps on, so each pass takes the next
            // frame in order.
            advance.invoke(webpDecoder);
            LogUtils.logDebug(WebPToBitmap.getTag(drawableTarget.webPToBitmap), "Webp " + bitmap.getWidth() + " " +
                bitmap.getHeight());
            // Crop values are divided by scale to map them back to source pixels. For example, a
            // crop width of 600 at scale 2.0 becomes 300, and the int cast drops any fraction.
            int cropWidth = (int) (drawableTarget.cropInfo.getCropWidth() / drawableTarget.cropInfo.getScale());
            int cropHeight = (int) (drawableTarget.cropInfo.getCropHeight() / drawableTarget.cropInfo.getScale());
            int cropX = (int) (drawableTarget.cropInfo.getCropStartX() / drawableTarget.cropInfo.getScale());
            int cropY = (int) (drawableTarget.cropInfo.getCropStartY() / drawableTarget.cropInfo.getScale());
            Bitmap realCrop = Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight);

            Bitmap scaleBitmap = BitmapUtil.scale(realCrop, drawableTarget.width, drawableTarget.height);
            // A frame whose scaling gives null is skipped, so frames can end up with fewer entries
            // than the loop ran.
            if (scaleBitmap != null) {
                byte[] bytes = drawableTarget.encoder.encode(scaleBitmap, drawableTarget.width * 16, drawableTarget.height* 16);
                drawableTarget.result.frames.add(bytes);
            }
        }
        drawableTarget.semaphore.release();
    }


}
