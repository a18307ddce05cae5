/*
 * Draws the selection frame as a stroked rectangle over the board, in view coordinates. While the
 * frame is only being dragged out it follows the finger. startSelecting snaps it to the cell grid,
 * whose step is scale, and later setBounds calls snap too. All-zero bounds mean no frame, and
 * nothing is drawn. init must run before the first draw with a frame, since it creates the paint.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;

/**
 * 选区框的绘制与吸附
 */

public class SelectView extends View {
    private Context context;
    private Paint paint;
    public float scale;
    public float left, top, right, bottom;
    private boolean selecting = false;

    public SelectView(Context context) {
        super(context);
        this.context = context;
    }

    private void drawIdle(Canvas canvas) {
        RectF rect = new RectF(left, top, right, bottom);
        canvas.drawRect(rect, this.paint);
    }

    private void drawActive(Canvas canvas) {
        RectF rect = new RectF(left, top, right, bottom);
        canvas.drawRect(rect, this.paint);
    }

    /**
     * Works in hundredths so the remainder can be compared with a quarter cell. With scale 10 the
     * step is 1000: a value of 43 leaves 300, above 250, so the edge moves out a cell, while 42
     * leaves 200 and does not.
     */
    private int snapOffset(float value) {
        int step = (int) (this.scale * 100);
        int v = (int) (value * 100);
        if ((v % step) > step / 4) {  /*吸附*/
            return 1;
        }
        return 0;
    }

    private boolean hasArea() {
        return !(this.left == 0 && this.top == 0 && this.right == 0 && this.bottom == 0);
    }

    /**
     * Left and top are floored to whole cells. Right and bottom are floored and pushed out one
     * cell when they lie more than a quarter past a grid line, so with scale 10 a right edge of 43
     * becomes 50.
     */
    private void snapToGrid() {
        int widthOffset = snapOffset(this.right);
        int heightOffset = snapOffset(this.bottom);
        this.left = (int) (this.left / this.scale) * this.scale;
        this.top = (int) (this.top / this.scale) * this.scale;
        this.right = ((int) (this.right / this.scale) + widthOffset) * this.scale;
        this.bottom = ((int) (this.bottom / this.scale) + heightOffset) * this.scale;

    }

    public boolean isSelecting() {
        return this.selecting;
    }

    public void clearSelection() {
        this.selecting = false;
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        this.invalidate();
    }

    /**
     * Not snapped; callers pass whole-cell offsets.
     */
    public void moveBy(float dx, float dy) {
        this.left += dx;
        this.top += dy;
        this.right += dx;
        this.bottom += dy;

        this.invalidate();
    }

    public void init(float scale, int sizeScale, int columns, int rows, int WindowHeightPixel) {
        this.scale = scale;


        this.paint = new Paint();
        this.paint.setColor(this.getResources().getColor(R.color.colorPrimaryConfirm));
        this.paint.setStrokeWidth(DensityUtil2.dp2px(context, 2.0F));
        this.paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Ordered so left is not greater than right and top not greater than bottom, whichever way the
     * drag went.
     */
    public void setBounds(float sdx, float sdy, float dx, float dy) {
        this.left = Math.min(sdx, dx);
        this.right = Math.max(sdx, dx);
        this.top = Math.min(sdy, dy);
        this.bottom = Math.max(sdy, dy);
        if (this.selecting) {
            this.snapToGrid();
        }
        this.invalidate();
    }

    public void startSelecting() {
        this.selecting = true;
        this.snapToGrid();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
        if (!hasArea()) {
            return;
        }
        if (this.selecting) {
            drawActive(canvas);
        } else {
            drawIdle(canvas);
        }
    }
}
