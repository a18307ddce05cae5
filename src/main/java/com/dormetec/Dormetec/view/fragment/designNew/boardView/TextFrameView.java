/*
 * Draws a purple outline round a rectangle given in this view's pixels and places two 32 dp handle
 * images on the rectangle's right corners: the start handle at the bottom and the end handle at
 * the top. init must run before anything else, because it creates the paint and the handles that
 * drawing and layout use. setFrame stores the rectangle and setEditMode switches the mode. Each
 * onDraw then either positions both handles and strokes the frame, or hides the handles.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;

public class TextFrameView extends RelativeLayout {
    /**
     * Frame edges in this view's pixels; setFrame keeps left ≤ right and top ≤ bottom.
     */
    public float left, top, right, bottom;
    protected int pixelSize = 1;
    private String logTag = TextFrameView.class.getSimpleName();
    private Context context;
    private Paint strokePaint;
    private ImageView startHandle, endHandle;
    private int handleSize;
    private boolean editMode = false;
    public TextFrameView(Context context) {
        super(context);
        this.context = context;
        setWillNotDraw(false);
    }

    private void drawFrame(Canvas canvas) {

        canvas.drawRect(new RectF(left, top, right, bottom), strokePaint);
    }


    /**
     * An all-zero rectangle counts as no frame, so onDraw strokes nothing for it even in edit
     * mode.
     */
    private boolean hasBounds() {
        return (left != 0 || top != 0 || right != 0 || bottom != 0);
    }

    void hideHandles() {
        startHandle.setVisibility(View.GONE);
        endHandle.setVisibility(View.GONE);
    }

    /**
     * Stores pixelSize, builds a 2 dp stroke paint and adds both handles as children at 32 dp
     * square. The handles start hidden, so they show only once edit mode is on and a draw happens.
     */
    public void init(float cellSize, int pixelSize, int canvasTop, int rightMargin, int leftMargin) {
        this.pixelSize = pixelSize;
        strokePaint = new Paint();
        strokePaint.setColor(getResources().getColor(R.color.purple_fe59fa));
        strokePaint.setStrokeWidth(DensityUtil2.dp2px(context, 2.0F));
        strokePaint.setStyle(Paint.Style.STROKE);

        startHandle = new ImageView(context);
        startHandle.setImageDrawable(getResources().getDrawable(R.drawable.edit_skew));
        endHandle = new ImageView(context);
        endHandle.setImageDrawable(getResources().getDrawable(R.drawable.btn_01));
        handleSize = DensityUtil2.dp2px(context, 32.0F);
        addView(startHandle, handleSize, handleSize);
        addView(endHandle, handleSize, handleSize);
        hideHandles();
    }

    /**
     * Arguments may come in either order: setFrame(100, 80, 20, 10) stores left 20, top 10, right
     * 100, bottom 80. invalidate schedules the onDraw that lays out the handles and strokes the
     * frame.
     */
    public void setFrame(float left, float top, float right, float bottom) {
        this.left = Math.min(left, right);
        this.right = Math.max(left, right);
        this.top = Math.min(top, bottom);
        this.bottom = Math.max(top, bottom);
        invalidate();
    }

    /**
     * Centres the end handle on the frame's top-right corner through its left and top margins.
     * Example with a 32 px handle, right 300 and a layout-params width of 300: endX is 284, which
     * is beyond 300 - 32 = 268, so the right margin becomes -(300 - 284) = -16. Short of that band
     * the right margin stays 0. The bottom margin follows the same rule against the height.
     */
    void layoutEndHandle() {

        endHandle.setVisibility(View.VISIBLE);
        final MarginLayoutParams viewGroupParams = (MarginLayoutParams) endHandle.getLayoutParams();
        int endX = (int) (right - handleSize / 2);
        int endY = (int) (top - handleSize / 2);
        final MarginLayoutParams canvasViewViewGroupParams = (MarginLayoutParams) getLayoutParams();
        int rightMargin = endX > (canvasViewViewGroupParams.width - handleSize) ? -(canvasViewViewGroupParams.width - endX) : 0;
        int bottomMargin = endY > (canvasViewViewGroupParams.height - handleSize) ? -(canvasViewViewGroupParams.height - endY) : 0;
        LogUtils.logDebug(logTag, endX + " " + endY + " " + rightMargin + " " + bottomMargin);
        viewGroupParams.setMargins(endX, endY, rightMargin, bottomMargin);
        endHandle.requestLayout();
    }

    /**
     * Same placement as layoutEndHandle, but centred on the frame's bottom-right corner.
     */
    void layoutStartHandle() {

        startHandle.setVisibility(View.VISIBLE);
        final MarginLayoutParams viewGroupParams = (MarginLayoutParams) startHandle.getLayoutParams();
        int endX = (int) (right - handleSize / 2);
        int endY = (int) (bottom - handleSize / 2);
        final MarginLayoutParams canvasViewViewGroupParams = (MarginLayoutParams) getLayoutParams();
        int rightMargin = endX > (canvasViewViewGroupParams.width - handleSize) ? -(canvasViewViewGroupParams.width - endX) : 0;
        int bottomMargin = endY > (canvasViewViewGroupParams.height - handleSize) ? -(canvasViewViewGroupParams.height - endY) : 0;
        LogUtils.logDebug(logTag, endX + " " + endY + " " + rightMargin + " " + bottomMargin);
        viewGroupParams.setMargins(endX, endY, rightMargin, bottomMargin);
        startHandle.requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.logDebug(logTag, "onDraw");
        this.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // Handles are laid out again on every draw, so they follow the latest rectangle given to
        // setFrame.
        if (editMode) {
            layoutStartHandle();
            layoutEndHandle();
        } else {
            hideHandles();
        }
        if (hasBounds() && editMode) {
            drawFrame(canvas);
        }
    }

    /**
     * Only stores the flag, and the next draw applies it. TouchGridView calls setFrame right after
     * this, and its invalidate triggers that draw.
     */
    public void setEditMode(boolean show) {
        editMode = show;
    }

}
