/*
 * Renders the LED design grid onto the view and handles the rectangle-selection gesture, working
 * from the cell model, colour cache, zoom counts and gesture state inherited from TouchGridView.
 * Each onDraw derives the cell size from the view width and then takes one of two routes. The
 * block-selection modes paint one labelled square per block and block outlines, then return.
 * Otherwise it redraws changed cells onto the view and an offscreen bitmap, draws cell and block
 * grid lines, and overlays the drag-selection rectangle or the finished selection outline.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.design.SelectionEndEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtil2;

public class DrawGridView extends TouchGridView {

    public DrawGridView(Context context) {
        super(context);
    }

    public DrawGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Draws only block boundaries, one block being rowCount cells square: pixelScale + 1 vertical
     * lines and zoomLevel + 1 horizontal lines spaced scale * rowCount apart; lines that miss the
     * colour condition keep whatever colour paint last had.
     */
    public void drawSelectionArea(Canvas canvas) {
        for (int i = 0; i < pixelScale + 1; i++) {
            float tmp1 = bounds.left + scale * rowCount * i;

            // Java binds && tighter than ||, so this reads (interior multiple of 16 and pixelScale
            // + zoomLevel > 2) or (single block and i == 8).
            if (i != 0 && i % 16 == 0 && i != pixelScale && (pixelScale + zoomLevel > 2) ||
                    (pixelScale == 1 && zoomLevel == 1) && i == 8) {
                paint.setColor(gridColor);
            }

            if (i != pixelScale) {
                canvas.drawLine(tmp1, bounds.top, tmp1, bounds.bottom, paint);
            } else {
                canvas.drawLine(tmp1, bounds.top, tmp1, bounds.bottom, paint);
            }
        }
        // Same rule as the vertical pass, but counted over the zoomLevel block rows and laid out
        // down from bounds.top.
        for (int i = 0; i < zoomLevel + 1; i++) {
            if (i != 0 && i % 16 == 0 && i != zoomLevel && (pixelScale + zoomLevel > 2) ||
                    (pixelScale == 1 && zoomLevel == 1) && i == 8) {
                paint.setColor(gridColor);
            }
            float tmp1 = bounds.top + scale * rowCount * i;
            if (i != zoomLevel) {
                canvas.drawLine(bounds.left, tmp1, bounds.right, tmp1, paint);
            } else {
                canvas.drawLine(bounds.left, tmp1, bounds.right, tmp1, paint);
            }
        }

    }

    /**
     * Draws one line per cell edge, scale apart: pixelScale * rowCount + 1 vertical and zoomLevel
     * * rowCount + 1 horizontal, coloured gridColor at block seams and selectColor elsewhere.
     */
    public void drawGridLines(Canvas canvas) {

        for (int i = 0; i < pixelScale * rowCount + 1; i++) {
            float tmp1 = bounds.left + i * scale;

            if (i != 0 && i % 16 == 0 && i != pixelScale * rowCount && (pixelScale + zoomLevel > 2) ||
                    (pixelScale == 1 && zoomLevel == 1) && i == 8 && pixelSize != 11) {
                paint.setColor(gridColor);
            } else {
                paint.setColor(selectColor);
            }
            if (i != zoomLevel * rowCount) {
                canvas.drawLine(tmp1, bounds.top, tmp1, bounds.bottom, paint);
            } else {
                canvas.drawLine(tmp1, bounds.top, tmp1, bounds.bottom, paint);
            }
        }
        // Horizontal pass, with the same colour choice applied to row indices.
        for (int i = 0; i < zoomLevel * rowCount + 1; i++) {
            if (i != 0 && i % 16 == 0 && i != rowCount * zoomLevel && (pixelScale + zoomLevel > 2) ||
                    (pixelScale == 1 && zoomLevel == 1) && i == 8 && pixelSize != 11) {
                paint.setColor(gridColor);
            } else {
                paint.setColor(selectColor);
            }

            float tmp1 = bounds.top + i * scale;
            if (i != zoomLevel * rowCount) {
                canvas.drawLine(bounds.left, tmp1, bounds.right, tmp1, paint);
            } else {
                canvas.drawLine(bounds.left, tmp1, bounds.right, tmp1, paint);
            }


        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil2.log(TAG, "onDraw");
        // Bounds are rebuilt from the screen size on every draw; scale is the width of one cell,
        // e.g. 1080 px over pixelSize 32 gives 33.75 px.
        bounds = new RectF(0, 0, screenWidth, screenHeight);
        scale = (bounds.right - bounds.left) / pixelSize;

        // Block-selection modes show only labelled blocks and skip pixels, the bitmap cache and
        // the selection frame.
        if (gestureModel == GestureModel.SelectAdd || gestureModel == GestureModel.SelectOverride) {
            RectF rectF = new RectF();
            // i walks block rows (zoomLevel) and ii walks block columns (pixelScale), each block
            // being rowCount * scale on a side.
            for (int i = 0; i < zoomLevel; i++) {
                for (int ii = 0; ii < pixelScale; ii++) {

                    float tmp1 = bounds.left + rowCount * scale * ii;
                    float tmp2 = bounds.top + scale * rowCount * i;

                    paint.setColor(GlobalApplication.getInstance().getResources().getColor(R.color.shout_cast_station_list_adapter_text_color));
                    paint.setStyle(Paint.Style.FILL);
                    rectF.set(tmp1, tmp2, tmp1 + scale * rowCount, tmp2 + scale * rowCount);
                    canvas.drawRect(rectF, paint);


                    paint.setColor(GlobalApplication.getInstance().getResources().getColor(R.color.base_grid_view_background_color));
                    paint.setTextSize(50);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextAlign(Paint.Align.CENTER);
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    float top = fontMetrics.top;//为基线到字体上边框的距离
                    float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
                    // top is negative and bottom positive relative to the baseline, so subtracting
                    // their average centres the text vertically in rectF.
                    int baseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
                    canvas.drawText("选择区域", rectF.centerX(), baseLineY, paint);

                }
            }

            // The early return keeps the pixel and gesture drawing below from painting over the
            // blocks.
            drawSelectionArea(canvas);
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // The first draw creates a view-sized offscreen bitmap and its canvas; later draws blit
        // that bitmap first, so only cells that changed need repainting.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);
        } else {
            canvas.drawBitmap(bitmap, canvas.getMatrix(), paint);
        }

        RectF rectF = new RectF();
        for (int y = 0; y < zoomLevel * rowCount; y++) {
            for (int x = 0; x < pixelScale * rowCount; x++) {
                float px = bounds.left + x * scale;
                float py = bounds.top + y * scale;

                // Row-major index over a row width of pixelScale * rowCount; e.g. with width 32, x
                // 5 and y 3 give 101.
                int index = y * pixelScale * rowCount + x;

                // Until colorCache exists every cell is painted; afterwards only cells whose
                // colour differs from the cached one.
                if (colorCache == null || pixels.get(index) != colorCache.get(index)) {
                    if (gestureModel == GestureModel.WholeMove || gestureModel == GestureModel.AreaMove
                            || gestureModel == GestureModel.AreaCopy || gestureModel == GestureModel.WholeCopy) {
                        // Move and copy modes skip the paint and also the cache update, so such
                        // cells stay pending for a later draw.
                        continue;
                    }

                    paint.setColor(pixels.get(index));
                    paint.setStyle(Paint.Style.FILL);
                    rectF.set(px, py, px + scale, py + scale);
                    canvas.drawRect(rectF, paint);
                    // Painting into the bitmap as well keeps the cached image current for the next
                    // blit.
                    this.canvas.drawRect(rectF, paint);

                    if (colorCache != null) {
                        if (pixels.get(index) != colorCache.get(index)) {
                            colorCache.put(index, pixels.get(index));
                        }
                    }
                }
            }
        }

        // The first full pass takes a snapshot of pixels as the baseline for later comparisons.
        if (colorCache == null) {
            colorCache = pixels.clone();
        }

        drawGridLines(canvas);

        // While dragging, fill the rectangle between the touch-down point and the latest point,
        // ordered so either drag direction works.
        if (gestureModel == GestureModel.FrameSelectionStart) {
            float x = touchDownX < lastX ? touchDownX : lastX;
            float y = touchDownY < lastY ? touchDownY : lastY;
            float w = touchDownX < lastX ? lastX : touchDownX;
            float h = touchDownY < lastY ? lastY : touchDownY;

            RectF choose = new RectF(x, y, w, h);

            paint.setColor(getResources().getColor(R.color.draw_grid_view_color_2));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(choose, paint);
        } else if (gestureModel == GestureModel.FrameSelectionEnd) {
            // Converts both drag corners to cell rows and columns, sorts them into top/bottom and
            // left/right, and clamps them to the grid.
            int unionTopTmp = toRow(touchDownY);
            int unionBottomTmp = toRow(lastY);
            int unionLeftTmp = toColumn(touchDownX);
            int unionRightTmp = toColumn(lastX);

            spareX = unionTopTmp < unionBottomTmp ? unionTopTmp : unionBottomTmp;
            spareY = unionTopTmp < unionBottomTmp ? unionBottomTmp : unionTopTmp;
            spareStart = unionLeftTmp < unionRightTmp ? unionLeftTmp : unionRightTmp;
            spareEnd = unionLeftTmp < unionRightTmp ? unionRightTmp : unionLeftTmp;

            // Only the outer side of each bound is clamped: top and left to 0, bottom to pixelRows
            // - 1, right to pixelSize - 1.
            spareX = spareX < 0 ? 0 : spareX;
            spareY = spareY >= pixelRows ? pixelRows - 1 : spareY;
            spareStart = spareStart < 0 ? 0 : spareStart;
            spareEnd = spareEnd >= pixelSize ? pixelSize - 1 : spareEnd;

            rowIndexes.clear();
            columnIndexes.clear();

            for (int i = spareX; i <= spareY; i++) {
                rowIndexes.add(i);
            }

            for (int i = spareStart; i <= spareEnd; i++) {
                columnIndexes.add(i);
            }

            // 计算选中区域的选中点
            buildCells();

            // The outline runs along cell edges; the +1 puts the bottom and right lines past the
            // last selected cell, e.g. rows 2..4 at scale 30 span y 60 to 150.
            paint.setColor(getResources().getColor(R.color.draw_grid_view_color));
            paint.setStyle(Paint.Style.STROKE);

            // 画选中框
            canvas.drawLine(spareStart * scale, spareX * scale, (spareEnd + 1) * scale, spareX * scale, paint);
            canvas.drawLine(spareStart * scale, (spareY + 1) * scale, (spareEnd + 1) * scale, (spareY + 1) * scale, paint);
            canvas.drawLine(spareStart * scale, spareX * scale, spareStart * scale, (spareY + 1) * scale, paint);
            canvas.drawLine((spareEnd + 1) * scale, spareX * scale, (spareEnd + 1) * scale, (spareY + 1) * scale, paint);

            // Posted on every draw made in this mode, after rowIndexes, columnIndexes and
            // buildCells are up to date.
            EventBusUtils.post(new SelectionEndEvent());
        }
    }

}
