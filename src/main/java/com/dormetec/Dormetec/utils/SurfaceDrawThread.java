/*
 * Background thread that draws a test frame on a SurfaceHolder: a black fill, a white 200×200
 * square and a counter label. The finally block clears running after the first pass. The loop
 * therefore draws one frame, holds the canvas for one second, posts it and exits.
 */
package com.dormetec.Dormetec.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

class SurfaceDrawThread extends Thread {
    private SurfaceHolder holder;
    /**
     * Loop condition, public so another thread can clear it to stop drawing.
     */
    public boolean running;

    public SurfaceDrawThread(SurfaceHolder holder) {
        this.holder = holder;
        running = true;
    }

    @Override
    public void run() {
        int i = 0;
        while (running) {
            Canvas canvas = null;
            synchronized (holder) {
                try {
                    canvas = holder.lockCanvas();
                    canvas.drawColor(0xFF000000);
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(new Rect(100, 50, 300, 250), paint);
                    canvas.drawText("这是第" + i++ + "秒", 100, 310, paint);
                    // The sleep happens while the canvas is still locked, so the frame appears
                    // only after this second has passed.
                    Thread.sleep(1000); // 暂停一秒钟
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    running = false;
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
