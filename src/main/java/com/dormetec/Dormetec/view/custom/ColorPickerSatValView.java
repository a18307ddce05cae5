/*
 * Saturation/value panel of the colour picker, with a tappable strip of history swatches along the
 * bottom. Each onDraw paints the panel, clears rectFS and redraws the swatches, so the stored
 * rectangles match the current frame. onTouchEvent hit-tests the finger-up point against them
 * through returnColor and applies the chosen colour. historyColorRect is created in onSizeChanged,
 * which the framework runs before the first draw.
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
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.ColorPickerBean;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerSatValView extends ColorPickerView {
    private SparseArray<Integer> historyColors;
    //定义最下面一条的范围
    private RectF historyColorRect;
    private int postition = -1;//选中的颜色位置:
    private List<RectF> rectFS = new ArrayList<>();

    public ColorPickerSatValView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Renders this view on a software layer instead of through hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LogUtils.logDebug("     ColorPickerAddHistoryColorView   ");
        historyColors = new SparseArray<>();//颜色列表
        for (int i = 0; i < 7; i++) {
            historyColors.append(i, getResources().getColor(R.color.dd1));//默认存放7个颜色
        }


        List<Object> allColor = DbUtils.findAll2("dibot_db", 20, ColorPickerBean.class);
        if (allColor != null && allColor.size() > 0) {
            int count = allColor.size();
            for (int i = 0; i < count; i++) {
                ColorPickerBean bean = (ColorPickerBean) allColor.get(i);
                if (bean != null) {
                    // append on an existing key replaces its value, so stored colours overwrite
                    // the defaults from slot 0, and any beyond the seventh extend the list.
                    historyColors.append(i, bean.getColor());//加入数据
                }
            }
        }
    }


    /*绘制历史区域*/
    private void drawHistoryColor(Canvas canvas) {
        RectF hisrotyCorlrRectf = historyColorRect;

        // Cells share 80% of the width and gaps 20%, so the row spans exactly screenWidth: 1080px
        // and 7 colours give cells of about 123.4 and gaps of 36.
        float rectf_width = screenWidth * 0.8f / historyColors.size();
        float space_width = screenWidth * 0.2f / (historyColors.size() - 1);
        Paint historyPaint = new Paint();
        historyPaint.setStyle(Paint.Style.FILL);

        for (int i = 0, len = historyColors.size(); i < len; i++) {
            historyPaint.setStyle(Paint.Style.FILL);
            historyPaint.setStrokeWidth(space_width);

            int color = historyColors.get(i);
            historyPaint.setColor(color);

            //construct rectf by hand
            float rect_left = hisrotyCorlrRectf.left + i * rectf_width + (i > 0 && i <= historyColors.size() - 1 ? i * space_width : 0);
            float rect_right = rect_left + rectf_width;

            // Square swatches are centred in the strip: a 154px strip with 123.4px cells leaves
            // about 15.3px above and below.
            float rect_top = hisrotyCorlrRectf.top + (hisrotyCorlrRectf.bottom - hisrotyCorlrRectf.top - rectf_width) / 2f;
            float rect_bottom = hisrotyCorlrRectf.bottom - (hisrotyCorlrRectf.bottom - hisrotyCorlrRectf.top - rectf_width) / 2f;
            RectF rectF = new RectF(rect_left, rect_top, rect_right, rect_bottom);
            canvas.drawRoundRect(rectF, 20, 20, historyPaint);

            rectFS.add(rectF);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSatValPanel(canvas);
        // Cleared before redrawing; otherwise the rectangles of every earlier frame would pile up
        // in the list returnColor scans.
        rectFS.clear();
        drawHistoryColor(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        screenWidth = w;
        screenHeight = h;
        float panelSideLength = w;
        Log.i("zsy", bottomHeight + ":" + toolbarHeight + ";" + statusBarHeight);
        float sat_panelSideLength = screenHeight - bottomHeight - toolbarHeight;//饱和度控件剪掉Toolbar和bottom的长度

        // Integer division: width 1080 with 7 colours gives 154·2 = 308, and the strip below is
        // half of that, 154px tall.
        int rectf_width = screenWidth / historyColors.size() * 2;
        //饱和度的区域
        float leftSat = 0f;
        float topSat = 0f;
        float bottomSat = sat_panelSideLength;//sat代表饱和度下面留个区域给最下面进行历史颜色绘制

        float rightSat = panelSideLength;

        mSatValRect = new RectF(leftSat, topSat, rightSat, bottomSat);//得到饱和度面板的矩形区域
        LogUtils.logDebug(" 初始化饱和度区域    leftSat=" + leftSat + " topSat=" + topSat + " bottomSat=" + bottomSat + " rightSat=" + rightSat);
        float hue_width = screenWidth * 0.8f / historyColors.size();


        //得到横，色条的区域矩形
        float leftHue = 0f;//所有的颜色矩形左矩形边缘的位置
        float topHue = sat_panelSideLength;//最上方距饱和度区域的最下方
        float bottomHue = hue_width + sat_panelSideLength;//代表历史颜色定位百分之80面板，
        float rightHue = panelSideLength;

        LogUtils.logDebug("   leftHue=" + leftHue + "   topHue=" + topHue + "   bottomHue=" + bottomHue + "   rightHue=" + rightHue);
        // The history strip and mHueRect both cover the bottom rectf_width/2 pixels, e.g. 1766 to
        // 1920 on a 1920px-tall view.
        historyColorRect = new RectF(0, screenHeight - (rectf_width / 2), rightSat, screenHeight);//得到历史颜色的区域
        mHueRect = new RectF(0, screenHeight - (rectf_width / 2), screenWidth, screenHeight);//得到最下面一条的矩形区域
        // Replaces the mSatValRect set above, so the panel fills the whole view and the swatches
        // are drawn over its bottom strip.
        mSatValRect = new RectF(0, 0, rightSat, screenHeight);//饱和度区域为屏幕全屏
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Only finger-up selects, so each gesture picks at most one swatch.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            int i = returnColor((int) event.getX(), (int) event.getY());

            LogUtils.logDebug("--------" + "-onTouchEvent--------->" + "i=" + i);
            if (i != -1) {
                postition = i;
                // mListener is called without a null check, so a listener has to be set before a
                // swatch is tapped.
                mListener.onColorChanged(historyColors.get(i));

                setColor(historyColors.get(i));
                invalidate();
            }
        }

        // Always consumes the event, so the rest of the gesture, including ACTION_UP, reaches this
        // view.
        return true;
    }

    /**
     * Bounds are truncated to int and tested strictly, so edge points miss. Returns the index of
     * the first swatch containing the point, which is also its key in historyColors, or -1.
     */
    public int returnColor(int x, int y) {
        LogUtils.logDebug("  " + rectFS.size());
        if (rectFS != null && rectFS.size() > 0) {
            for (int i = 0; i < rectFS.size(); i++) {
                int left = (int) rectFS.get(i).left;
                int right = (int) rectFS.get(i).right;
                int top = (int) rectFS.get(i).top;
                int bottom = (int) rectFS.get(i).bottom;

                if (x > left && x < right && y > top && y < bottom) {
                    return i;
                }
            }
        }
        return -1;
    }

}
