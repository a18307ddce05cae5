/*
 * Draws an editable text frame in pixel coordinates with handle images at its two right corners.
 * init sets the sizes, creates the frame paint and adds both handles hidden, and setFrame stores
 * the rectangle. While edit mode is on, onDraw repositions and shows both handles and strokes the
 * frame; otherwise it hides the handles. setEditMode only stores the flag, so its effect shows on
 * the next draw.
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

public class TextFrameView extends RelativeLayout implements IDrawSetInfo {
    private Context context;
    public float pixelLen;
    /**
     * Frame size in dots, itemW * pixelWidth by itemH * pixelHeight, set by init.
     */
    public int frameWidth;
    public int frameHeight;
    private int widthPx;
    private int heightPx;
    private Paint framePaint;
    private int handleSize;
    /**
     * Frame edges in this view's pixels. All four at 0 count as no frame, and no stroke is drawn.
     */
    public float frameLeft;
    public float frameTop;
    public float frameRight;
    public float frameBottom;
    protected int gridWidth = 1;
    protected int gridHeight = 1;
    protected int cellWidth = 16;
    protected int cellHeight = 16;
    private String logTag = getClass().getSimpleName();
    private boolean editMode = false;
    private ImageView bottomRightHandle;
    private ImageView topRightHandle;

    public TextFrameView(Context context) {
        super(context);
        this.context = context;
        // Lets this layout's own onDraw run, which a ViewGroup otherwise skips.
        setWillNotDraw(false);
    }

    private void drawFrame(Canvas canvas) {
        RectF rect = new RectF(this.frameLeft, this.frameTop, this.frameRight, this.frameBottom);
        canvas.drawRect(rect, this.framePaint);
    }

    private boolean hasFrame() {
        return (this.frameLeft == 0.0f && this.frameTop == 0.0f && this.frameRight == 0.0f && this.frameBottom == 0.0f) ? false : true;
    }

    void hideHandles() {
        this.bottomRightHandle.setVisibility(View.GONE);
        this.topRightHandle.setVisibility(View.GONE);
    }

    /**
     * Must run before the first draw, because onDraw uses the paint and both handles. gridHeight
     * and heightPx take pixelHeight here, while frameHeight uses itemH * pixelHeight. For example,
     * itemW 2 and pixelWidth 16 give frameWidth 32.
     */
    public void init(float pixelLen, int itemW, int itemH, int pixelWidth, int pixelHeight) {
        this.pixelLen = pixelLen;
        this.gridWidth = itemW;
        this.cellWidth = pixelWidth;
        this.cellHeight = pixelHeight;
        this.frameWidth = this.gridWidth * pixelWidth;
        this.frameHeight = itemH * pixelHeight;
        this.widthPx = this.gridWidth * pixelWidth;
        this.gridHeight = pixelHeight;
        this.heightPx = pixelHeight;
        this.framePaint = new Paint();
        this.framePaint.setColor(getResources().getColor(R.color.backOrange));
        this.framePaint.setStrokeWidth((float) DensityUtil2.dp2px(this.context, 2.0f));
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.bottomRightHandle = new ImageView(this.context);
        this.bottomRightHandle.setImageDrawable(getResources().getDrawable(R.drawable.ic_chose));
        this.topRightHandle = new ImageView(this.context);
        this.topRightHandle.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
        // Handles are 32 dp square. addView gives them RelativeLayout params, which the layout
        // methods cast to MarginLayoutParams.
        this.handleSize = DensityUtil2.dp2px(this.context, 32.0f);
        addView(this.bottomRightHandle, this.handleSize, this.handleSize);
        addView(this.topRightHandle, this.handleSize, this.handleSize);
        hideHandles();
    }

    /**
     * Orders any two opposite corners so that left <= right and top <= bottom. There is no
     * snapping or clamping.
     */
    public void setFrame(float startX, float startY, float endX, float endY) {
        this.frameLeft = Math.min(startX, endX);
        this.frameRight = Math.max(startX, endX);
        this.frameTop = Math.min(startY, endY);
        this.frameBottom = Math.max(startY, endY);
        invalidate();
    }

    /**
     * Centres the add handle on the frame's top-right corner. Near the right or bottom edge, the
     * matching margin becomes minus the remaining distance. For example, width 300, handleSize 64
     * and handleX 260 give rightMargin -40.
     */
    void layoutTopRightHandle() {
        this.topRightHandle.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) this.topRightHandle.getLayoutParams();
        int handleX = (int) (this.frameRight - ((float) (this.handleSize / 2)));
        int handleY = (int) (this.frameTop - ((float) (this.handleSize / 2)));
        int rightMargin = 0;
        int bottomMargin = 0;
        ViewGroup.LayoutParams parentParams = getLayoutParams();
        if (handleX > parentParams.width - this.handleSize) {
            rightMargin = -(parentParams.width - handleX);
        }
        if (handleY > parentParams.height - this.handleSize) {
            bottomMargin = -(parentParams.height - handleY);
        }
        LogUtils.logDebug(this.logTag, handleX + " " + handleY + " " + rightMargin + " " + bottomMargin);
        imageLayoutParams.setMargins(handleX, handleY, rightMargin, bottomMargin);
        this.topRightHandle.requestLayout();
    }

    /**
     * Same placement as the top-right handle, centred on the frame's bottom-right corner.
     */
    void layoutBottomRightHandle() {
        this.bottomRightHandle.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) this.bottomRightHandle.getLayoutParams();
        int handleX = (int) (this.frameRight - ((float) (this.handleSize / 2)));
        int handleY = (int) (this.frameBottom - ((float) (this.handleSize / 2)));
        // Needs this view's own params to be MarginLayoutParams, with width and height set in
        // pixels.
        ViewGroup.MarginLayoutParams mlayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int rightMargin = 0;
        int bottomMargin = 0;
        if (handleX > mlayoutParams.width - this.handleSize) {
            rightMargin = -(mlayoutParams.width - handleX);
        }
        if (handleY > mlayoutParams.height - this.handleSize) {
            bottomMargin = -(mlayoutParams.height - handleY);
        }
        LogUtils.logDebug(this.logTag, handleX + " " + handleY + " " + rightMargin + " " + bottomMargin);
        imageLayoutParams.setMargins(handleX, handleY, rightMargin, bottomMargin);
        this.bottomRightHandle.requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.logDebug(this.logTag, "onDraw");
        setBackgroundColor(this.context.getResources().getColor(R.color.black));
        // Handle positions are refreshed on every draw while edit mode is on.
        if (this.editMode) {
            layoutBottomRightHandle();
            layoutTopRightHandle();
        } else {
            hideHandles();
        }
        // The frame is stroked only when it is non-empty and edit mode is on.
        if (hasFrame() && this.editMode) {
            drawFrame(canvas);
        }
    }

    /**
     * Nothing is redrawn here; the handles and frame follow on the next onDraw.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void setPixelLen(float pixelLen) {
        this.pixelLen = pixelLen;
    }
}
