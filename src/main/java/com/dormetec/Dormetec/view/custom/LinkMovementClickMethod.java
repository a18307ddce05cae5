/*
 * Maps each touch to a character offset, highlights the span under a press and records the press
 * time in lastClickTime. getInstance hands out one shared object, so every TextView that uses it
 * shares that one time value.
 */
package com.dormetec.Dormetec.view.custom;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 处理TextView中ClickableSpan的点击：按下后在CLICK_DELAY毫秒内抬起才触发点击
 */
public class LinkMovementClickMethod extends LinkMovementMethod{
    private static final long CLICK_DELAY = 500;
    private long lastClickTime;
    private static LinkMovementClickMethod sInstance;
    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null)
            sInstance = new LinkMovementClickMethod();
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll, so a tap still lands on the right character after scrolling.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Looks up spans that cover this single offset; where spans overlap, only links[0] is
            // used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // e.g. down at 1000 ms and up at 1400 ms clicks; up at 1600 ms counts as a
                    // long press and does not click, though the event is still consumed.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        links[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                return true;
            } else {
                // A press or release outside any span clears the previous highlight before the
                // default handling runs.
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
