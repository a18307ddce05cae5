package com.dormetec.Dormetec.utils.guide.model;

import android.graphics.RectF;
import android.view.View;

/** One lit area of a page: a view's bounds, or a given area, grown by padding. */
public class HighLight {
    public enum Shape {
        RECTANGLE
    }

    final View view;
    final RectF rectF;
    final Shape shape;
    final int round;
    final int padding;
    public final HighlightOptions options;

    HighLight(View view, RectF rectF, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.rectF = rectF;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /** The area in the coordinates of the guide's own view. */
    public RectF getRectF(View guideView) {
        RectF rect;
        if (view != null) {
            int[] viewPos = new int[2];
            int[] guidePos = new int[2];
            view.getLocationInWindow(viewPos);
            guideView.getLocationInWindow(guidePos);
            float left = viewPos[0] - guidePos[0];
            float top = viewPos[1] - guidePos[1];
            rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        } else {
            rect = new RectF(rectF);
        }
        rect.inset(-padding, -padding);
        return rect;
    }

    public int getRound() {
        return round;
    }
}
