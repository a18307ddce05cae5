/*
 * Overlays a cell-selection cursor on the grid. It shows a square outline around the chosen cell,
 * a pointer image beside one of its corners and a label with the cell's coordinates. configure
 * fixes the geometry, centers the selection and, after a 200 ms timer, inflates the layout on the
 * main thread. updatePointView needs those inflated views, so any call before then fails on null
 * fields. Moves track a pixel anchor, pointX and pointY, that is snapped and clamped to cell
 * indices before repositioning. The zoom scale shrinks the cursor, label and strokes so they keep
 * a steady on-screen size.
 */
package com.dormetec.Dormetec.view.fragment.designNew.plugView;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dormetec.Dormetec.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class PixelPushPenView extends ConstraintLayout implements IDrawSetInfo {
    private String tag = getClass().getSimpleName();
    public float pixelLen;
    public int columnCount;
    public int rowCount;
    protected int blockCountX = 1;
    protected int blockCountY = 1;
    protected int blockWidth = 16;
    protected int blockHeight = 16;
    /**
     * Selected cell, counted from the left and from the top, kept within 0 to count-1 by
     * movePushView.
     */
    private int xPointIndex;
    private int yPointIndex;
    /**
     * Pixel anchor at the selected cell's right edge (pointX) and top edge (pointY); moves
     * accumulate here as truncated ints.
     */
    private int pointX;
    private int pointY;
    private View pointView;
    private ImageView cursorImage;
    private TextView coordText;
    private float zoomScale = 1.0f;
    /**
     * Which corner layout the cursor uses, 0 to 3. It keeps its previous value when the selection
     * sits in the middle region.
     */
    private int reverseFlag = 0;

    private ConstraintLayout container;
    private Context context;

    public PixelPushPenView(Context context) {
        super(context);
        this.context = context;
    }

    private void initView(Context context) {
        // Inflates into this view, then immediately positions everything for the current
        // selection.
        View view = LayoutInflater.from(context).inflate(R.layout.view_push_pen_point, this);
        this.pointView = view.findViewById(R.id.ll_point_root);
        this.cursorImage = (ImageView) view.findViewById(R.id.iv_point_image);
        this.coordText = (TextView) view.findViewById(R.id.tv_point_coord);
        this.container = (ConstraintLayout) view.findViewById(R.id.ll_point_container);
        updatePointView();
    }

    public View getPointView() {
        return this.pointView;
    }

    public int getXPointIndex() {
        return this.xPointIndex;
    }

    public int getYPointIndex() {
        return this.yPointIndex;
    }

    public void updatePointView() {
        int min = Math.min(this.columnCount, this.rowCount);
        ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) this.cursorImage.getLayoutParams();
        // The 28dp cursor shrinks with zoom, but not below 2dp. zoomScale 2 gives 14dp, and
        // zoomScale 20 is held at 2dp.
        imageParams.width = DensityUtil2.dp2px(getContext(), Math.max(28.0f / this.zoomScale, 2.0f));
        imageParams.height = DensityUtil2.dp2px(getContext(), Math.max(28.0f / this.zoomScale, 2.0f));
        this.cursorImage.setLayoutParams(imageParams);
        // Picks which corner of the cursor points at the pixel so it stays inside the view near the edges.
        int x = this.xPointIndex;
        int columns = this.columnCount;
        // Edge zones are 3/16 of the size on the right and bottom and 2/16 on the left and top.
        // For 256 columns that is x >= 208 and x <= 32. Right or bottom gives 1, otherwise left or
        // top gives 2, right-and-top overrides to 3, and left-and-bottom overrides to 0.
        if (x < columns - ((columns * 3) / 16)) {
            int y = this.yPointIndex;
            int rows = this.rowCount;
            if (y < rows - ((rows * 3) / 16)) {
                if (x <= (columns * 2) / 16 || y <= (rows * 2) / 16) {
                    this.reverseFlag = 2;
                }
            } else {
                this.reverseFlag = 1;
            }
        } else {
            this.reverseFlag = 1;
        }
        if (x >= columns - ((columns * 3) / 16) && this.yPointIndex <= (this.rowCount * 2) / 16) {
            this.reverseFlag = 3;
        }
        if (x <= (columns * 2) / 16) {
            int y = this.yPointIndex;
            int rows = this.rowCount;
            if (y >= rows - ((rows * 3) / 16)) {
                this.reverseFlag = 0;
            }
        }
        LogUtils.logDebug(this.tag, "reverseFlag " + this.reverseFlag);
        ConstraintSet constraintSet = new ConstraintSet();
        // Starts from the container's current constraints and clears the cursor's, so old anchors
        // cannot conflict with the new ones.
        constraintSet.clone(this.container);
        constraintSet.clear(this.cursorImage.getId());
        constraintSet.constrainWidth(this.cursorImage.getId(), imageParams.width);
        constraintSet.constrainHeight(this.cursorImage.getId(), imageParams.height);
        int flag = this.reverseFlag;
        if (flag == 1) {
            // ConstraintSet sides 6 and 4 are START and BOTTOM, and 0 is the parent. Because
            // pointX is the cell's right edge, subtracting pixelLen and the width puts the cursor
            // just left of the cell, with its bottom at the cell's top.
            constraintSet.connect(this.cursorImage.getId(), 6, 0, 6, (int) (((float) this.pointX) - this.pixelLen - imageParams.width));
            constraintSet.connect(this.cursorImage.getId(), 4, 0, 4, getHeight() - this.pointY);
            this.cursorImage.setImageDrawable(getResources().getDrawable(R.mipmap.input_cursor_tr));
        } else if (flag == 2) {
            constraintSet.connect(this.cursorImage.getId(), 6, 0, 6, this.pointX);
            // Subtracting pixelLen and the height from the bottom margin puts the cursor's top at
            // the cell's bottom edge, with its left at the cell's right edge.
            constraintSet.connect(this.cursorImage.getId(), 4, 0, 4, (int) (((float) (getHeight() - this.pointY)) - this.pixelLen - imageParams.height));
            this.cursorImage.setImageDrawable(getResources().getDrawable(R.mipmap.input_cursor_bl));
        } else if (flag == 3) {
            constraintSet.connect(this.cursorImage.getId(), 6, 0, 6, (int) (((float) this.pointX) - this.pixelLen - imageParams.width));
            constraintSet.connect(this.cursorImage.getId(), 4, 0, 4, (int) (((float) (getHeight() - this.pointY)) - this.pixelLen - imageParams.height));
            this.cursorImage.setImageDrawable(getResources().getDrawable(R.mipmap.input_cursor_br));
        } else {
            constraintSet.connect(this.cursorImage.getId(), 6, 0, 6, this.pointX);
            constraintSet.connect(this.cursorImage.getId(), 4, 0, 4, getHeight() - this.pointY);
            this.cursorImage.setImageDrawable(getResources().getDrawable(R.mipmap.input_cursor_tl));
        }
        ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) this.coordText.getLayoutParams();
        // The 55x20dp label and 14sp text scale down with zoom, each with its own floor.
        textParams.width = DensityUtil2.dp2px(getContext(), Math.max(55.0f / this.zoomScale, 5.0f));
        textParams.height = DensityUtil2.dp2px(getContext(), Math.max(20.0f / this.zoomScale, 3.0f));
        this.coordText.setLayoutParams(textParams);
        this.coordText.setTextSize(Math.max(14.0f / this.zoomScale, 2.0f));
        // The column is shown 1-based and the row is counted from the bottom. With 256 rows,
        // xPointIndex 127 and yPointIndex 128 show "128:128".
        this.coordText.setText(String.format("%d:%d", new Object[]{Integer.valueOf(this.xPointIndex + 1), Integer.valueOf(this.rowCount - this.yPointIndex)}));
        constraintSet.clear(this.coordText.getId());
        constraintSet.constrainWidth(this.coordText.getId(), textParams.width);
        constraintSet.constrainHeight(this.coordText.getId(), textParams.height);
        int textFlag = this.reverseFlag;
        // Side 7 is END and 3 is TOP. The label goes on the cursor's far side from the cell and
        // aligns with the cursor's top or bottom edge.
        if (textFlag == 1) {
            constraintSet.connect(this.coordText.getId(), 7, this.cursorImage.getId(), 6);
            constraintSet.connect(this.coordText.getId(), 3, this.cursorImage.getId(), 3);
        } else if (textFlag == 2) {
            constraintSet.connect(this.coordText.getId(), 6, this.cursorImage.getId(), 7);
            constraintSet.connect(this.coordText.getId(), 4, this.cursorImage.getId(), 4);
        } else if (textFlag == 3) {
            constraintSet.connect(this.coordText.getId(), 7, this.cursorImage.getId(), 6);
            constraintSet.connect(this.coordText.getId(), 4, this.cursorImage.getId(), 4);
        } else {
            constraintSet.connect(this.coordText.getId(), 6, this.cursorImage.getId(), 7);
            constraintSet.connect(this.coordText.getId(), 3, this.cursorImage.getId(), 3);
        }
        // Assumes the label background is a GradientDrawable; its 2dp outline thins as zoom grows.
        GradientDrawable gradientDrawable = (GradientDrawable) this.coordText.getBackground();
        int textStroke = (int) (((float) DensityUtil2.dp2px(getContext(), 2.0f)) / this.zoomScale);
        int color = getResources().getColor(R.color.plugin_c17);
        gradientDrawable.setStroke(textStroke, color);
        int pointStroke;
        // Larger grids get thinner outlines: 3dp up to 16 cells, 2dp up to 32, 1dp up to 64, then
        // 0.5dp.
        if (min <= 16) {
            pointStroke = DensityUtil2.dp2px(getContext(), 3.0f);
        } else if (min <= 32) {
            pointStroke = DensityUtil2.dp2px(getContext(), 2.0f);
        } else if (min <= 64) {
            pointStroke = DensityUtil2.dp2px(getContext(), 1.0f);
        } else {
            pointStroke = DensityUtil2.dp2px(getContext(), 0.5f);
        }
        ConstraintLayout.LayoutParams pointParams = (ConstraintLayout.LayoutParams) this.pointView.getLayoutParams();
        // The square is one cell plus the stroke, so the outline surrounds the cell rather than
        // covering it.
        pointParams.width = (int) (this.pixelLen + ((float) pointStroke));
        pointParams.height = (int) (this.pixelLen + ((float) pointStroke));
        constraintSet.clear(this.pointView.getId());
        constraintSet.constrainWidth(this.pointView.getId(), pointParams.width);
        constraintSet.constrainHeight(this.pointView.getId(), pointParams.height);
        // The outline is placed from the indices, not from pointX and pointY, so it always lands
        // exactly on a cell.
        constraintSet.connect(this.pointView.getId(), 6, 0, 6, (int) (((float) this.xPointIndex) * this.pixelLen));
        constraintSet.connect(this.pointView.getId(), 3, 0, 3, (int) (this.pixelLen * ((float) this.yPointIndex)));
        ((GradientDrawable) this.pointView.getBackground()).setStroke(pointStroke, Color.parseColor("#FFCB00"));
        // Applies all three views' new constraints in one step.
        constraintSet.applyTo(this.container);
    }

    public void configure(float pixelLen, int blockCountX, int blockCountY, int blockWidth, int blockHeight) {
        this.pixelLen = pixelLen;
        this.blockCountX = blockCountX;
        this.blockCountY = blockCountY;
        this.blockWidth = blockWidth;
        this.blockHeight = blockHeight;
        this.columnCount = blockCountX * blockWidth;
        this.rowCount = blockCountY * blockHeight;
        // Starts at the middle cell. For 256x256 that is index 128, with pointX = 129*pixelLen.
        int centerX = this.columnCount / 2;
        this.xPointIndex = centerX;
        int centerY = this.rowCount / 2;
        this.yPointIndex = centerY;
        this.pointX = (int) (((float) (centerX + 1)) * pixelLen);
        this.pointY = (int) (((float) centerY) * pixelLen);
        // initView runs 200 ms later on the main thread; each configure call schedules its own
        // inflation.
        Observable.timer(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                PixelPushPenView.this.initView(PixelPushPenView.this.context);
            }
        });
    }

    public void movePushView(float dx, float dy) {
        LogUtils.logDebug(this.tag, "movePushView " + dx + " " + dy);
        // The int casts drop fractions on every move, so very small deltas can be lost.
        this.pointX = (int) (((float) this.pointX) + dx);
        this.pointY = (int) (((float) this.pointY) + dy);
        // pointX sits one cell to the right, so one pixelLen is removed before rounding. With
        // pixelLen 4 and pointX 506, round(125.5) gives column 126.
        int column = Math.round((((float) this.pointX) - this.pixelLen) / this.pixelLen);
        this.xPointIndex = column;
        int row = Math.round(((float) this.pointY) / this.pixelLen);
        this.yPointIndex = row;
        // Clamping also resets the anchor to the edge cell, so further drags past the edge do not
        // pile up.
        if (column < 0) {
            this.xPointIndex = 0;
            this.pointX = (int) (1.0f * this.pixelLen);
        }
        int x = this.xPointIndex;
        int columns = this.columnCount;
        if (x > columns - 1) {
            this.xPointIndex = columns - 1;
            this.pointX = (int) (((float) columns) * this.pixelLen);
        }
        if (row < 0) {
            this.yPointIndex = 0;
            this.pointY = (int) (0.0f * this.pixelLen);
        }
        int y = this.yPointIndex;
        int rows = this.rowCount;
        if (y > rows - 1) {
            this.yPointIndex = rows - 1;
            this.pointY = (int) (((float) this.yPointIndex) * this.pixelLen);
        }
        updatePointView();
    }

    public void moveByDelta(float dx, float dy) {
        int min = Math.min(this.columnCount, this.rowCount);
        if (dx < 0.0f) {
            // Each nonzero component is pushed farther in its own direction by min*2/16 cells'
            // worth of pixels, divided by zoomScale. With min 256, pixelLen 4 and zoom 1 that adds
            // 128 px, which is 32 cells. Zero components stay 0.
            dx -= ((((float) min) * 2.0f) * this.pixelLen) / 16.0f / this.zoomScale;
        }
        if (dx > 0.0f) {
            dx += ((((float) min) * 2.0f) * this.pixelLen) / 16.0f / this.zoomScale;
        }
        if (dy < 0.0f) {
            dy -= ((((float) min) * 2.0f) * this.pixelLen) / 16.0f / this.zoomScale;
        }
        movePushView(dx, dy > 0.0f ? dy + ((((float) min) * 2.0f) * this.pixelLen) / 16.0f / this.zoomScale : dy);
    }

    @Override
    public void setPixelLen(float pixelLen) {
        this.pixelLen = pixelLen;
    }

    public void setZoomScale(float scale) {
        // Scale 1.25 maps to zoomScale 1, which is full-size cursor and label. It repositions at
        // once, so it must follow inflation.
        this.zoomScale = scale / 1.25f;
        updatePointView();
    }
}
