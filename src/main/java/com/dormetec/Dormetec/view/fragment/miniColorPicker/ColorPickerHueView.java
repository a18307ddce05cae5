/*
 * Color picker view that draws only the hue area of the inherited ColorPickerView and lays out its
 * regions from the view size. It keeps a history palette of seven placeholder colors in the app
 * background color. Saved ColorPickerBean entries loaded from the local database then overwrite
 * these placeholders by their list position.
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

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.ColorPickerView;
import com.dormetec.Dormetec.bean.design.ColorPickerBean;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerHueView extends ColorPickerView {
    private int selectedIndex = -1;

    private SparseArray historyColors;
    private List historyRects = new ArrayList();
    private RectF hueBounds;

    public ColorPickerHueView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LogUtils.logDebug("     ColorPickerAddHistoryColorView   ");
        historyColors = new SparseArray();
        // SparseArray.append replaces a value whose key already exists, so saved color i
        // overwrites placeholder i. Saved entries beyond the seventh add new keys, and null
        // entries are skipped.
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

    @Override
    protected void onDraw(Canvas canvas) {
        drawHue(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        viewWidth = width;
        viewHeight = height;

        float leftSat = 0.0F;
        float leftHue = leftSat;
        float topSat = leftSat;
        float rightSat = width;
        int fullHeight = height;
        Log.i("dev", barHeight + ":" + barMargin + ";" + barPadding);

        // The hue strip starts barHeight plus barMargin above the bottom edge, and the saturation
        // area takes everything above it.
        float topHue = fullHeight - barHeight - barMargin;
        float bottomSat = topHue;
        float rightHue = rightSat;
        float bottomHue = viewWidth * 0.8F / this.historyColors.size() + topHue;
        // This uses integer division by the palette size: a width of 700 with 7 colors gives 700 /
        // 7 * 2 = 200, so hueBounds ends 100 px above the bottom. touchRect covers the whole view.
        int triangleSize = viewWidth / historyColors.size() * 2;

        satValRect = new RectF(leftSat, topSat, rightSat, bottomSat);
        LogUtils.logDebug(" 初始化饱和度区域    leftSat=" + leftSat + " topSat=" + topSat + " bottomSat=" + bottomSat + " rightSat=" + rightSat);
        LogUtils.logDebug("   leftHue=" + leftHue + "   topHue=" + topHue + "   bottomHue=" + bottomHue + "   rightHue=" + rightHue + "   screenHeight    " + this.viewHeight);
        hueBounds = new RectF(leftHue, bottomSat, rightHue, fullHeight - triangleSize / 2);
        touchRect = new RectF(leftSat, topSat, rightSat, fullHeight);


    }
}
