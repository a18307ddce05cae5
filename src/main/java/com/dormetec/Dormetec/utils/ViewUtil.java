/*
 * Clears a view's background, either through its drawing cache or as a BitmapDrawable, and then
 * requests garbage collection so the bitmap memory can be reclaimed.
 */
package com.dormetec.Dormetec.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class ViewUtil {
    public static void recycleViewBackground(View view,boolean isDrawCache)
    {
        if (isDrawCache)
        {
            // Enabling the cache makes getDrawingCache return a bitmap. That bitmap is recycled
            // below, so the view must not draw from this cache afterwards.
            view.setDrawingCacheEnabled(true);
            Bitmap cache = view.getDrawingCache();
            view.setBackgroundResource(0);
            if (cache != null && !cache.isRecycled()) {
                view.setBackground(null);
                cache.recycle();
            }
            System.gc();
        }
        else
        {
            // The cast requires the background to be a BitmapDrawable. Clearing its callback stops
            // the drawable from holding a reference to the view.
            BitmapDrawable bg = (BitmapDrawable) view.getBackground();
            view.setBackgroundResource(0);
            if (null != bg) {
                bg.setCallback(null);
                Bitmap cache = bg.getBitmap();
                if (cache != null && !cache.isRecycled()) {
                    view.setBackground(null);
                }
            }
            System.gc();
        }
    }
}
