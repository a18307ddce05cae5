/*
 * Detaches a view's background so its bitmap can be freed, then asks the VM to collect garbage.
 * True takes the drawing-cache path, which recycles the cached bitmap. False takes the
 * background-drawable path, which detaches the drawable from the view.
 */
package com.dormetec.Dormetec.view.fragment.game.mini;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class ImageFree {
    public static void release(View v,boolean b)
    {
        if(b)
        {
            v.setDrawingCacheEnabled(true);

            Bitmap bitmap = v.getDrawingCache();

            // 清理控件的背景资源
            v.setBackgroundResource(0);
            if(bitmap!=null&&!bitmap.isRecycled())
            {
                v.setBackground(null);
                bitmap.recycle();
            }
        }
        else
        {
            // The background is read before setBackgroundResource(0) clears it, so d still refers
            // to the old drawable.
            BitmapDrawable d = (BitmapDrawable) v.getBackground();
            v.setBackgroundResource(0);
            if(d!=null)
            {
                d.setCallback(null);
                Bitmap bitmap=d.getBitmap();
                if(bitmap!=null && !bitmap.isRecycled())
                    v.setBackground(null);
            }
        }

        System.gc();
    }


}
