package com.dormetec.Dormetec.utils.photoPixel;

import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.functions.Consumer;

   /**
    * Logs an error from FrameConsumer's subscription under the converter's tag and releases the
    * semaphore, so the blocked caller returns with whatever frames were already added.
    */
   class ErrorConsumer implements Consumer<Throwable> {

    final   DrawableTarget drawableTarget;


        ErrorConsumer(DrawableTarget drawableTarget) {
            this.drawableTarget=drawableTarget;
        }

        @Override
        public void accept(Throwable throwable) {
            LogUtils.logError(WebPToBitmap.getTag(drawableTarget.webPToBitmap), "throwable " + throwable.getMessage());
            drawableTarget.semaphore.release();
        }

    }
