/*
 * Draws planet-style pictures: each frame's bytes become a color array whose first 28 entries fill
 * 28 circles laid out by PlanetCircleList on a 320-pixel square RGB_565 bitmap, with a stroked
 * ring drawn around the middle. Frames come from the bean set through applyParams, are rendered on
 * the first getFrame or getFrameCount call and then kept, so a later bean change does not redraw
 * them. renderFrames returns an empty list and getDelay returns 0.
 */
package com.dormetec.Dormetec.utils.render;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.design.DesignPoint;
import com.dormetec.Dormetec.bean.design.PlanetCircleList;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanetRenderer extends BaseRenderer {
    protected float viewSize;
    private PlanetCircleList circles = new PlanetCircleList();
    private String logTag = PlanetRenderer.class.getName();
    private Paint paint;
    private int circleCount = 28;
    private List<Bitmap> frames;

    public PlanetRenderer() {
        viewSize = 0;
    }

    @Override
    public List<Bitmap> renderFrames() {
        return new ArrayList<>();
    }

    //为每帧数据绘制星球图
    @SuppressLint("CheckResult")
    public List<Bitmap> renderBeans(PixelBean bean) {
        List<Bitmap> result = new ArrayList<>();
        // Sets viewSize to 320 before any drawing, sizes the circle layout to it and makes a new
        // Paint, so the layout and the bitmaps below agree on 320.
        initView(320);
        for (byte[] frame : bean.getListDatas()) {
            // The Paint is shared by all frames and drawCenter leaves it in stroke mode with a
            // stroke width, so it is reset at the start of each frame.
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            Bitmap bm = Bitmap.createBitmap(320, 320, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bm);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // Circle i reads colors[i], so each frame must decode to at least circleCount colors.
            int[] colors = ColorUtils.bytesToPixels(frame);
            //绘制轨道
            for (int i = 0; i < circleCount; i++) {
                drawCircle(canvas, colors, i);
            }

            //绘制中心圆圈
            drawCenter(canvas);
            result.add(bm);
        }
        return result;
    }

    public int getFrameCount() {
        return getFrames().size();
    }

    public Bitmap getFrame(int i) {
        return getFrames().get(i);
    }

    private List<Bitmap> getFrames() {
        if (frames == null) {
            frames = renderBeans(bean);
        }
        return frames;
    }

    //初始化
    private void initView(int measure) {
        LogUtils.logDebug(logTag, "initView " + measure);
        viewSize = measure;
        circles.setWidth(viewSize);
        paint = new Paint();
    }

    //绘制周围的圆圈
    private void drawCircle(Canvas canvas, int[] colorList, int i) {
        DesignPoint middlePoint = circles.getCircleCentrePoint(i);
        float radius = circles.getCircleRadius(i);
        paint.setStyle(Paint.Style.FILL);
        int color = colorList[i];
        paint.setColor(color);
        canvas.drawCircle(middlePoint.x, middlePoint.y, radius, paint);
    }

    //绘制中心圆圈
    private void drawCenter(Canvas canvas) {
        paint.setColor(ResourceUtils.getColor2(R.color.planet_item_place));
        paint.setStyle(Paint.Style.STROKE);
        int pxValue = DensityUtil2.dp2px(GlobalApplication.getInstance(), 2.0F);
        paint.setStrokeWidth(pxValue);
        DesignPoint point = circles.centrePoint;
        // Radius is half the view less two stroke widths; a stroke is centred on the circle, so
        // its outer edge stays one and a half widths inside the bitmap edge.
        canvas.drawCircle(point.x, point.y, viewSize / 2 - pxValue * 2, paint);
    }

    @Override
    public int getDelay() {
        return 0;
    }
}
