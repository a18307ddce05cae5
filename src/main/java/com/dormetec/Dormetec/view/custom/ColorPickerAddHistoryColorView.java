/*
 * Extends the colour picker with a row of history colour swatches between the saturation area and
 * the hue strip. The constructor sets seven default slots, then writes stored colours over them by
 * index. onSizeChanged lays out the three areas, onDraw paints the swatches and records their
 * bounds, and a touch that ends on a swatch reports and applies its colour.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.ColorPickerBean;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAddHistoryColorView extends ColorPickerView {
    /**
     * Keyed by slot index from 0 in order, so a key is also the swatch's draw position and its
     * index in rectFS.
     */
    private SparseArray<Integer> historyColors;
    private RectF historyColorRect;
    /**
     * Index of the last tapped swatch, -1 until a swatch is tapped.
     */
    private int postition = -1;
    private List<RectF> rectFS = new ArrayList<>();

    public ColorPickerAddHistoryColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtils.logDebug("     ColorPickerAddHistoryColorView   ");
        historyColors = new SparseArray<>();
        for (int i = 0; i < 7; i++) {
            historyColors.append(i, getResources().getColor(R.color.color_history_color_default));
        }
        // append with a key not above the largest key replaces that slot, so stored colours
        // overwrite defaults by index, a null record keeps its default, and records past the
        // seventh add further slots.
        List<Object> dbList = DbUtils.findAll2("dibot_db", 11, ColorPickerBean.class);
        if (dbList != null && dbList.size() > 0) {
            int dbCount = dbList.size();
            for (int i = 0; i < dbCount; i++) {
                ColorPickerBean colorPickerBean = (ColorPickerBean) dbList.get(i);
                if (colorPickerBean != null) {
                    historyColors.append(i, colorPickerBean.getColor());
                }
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHistoryColor(canvas);
    }

    private void drawHistoryColor(Canvas canvas) {
        RectF cr = historyColorRect;
        // The row splits 80% of the width among the swatches and 20% among the gaps: width 700
        // with 7 colours gives swatches 80 wide and gaps about 23.3, so the last swatch spans 620
        // to 700.
        float cellw = 0.8F * screenWidth / historyColors.size();
        float celly = (float) 0.2 * screenWidth / (historyColors.size() - 1);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // hit areas are rebuilt on every draw
        rectFS.clear();
        int cmax = historyColors.size();
        for (int c = 0; c < cmax; c++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(celly);
            paint.setColor(historyColors.get(c));
            float x1 = cr.left + c * cellw + (c <= 0 || c > historyColors.size() - 1 ? 0 : c * (celly));
            // Each swatch is a square cellw high, centred vertically in the history band.
            float y1 = cr.top + (cr.bottom - cr.top - cellw) / 2;
            float y2 = cr.bottom - (cr.bottom - cr.top - cellw) / 2;
            float x2 = x1 + cellw;
            RectF _cr = new RectF(x1, y1, x2, y2);
            canvas.drawRoundRect(_cr, 20, 20, paint);
            rectFS.add(_cr);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base picker still handles the touch before the swatch check.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int i = returnColor((int) event.getX(), (int) event.getY());
            LogUtils.logDebug("---------onTouchEvent--------->i=" + i);
            if (i != -1) {
                postition = i;
                mListener.onColorChanged(historyColors.get(i));
                this.setColor(historyColors.get(i));
                invalidate();
            } else {
                i = mLastTouchedPanel;
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public int returnColor(int x, int y) {
        LogUtils.logDebug("  " + rectFS.size());
        if (rectFS != null && rectFS.size() > 0) {
            for (int i = 0; i < rectFS.size(); i++) {
                int rl = (int) rectFS.get(i).left;
                int rr = (int) rectFS.get(i).right;
                int rt = (int) rectFS.get(i).top;
                int rb = (int) rectFS.get(i).bottom;
                // Strict comparisons on truncated coordinates, so a touch exactly on a swatch edge
                // misses; the first hit wins.
                if (x > rl && x < rr && y > rt && y < rb) return i;
            }
        }
        // Also -1 before the first draw, when no bounds are recorded.
        return -1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        screenWidth = w;
        screenHeight = h;
        float leftHue = 0;
        float topHue = screenHeight - bottomHeight - toolbarHeight;
        float rightHue = screenWidth;

        float leftSat = 0;
        float topSat = 0;
        float bottomSat = (screenHeight - bottomHeight - toolbarHeight);
        float rightSat = screenWidth;
        Log.i("zsy", bottomHeight + ":" + toolbarHeight + ";" + statusBarHeight);
        // Integer division: width 700 with 7 colours gives 100 times 2, so 200.
        int historyBandHeight = screenWidth / historyColors.size() * 2;
        //初始化饱和度区域
        mSatValRect = new RectF(leftSat, topSat, rightSat, bottomSat);
        LogUtils.logDebug(" 初始化饱和度区域" + "    leftSat=" + leftSat + " topSat=" + topSat + " bottomSat=" + bottomSat + " rightSat=" + rightSat);

        float bottomHue = topHue + 0.8F * screenWidth / historyColors.size();
        LogUtils.logDebug("   leftHue=" + leftHue + "   topHue=" + topHue + "   bottomHue=" + bottomHue + "   rightHue=" + rightHue);
        int halfBand = historyBandHeight / 2;
        // With height 1200 and bottom plus toolbar height 300, the history band runs 900 to 1100
        // and the hue strip takes the last half band, 1100 to 1200.
        historyColorRect = new RectF(leftHue, topHue, rightHue, screenHeight - halfBand);
        mHueRect = new RectF(leftHue, screenHeight - halfBand, rightHue, screenHeight);
    }
}
