/*
 * Draws a prize wheel from data given through setData: 45-degree sectors in two alternating
 * colours, one image per slot near the rim and a wrapped label below it. onSizeChanged records the
 * width as the wheel size. onDraw paints sectors, then images, then labels, so later layers cover
 * earlier ones. Each slot is drawn by rotating the canvas about the centre by 45 degrees per index
 * and drawing at the top. Paints come from initPaints, which the two-argument constructor calls.
 */
package com.dormetec.Dormetec.view.fragment.luck.view;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class LuckView extends View {
    private Bitmap backgroundBitmap;
    private Paint bitmapPaint;
    private Paint arcPaint;
    /**
     * Taken from the view width in onSizeChanged; every angle centre and offset is measured
     * against it, treating the wheel as a square of this side.
     */
    private int wheelSize; // 转盘尺寸
    private TextPaint textPaint;
    private Paint textBoundsPaint;
    private String[] prizeNames;
    /**
     * Raw list, cast to Bitmap on each draw; its size also sets how many sectors are painted.
     */
    private List bitmaps;

    public LuckView(Context context) {
        super(context);
    }

    public LuckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LuckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Slot i turns the canvas by 360*i/8 degrees in integer math, for example 135 for i = 3. In
     * landscape each image is halved, and its top edge sits 8 dp below the wheel's top.
     */
    private void drawBitmaps(Canvas canvas) {
        if (bitmaps == null) {
            return;
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            canvas.save();
            canvas.rotate(360 * i / 8, wheelSize / 2, wheelSize / 2);
            Bitmap bitmap = (Bitmap) bitmaps.get(i);
            Matrix matrix = new Matrix();
            matrix.postScale(isLandscape() ? 0.5f : 1.0f, isLandscape() ? 0.5f : 1.0f);
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            canvas.drawBitmap(resizedBitmap, wheelSize / 2 - (resizedBitmap.getWidth() / 2), DensityUtil2.dp2px(getContext(), 8.0f), bitmapPaint);
            canvas.restore();
        }
    }

    private void drawTexts(Canvas canvas) {
        if (prizeNames == null) {
            return;
        }
        for (int i = 0; i < prizeNames.length; i++) {
            canvas.save();
            canvas.rotate(360 * i / 8, wheelSize / 2, wheelSize / 2);
            String text = prizeNames[i];
            Rect textBounds = new Rect();
            textBoundsPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Labels wrap at a sixth of the wheel width. Wider text is centred by the layout width
            // and shorter text by its own width. With wheelSize 600 the layout is 100 px wide, so
            // a 140 px label starts at x = 250 and a 60 px label at x = 270, both at y ≈ 109 (600
            // / 5.5).
            StaticLayout layout = new StaticLayout(text, textPaint, wheelSize / 6, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            int len = measureTextWidth(textPaint, text);
            if (len > layout.getWidth()) {
                canvas.translate(wheelSize / 2 - layout.getWidth() / 2, wheelSize / 5.5f);
            } else {
                canvas.translate(wheelSize / 2 - len / 2, wheelSize / 5.5f);
            }
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Stretches src to exactly newWidth by newHeight with separate x and y factors, so the aspect
     * ratio changes: 200x100 to 100x100 uses 0.5 and 1.0.
     */
    public static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
        int width = src.getWidth();
        int height = src.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }

    /**
     * Label size is 9 or 7 times the display density, which gives 18 or 14 px at density 2; the
     * larger size applies only when the language string equals zh-hans.
     */
    private void initPaints() {
        this.bitmapPaint = new Paint();
        this.backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.test_luck_29);

        textPaint = new TextPaint();
        String lan = CommonUtil.getLanguage2(GlobalApplication.getInstance());
        if (lan.equals("zh-hans")) {
            textPaint.setTextSize(9 * getResources().getDisplayMetrics().density);
        } else {
            textPaint.setTextSize(7 * getResources().getDisplayMetrics().density);
        }

        textBoundsPaint = new Paint();
        arcPaint = new Paint();
    }

    private boolean isLandscape() {
        Configuration configuration = GlobalApplication.getInstance().getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starting at 22 degrees, each sector spans 45, so eight entries fill the circle and each
     * boundary falls near midway between two slot directions, keeping images and labels near a
     * sector's middle. Even indices get the first colour.
     */
    public void drawSectors(Canvas canvas) {
        if (bitmaps == null) {
            return;
        }
        canvas.save();
        canvas.rotate(22, wheelSize / 2, wheelSize / 2);
        RectF rectF = new RectF(0, 0, wheelSize, wheelSize);
        for (int i = 0; i < bitmaps.size(); i++) {
            if (i % 2 == 0) {
                arcPaint.setColor(Color.parseColor("#FFF6C0"));
            } else {
                arcPaint.setColor(Color.parseColor("#FFD694"));
            }
            canvas.drawArc(rectF, i * 45, 45, true, arcPaint);
        }
        canvas.restore();
    }

    /**
     * 计算指定的字符串所占的像素宽度
     */
    public int measureTextWidth(Paint paint, String text) {
        // Each character's width is rounded up before summing, so three 6.2 px glyphs give 21
        // rather than 18.6; null or empty text gives 0.
        if (text == null || text.length() <= 0) return 0;
        int len = text.length();
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (int j = 0; j < len; j++) {
            textWidth += (int) Math.ceil(widths[j]);//向上取整
        }
        return textWidth;
    }

    /**
     * Both references are stored as given; bitmaps and prizeNames are null-checked separately when
     * drawing, so either may be absent.
     */
    public void setData(List bitmaps, String[] prizeNames) {
        this.bitmaps = bitmaps;
        this.prizeNames = prizeNames;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSectors(canvas);
        drawBitmaps(canvas);
        drawTexts(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width becomes the wheel size, and the height plays no part in the wheel
        // geometry.
        this.wheelSize = w;
        LogUtil.e("转盘宽度============  " + w + "  " + h);
        backgroundBitmap = scaleBitmap(backgroundBitmap, w, h);
    }
}
