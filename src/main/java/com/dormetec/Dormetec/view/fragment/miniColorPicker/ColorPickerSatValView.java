/*
 * Color picker view that draws only the saturation/value area of the inherited ColorPickerView and
 * lets a tap on a history swatch select its color. It builds the same history palette as the hue
 * view, from placeholders overwritten by saved ColorPickerBean entries. On each touch it first
 * passes the event to the base class. On finger-up it looks for a history rectangle under the
 * point and, if one is hit, notifies colorListener and applies that color.
 */
package com.dormetec.Dormetec.view.fragment.miniColorPicker;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.DbUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.ColorPickerView;
import com.dormetec.Dormetec.bean.design.ColorPickerBean;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerSatValView extends ColorPickerView {
    private int selectedIndex = -1;

    private SparseArray historyColors;
    private List historyRects = new ArrayList();
    private RectF sliderRect;

    public ColorPickerSatValView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LogUtils.logDebug("     ColorPickerAddHistoryColorView   ");
        historyColors = new SparseArray();
        for (int i = 0; i < 7; i++) {
            historyColors.append(i, getResources().getColor(R.color.color_app_bg));
        }
        List<ColorPickerBean> beans = DbUtils.findAll2("dibot_db", 45, ColorPickerBean.class);
        if (beans != null &&  beans.size()> 0){
            for (int i = 0; i < beans.size(); i++) {
                ColorPickerBean bean = beans.get(i);
                if (bean != null) {
                    historyColors.append(i, bean.getColor());
                }
            }
        }

    }

    /**
     * Returns the index of the first rectangle in historyRects that strictly contains the point,
     * or -1 when none does or the list is empty. The bounds are truncated to int first, so for a
     * rectangle from 10.7 to 50.2, x = 10 and x = 50 miss while x = 11 hits.
     */
    public int findHistoryIndexAt(int x, int y) {
        LogUtils.logDebug("  " + historyRects.size());
        int i;
        if (historyRects == null || historyRects.size() <= 0) {
            return -1;
        }
        for (i = 0; i < historyRects.size(); i++) {
            int leftSize = (int) ((RectF) historyRects.get(i)).left;
            int rightSize = (int) ((RectF) historyRects.get(i)).right;
            int topSize = (int) ((RectF) historyRects.get(i)).top;
            int bottomSize = (int) ((RectF) historyRects.get(i)).bottom;
            if (x > leftSize && x < rightSize && y > topSize && y < bottomSize) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSatVal(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        viewWidth = width;
        viewHeight = height;

        float leftSat = 0.0F;
        float topSat = leftSat;
        float rightSat = width;
        int fullHeight = height;
        Log.i("dev", barHeight + ":" + barMargin + ";" + barPadding);

        float topHue = fullHeight - barHeight - barMargin;
        float bottomSat = topHue;
        float rightHue = rightSat;

        float bottomHue = viewWidth * 0.8F / this.historyColors.size() + topHue;
        int triangleSize = viewWidth / historyColors.size() * 2;

        satValRect = new RectF(leftSat, topSat, rightSat, bottomSat);
        LogUtils.logDebug(" 初始化饱和度区域3    leftSat=" + leftSat + " topSat=" + topSat + " bottomSat=" + bottomSat + " rightSat=" + rightSat);
        LogUtils.logDebug("   leftHue=" + leftSat + "   topHue=" + topHue + "   bottomHue=" + bottomHue + "   rightHue=" + rightHue);

        // The slider and touch areas are the bottom triangleSize / 2 pixels. A width of 700 with 7
        // colors gives 200, so they cover the bottom 100 px.
        sliderRect = new RectF(leftSat, fullHeight - triangleSize / 2, rightSat, fullHeight);

        touchRect = new RectF(leftSat, fullHeight - triangleSize / 2, rightSat, fullHeight);
        // This second assignment is the one that stays, so the saturation/value area spans the
        // full view height and overlaps the slider strip.
        satValRect = new RectF(leftSat, topSat, rightSat, fullHeight);


    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class sees every event first, and returning true keeps the rest of the gesture
        // coming to this view.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP){
            int index = findHistoryIndexAt((int) event.getX(), (int) event.getY());
            LogUtils.logDebug("--------" +
                    "-onTouchEvent--------->i=" + index);
            // The listener gets the history color before setColor applies it. The hit index
            // doubles as the SparseArray key, which matches as long as the keys run from 0 upward
            // without gaps.
            if (index != -1){
                selectedIndex = index;
                colorListener.onColorChanged((Integer) historyColors.get(selectedIndex));
                setColor((Integer) historyColors.get(index));
                this.invalidate();
            }
        }
        return true;
    }
}
