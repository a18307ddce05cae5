/*
 * Renders text as filled squares on a dot grid and places itself inside its parent by dot
 * coordinates. setInfo must run first: it derives the length of one dot from the screen width and
 * the dot count, and reads the colour, origin and frame size from the PixelTextJson. It also
 * creates the Paint and RectF and applies the layout parameters. setDotPosList supplies linear
 * indices of the lit dots, and onDraw turns each one into a column and row across textXCnt
 * columns.
 */
package com.dormetec.Dormetec.view.custom.Pixel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PixelTextImageView extends View {

    private String TAG = PixelTextImageView.class.getSimpleName();
    private RectF rectF;
    private float onePixelLen;//每个像素的长度
    private Paint paint;
    private List<Integer> dotPosList = new ArrayList<>();
    private Context context;

    public PixelTextImageView(Context context) {
        super(context);
        this.context = context;
    }

    int startDotX = 0;//属性值 文字背景开始位置的x点阵门坐标
    int startDotY = 0;//属性值 文字背景开始位置的y点阵门坐标

    public int textXCnt = 0; //属性值 生成的字幕区域的长度
    public int textYCnt = 0; //属性值 生成的字幕区域的宽度
    /**
     * This initializer runs after super(context), so resources are available; the colour is
     * replaced in setInfo.
     */
    private int textColor = getResources().getColor(R.color.colorSelLink);

    /**
     * getLayoutParams must already be a MarginLayoutParams, or the cast throws. With onePixelLen
     * 10, startDotX 4 and textXCnt 32, leftMargin is 40 and width is 320.
     */
    public void changeThisLayout() {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) getLayoutParams();
        float marginLeft = startDotX * onePixelLen;
        float marginTop = startDotY * onePixelLen;
        params.width = (int) (textXCnt * onePixelLen);
        params.height = (int) (textYCnt * onePixelLen );
        params.leftMargin = (int) marginLeft;
        params.topMargin = (int) marginTop;
        params.bottomMargin = 0;
        params.rightMargin = 0;
        setLayoutParams(params);

    }


    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // paint and rectF exist only after setInfo, so drawing requires setInfo to have been
        // called.
        paint.setColor(textColor);
        LogUtils.logDebug(TAG, "onDraw " + dotPosList.size());
        int x, y;

        synchronized (this) {

            for (Integer po : dotPosList) {
                int i = po;
                // Row-major mapping: with textXCnt 32, index 70 gives x 6 and y 2. textXCnt must
                // be nonzero here.
                x = i % textXCnt;
                y = i / textXCnt;
                float sx = x * onePixelLen;
                float sy = y * onePixelLen;

                rectF.set(sx, sy, sx + onePixelLen, sy + onePixelLen);

                canvas.drawRect(rectF, paint);
            }
        }


    }

    /**
     * 设置像素位置
     */
    public void setDotPosList(List<Integer> dotPosList) {
        // The list is kept by reference, so later changes by the caller show up on the next draw.
        this.dotPosList = dotPosList;
        invalidate();
    }

    public void setInfo(float screenWidth, int dpPx, PixelTextJson textJson) {
        // A 1080 px screen with 64 dots gives 16.875 px per dot.
        onePixelLen = screenWidth / dpPx;//每个像素的长度
        textColor = textJson.funGetRawColor();
        startDotX = textJson.getStartX();
        startDotY = textJson.getStartY();
        textXCnt = textJson.getFrameWidth();
        textYCnt = textJson.getFrameHeight();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        rectF = new RectF();
        changeThisLayout();
    }
}
