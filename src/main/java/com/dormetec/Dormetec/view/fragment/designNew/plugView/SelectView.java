/*
 * Draws a rectangular selection over a dot grid and, when showHandles is set, four corner handle
 * images. Positions are screen pixels: setSelection snaps them to dot edges and clamps them to the
 * grid, and the getDot methods turn the rectangle back into inclusive dot indices. init must run
 * before anything else, because it creates the paint and the handles. An all-zero rectangle means
 * no selection, and in that case dispatchDraw hides the handles.
 */
package com.dormetec.Dormetec.view.fragment.designNew.plugView;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView;

public class SelectView extends RelativeLayout implements IDrawSetInfo {
    /**
     * Grid size in dots, gridWidth * cellWidth columns by gridHeight * cellHeight rows, set by
     * init.
     */
    public int columnCount;
    private Context context;
    /**
     * Screen pixels per dot. roundStep needs dotSize * 100 to be at least 1, since it takes a
     * remainder by that value.
     */
    public float dotSize;
    private int handleSize;
    protected int cellHeight = 16;
    protected int cellWidth = 16;
    protected int gridHeight = 1;
    protected int gridWidth = 1;
    protected ImageView topRightHandle;
    protected ImageView topLeftHandle;
    protected ImageView bottomRightHandle;
    protected ImageView bottomLeftHandle;
    private Paint paint;
    private String logTag = getClass().getSimpleName();
    /**
     * Selection edges in this view's pixels. All four at 0 means there is no selection.
     */
    private float selectBottom;
    private float selectLeft;
    private float selectRight;
    private float selectTop;
    /**
     * Set only by markSelectOver and cleared by restart.
     */
    private boolean selectOver = false;
    public int rowCount;
    public boolean showHandles;

    public SelectView(Context context) {
        super(context);
        this.context = context;
    }

    private void drawSelection(Canvas canvas) {
        RectF rect = new RectF(this.selectLeft, this.selectTop, this.selectRight, this.selectBottom);
        canvas.drawRect(rect, this.paint);
    }

    private void hideHandles() {
        this.topLeftHandle.setVisibility(View.INVISIBLE);
        this.topRightHandle.setVisibility(View.INVISIBLE);
        this.bottomLeftHandle.setVisibility(View.INVISIBLE);
        this.bottomRightHandle.setVisibility(View.INVISIBLE);
    }

    // rounds up to the next dot when the position is more than a quarter past a dot edge
    private int roundStep(float p) {
        // Works in hundredths of a pixel. With dotSize 20, pIn100 is 2000, so p = 45 gives 4500 %
        // 2000 = 500, which is not above 500, and returns 0; p = 46 returns 1.
        int pIn100 = (int) (this.dotSize * 100.0f);
        return (((int) (100.0f * p)) % pIn100 > pIn100 / 4 ? 1 : 0) * 1;
    }

    private boolean hasSelection() {
        return (this.selectLeft == 0.0f && this.selectTop == 0.0f && this.selectRight == 0.0f && this.selectBottom == 0.0f) ? false : true;
    }

    /**
     * Puts the handle's top-left at (left, top). When the handle would cross the right or bottom
     * edge, the matching margin becomes minus the distance from that position to the edge. For
     * example, width 400, handleSize 80 and left 350 give rightMargin -50. This view's params must
     * be MarginLayoutParams.
     */
    private void placeHandle(ImageView imageView, int left, int top) {
        int rightMargin = 0;
        int bottomMargin = 0;
        ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        ViewGroup.MarginLayoutParams mlayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (left > mlayoutParams.width - this.handleSize) {
            rightMargin = -(mlayoutParams.width - left);
        }
        if (top > mlayoutParams.height - this.handleSize) {
            bottomMargin = -(mlayoutParams.height - top);
        }
        imageLayoutParams.setMargins(left, top, rightMargin, bottomMargin);
        imageView.requestLayout();
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the corner named by adjustType to (x, y). For the top-left, top-right and bottom-left
     * corners, the point is taken only when it stays on the right side of the opposite edges. The
     * bottom-right corner is taken as given, and setSelection then reorders, snaps and clamps the
     * rectangle.
     */
    public void adjustSelection(float x, float y, BaseGridView.AdjustType adjustType) {
        if (adjustType == BaseGridView.AdjustType.AdjustTopLeft) {
            if (x < this.selectRight && y < this.selectBottom) {
                this.selectLeft = x;
                this.selectTop = y;
            }
        } else if (adjustType == BaseGridView.AdjustType.AdjustTopRight) {
            if (x > this.selectLeft && y < this.selectBottom) {
                this.selectTop = y;
                this.selectRight = x;
            }
        } else if (adjustType == BaseGridView.AdjustType.AdjustBottomLeft) {
            if (x < this.selectRight && y > this.selectTop) {
                this.selectLeft = x;
                this.selectBottom = y;
            }
        } else if (adjustType == BaseGridView.AdjustType.AdjustBottomRight) {
            this.selectRight = x;
            this.selectBottom = y;
        }
        setSelection(this.selectLeft, this.selectTop, this.selectRight, this.selectBottom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the selection frame is stroked over them. The handles are also
        // repositioned on every draw pass.
        super.dispatchDraw(canvas);
        setBackgroundColor(this.context.getResources().getColor(R.color.black));
        if (!hasSelection()) {
            hideHandles();
            return;
        }
        drawSelection(canvas);
        layoutHandles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public boolean isSelectOver() {
        return this.selectOver;
    }

    public void restart() {
        LogUtils.logDebug(this.logTag, "restartSelect");
        this.selectOver = false;
        this.selectLeft = 0.0f;
        this.selectTop = 0.0f;
        this.selectRight = 0.0f;
        this.selectBottom = 0.0f;
        invalidate();
    }

    @Override
    public void setPixelLen(float pixelLen) {
        this.dotSize = pixelLen;
    }

    /**
     * Adds an invisible 40 dp square handle image to this layout and returns it. handleSize is
     * recomputed on each call.
     */
    protected ImageView getAddSelectUIImage() {
        ImageView imageView = new ImageView(this.context);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_chose));
        imageView.setVisibility(View.INVISIBLE);
        this.handleSize = DensityUtil2.dp2px(this.context, 40.0f);
        addView(imageView, this.handleSize, this.handleSize);
        return imageView;
    }

    /**
     * Last dot inside the right edge, clamped to 0..columnCount-1. For example, dotSize 20 and
     * selectRight 100 give 5 - 1 = 4.
     */
    public int getDotMaxX() {
        int x = ((int) (this.selectRight / this.dotSize)) - 1;
        if (x >= this.columnCount) {
            return this.columnCount - 1;
        }
        if (x < 0) {
            return 0;
        }
        return x;
    }

    /**
     * Last dot above the bottom edge, clamped to 0..rowCount-1.
     */
    public int getDotMaxY() {
        int y = ((int) (this.selectBottom / this.dotSize)) - 1;
        if (y >= this.rowCount) {
            return this.rowCount - 1;
        }
        if (y < 0) {
            return 0;
        }
        return y;
    }

    /**
     * First dot at or right of the left edge, clamped to the grid. For example, selectLeft 40 with
     * dotSize 20 gives dot 2.
     */
    public int getDotMinX() {
        int x = (int) (this.selectLeft / this.dotSize);
        if (x >= this.columnCount) {
            return this.columnCount - 1;
        }
        if (x < 0) {
            return 0;
        }
        return x;
    }

    /**
     * First dot at or below the top edge, clamped to the grid.
     */
    public int getDotMinY() {
        int y = (int) (this.selectTop / this.dotSize);
        if (y >= this.rowCount) {
            return this.rowCount - 1;
        }
        if (y < 0) {
            return 0;
        }
        return y;
    }

    /**
     * Shifts by raw pixel offsets with no snapping or clamping. A later setSelection snaps the
     * rectangle again.
     */
    public void moveSelection(float offsetX, float offsetY) {
        this.selectLeft += offsetX;
        this.selectTop += offsetY;
        this.selectRight += offsetX;
        this.selectBottom += offsetY;
        invalidate();
    }

    /**
     * Columns and rows are the grid sizes times the cell sizes. For example, 2 cells of 16 dots
     * give 32 columns.
     */
    public void init(float dotSize, int gridWidth, int gridHeight, int cellWidth, int cellHeight) {
        this.dotSize = dotSize;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.columnCount = this.gridWidth * cellWidth;
        this.rowCount = this.gridHeight * cellHeight;
        this.paint = new Paint();
        this.paint.setColor(getResources().getColor(R.color.backOrange));
        this.paint.setStrokeWidth((float) DensityUtil2.dp2px(this.context, 2.0f));
        this.paint.setStyle(Paint.Style.STROKE);
        this.topLeftHandle = getAddSelectUIImage();
        this.topRightHandle = getAddSelectUIImage();
        this.bottomLeftHandle = getAddSelectUIImage();
        this.bottomRightHandle = getAddSelectUIImage();
    }

    /**
     * Orders the corners, snaps left and top down to a dot edge and right and bottom by roundStep,
     * then clamps to the grid. Example with dotSize 20 and 10 columns: (45, 30) to (13, 95) gives
     * left 0, top 20, right 40 and bottom 100.
     */
    public void setSelection(float startX, float startY, float endX, float endY) {
        this.selectLeft = Math.min(startX, endX);
        this.selectRight = Math.max(startX, endX);
        this.selectTop = Math.min(startY, endY);
        this.selectBottom = Math.max(startY, endY);
        // The round-up steps are taken from the unsnapped right and bottom, before they are
        // overwritten below.
        int rSt = roundStep(this.selectRight);
        int bSt = roundStep(this.selectBottom);
        this.selectLeft = ((float) ((int) (this.selectLeft / this.dotSize))) * this.dotSize;
        this.selectTop = ((float) ((int) (this.selectTop / this.dotSize))) * this.dotSize;
        this.selectRight = ((float) (((int) (this.selectRight / this.dotSize)) + rSt)) * this.dotSize;
        this.selectBottom = ((float) (((int) (this.selectBottom / this.dotSize)) + bSt)) * this.dotSize;
        if (this.selectLeft < 0.0f) {
            this.selectLeft = 0.0f;
        }
        if (this.selectTop < 0.0f) {
            this.selectTop = 0.0f;
        }
        if (this.selectRight > ((float) this.columnCount) * this.dotSize) {
            this.selectRight = ((float) this.columnCount) * this.dotSize;
        }
        if (this.selectBottom > ((float) this.rowCount) * this.dotSize) {
            this.selectBottom = ((float) this.rowCount) * this.dotSize;
        }
        invalidate();
    }

    public void markSelectOver() {
        LogUtils.logDebug(this.logTag, "setSelectOver");
        this.selectOver = true;
        invalidate();
    }

    /**
     * Centres each handle on its corner by subtracting half the handle size, using integer
     * halving. When showHandles is off, all four handles are hidden instead.
     */
    void layoutHandles() {
        if (this.showHandles) {
            placeHandle(this.topLeftHandle, (int) (this.selectLeft - ((float) (this.handleSize / 2))), (int) (this.selectTop - ((float) (this.handleSize / 2))));
            placeHandle(this.topRightHandle, (int) (this.selectRight - ((float) (this.handleSize / 2))), (int) (this.selectTop - ((float) (this.handleSize / 2))));
            placeHandle(this.bottomLeftHandle, (int) (this.selectLeft - ((float) (this.handleSize / 2))), (int) (this.selectBottom - ((float) (this.handleSize / 2))));
            placeHandle(this.bottomRightHandle, (int) (this.selectRight - ((float) (this.handleSize / 2))), (int) (this.selectBottom - ((float) (this.handleSize / 2))));
            return;
        }
        hideHandles();
    }
}
