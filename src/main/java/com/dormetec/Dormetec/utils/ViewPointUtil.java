package com.dormetec.Dormetec.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.otaliastudios.zoom.ZoomLayout;

/** Where a view inside a zoomed layout stands against the part of the layout that shows. */
public class ViewPointUtil {

    private static Rect screenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** True when the view's centre lies outside the layout's visible area. */
    public static boolean isOutOfView(View view, ZoomLayout zoomLayout) {
        Rect rect = screenRect(view);
        return !screenRect(zoomLayout).contains(rect.centerX(), rect.centerY());
    }

    /**
     * How far the view's centre lies beyond the layout's edges, in screen pixels: negative left of
     * or above it, positive right of or below it, 0 on an axis where it is inside.
     */
    public static Point getOffset(View view, ZoomLayout zoomLayout) {
        Rect rect = screenRect(view);
        Rect bounds = screenRect(zoomLayout);
        int x = rect.centerX() < bounds.left ? rect.centerX() - bounds.left : rect.centerX() > bounds.right ? rect.centerX() - bounds.right : 0;
        int y = rect.centerY() < bounds.top ? rect.centerY() - bounds.top : rect.centerY() > bounds.bottom ? rect.centerY() - bounds.bottom : 0;
        return new Point(x, y);
    }
}
