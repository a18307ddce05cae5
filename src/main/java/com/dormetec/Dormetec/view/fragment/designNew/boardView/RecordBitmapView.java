/*
 * Shows a pixel array as a bitmap in an image view. configure passes the grid size and scales to a
 * PixelBitmapBuilder. renderPixels returns a cold Observable that, once subscribed, builds the
 * bitmap on the computation scheduler, sets it on the main thread and emits true. Nothing is drawn
 * until the caller subscribes.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import androidx.appcompat.widget.AppCompatImageView;

import com.dormetec.Dormetec.utils.pixel.PixelBitmapBuilder;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RecordBitmapView extends AppCompatImageView {
    protected int cellSize = 1;
    protected int gap = 1;
    /**
     * Grid of 16 by 16 until configure runs.
     */
    protected int columns = 16;
    protected int rows = 16;
    private PixelBitmapBuilder bitmapBuilder = new PixelBitmapBuilder();

    public RecordBitmapView(Context context) {
        super(context);
    }


    @SuppressLint("CheckResult")
    public Observable<Boolean> renderPixels(final int[] pixels) {

        return Observable.just(pixels).observeOn(io.reactivex.schedulers.Schedulers.computation()).map(new Function<int[], Bitmap>() {
            @Override
            public Bitmap apply(int[] pixels) throws Exception {

                return bitmapBuilder.toBitmap(pixels);

            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new Function<Bitmap, Boolean>() {
            @Override
            public Boolean apply(Bitmap rawPixels) throws Exception {
                setImageBitmap(rawPixels);
                return true;
            }
        });

    }

    /**
     * The builder is read when a render runs, so configure should come before renderPixels. scale
     * becomes the horizontal scale and gap the vertical scale.
     */
    public void configure(float screenDensity, int scale, int gap, int columns, int rows) {
        cellSize = scale;
        this.gap = gap;
        this.columns = columns;
        this.rows = rows;

        bitmapBuilder.setCellWidth(columns);
        bitmapBuilder.setCellHeight(rows);
        bitmapBuilder.setHorizontalScale(cellSize);
        bitmapBuilder.setVerticalScale(gap);
        bitmapBuilder.setZoomFactor(1);
        bitmapBuilder.setDrawBorder(false);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        // PaintFlagsDrawFilter takes the flags to clear first, so anti-aliasing and bitmap
        // filtering are turned off and the scaled cells keep hard edges.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG, 0));
        super.onDraw(canvas);
    }
}
