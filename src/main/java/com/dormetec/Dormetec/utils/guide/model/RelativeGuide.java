/*
 * Builds the tip view for one highlight. It inflates the layout and lets a subclass fill it in
 * through onLayoutInflated. It then measures the view within the parent's size and sets left and
 * top margins so the tip sits on the side its gravity picks, padding pixels from the highlight.
 * The rectangle must be in the parent's coordinates, as HighLight.getRectF gives it.
 */
package com.dormetec.Dormetec.utils.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormetec.Dormetec.utils.guide.core.Controller;

/** A tip layout placed on one side of its highlight (gravity LEFT, RIGHT, TOP or BOTTOM), padding away. */
public class RelativeGuide {
    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Called once the tip is inflated, before it is placed; sets its texts and arrows. */
    protected void onLayoutInflated(View layoutView, Controller controller) {
    }

    public View getGuideLayout(ViewGroup parent, RectF highlight, Controller controller) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        onLayoutInflated(view, controller);
        // The bounds are the parent's current size, so the parent must already be laid out; a
        // parent still 0 wide gives a tip measured 0 wide.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only left and top margins are set, so the tip is placed from the parent's top-left
        // corner; RIGHT and any gravity other than LEFT, TOP or BOTTOM take the default branch.
        switch (gravity) {
            case Gravity.LEFT:
                params.leftMargin = (int) (highlight.left - padding - view.getMeasuredWidth());
                params.topMargin = (int) highlight.top;
                break;
            case Gravity.TOP:
                params.leftMargin = (int) highlight.left;
                params.topMargin = (int) (highlight.top - padding - view.getMeasuredHeight());
                break;
            case Gravity.BOTTOM:
                params.leftMargin = (int) highlight.left;
                params.topMargin = (int) (highlight.bottom + padding);
                break;
            default:
                params.leftMargin = (int) (highlight.right + padding);
                params.topMargin = (int) highlight.top;
                break;
        }
        // A tip that would start past the left or top edge is pushed to 0 and may then overlap the
        // highlight: gravity LEFT with highlight left 300, padding 20 and a 320-wide tip gives
        // -40, clamped to 0.
        params.leftMargin = Math.max(0, params.leftMargin);
        params.topMargin = Math.max(0, params.topMargin);
        view.setLayoutParams(params);
        return view;
    }
}
