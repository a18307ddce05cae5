/*
 * Draws the number labels of a colour-by-number board and judges colours against the target
 * picture in DesignFillGameModel. It shares the board colour array with FillGameDesignView through
 * setBoardData and keeps one label per cell in row-major order; an empty label marks a cell
 * already coloured right. Every comparison ignores alpha, so faded colours compare by RGB alone.
 * When all cells match the target, it posts a GameFinishEvent.
 */
package com.dormetec.Dormetec.view.fragment.fillGameDesign;

import com.dormetec.Dormetec.event.GameFinishEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.view.fragment.designNew.plugView.IDrawSetInfo;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class PixelFillGameView extends View implements IDrawSetInfo {
    private String tag = getClass().getSimpleName();
    private int[] boardColors;
    private int rows;
    private int columns;
    private float pixelLen;
    private Paint textPaint;
    private DesignFillGameModel model;
    private List dotTexts;

    /**
     * eFillBeforeRightNoChange means the cell was already right or there are no labels; the other
     * two values say whether the new colour matches the target.
     */
    public enum eDrawGameFillResult {
        eFillBeforeRightNoChange,
        eFillNewIsRight,
        eFillNewIsWrong
    }

    /**
     * Bright means an HSV value above 0.5: pure red (value 1.0) is bright and gets dark text,
     * while 0x404040 (about 0.25) gets light text.
     */
    public static boolean isBrightColor(final int color) {
        float[] hsv = new float[3];
        Color.RGBToHSV((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff, hsv);
        if (hsv[2] > 0.5f) {
            return true;
        } else {
            return false;
        }
    }

    public PixelFillGameView(Context context, DesignFillGameModel model) {
        super(context);
        this.model = model;
    }

    private boolean sameRgb(int a, int b) {
        return (a & 0xffffff) == (b & 0xffffff);
    }

    /**
     * Changes the label as it judges: a right colour clears the label, which locks the cell
     * against later pen strokes, and a wrong one restores the number. With no label list it always
     * returns eFillBeforeRightNoChange.
     */
    public eDrawGameFillResult tryFillCell(int index, int newColor) {
        List list = this.dotTexts;
        if (list != null && !"".equals(list.get(index))) {
            int[] allColors = this.model.getColors();
            List listNum = this.model.getColorLabels();
            if (sameRgb(newColor, allColors[index])) {
                this.dotTexts.set(index, "");
                return eDrawGameFillResult.eFillNewIsRight;
            }
            this.dotTexts.set(index, listNum.get(index));
            return eDrawGameFillResult.eFillNewIsWrong;
        }
        return eDrawGameFillResult.eFillBeforeRightNoChange;
    }

    /**
     * Judges only and leaves the labels unchanged, so fillAt can test cells before it writes
     * anything.
     */
    public eDrawGameFillResult checkCell(int index, int newColor) {
        if (sameRgb(this.model.getColors()[index], newColor)) {
            return eDrawGameFillResult.eFillNewIsRight;
        }
        return eDrawGameFillResult.eFillNewIsWrong;
    }

    /**
     * Stops at the first cell that does not match; it posts only when all columns * rows cells
     * match.
     */
    public void checkCompletion() {
        int[] allColors = this.model.getColors();
        int count = this.columns * this.rows;
        for (int i = 0; i < count; i++) {
            if (!sameRgb(allColors[i], this.boardColors[i])) {
                return;
            }
        }
        EventBusUtils.post(new GameFinishEvent());
    }

    /**
     * Used after the board is loaded: a right cell loses its label, a cell matching the model's
     * gray colour keeps its number, and any other cell keeps its number and is faded to alpha 50
     * in the shared array. An exception is logged and the remaining cells are left as they are.
     */
    public void refreshAllCells() {
        int[] allColors = this.model.getColors();
        List listNum = this.model.getColorLabels();
        int[] grayColors = this.model.getGrayColors();
        try {
            int count = this.columns * this.rows;
            for (int i = 0; i < count; i++) {
                if (sameRgb(this.boardColors[i], allColors[i])) {
                    this.dotTexts.set(i, "");
                } else if (sameRgb(this.boardColors[i], grayColors[i])) {
                    this.dotTexts.set(i, listNum.get(i));
                } else {
                    this.dotTexts.set(i, listNum.get(i));
                    this.boardColors[i] = ColorUtils.applyAlpha(this.boardColors[i], 50);
                }
            }
        } catch (Exception e) {
            LogUtils.logError(this.tag, "!!!!!!!!!!!!!! fixAllData: " + e);
        }
    }

    /**
     * Like refreshAllCells but without the gray case or fading; it only resets labels from the
     * current board.
     */
    public void refreshCells() {
        int[] allColors = this.model.getColors();
        List listNum = this.model.getColorLabels();
        int count = this.columns * this.rows;
        for (int i = 0; i < count; i++) {
            if (sameRgb(this.boardColors[i], allColors[i])) {
                this.dotTexts.set(i, "");
            } else {
                this.dotTexts.set(i, listNum.get(i));
            }
        }
    }

    /**
     * Text size is 1 dp for 16 unit columns and otherwise 12 / unitCols in integer division, so 4
     * unit columns give 3 dp.
     */
    public void initLayout(float pixelLen, int unitCols, int unitRows, int unitScale, int unitPixels) {
        this.pixelLen = pixelLen;
        this.columns = unitScale * unitCols;
        this.rows = unitRows * unitPixels;
        this.textPaint = new Paint();
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(DensityUtil2.dp2px(GlobalApplication.getInstance(), unitCols == 16 ? 1.0f : (float) (12 / unitCols)));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.logDebug(this.tag, "onDraw");
        List list = this.dotTexts;
        // Nothing is drawn until setDotTextList has supplied one label per cell.
        if (list != null && list.size() == this.columns * this.rows) {
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            // This offset moves the text baseline so the label is centred vertically on the cell
            // centre.
            float baseline = ((fontMetrics.bottom - fontMetrics.top) / 2.0f) - fontMetrics.bottom;
            int lightColor = ColorUtils.parseColorWithAlpha(80, "ffffff");
            int darkColor = ColorUtils.parseColorWithAlpha(100, "000000");
            for (int i = 0; i < this.columns * this.rows; i++) {
                // Cell centre: with pixelLen 20 and 32 columns, i = 33 is column 1, row 1, so x =
                // 30 and y = 30 plus the baseline offset.
                float x = (float) (((double) this.pixelLen) * (((double) (i % this.columns)) + 0.5d));
                float y = (float) ((((double) this.pixelLen) * (((double) (i / this.columns)) + 0.5d)) + ((double) baseline));
                if (isBrightColor(this.boardColors[i])) {
                    this.textPaint.setColor(darkColor);
                } else {
                    this.textPaint.setColor(lightColor);
                }
                canvas.drawText((String) this.dotTexts.get(i), x, y, this.textPaint);
            }
            LogUtils.logDebug(this.tag, "onDraw end");
        }
    }

    public void setBoardData(int[] data) {
        this.boardColors = data;
    }

    /**
     * Keeps its own copy, because tryFillCell and the refresh methods overwrite entries.
     */
    public void setDotTextList(List<String> textList) {
        this.dotTexts = new ArrayList();
        this.dotTexts.addAll(textList);
        invalidate();
    }

    @Override
    public void setPixelLen(float fPixelLen) {
        this.pixelLen = fPixelLen;
    }
}
