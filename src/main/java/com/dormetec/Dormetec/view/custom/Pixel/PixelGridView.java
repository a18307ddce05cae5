/*
 * Draws a grid of thin lines that splits the view into dotWidthCnt by dotHeightCnt cells. setLine
 * turns a pixel size into cell counts by dividing by the zoom factor, stores them and asks for a
 * redraw only when they change. onDraw then calls drawLine, which rebuilds one Path holding every
 * interior vertical and horizontal line. The isDrawLine flag gates both setLine and onDraw:
 * setDrawLine redraws only when the flag changes, while setDrawLineOnlyFlag just records it.
 * setImageZoom has to be called before setLine so that the division uses the intended factor.
 */
package com.dormetec.Dormetec.view.custom.Pixel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;

public class PixelGridView extends View {

  private final Paint mPaint = new Paint();
  private final Path mPath = new Path();

  private int     dotWidthCnt           = 0;
  private int     dotHeightCnt          = 0;
  private String TAG                    = PixelGridView.class.getSimpleName();
  private boolean isDrawLine = true;     //记录状态,防重复调用
  private String name="";
  /**
   * Divisor that setLine applies to incoming pixel sizes to get cell counts.
   */
  private int    zoom=Constant.threeDpPx;

  public PixelGridView(Context context) {
    super(context);
    mPaint.setAntiAlias(false);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(0f);
    mPaint.setColor(0xffffffff);
  }

  public void setName(String name) {
    if(null==name){
      this.name="";
    }else{
      this.name=name;
    }
  }

  private void drawLine(Canvas canvas) {

    // Integer division, so a 32x16 grid gives max(2,1)=2 and a 16x16 grid gives 1.
    int ratio=Math.max(dotWidthCnt/16,dotHeightCnt/16);
    int oldColor=0;
    double destWidth=0.11;

    mPath.reset();
    // The reset clears any state left from earlier draws, so the constructor's stroke settings are
    // applied again here.
    mPaint.reset();
    mPaint.setAntiAlias(false);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(0f);

    // With a 500 px wide view this is 55, and it drops to 27 when the grid has 32 or more cells
    // along one side.
    int cacWidth=(int)(getWidth()*destWidth);  //算出理想宽度
    if(ratio>=2){
      cacWidth/=2;  //格子较多时宽度减半
    }

    // cacWidth is passed as the first argument together with the colour string, and the result
    // becomes the stroke colour.
    oldColor=ColorUtils.parseColorWithAlpha(cacWidth,"1e1e1e");
    mPaint.setColor(oldColor);
    float dotWidth=(float)getWidth() / (float)dotWidthCnt;
    float dotHeight=(float)getHeight() / (float)dotHeightCnt;
    // The loops stop at count-1, so only interior lines are drawn and the outer border is left
    // out; 4 columns on 400 px give lines at 100, 200 and 300.
    for (int i=0; i < dotWidthCnt - 1; i++) {
      mPath.moveTo((float)(i + 1) * dotWidth, 0);
      mPath.lineTo((float)(i + 1) * dotWidth, getHeight());
    }

    for (int i=0; i < dotHeightCnt - 1; i++) {
      mPath.moveTo(0, (float)(i + 1) * dotHeight);
      mPath.lineTo(getWidth(), (float)(i + 1) * dotHeight);
    }
    canvas.drawPath(mPath, mPaint);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The zero check keeps drawLine from dividing the view size by zero.
    if (dotWidthCnt != 0 && dotHeightCnt != 0) {
      if (isDrawLine) {
        drawLine(canvas);
      }
    }
  }

  public void setDrawLine(boolean drawLine) {
    boolean oldStatus=isDrawLine;
    isDrawLine=drawLine;
    if(oldStatus!=isDrawLine){//原值不一样就提交重画
      invalidate();
    }
  }

  /*仅仅记录状态,不重画*/
  public void setDrawLineOnlyFlag(boolean drawLine) {
    isDrawLine=drawLine;
  }

  /**设置图片放大为多少倍*/
  public void setImageZoom(int imageZoom){
    zoom=imageZoom;
  }

  /**
   * Returns true when new counts were stored; returns false when lines are turned off or the
   * counts are unchanged.
   */
  public boolean setLine(int width, int height) {
    // While lines are off, the counts are not updated at all, so they can be stale once lines are
    // turned back on.
    if (!isDrawLine) {//如果指示不画格子,就不要重画了
      return false;
    }
    // Integer division truncates: with a zoom of 3, a 481 px width gives 160 cells.
    width = width / zoom;
    height = height / zoom;

    if (dotWidthCnt == width && dotHeightCnt == height && isDrawLine) {
      return false;
    }
    dotWidthCnt = width;
    dotHeightCnt = height;

    if (dotWidthCnt != 0 && dotHeightCnt != 0) {
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }
    return true;
  }
}
