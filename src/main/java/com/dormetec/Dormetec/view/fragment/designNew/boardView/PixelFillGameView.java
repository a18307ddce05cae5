/*
 * Shows a number over each cell of a fill-the-picture game and hides it once the board's colour in
 * that cell equals the target colour kept in DesignFillGameModel. The shared state is boardData,
 * the board's colours held by reference from setBoardData, and dotTextList, one label per cell row
 * after row. fillDot and checkDot judge one cell, syncDots and refreshDots relabel every cell from
 * boardData, and checkGameComplete posts a ConfigSpare event when every cell matches. setupGrid
 * must run before the first draw because it creates the paint and sets the grid size, and
 * setDotTextList must supply rows * columns labels before anything is drawn.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.event.design.ConfigSpare;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignFillGameModel;

import java.util.ArrayList;
import java.util.List;

public class PixelFillGameView extends View {

    /**
     * One label per cell; an empty string marks a cell already coloured right, which onDraw draws
     * as nothing.
     */
    private List<String> dotTextList;
    private Paint paint;
    private float cellSize;
    private String logTag = PixelFillGameView.class.getSimpleName();
    private int rows;
    private int columns;
    private int[] boardData;

    public PixelFillGameView(Context context) {
        super(context);

    }

    enum eDrawGameFillResult {
        eFillBeforeRightNoChange,   // 上次画对 忽略
        eFillNewIsRight,    // 本次画对
        eFillNewIsWrong,    // 本次画错
    }

    public eDrawGameFillResult fillDot(int index, int r) {
        eDrawGameFillResult result = eDrawGameFillResult.eFillBeforeRightNoChange;
        // A null list or a cell already emptied returns eFillBeforeRightNoChange without looking
        // at r, so a matched cell is never unmatched here.
        if (dotTextList == null || "".equals(dotTextList.get(index))) {
            return result;
        }

        int[] colors = DesignFillGameModel.getInstance().getColorData();
        List<String> indexes = DesignFillGameModel.getInstance().getDotIndexArray();

        // The colour must equal the target exactly; a match empties the label and a miss puts the
        // cell's number back.
        if (r == colors[index]) {
            dotTextList.set(index, "");
            return eDrawGameFillResult.eFillNewIsRight;
        } else {
            dotTextList.set(index, indexes.get(index));
            return eDrawGameFillResult.eFillNewIsWrong;
        }
    }

    public eDrawGameFillResult checkDot(int index, int r) {
        int[] colors = DesignFillGameModel.getInstance().getColorData();
        // Same comparison as fillDot, but the labels are left alone.
        if (colors[index] == r) {
            return eDrawGameFillResult.eFillNewIsRight;
        }
        return eDrawGameFillResult.eFillNewIsWrong;
    }

    public void checkGameComplete() {
        int[] colors = DesignFillGameModel.getInstance().getColorData();
        for (int i = 0; i < rows * columns; i++) {
            // Returns at the first differing cell, so the event is posted only when all rows *
            // columns cells match.
            if (colors[i] != boardData[i])
                return;
        }

        ConfigSpare config = new ConfigSpare();
        EventBusUtils.post(config);
    }

    public void refreshDots() {
        int[] colors = DesignFillGameModel.getInstance().getColorData();
        List<String> indexes = DesignFillGameModel.getInstance().getDotIndexArray();
        int[] greyColors = DesignFillGameModel.getInstance().getGreyColor();
        for (int i = 0; i < rows * columns; i++) {
            if (boardData[i] == colors[i]) {
                dotTextList.set(i, "");
            } else {
                // A cell left at its grey colour keeps it. Any other wrong colour has its
                // saturation passed through ColorUtils.adjustSaturation with 50 and written back
                // into boardData, which is the caller's array, and each call does this again.
                if (boardData[i] == greyColors[i]) {
                    dotTextList.set(i, indexes.get(i));
                } else {
                    dotTextList.set(i, indexes.get(i));
                    int r = ColorUtils.adjustSaturation(boardData[i], 50);
                    boardData[i] = r;
                }
            }
        }
    }

    public void syncDots() {
        int[] colors = DesignFillGameModel.getInstance().getColorData();
        List<String> indexes = DesignFillGameModel.getInstance().getDotIndexArray();
        for (int i = 0; i < rows * columns; i++) {
            if (boardData[i] == colors[i]) {
                dotTextList.set(i, "");
            } else {
                dotTextList.set(i, indexes.get(i));
            }
        }
    }

    public void setupGrid(float cellSize, int tileColumns, int tileRows, int gridCellsX, int gridCellsY) {
        this.cellSize = cellSize;
        columns = tileColumns * gridCellsX;
        rows = tileRows * gridCellsY;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // Integer division: 12 dp on one tile across, 6 on two, 2 on five, and 0 from thirteen up.
        paint.setTextSize(DensityUtil2.dp2px(GlobalApplication.getInstance(), 12 / tileColumns));
        paint.setTextAlign(Paint.Align.CENTER);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the label list covers the whole grid.
        if (dotTextList == null || dotTextList.size() != columns * rows) {
            return;
        }
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        // Added to a cell's centre, this offset puts the middle of the text's height on that
        // centre.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        int rgbWhite = ColorUtils.parseColorWithAlpha(80, "ffffff");
        int rgbBlack = ColorUtils.parseColorWithAlpha(100, "000000");
        for (int i = 0; i < rows * columns; i++) {
            // Row-major cell order: with 32 columns, index 70 is column 6, row 2.
            int x = i % columns;
            int y = i / columns;
            float xOffset = (float) ((x + 0.5) * cellSize);
            float yOffset = (float) ((y + 0.5) * cellSize + baseline);
            // Dark text goes on bright cells and light text on the rest, judged from the board
            // colour.
            if (ColorUtils.isBright(boardData[i])) {
                paint.setColor(rgbBlack);
            } else {
                paint.setColor(rgbWhite);
            }

            canvas.drawText(dotTextList.get(i), xOffset, yOffset, paint);
        }
    }

    public void setBoardData(int[] _boardData) {
        this.boardData = _boardData;
    }

    public void setDotTextList(List<String> list) {
        // Copied into a new list so the set calls in fillDot and the relabelling methods never
        // write into the caller's list.
        dotTextList = new ArrayList<>();
        dotTextList.addAll(list);
        invalidate();
    }

}
