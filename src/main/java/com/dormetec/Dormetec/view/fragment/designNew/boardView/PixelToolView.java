/*
 * Adds the drawing tools on top of the sending grid: flood fill, straight line, circle, rectangle
 * and moving a selected area. Flood fill writes straight into pixels and records the changed cells
 * with sandModel. The shape tools only collect cell indices (row * boardColumns + column) in
 * pendingPixels and preview them on canvasView. Each shape call first clears the previous preview,
 * so repeated calls during a drag replace the shape instead of adding to it. commitPending then
 * writes the pending cells into pixels in currentColor and records them, while moving reuses
 * fillArea and shiftPixels and stores a full snapshot after each successful shift.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.multiInfo;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘画工具的功能支持
 */

public class PixelToolView extends SendGridView {

    /**
     * Cell indices of the shape being previewed, kept free of duplicates by addPending and
     * mirrored on canvasView.
     */
    private List<Integer> pendingPixels = new ArrayList<>();

    public PixelToolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops neighbours outside the board before the index is computed, so a step left from column
     * 0 cannot wrap to the last cell of the previous row; x = -1 returns without adding anything.
     */
    private void addNeighbor(List<Integer> list, int x, int y) {
        if (x < 0 || x >= boardColumns || y < 0 || y >= boardRows) {
            return;
        }
        list.add(y * boardColumns + x);
    }

    /**
     * Clears the list and the canvas preview together so both keep showing the same cells.
     */
    private void clearPending() {
        pendingPixels.clear();
        canvasView.clearPixels();
    }

    /**
     * True only for a cell that still has the start colour and is not already currentColor. A
     * replaced cell no longer matches sameColor, so the fill never revisits it, and filling with
     * the colour already there changes nothing.
     */
    private boolean replaceIfSame(int index, int sameColor) {
        if (pixels[index] != sameColor) {
            return false;
        }
        if (pixels[index] != currentColor) {

            pixels[index] = currentColor;
            return true;
        }
        return false;
    }

    /**
     * Linear scan over the pending list; it keeps duplicates out of the list and stops canvasView
     * from getting the same cell twice.
     */
    private boolean containsPending(int index) {
        for (Integer value : this.pendingPixels) {
            if (value.intValue() == index) {
                return true;
            }
        }
        return false;
    }

    private void invalidateView() {
        canvasView.invalidate();
    }

    /**
     * New cells are previewed in the colour that is current at the time of the call.
     */
    private void addPending(int index) {
        if (!this.containsPending(index)) {
            this.pendingPixels.add(Integer.valueOf(index));
            canvasView.addPixel(index, currentColor);
        }
    }

    /**
     * Flood fill from cell (x, y), run on the main thread. A false result from the map reaches the
     * subscriber, which shows the same_type_can_not_fill toast, while true refreshes the record
     * view.
     */
    @SuppressLint("CheckResult")
    protected void floodFill(final int x, final int y) {//覆盖换颜色  即涂色

        Observable.just(true).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                int startIndex = y * boardColumns + x;
                int sameColor = pixels[startIndex];

                // In the fill game the start cell must be a correct placement for currentColor,
                // otherwise nothing is filled.
                if (wholeType == PixelWholeType.PixelWholeFillGame && pixelFillGameView.checkDot(startIndex, currentColor) != PixelFillGameView.eDrawGameFillResult.eFillNewIsRight) {
                    return false;
                }
                List<Integer> neighbors = new ArrayList<>();
                List<Integer> fillList = new ArrayList<>();
                neighbors.add(startIndex);
                // Depth-first walk with neighbors as an explicit stack, popped from the end; a
                // cell can be pushed several times, but replaceIfSame accepts it only once.
                while (neighbors.size() > 0) {
                    int index = neighbors.get(neighbors.size() - 1);

                    neighbors.remove(neighbors.size() - 1);
                    // In the fill game a cell that fails checkDot stays unchanged, and no
                    // neighbours are explored from it.
                    if ((wholeType != PixelWholeType.PixelWholeFillGame || pixelFillGameView.checkDot(index, currentColor) == PixelFillGameView.eDrawGameFillResult.eFillNewIsRight)) {
                        if (replaceIfSame(index, sameColor)) {
                            fillList.add(index);
                            // Back from index to coordinates: on a 4-column board index 6 gives
                            // column 2, row 1, whose neighbours inside the board are cells 5, 7, 2
                            // and 10.
                            int leftX = index % boardColumns;
                            int topY = index / boardColumns;
                            addNeighbor(neighbors, leftX - 1, topY);
                            addNeighbor(neighbors, leftX + 1, topY);
                            addNeighbor(neighbors, leftX, topY - 1);
                            addNeighbor(neighbors, leftX, topY + 1);
                        }

                    }

                }

                // Only recoloured cells are recorded, and indices that indexToInfo maps to null
                // are left out. Nothing is recorded when the fill changed no cell.
                List<multiInfo> info = new ArrayList<>();

                for (int i = 0; i < fillList.size(); i++) {
                    multiInfo temp = indexToInfo(fillList.get(i));
                    if (temp != null)
                        info.add(temp);
                }
                if (info.size() != 0) {
                    sandModel.addAreaFill(info, currentColor);
                }
                // Lets the fill game view pick up the new pixel colours.
                if (wholeType == PixelWholeType.PixelWholeFillGame) {
                    pixelFillGameView.syncDots();
                }


                // Still true even when no cell changed, for example when the start cell already
                // had currentColor.
                return aBoolean;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.same_type_can_not_fill));
                } else {
                    refreshRecordView();
                    if (wholeType == PixelWholeType.PixelWholeFillGame) {
                        pixelFillGameView.invalidate();
                    }
                }

            }
        });

    }

    /**
     * Only removes the selection frame; the pixels stay as they are.
     */
    void refreshGrid() {
        removeSelectView();

    }



    /**
     * Handles one drag step of the move tool. sdx and sdy are the column and row the current cell
     * is compared with, and dx, dy the current touch point in view coordinates. With MoveTypeAll
     * the whole board is picked up on the first step. Otherwise the first steps either stretch the
     * frame from (cx, cy) to (dx, dy) or, once areaSelected, pick up the framed cells.
     * moveCopyType chooses between moving and copying.
     */
    protected void moveSelection(float cx, float cy, int sdx, int sdy, float dx, float dy, boolean areaSelected) {
        int curdx = xToColumn(dx);
        int curdy = yToRow(dy);
        if (moveAreaType == MoveAreaType.MoveTypeAll) {
            if (!getSelectView().isSelecting()) {
                getSelectView().startSelecting();
                fillArea(0, 0, boardColumns - 1, boardRows - 1, moveCopyType == MoveCopyType.MoveCopyTypeMove);
            }
            // A snapshot of the whole board is recorded only when shiftPixels reports a change.
            if (shiftPixels(sdx, sdy, curdx, curdy)) {
                sandModel.addSandFirstPic(toBytes());
                refreshRecordView();
            }
        } else {
            if (!getSelectView().isSelecting()) {
                if (areaSelected) {
                    getSelectView().startSelecting();
                    // startSelecting snaps the frame first, so the edges converted here are
                    // already on the grid; the minus one turns the right and bottom edges into the
                    // last covered column and row.
                    fillArea(xToColumn(getSelectView().left),
                            yToRow(getSelectView().top),
                            xToColumn(getSelectView().right) - 1,
                            yToRow(getSelectView().bottom) - 1,
                            moveCopyType == MoveCopyType.MoveCopyTypeMove);
                } else {
                    // Nothing picked up yet: the frame just follows the finger as a plain
                    // rectangle.
                    getSelectView().setBounds(cx, cy, dx, dy);
                }
            } else {
                // The frame moves by whole cells: a step from column 3 to column 5 with cellSize
                // 20 moves it 40 to the right.
                getSelectView().moveBy((curdx - sdx) * cellSize, (curdy - sdy) * cellSize);
                if (shiftPixels(sdx, sdy, curdx, curdy)) {
                    sandModel.addSandFirstPic(toBytes());

                    refreshRecordView();
                }
            }
        }
    }

    /**
     * Writes the previewed shape into pixels. The cells are recorded with sandModel before pixels
     * is updated, and an empty pending list records nothing. The list itself is left as it is
     * until the next shape call clears it.
     */
    protected void commitPending() {
        if (pendingPixels.size() == 0) {
            return;
        }

        List<multiInfo> info = new ArrayList<>();

        for (Integer temp : this.pendingPixels) {
            multiInfo m = indexToInfo(temp);
            if (m != null)
                info.add(m);
        }
        sandModel.addAreaFill(info, currentColor);
        for (Integer index : pendingPixels) {
            pixels[index] = currentColor;
        }


    }

    /**
     * Previews a line from (cx, cy) to (dx, dy); a start and end on the same cell draw nothing.
     * Two passes are joined: one step per column with y from the slope k, then one step per row
     * with x from 1/k, so steep lines get no gaps. For (0,0) to (2,4), k = 2, the column pass adds
     * (0,0), (1,2) and (2,4), and the row pass adds (1,1) and (2,3) because 0.5 and 1.5 round up.
     */
    protected boolean drawLine(float cx, float cy, float dx, float dy) {

        this.clearPending();

        int x0 = xToColumn(cx);
        int y0 = yToRow(cy);
        int x1 = xToColumn(dx);
        int y1 = yToRow(dy);

        if (pointToIndex((int) cx, (int) cy) ==
                pointToIndex((int) dx, (int) dy)) {
            return true;
        }
        // When both ends share a column but not a row, the double division gives an infinite
        // slope. The row pass then computes (y - y0) / k as zero, so the line stays in column x0.
        double k = (double) (y1 - y0) / (double) (x1 - x0);
        int xDir;
        if (x0 > x1) {
            xDir = -1;
        } else if (x0 < x1) {
            xDir = 1;

        } else {
            xDir = 0;
        }

        int x = x0;
        // With xDir zero the loop is entered only to break, so vertical lines come from the row
        // pass alone.
        while ((xDir == 1 && x <= x1) || (xDir == -1 && x >= x1) || xDir == 0) {
            if (xDir == 0) {
                break;
            }
            int y = (int) Math.round(y0 + k * (x - x0));
            int index = y * boardColumns + x;
            addPending(index);
            x = x + xDir;
        }
        int yDir = 0;
        if (y0 > y1) {
            yDir = -1;
        } else if (y0 < y1) {
            yDir = 1;
        }
        int y = y0;
        while ((yDir == 1 && y <= y1) || (yDir == -1 && y >= y1) || yDir == 0) {
            if (yDir == 0) {
                break;
            }
            x = (int) Math.round(x0 + (y - y0) / k);
            int index = x + boardColumns * y;
            addPending(index);
            y = y + yDir;
        }

        this.setModify(true);
        this.invalidateView();
        return true;
    }

    /** A solid shape: each row of the outline pending is filled between its outermost cells. */
    protected void fillPendingRows() {
        // Rows with no pending cells keep first = boardColumns and last = -1, so the inner loop
        // adds nothing there. A row whose outline cells sit at columns 2 and 6 gets columns 2 to
        // 6, and cells already pending are skipped by addPending.
        int[] first = new int[boardRows], last = new int[boardRows];
        java.util.Arrays.fill(first, boardColumns);
        java.util.Arrays.fill(last, -1);
        for (Integer index : pendingPixels) {
            first[index / boardColumns] = Math.min(first[index / boardColumns], index % boardColumns);
            last[index / boardColumns] = Math.max(last[index / boardColumns], index % boardColumns);
        }
        for (int y = 0; y < boardRows; y++) {
            for (int x = first[y]; x <= last[y]; x++) {
                addPending(y * boardColumns + x);
            }
        }
        invalidateView();
    }

    //    更新椭圆
    protected boolean drawEllipse(float cx, float cy, float dx, float dy) {
        // Previews a circle inside the dragged box: the shorter side of the drag is lengthened, in
        // the direction of the drag, to match the longer one. Dragging from (0, 0) to (100, 40)
        // gives w = 100 and h = 40, so dy becomes 100 and the box is square.
        this.clearPending();

        int x0 = xToColumn(cx);
        int y0 = yToRow(cy);


        float w = Math.abs(cx - dx);
        float h = Math.abs(cy - dy);
        if (w > h) {    /*控制居中*/
            dy += (cy > dy ? -1 : 1) * (Math.abs(cx - dx) - Math.abs(cy - dy));
        } else {
            dx += (cx > dx ? -1 : 1) * (Math.abs(cy - dy) - Math.abs(cx - dx));
        }
        int x1 = xToColumn(dx);
        int y1 = yToRow(dy);

        int minX = Math.min(x0, x1);
        int maxX = Math.max(x0, x1);
        int minY = Math.min(y0, y1);
        int maxY = Math.max(y0, y1);
        Log.i(tag, "minX=" + minX + ";maxX=" + maxX + ";minY=" + minY + ";maxY=" + maxY);

        // Centre and radius come from the column span, and the centre row is minY + r, so the
        // circle hangs from the top of the box. Columns 2 to 8 give cx0 = 5 and r = 3, and with
        // minY = 2, cy0 = 5.
        int cx0 = (minX + maxX) / 2;
        int r = maxX - cx0;
        int cy0 = minY + r;
        double x, y;
        // Both halves are computed per column, then both halves per row, as in drawLine, so steep
        // and flat parts of the arc have no gaps. A cell is added only when its index lies on the
        // board and its column is within one cell of the box.
        for (x = minX; x <= maxX; x++) {
            y = Math.sqrt(Math.pow(r, 2) - Math.pow(x - cx0, 2)) + cy0;
            int index = (int) Math.round(y) * boardColumns + (int) Math.round(x);
            if (index >= 0 && index < boardRows * boardColumns)
                if (index % boardColumns >= (minX - 1) && index % boardColumns <= (maxX + 1))/*多给一个点*/
                    this.addPending(index);
            y = -Math.sqrt(Math.pow(r, 2) - Math.pow(x - cx0, 2)) + cy0;
            index = (int) Math.round(y) * boardColumns + (int) Math.round(x);
            if (index >= 0 && index < boardRows * boardColumns)
                if (index % boardColumns >= (minX - 1) && index % boardColumns <= (maxX + 1))/*多给一个点*/
                    this.addPending(index);

        }
        for (y = minY; y <= maxY; y++) {
            x = Math.sqrt(Math.pow(r, 2) - Math.pow(y - cy0, 2)) + cx0;
            int index = (int) Math.round(y) * boardColumns + (int) Math.round(x);
            if (index >= 0 && index < boardRows * boardColumns)
                if (index % boardColumns >= (minX - 1) && index % boardColumns <= (maxX + 1))/*多给一个点*/
                    this.addPending(index);

            x = -Math.sqrt(Math.pow(r, 2) - Math.pow(y - cy0, 2)) + cx0;
            index = (int) Math.round(y) * boardColumns + (int) Math.round(x);
            if (index >= 0 && index < boardRows * boardColumns)
                if (index % boardColumns >= (minX - 1) && index % boardColumns <= (maxX + 1))/*多给一个点*/
                    this.addPending(index);

        }
        this.setModify(true);
        this.invalidateView();
        return true;
    }

    //    更新矩形
    protected boolean drawRectangle(float cx, float cy, float dx, float dy) {
        // Previews the outline from corner cell (x0, y0) to (x1, y1) as two horizontal and two
        // vertical edges; corners are visited twice but addPending keeps one copy. Equal ends give
        // direction 1, so a one-column or one-row drag still draws its single line.
        this.clearPending();

        int x0 = xToColumn(cx);
        int y0 = yToRow(cy);
        int x1 = xToColumn(dx);
        int y1 = yToRow(dy);
        int x, y;

        int XDir = x0 > x1 ? -1 : 1;
        for (x = x0; (XDir == 1 && x <= x1) || (XDir == -1 && x >= x1); x = x + XDir) {
            y = y0;
            int index = y * boardColumns + x;
            this.addPending(index);
        }

        for (x = x0; (XDir == 1 && x <= x1) || (XDir == -1 && x >= x1); x = x + XDir) {
            y = y1;
            int index = y * boardColumns + x;
            this.addPending(index);
        }

        int YDir = (y0 > y1) ? -1 : 1;
        for (y = y0; (YDir == 1 && y <= y1) || (YDir == -1 && y >= y1); y = y + YDir) {
            x = x0;
            int index = y * boardColumns + x;
            this.addPending(index);
        }
        for (y = y0; (YDir == 1 && y <= y1) || (YDir == -1 && y >= y1); y = y + YDir) {
            x = x1;
            int index = y * boardColumns + x;
            this.addPending(index);
        }

        this.setModify(true);
        this.invalidateView();
        return true;
    }


}
