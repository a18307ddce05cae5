/*
 * Turns touches on a grid of square cells into edits of the inherited pixels store, chosen by
 * gestureModel. onTouchEvent sends press, move and release to onPressDown, a handler for the
 * current mode, and onReleaseUp. A screen point maps to the cell index row * pixelSize + column,
 * and one cell is screenWidth / pixelSize wide and high. Free-hand modes paint the cells along the
 * finger path as it moves. Line, circle and rectangle modes restore a snapshot taken on press and
 * redraw the shape on every move, and hand it to sandModel on release. Move and copy modes shift
 * grid contents with wraparound each time the finger enters another cell.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.dormetec.Dormetec.bean.design.multiInfo;
import com.dormetec.Dormetec.event.design.AreaFillEvent;
import com.dormetec.Dormetec.event.design.PickColorEvent;
import com.dormetec.Dormetec.event.design.SandStopEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.image.BitmapDecoder;
import com.dormetec.Dormetec.view.fragment.designNew.DesignBinding;
import com.dormetec.Dormetec.view.fragment.designNew.model.SandModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on the superclass for the pixel store, grid sizes, gestureModel and drawing helpers.
 * onTouchEvent returns true on every path, so this view consumes every touch it receives.
 */
public class TouchGridView extends SendGridView {
    /**
     * 数据列表
     */
    public List<Integer> paintedCells = new ArrayList<>();
    /**
     * 对称列表
     */
    public List<Integer> mirroredCells = new ArrayList<>();
    /**
     * Colour value recorded by the previous applyStroke call. Together with lastIndex it lets a
     * move that stays on the same cell with the same colour skip drawing.
     */
    private int lastColor = lineColor;
    /**
     * Cell index of the previous applyStroke call, or -1 before the first one.
     */
    private int lastIndex = -1;
    /**
     * Screen position of the previous move in the current drag, with 0 meaning there is none yet;
     * onReleaseUp resets both to 0. applyStroke treats either one being 0 as "no previous point",
     * while the shift methods require both to be 0.
     */
    public int lastGridX = 0;
    public int lastGridY = 0;

    /**
     * 上一坐标点
     */
    public float lastX;
    /**
     * Latest in-grid move position, the moving end of a shape. drawCircle may overwrite it to
     * square the bounding box, and onReleaseUp zeroes it except in the frame-selection modes.
     */
    public float lastY;
    /**
     * 手指抬起坐标点
     */
    public float upX = 0;
    public float upY = 0;
    /**
     * 图片(直线,矩形,圆)按下坐标点
     */
    public float touchDownX;
    /**
     * Press position. It is the fixed corner or start of line, circle and rectangle, the anchor of
     * the first shift, and it is compared with the release cell to detect a tap.
     */
    public float touchDownY;
    public float scrollStartX = 0;
    public float scrollStartY = 0;
    public int spareStart;
    public int spareEnd;
    public int spareX;
    public int spareY;

    public TouchGridView(Context context) {
        super(context);

    }

    public TouchGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public TouchGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cells painted by the current shape preview, in paint order and without duplicates. It is
     * emptied on press and at the start of each shape redraw, and initSendPipeline reads it on
     * release.
     */
    private List<Integer> pendingCells = new ArrayList<>();

    /**
     * 是否有对应的整数信息 点集合
     */
    private boolean isPending(int index) {
        // Linear scan, so painting n cells into this list costs time quadratic in n.
        for (int i : pendingCells) {
            if (i == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * 存储点集合
     */
    private void paintPendingCell(int index) {
        // Only the first paint of an index is applied and recorded. Rectangle corners reached by
        // two edges, and cells hit by both circle passes, therefore enter the list once.
        if (!isPending(index)) {
            pixels.put(index, currentColor);
            pendingCells.add(index);
        }
    }

    /**
     * 清除点集合
     */
    private void clearSendPointCache() {
        pendingCells.clear();
    }

    private void initSendPipeline() {
        // Indexes for which indexToInfo returns null are dropped, so the list passed on can be
        // shorter than pendingCells.
        List<multiInfo> multyMultiInfos = new ArrayList<>();
        for (int i : pendingCells) {
            multiInfo multiInfo = indexToInfo(i);
            if (multiInfo != null) {
                multyMultiInfos.add(multiInfo);
            }
        }
        // The whole shape is stored as one area fill in currentColor. AreaFillEvent is posted only
        // after the model holds it.
        sandModel.addAreaFill(multyMultiInfos, currentColor);
        EventBusUtils.post(new AreaFillEvent());
    }


    /**
     * 画矩形
     */
    private boolean drawRectangle() {
        // Must run first because the caller has just restored pixels from backupPixels. Stale
        // indexes would make paintPendingCell skip cells of the new outline.
        clearSendPointCache();
        int startX = toColumn(touchDownX);
        int startY = toRow(touchDownY);
        int endX = toColumn(lastX);
        int endY = toRow(lastY);
        // flag is the step along X, so the edge loops run from the press column to the finger
        // column in either direction. Example: press in column 5 and finger in column 2 give flag
        // -1 and visit columns 5, 4, 3 and 2.
        int flag = startX > endX ? -1 : 1;
        // 横行1
        for (int i = startX; flag == 1 ? i <= endX : i >= endX; i += flag) {
            paintPendingCell(pixelSize * startY + i);
        }
        // 横行2
        for (int i = startX; flag == 1 ? i <= endX : i >= endX; i += flag) {
            paintPendingCell(pixelSize * endY + i);
        }
        // The direction is recomputed for Y. Both vertical edges include the end rows, so each
        // corner is reached twice and paintPendingCell keeps one copy.
        flag = startY > endY ? -1 : 1;
        // 竖行1
        for (int i = startY; flag == 1 ? i <= endY : i >= endY; i += flag) {
            paintPendingCell(pixelSize * i + startX);
        }
        // 竖形2
        for (; flag == 1 ? startY <= endY : startY >= endY; startY += flag) {
            paintPendingCell(pixelSize * startY + endX);
        }
        setModify(true);
        invalidate();
        return true;
    }


    /**
     * 画圆
     */
    private boolean drawCircle() {
        clearSendPointCache();
        // X goes through toColumnRaw, which does not clamp to the grid, while Y goes through
        // toRow. Both scale by pixelSize / screenWidth.
        int startX = toColumnRaw(touchDownX);
        int startY = toRow(touchDownY);
        // Squares the bounding box. The end point of the shorter side moves away from the press
        // point by the difference between the two spans. Example: press (100,100) and finger
        // (300,150) give an X span of 200 and a Y span of 50, so lastY becomes 150 + 150 = 300.
        // The new value is written back into the lastX/lastY fields.
        if (Math.abs(touchDownX - lastX) > Math.abs(touchDownY - lastY)) {
            lastY = lastY + (touchDownY > lastY ? -1 : 1) * (Math.abs(touchDownX - lastX) - Math.abs(touchDownY - lastY));
        } else {
            lastX = lastX + (touchDownX > lastX ? -1 : 1) * (Math.abs(touchDownY - lastY) - Math.abs(touchDownX - lastX));
        }
        int endX = toColumnRaw(lastX);
        int endY = toRow(lastY);
        int minX = Math.min(startX, endX);
        int maxX = Math.max(startX, endX);
        int minY = Math.min(startY, endY);
        int maxY = Math.max(startY, endY);
        Log.i("GridDraw", "minX=" + minX + ";maxX=" + maxX + ";minY=" + minY + ";maxY=" + maxY);
        // The centre column and radius come from the X span using integer division, and the centre
        // row lies r below the top. Example: minX 5, maxX 15 and minY 5 give middleX 10, r 5 and
        // middleY 10.
        int middleX = (minX + maxX) / 2;
        int r = maxX - middleX;
        int middleY = minY + r;

        // First pass: for each column, the upper and lower rows on the circle. On steep parts of
        // the arc the row jumps several cells between columns, and the pass over rows below fills
        // those gaps.
        for (int x = minX; x <= maxX; x++) {
            double tempHigh = Math.sqrt(Math.pow(r, 2) - Math.pow((x - middleX), 2));
            int rH = (int) Math.round(middleY + tempHigh);
            int indexH = rH * pixelSize + x;
            // Accepts an index only if it lies inside the grid and its column is within one cell
            // of the box. A column outside the grid spills into a neighbouring row of the flat
            // index and shows up far from the box, so the column test rejects it.
            if (indexH >= 0 && indexH < pixelSize * lineCount && indexH % pixelSize >= minX - 1 && indexH % pixelSize <= maxX + 1) {
                paintPendingCell(indexH);
            }
            int rL = (int) Math.round(middleY + (-tempHigh));
            int indexL = rL * pixelSize + x;
            if (indexL >= 0 && indexL < pixelSize * lineCount && indexL % pixelSize >= minX - 1 && indexL % pixelSize <= maxX + 1) {
                paintPendingCell(indexL);
            }

        }
        // Second pass: for each row, the left and right columns on the circle, with the same
        // bounds test.
        for (int y = minY; y <= maxY; y++) {
            double tempWidth = Math.sqrt(Math.pow(r, 2) - Math.pow((y - middleY), 2));
            int cH = (int) Math.round(middleX + tempWidth);
            int indexH = y * pixelSize + cH;
            if (indexH >= 0 && indexH < pixelSize * lineCount && indexH % pixelSize >= minX - 1 && indexH % pixelSize <= maxX + 1)
                paintPendingCell(indexH);
            int cL = (int) Math.round(middleX + (-tempWidth));
            int indexL = y * pixelSize + cL;
            if (indexL >= 0 && indexL < pixelSize * lineCount && indexL % pixelSize >= minX - 1 && indexL % pixelSize <= maxX + 1)
                paintPendingCell(indexL);
        }
        setModify(true);
        invalidate();
        return true;
    }

    /**
     * 画线
     */
    private boolean drawLine() {
        clearSendPointCache();
        int startX = toColumn(touchDownX);
        int startY = toRow(touchDownY);
        int endX = toColumn(lastX);
        int endY = toRow(lastY);
        // If press and finger fall in the same cell, or both columns are invalid (both -1),
        // nothing is painted. The caller has already restored backupPixels, so no line shows for
        // that move.
        if (replaceColorIfMatches((int) touchDownX, (int) touchDownY) == replaceColorIfMatches((int) lastX, (int) lastY)) {
            return true;
        }
        // Slope in cells. When the columns match, k is infinite: the column pass is skipped by
        // flag 0, and the row pass divides by infinity, which keeps x at startX. When the rows
        // match, k is 0 and only the column pass runs.
        double k = (double) (endY - startY) / (double) (endX - startX);
        // 按x方向逐列取点
        int flag = startX > endX ? -1 : (startX < endX ? 1 : 0);
        for (int x = startX; flag == 1 ? x <= endX : x >= endX; x += flag) {
            // With flag 0 the loop condition holds on entry and x never changes. This break is
            // what stops the loop.
            if (flag == 0) {
                break;
            }
            int y = (int) Math.round(startY + k * (x - startX));
            paintPendingCell(pixelSize * y + x);
        }
        // 按y方向逐行取点
        flag = startY > endY ? -1 : (startY < endY ? 1 : 0);
        for (int y = startY; flag == 1 ? y <= endY : y >= endY; y += flag) {
            if (flag == 0) {
                break;
            }
            int x = (int) Math.round(startX + (y - startY) / k);
            paintPendingCell(pixelSize * y + x);
        }
        setModify(true);
        invalidate();
        return true;
    }


    /**
     * Free-hand painting for one move: index is the cell under (x, y). lineBetween supplies the
     * points from the previous move position to this one in screen coordinates, so fast drags
     * leave no gaps.
     */
    private void applyStroke(int index, int x, int y) {
        // Does nothing new when both the cell and the colour value match the previous call.
        // lastColor is derived from currentColor in the same way as on the closing lines.
        if (lastIndex != index || lastColor != Integer.parseInt("" + currentColor, 16)) {
            // The index must be non-negative and below zoomLevel * pixelScale * rowCount *
            // rowCount.
            if (index < zoomLevel * pixelScale * rowCount * rowCount && index >= 0) {
                // On the first move of a drag (either stored coordinate still 0) nothing is
                // painted and only the position is stored below. A tap with no move is painted by
                // onReleaseUp.
                if (lastGridY == 0 || lastGridX == 0) {
                } else {
                    List<Point> points = lineBetween(lastGridX, lastGridY, x, y);
                    for (int i = 0; i < points.size(); i++) {
                        int pIndex = replaceColorIfMatches(points.get(i).x, points.get(i).y);
                        // paintedCells limits each cell to one drawPoint per drag, since
                        // consecutive segments share end points. onReleaseUp clears it.
                        if (!paintedCells.contains(pIndex) && isValidIndex(pIndex)) {
                            paintedCells.add(pIndex);
                            drawPoint(pIndex);
                        }
                        if (gestureModel == GestureModel.MirrorHorizontal || gestureModel == GestureModel.MirrorVertical) {
                            int mIndex = -1;
                            if (gestureModel == GestureModel.MirrorHorizontal) {
                                // A horizontal mirror keeps the row and reflects the column: with
                                // pixelSize 32, column 3 maps to 28. A vertical mirror keeps the
                                // column and reflects the row across lineCount.
                                mIndex = toRow(points.get(i).y) * pixelSize + (pixelSize - 1) - toColumn(points.get(i).x);
                            } else if (gestureModel == GestureModel.MirrorVertical) {
                                mIndex = (lineCount - 1 - toRow(points.get(i).y)) * pixelSize + toColumn(points.get(i).x);
                            }
                            if (!mirroredCells.contains(mIndex) && isValidIndex(mIndex)) {
                                mirroredCells.add(mIndex);
                                drawPoint(mIndex);
                            }
                        }
                    }
                }
            }
            setModify(true);
            invalidate();
        }
        // These are stored even when nothing was painted, so the next move draws from this point.
        lastIndex = index;
        lastColor = Integer.parseInt("" + currentColor, 16);
        lastGridX = x;
        lastGridY = y;
    }

    /**
     * 整格移动
     */
    private boolean shiftWholeGrid(int eventX, int eventY) {
        // The first move only anchors at the press position. Later moves measure their offset from
        // the anchor.
        if (lastGridY == 0 && lastGridX == 0) {
            lastGridX = (int) touchDownX;
            lastGridY = (int) touchDownY;
            return true;
        }
        // Shifts only when the finger enters another cell. The offsets are whole cells, and the
        // anchor then moves to the current position, so each shift is relative to the previous
        // one. These locals hide the spareX and spareY fields, which stay unchanged.
        if ((toColumn(eventX) != toColumn(lastGridX) || toRow(eventY) != toRow(lastGridY))) {
            int spareX = toColumn(eventX) - toColumn(lastGridX);
            int spareY = toRow(eventY) - toRow(lastGridY);
            lastGridX = eventX;
            lastGridY = eventY;
            // Copies the flat store into lineCount rows of pixelSize columns. It then shifts
            // columns and rows in two separate steps, so each can wrap on its own.
            int original[][] = new int[lineCount][pixelSize];
            for (int i = 0; i < original.length; i++) {
                for (int j = 0; j < original[i].length; j++) {
                    original[i][j] = pixels.get(pixelSize * i + j);
                }
            }
            int movedX[][] = new int[lineCount][pixelSize];
            for (int i = 0; i < original.length; i++) {
                for (int j = 0; j < original[i].length; j++) {
                    int tX = j + spareX;
                    // A column that leaves one side comes back in from the other. Example:
                    // pixelSize 32, spareX -3 and column 1 give -2, then (32 - 2) % 32 = 30.
                    tX = (tX >= 0 && tX <= pixelSize - 1) ? tX % pixelSize : tX < 0 ? (pixelSize + tX) % pixelSize : tX > pixelSize - 1 ? tX % pixelSize : -1;
                    movedX[i][tX] = original[i][j];
                }
            }
            int moved[][] = new int[lineCount][pixelSize];
            for (int i = 0; i < movedX.length; i++) {
                int tY = i + spareY;
                // Same wrap for rows. Java's % keeps the sign, so -2 % lineCount + lineCount gives
                // lineCount - 2.
                tY = tY >= 0 && tY <= lineCount - 1 ? tY : tY < 0 ? tY % lineCount + lineCount : tY > lineCount - 1 ? tY % lineCount : -1;
                for (int j = 0; j < movedX[i].length; j++) {
                    moved[tY][j] = movedX[i][j];
                }
            }
            // Writes the shifted grid back in row-major order. colorCache is updated only when
            // present, since shape modes set it to null.
            int index = 0;
            for (int i = 0; i < lineCount; i++) {
                for (int j = 0; j < pixelSize; j++) {
                    pixels.put(index, moved[i][j]);
                    if (null != colorCache) {
                        colorCache.put(index, pixels.get(index));
                    }
                    index++;
                }
            }
            setModify(true);
            // Stores a snapshot of the moved frame in sandModel. The frame bytes are then decoded,
            // scaled to the view size, given a fresh canvas and redrawn; decode errors are only
            // printed.
            sandModel.addSandFirstPic(toBytes());
            BitmapDecoder.decode(toBytes(), rowCount, columnCount, zoomLevel, pixelScale)
                    .a(AndroidSchedulers.mainThread())
                    .a(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            TouchGridView.this.bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
                            TouchGridView.this.canvas = new Canvas(TouchGridView.this.bitmap);
                            invalidate();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });

        }
        return true;
    }

    /**
     * 单独区域移动
     */
    private boolean shiftAreaGrid(int eventX, int eventY) {
        // The first move only anchors at the press position, as in shiftWholeGrid.
        if (lastGridY == 0 && lastGridX == 0) {
            lastGridX = (int) touchDownX;
            lastGridY = (int) touchDownY;
            return true;
        }
        if ((toColumn(eventX) != toColumn(lastGridX) || toRow(eventY) != toRow(lastGridY))) {
            int spareX = toColumn(eventX) - toColumn(lastGridX);
            int spareY = toRow(eventY) - toRow(lastGridY);
            lastGridX = eventX;
            lastGridY = eventY;

            // Starts from gridColors, not from pixels. The result is gridColors plus the cells at
            // their new places, so old cell positions do not carry over.
            int[][] arrays = new int[lineCount][pixelSize];
            for (int i = 0; i < arrays.length; i++) {
                for (int j = 0; j < arrays[i].length; j++) {
                    arrays[i][j] = gridColors[i][j];
                }
            }

            for (int i = 0; i < cells.size(); i++) {
                // tempColumn holds the cell's row and tempRaw its column. Both are shifted and
                // wrapped as in shiftWholeGrid.
                int tempColumn = cells.get(i).row;
                int tempRaw = cells.get(i).column + spareX;

                tempRaw = (tempRaw >= 0 && tempRaw <= pixelSize - 1) ? tempRaw :
                        tempRaw < 0 ? tempRaw % pixelSize + pixelSize :
                                tempRaw > pixelSize - 1 ? tempRaw % pixelSize : -1;
                tempColumn = tempColumn + spareY;

                tempColumn = tempColumn >= 0 && tempColumn <= lineCount - 1 ? tempColumn :
                        tempColumn < 0 ? tempColumn % lineCount + lineCount :
                                tempColumn > lineCount - 1 ? tempColumn % lineCount : -1;

                // Cells whose colour is -16777216 still move, but they do not overwrite the
                // gridColors value below them.
                if (cells.get(i).color != -16777216) {
                    arrays[tempColumn][tempRaw] = cells.get(i).color;
                }

                // New positions are written back into each cell, so offsets build up over the drag
                // while the base stays gridColors.
                cells.get(i).row = tempColumn;
                cells.get(i).column = tempRaw;
            }

            // Rebuilds the flat store and colorCache from the composed grid.
            int index = 0;
            for (int i = 0; i < lineCount; i++) {
                for (int j = 0; j < pixelSize; j++) {
                    pixels.put(index, arrays[i][j]);
                    colorCache.put(index, pixels.get(index));
                    index++;
                }
            }

            // Snapshot and redraw work as in shiftWholeGrid.
            sandModel.addSandFirstPic(toBytes());
            setModify(true);
            BitmapDecoder.decode(toBytes(), rowCount, columnCount, zoomLevel, pixelScale)
                    .a(AndroidSchedulers.mainThread())
                    .a(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            TouchGridView.this.bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
                            TouchGridView.this.canvas = new Canvas(TouchGridView.this.bitmap);
                            invalidate();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
        return true;
    }


    /**
     * 复制后移动(整帧复制/区域复制)
     */
    private boolean shiftCopyGrid(int eventX, int eventY) {
        // Same steps as shiftAreaGrid, and used for both the whole-frame and area copy modes.
        // gridColors is the base, and the cells are drawn at their shifted positions.
        if (lastGridY == 0 && lastGridX == 0) {
            lastGridX = (int) touchDownX;
            lastGridY = (int) touchDownY;
            return true;
        }

        if ((toColumn(eventX) != toColumn(lastGridX) || toRow(eventY) != toRow(lastGridY))) {
            int spareX = toColumn(eventX) - toColumn(lastGridX);
            int spareY = toRow(eventY) - toRow(lastGridY);
            lastGridX = eventX;
            lastGridY = eventY;
            int[][] arrays = new int[lineCount][pixelSize];
            for (int i = 0; i < arrays.length; i++) {
                for (int j = 0; j < arrays[i].length; j++) {
                    arrays[i][j] = gridColors[i][j];
                }
            }
            for (int i = 0; i < cells.size(); i++) {
                int tempColumn = cells.get(i).row;
                int tempRaw = cells.get(i).column + spareX;
                tempRaw = (tempRaw >= 0 && tempRaw <= pixelSize - 1) ? tempRaw :
                        tempRaw < 0 ? tempRaw % pixelSize + pixelSize :
                                tempRaw > pixelSize - 1 ? tempRaw % pixelSize : -1;
                tempColumn = tempColumn + spareY;
                tempColumn = tempColumn >= 0 && tempColumn <= lineCount - 1 ? tempColumn :
                        tempColumn < 0 ? tempColumn % lineCount + lineCount :
                                tempColumn > lineCount - 1 ? tempColumn % lineCount : -1;
                if (cells.get(i).color != -16777216)
                    arrays[tempColumn][tempRaw] = cells.get(i).color;
                cells.get(i).row = tempColumn;
                cells.get(i).column = tempRaw;
            }
            int index = 0;
            for (int i = 0; i < lineCount; i++) {
                for (int j = 0; j < pixelSize; j++) {
                    pixels.put(index, arrays[i][j]);
                    colorCache.put(index, pixels.get(index));
                    index++;
                }
            }

            sandModel.addSandFirstPic(toBytes());

            setModify(true);
            BitmapDecoder.decode(toBytes(), rowCount, columnCount, zoomLevel, pixelScale)
                    .a(AndroidSchedulers.mainThread())
                    .a(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            TouchGridView.this.bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
                            TouchGridView.this.canvas = new Canvas(TouchGridView.this.bitmap);
                            invalidate();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });

        }
        return true;
    }

    /**
     * Same scaling as toColumn but without clamping, so points beside the grid give columns
     * outside 0 to pixelSize - 1.
     */
    public int toColumnRaw(float x) {
        return (int) (x * pixelSize / screenWidth);
    }

    public int toColumn(float x) {
        // Clamps the scaled column. Exactly pixelSize, a touch on the right edge, becomes the last
        // column, and anything above pixelSize becomes -1. The cast truncates toward zero, so a
        // small negative x still gives column 0. Example with pixelSize 32 and screenWidth 640: x
        // 640 gives 31, while x 700 gives 35 and then -1.
        int row = (int) (x * pixelSize / screenWidth);
        if (row == pixelSize) {
            row = row - 1;
        } else if (row == -1 || row > pixelSize || row < -1) {
            row = -1;
        }
        return row;
    }

    public int toRow(float y) {
        // Rows are also scaled by screenWidth, which keeps cells square. The row is not clamped,
        // so callers check it against lineCount or with isValidIndex.
        return (int) (y * pixelSize / screenWidth);
    }

    /**
     * 根据触摸坐标获取格子index，列无效时返回-1
     *
     * @param x 触摸点x
     * @param y 触摸点y
     */
    public int replaceColorIfMatches(int x, int y) {
        // Only the column is checked. A row outside the grid still yields an index, which callers
        // screen with isValidIndex or only compare with another result.
        int column = toColumn(x);
        int row = toRow(y);
        if (column == -1) {
            return -1;
        }
        return row * pixelSize + column;
    }


    @Override
    @SuppressLint("CheckResult")
    public boolean onTouchEvent(MotionEvent event) {
        // While sand playback runs, touches are consumed without editing, and lifting a finger
        // posts SandStopEvent.
        if (SandModel.getInstance().isSandPlay()) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                EventBusUtils.post(new SandStopEvent());
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPressDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Fill and the two select modes act only on release, so moves are ignored.
                if (gestureModel == GestureModel.Fill
                        || gestureModel == GestureModel.SelectAdd
                        || gestureModel == GestureModel.SelectOverride) {
                } else {
                    int mEventX = (int) event.getX();
                    int mEventY = (int) event.getY();
                    lastX = event.getX();
                    lastY = event.getY();
                    // Moves whose column or row falls outside the grid are dropped. toColumn
                    // already reports far-off columns as -1.
                    if (toColumn(lastX) < 0 || toRow(lastY) < 0 || toColumn(lastX) > pixelSize || toRow(lastY) > lineCount) {
                    } else {
                        if (gestureModel == GestureModel.Line || gestureModel == GestureModel.Round || gestureModel == GestureModel.Square) {
                            // Shape modes restore the press-time snapshot on every move, so only
                            // the latest preview shape shows. colorCache and bitmap are cleared
                            // along with it.
                            pixels = backupPixels.clone();
                            colorCache = null;
                            bitmap = null;
                        }
                        if (gestureModel == GestureModel.Line) {
                            return drawLine();
                        } else if (gestureModel == GestureModel.Round) {
                            return drawCircle();
                        } else if (gestureModel == GestureModel.Square) {
                            return drawRectangle();
                        } else if (gestureModel == GestureModel.WholeMove) {
                            return shiftWholeGrid(mEventX, mEventY);
                        } else if (gestureModel == GestureModel.AreaMove) {
                            return shiftAreaGrid(mEventX, mEventY);
                        } else if (gestureModel == GestureModel.WholeCopy || gestureModel == GestureModel.AreaCopy) {
                            return shiftCopyGrid(mEventX, mEventY);
                        } else if (gestureModel == GestureModel.FrameSelectionStart) {
                            // Frame selection only redraws here; lastX and lastY hold its moving
                            // corner.
                            invalidate();
                        } else {
                            // All other modes, including Normal and the two mirror modes, paint
                            // free-hand through applyStroke.
                            int index = replaceColorIfMatches(mEventX, mEventY);
                            if (isValidIndex(index)) {
                                applyStroke(index, mEventX, mEventY);
                            }
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                onReleaseUp(event);
                break;
        }
        return true;
    }


    /**
     * 手指按下
     */
    private boolean onPressDown(MotionEvent event) {
        // 颜色选择
        if (((DesignBinding) designActivityBinding).colorPickerToggle.isChecked()) {
            // In colour-picker mode the pressed cell's colour is posted. The method then returns
            // before the press position is stored or a step is opened.
            int index = replaceColorIfMatches((int) event.getX(), (int) event.getY());
            if (isValidIndex(index)) {
                int colorInt = pixels.get(index);
                EventBus.getDefault().post(new PickColorEvent(colorInt));
            }
            return true;
        }
        // Shape modes snapshot pixels so every move can start from this state, and the pending
        // list is emptied for the new shape.
        if (gestureModel == GestureModel.Line || gestureModel == GestureModel.Round || gestureModel == GestureModel.Square) {
            backupPixels.clear();
            backupPixels = pixels.clone();
            bitmap = null;
            clearSendPointCache();
        }
        touchDownX = event.getX();
        touchDownY = event.getY();
        // Opens a new step in sandModel with the current colour and draw mode. The Normal, Fill,
        // mirror and shape branches of onReleaseUp call tryInitEvenyStep.
        sandModel.addNewStep(currentColor, drawMode);
        return true;
    }

    /**
     * 手指抬起
     */
    @SuppressLint("CheckResult")
    private boolean onReleaseUp(MotionEvent event) {
        upX = event.getX();
        upY = event.getY();
        // Zeroing these ends the drag, so the next move starts without a previous point. Both
        // dedup lists are emptied for the next stroke.
        lastGridX = 0;
        lastGridY = 0;
        paintedCells.clear();
        mirroredCells.clear();
        this.getScaleX();
        if (gestureModel == GestureModel.Normal) {
            // A tap (press and release in the same cell) paints that single cell, because
            // applyStroke paints nothing on the first move.
            int index = replaceColorIfMatches((int) upX, (int) upY);
            if (isValidIndex(index)) {
                if (replaceColorIfMatches((int) touchDownX, (int) touchDownY) == replaceColorIfMatches((int) upX, (int) upY)) {
                    drawPoint(index);
                    invalidate();
                }
            }
            sandModel.tryInitEvenyStep(drawMode);
        } else if (gestureModel == GestureModel.Fill) {
            // The flood fill starts at the released cell, with that cell's current colour passed
            // to floodFill.
            int row = toRow(upY);
            int column = toColumn(upX);
            int index = row * pixelSize + column;
            int cColor = pixels.get(index);
            floodFill(row, column, cColor);
            selectedIndexes.clear();
            setModify(true);
            BitmapDecoder.decode(toBytes(), rowCount, rowCount, zoomLevel, pixelScale)
                    .a(AndroidSchedulers.mainThread())
                    .a(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            TouchGridView.this.bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
                            TouchGridView.this.canvas = new Canvas(TouchGridView.this.bitmap);
                            invalidate();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            sandModel.tryInitEvenyStep(drawMode);
        } else if (gestureModel == GestureModel.MirrorHorizontal || gestureModel == GestureModel.MirrorVertical) {
            int index = -1;
            if (gestureModel == GestureModel.MirrorHorizontal) {
                // The mirror cell of the release point is painted on every release, and the
                // release cell itself only on a tap; during a drag applyStroke has already drawn
                // both.
                index = toRow(upY) * pixelSize + (pixelSize - 1) - toColumn(upX);
            } else if (gestureModel == GestureModel.MirrorVertical) {
                index = (lineCount - 1 - toRow(upY)) * pixelSize + toColumn(upX);
            }
            drawPoint(index);
            int downIndex = replaceColorIfMatches((int) upX, (int) upY);
            if (isValidIndex(downIndex)) {
                if (replaceColorIfMatches((int) touchDownX, (int) touchDownY) == replaceColorIfMatches((int) upX, (int) upY)) {
                    drawPoint(downIndex);
                }
            }
            invalidate();
            sandModel.tryInitEvenyStep(drawMode);
        } else if (gestureModel == GestureModel.FrameSelectionStart) {
            // Release moves the selection into FrameSelectionEnd and redraws.
            gestureModel = GestureModel.FrameSelectionEnd;
            invalidate();
        } else if (gestureModel == GestureModel.AreaMove) {
            lastX = 0;
            lastY = 0;
        } else if (gestureModel == GestureModel.SelectOverride) {
            // Pastes the copy buffer at the released cell: the flag is true for SelectOverride and
            // false for SelectAdd.
            int index = toIndex(toRow(upY), toColumn(upX));
            pasteCopyBuffer(true, index);
        } else if (gestureModel == GestureModel.SelectAdd) {
            int index = toIndex(toRow(upY), toColumn(upX));
            pasteCopyBuffer(false, index);
        } else if (gestureModel == GestureModel.Line
                || gestureModel == GestureModel.Round//图形
                || gestureModel == GestureModel.Square) {
            // Hands the finished shape's pending cells to sandModel as one area fill, then closes
            // the step.
            initSendPipeline();
            sandModel.tryInitEvenyStep(drawMode);
        }

        // lastX and lastY are kept in both frame-selection modes and cleared in every other mode.
        if (gestureModel == GestureModel.FrameSelectionEnd || gestureModel == GestureModel.FrameSelectionStart) {
        } else {
            lastX = 0;
            lastY = 0;
        }

        return true;
    }

}
