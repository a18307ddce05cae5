/*
 * Shows a recorded frame as a bitmap. buildBitmap turns an ARGB color array into a Bitmap on an
 * I/O thread and sets it on the main thread, and onDraw changes paint flags before the image
 * draws. setGridSize must run first, because the bitmap size is pixelWidth * scaleX by pixelHeight
 * * scaleY.
 */
package com.dormetec.Dormetec.view.fragment.designNew.plugView;

import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;

import androidx.appcompat.widget.AppCompatImageView;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class RecordBitmapView extends AppCompatImageView implements IDrawSetInfo {
    protected String logTag = getClass().getSimpleName();
    protected int pixelHeight = 16;
    protected int pixelWidth = 16;
    protected int scaleX = 1;
    protected int scaleY = 1;

    /**
     * The dot size is not used here.
     */
    @Override
    public void setPixelLen(float pixelLen) {
    }

    public RecordBitmapView(Context context) {
        super(context);
    }

    public void setGridSize(float pixelLen, int itemW, int itemH, int pixelWidth, int pixelHeight) {
        this.scaleX = itemW;
        this.scaleY = itemH;
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;
    }

    /**
     * The returned Observable emits TRUE once the bitmap is set, or FALSE right away for a null
     * array. Nothing runs until it is subscribed. The array must hold at least width * height
     * colors; for example, 16-dot cells on a 2 by 1 grid need 32 * 16 = 512. A shorter array fails
     * inside createBitmap, and that failure reaches the subscriber as an error.
     */
    public Observable buildBitmap(int[] recorder) {
        if (recorder == null) {
            return Observable.just(Boolean.FALSE);
        }
        return Observable.just(recorder).observeOn(Schedulers.io()).map(new Function<int[], Bitmap>() {
            @Override
            public Bitmap apply(int[] colors) {
                return Bitmap.createBitmap(colors, RecordBitmapView.this.pixelWidth * RecordBitmapView.this.scaleX, RecordBitmapView.this.pixelHeight * RecordBitmapView.this.scaleY, Bitmap.Config.ARGB_8888);
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Function<Bitmap, Boolean>() {
            @Override
            public Boolean apply(Bitmap bitmap) {
                RecordBitmapView.this.setImageBitmap(bitmap);
                return Boolean.TRUE;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clears the paint flag bits in mask 3 and sets none, on every draw of the image.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(3, 0));
        super.onDraw(canvas);
    }

    @Override
    protected void finalize() throws Throwable {
        LogUtils.logDebug(this.logTag, "finalize");
        super.finalize();
    }
}
