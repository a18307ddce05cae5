/*
 * Draws 28 filled circles at centres and radii taken from a PlanetCircleList, each one coloured
 * from colorData, and then an outline ring on top of them. Layout drives setup: onLayout calls
 * initView with the measured width, which sizes a square area, creates the Paint and caches the
 * circle centres. onDraw does nothing until that has happened. setByteData unpacks a byte buffer
 * into the 28 colours and redraws once a size is known.
 */
package com.dormetec.Dormetec.view.custom.Pixel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.DesignPoint;
import com.dormetec.Dormetec.bean.design.PlanetCircleList;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行星显示
 */
public class PixelPlanetView extends View {
  private String TAG                                  = PixelPlanetView.class.getSimpleName();
  protected float         mHeight;
  protected float         mWidth;

  /**
   * Cached circle centres, in the same index order as colorData.
   */
  List<DesignPoint> designPointS = new ArrayList<>();
  private PlanetCircleList circleList = new PlanetCircleList();


  private int                        totalCnt   = 28; //行星圆点总数
  /**
   * One colour per circle; all start at 0, which Android draws as fully transparent.
   */
  protected int[]                    colorData  = new int[totalCnt];

  Paint paint;

  public PixelPlanetView(Context context, int width) {
    super(context);
    mHeight = 0;
    mWidth = 0;
  }

  public PixelPlanetView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void getPointInfo() {
    // The list is cleared first so that repeated layout passes keep exactly totalCnt entries for
    // drawCirCle to index.
    designPointS.clear();
    for (int i = 0; i < totalCnt; i++) {
      DesignPoint point = circleList.getCircleCentrePoint(i);
      designPointS.add(point);
    }
  }

  /**
   * Runs on every layout pass, so the Paint and the centres are rebuilt each time; height is set
   * to the width, which makes the area square.
   */
  private void initView(int width) {
    LogUtils.logDebug(TAG, "initView " + width);
    mHeight = width;
    mWidth = width;
    circleList.setWidth((float) width);
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    getPointInfo();
    setBackgroundColor(getResources().getColor(R.color.bg_avatar));
  }


  @Override
  protected void onDraw(Canvas canvas) {
    LogUtils.logDebug(TAG, "onDraw");
    // paint stays null until the first onLayout.
    if (null == paint) {
      return;
    }
    paint.setStyle(Paint.Style.FILL);
    for (int i = 0; i < totalCnt; i++) {
      drawCirCle(canvas, i);
    }
    // The ring is drawn last, so it sits on top of the circles.
    drawBackGroundCirCle(canvas);
  }


  private void drawCirCle(Canvas canvas, int index) {

    DesignPoint designPoint = designPointS.get(index);
    float radius = circleList.getCircleRadius(index);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(colorData[index]);
    canvas.drawCircle(designPoint.x, designPoint.y, radius, paint);
  }

  private void drawBackGroundCirCle(Canvas canvas) {
    paint.setColor(getResources().getColor(R.color.line_view));
    paint.setStyle(Paint.Style.STROKE);
    int dpPx = DensityUtil2.dp2px(GlobalApplication.getInstance(), 2);
    paint.setStrokeWidth(dpPx);
    DesignPoint centrePoint = circleList.centrePoint;
    // With a 300 px width and a 2dp stroke of 6 px, the radius is 150 - 12 = 138; the centred
    // stroke then reaches 141 and stays inside the view.
    float radius = mWidth / 2 - dpPx * 2;
    canvas.drawCircle(centrePoint.x, centrePoint.y, radius, paint);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    initView(getMeasuredWidth());
  }

  public void setByteData(byte[] byteData) {
    if (null == byteData) return;
    // Copies exactly three bytes per circle (84 in total); a shorter input makes System.arraycopy
    // throw IndexOutOfBoundsException.
    byte[] bytes = new byte[colorData.length * 3];
    System.arraycopy(byteData, 0, bytes, 0, bytes.length);
    colorData = ColorUtils.bytesToPixels(bytes);
    // mHeight becomes nonzero only in initView, so colours set before layout are simply stored and
    // appear on the first draw.
    if (mHeight != 0){
      invalidate();
    }

  }
}
