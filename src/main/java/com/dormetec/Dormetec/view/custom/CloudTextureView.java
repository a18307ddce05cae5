/*
 * Turns a byte buffer of packed RGB triples into square pixel-art bitmaps and paints the first one
 * onto a transparent TextureView. byteCreateBitmapList runs an RxJava pipeline on io threads.
 * Bytes2ListByteArray splits the buffer into equal frames, bytes2rgbs turns each frame into ARGB
 * ints, and zoomIn blows every pixel up into a zoom×zoom block with optional black grid lines.
 * drawBitmap then clears the texture and draws. mDisposable holds the running pipeline so that a
 * new call cancels the previous one.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CloudTextureView extends TextureView implements TextureView.SurfaceTextureListener {


    public CloudTextureView(Context context) {
        super(context);
    }

    public CloudTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CloudTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Paint mPaint;

    /**
     * Non-opaque, so pixels cleared in drawBitmap show whatever lies behind the view.
     */
    private void init() {
        setOpaque(false);
        setSurfaceTextureListener(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    /**
     * Locks the region from the origin to picWidth×picHeight, wipes it to transparent with CLEAR,
     * then draws the whole bitmap at its own pixel size in the top-left corner. lockCanvas returns
     * null while no surface exists, and the frame is then dropped.
     */
    private void drawBitmap(Bitmap bitmap,int picWidth,int picHeight){
        Canvas canvas = lockCanvas(new Rect(0, 0, picWidth, picHeight));
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), mPaint);
        unlockCanvasAndPost(canvas);
    }

    /**
     * Subscription of the latest byteCreateBitmapList pipeline, disposed at the start of the next
     * call.
     */
    private Disposable mDisposable;

    public void byteCreateBitmapList(byte[] bytes, final int pictureCount, final int vWidth, final int vheight, final boolean setDrawLine) {


        // The frame size comes from the length: a multiple of 768 means 16×16 pixels of 3 bytes
        // each, otherwise 11×11×3 = 363. zoom is the integer scale fitting width cells into
        // vWidth, e.g. vWidth 320 and width 16 give 20, so each bitmap is 320×320.
        final int onePicSize = bytes.length % 768 == 0 ? 768 : 363;
        final int width = bytes.length % 768 == 0 ? 16 : 11;
        final int zoom = vWidth / width;
        if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();
        mDisposable =
                Observable.just(bytes)
                        .filter(new Predicate<byte[]>() {
                            // A length that neither frame size divides fails here, toList emits an
                            // empty list and nothing is drawn.
                            @Override
                            public boolean test(byte[] bytes) throws Exception {
                                return bytes.length % onePicSize == 0;
                            }
                        })
                        .flatMap(new Function<byte[], ObservableSource<byte[]>>() {
                            @Override
                            public ObservableSource<byte[]> apply(byte[] bytes) throws Exception {

                                return Observable.fromIterable(Bytes2ListByteArray(bytes, onePicSize));
                            }
                        })
                        .map(new Function<byte[], int[]>() {
                            @Override
                            public int[] apply(byte[] bytes) throws Exception {
                                return bytes2rgbs(bytes);
                            }
                        })
                        .map(new Function<int[], int[]>() {
                            @Override
                            public int[] apply(int[] ints) throws Exception {

                                return zoomIn(ints, width, width, zoom, setDrawLine);
                            }
                        })
                        .map(new Function<int[], Bitmap>() {
                            @Override
                            public Bitmap apply(int[] ints) throws Exception {
                                // zoomIn returns (width·zoom)² ints, which matches these bitmap
                                // dimensions.
                                return Bitmap.createBitmap(ints, width * zoom, width * zoom, Bitmap.Config.ARGB_8888);
                            }
                        })
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<List<Bitmap>>() {
                            @Override
                            public void accept(List<Bitmap> bitmaps) throws Exception {
                                if (bitmaps.isEmpty()) {
                                    return;
                                }
                                // Bitmaps are built for every frame, but only the first one is
                                // painted.
                                drawBitmap(bitmaps.get(0), vWidth, vheight);

                            }
                        });


    }


    /**
     * Copies bytes into consecutive arrays of singLength bytes each, e.g. 726 bytes with 363 give
     * two arrays. If the length is not an exact multiple, the exception is only printed and an
     * empty list is returned.
     */
    public static List<byte[]> Bytes2ListByteArray(byte[] bytes, int singLength) {

        List<byte[]> list = new ArrayList<>();
        if (bytes.length % singLength == 0) {
            byte[] temp = null;
            for (int i = 0; i < bytes.length / singLength; i++) {
                temp = new byte[singLength];
                System.arraycopy(bytes, i * singLength, temp, 0, singLength);
                list.add(temp);
            }
        } else {
            try {
                throw new Exception("byte array length does not match subByte array lenth", new Throwable());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Each 3-byte group is red, green, blue, giving an opaque colour; & 0xFF maps signed bytes to
     * 0–255, so byte -1 becomes 255.
     */
    public static int[] bytes2rgbs(byte[] bytes) {
        int[] colors = new int[bytes.length / 3];
        for (int i = 0, j = 0; i < bytes.length; i += 3, j++) {
            colors[j] = Color.rgb(bytes[i] & 0xFF, bytes[i + 1] & 0xFF, bytes[i + 2] & 0xFF);
        }
        return colors;
    }

    /**
     * Nearest-neighbour upscale in two passes: each pixel is first repeated zoom times along its
     * row, then each stretched row is copied zoom times downward. Any exception returns an
     * all-zero, transparent array of the same size.
     */
    public static int[] zoomIn(int[] ints, int width, int height, int zoom, boolean setDrawLine) {
        int rowLength = width * zoom;
        int[] to = new int[rowLength * height * zoom];//放大后的像素数组
        try {
            // With width 16 and zoom 20, pixel 17 fills to[340..359], which is the start of the
            // second stretched row.
            for (int i = 0; i < width * height; i++) {
                for (int ii = 0; ii < zoom; ii++) {
                    int index = i * zoom + ii;
                    to[index] = ints[i];//赋值同一行中的像素点集
                    //设置画线
                    if (ii == zoom - 1 && setDrawLine) {
                        // The last column of every block is black, so cells are separated
                        // vertically.
                        to[index] = Color.BLACK;
                    } else if (ii == 0 && setDrawLine && i % width == 0) {
                        // i % width == 0 selects the leftmost cell of each row, which adds the
                        // left border.
                        to[index] = Color.BLACK;
                    }
                }
            }

            int[] mToEd = new int[rowLength * height * zoom];

            int[] mDrawArray = new int[rowLength];
            for (int i = 0; i < mDrawArray.length; i++) {
                mDrawArray[i] = Color.BLACK;
            }

            int mBlankIndex = 0;
            for (int i = 0; i < height; i++) {
                int[] xInts = new int[rowLength];//一行像素
                System.arraycopy(to, i * rowLength, xInts, 0, rowLength);

                for (int j = 0; j < zoom; j++) {
                    System.arraycopy(xInts, 0, mToEd, mBlankIndex, rowLength);
                    // The last row of every block is black; the top border below applies only for
                    // i = 0, since i % height is 0 only there.
                    if (j == zoom - 1 && setDrawLine) {
                        System.arraycopy(mDrawArray, 0, mToEd, mBlankIndex, rowLength);
                    } else if (j == 0 && setDrawLine && i % height == 0) {
                        System.arraycopy(mDrawArray, 0, mToEd, mBlankIndex, rowLength);
                    }
                    mBlankIndex += rowLength;
                }

            }

            return mToEd;
        }catch (Exception e){
            return new int[rowLength * height * zoom];
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the view release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
