/*
 * Draws typed text as solid board cells inside a movable, resizable frame laid over the board. The
 * frame is kept in cell coordinates, frameX and frameY up to areaRight and areaBottom, and
 * updateLayout turns them into the view's size and margins, so the view covers exactly the frame.
 * renderText prepares the words off the main thread and then calls showText, which builds
 * dotIndices, the set cells as frame-relative indices, on an io thread; onDraw and getBoardCells
 * read that list under the same lock. Touches run beginTouch, then moveTouch for each move, then
 * endTouch: beginTouch picks resize, move or nothing, and endTouch tells whether the frame
 * changed. setupText must follow addView, because updateLayout reads the view's layout params.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.font.TextBitmap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PixelTextView extends View {

    enum TouchType {
        TouchNormal,
        TouchChangeArea,
        TouchMoveArea,
    }

    private final Context context;
    private String logTag = PixelTextView.class.getSimpleName();
    private float cellSize;

    private Paint paint;
    private TextBitmap textRenderer;

    private RectF cellRect;

    /**
     * Frame-relative set cells stored as y * dotWidth + x; showText writes them, and onDraw and
     * getBoardCells read them.
     */
    private List<Integer> dotIndices = new ArrayList<>();
    // Row length that dotIndices was encoded with, guarded by the same lock as the list.
    private int dotWidth;

    private int color = getResources().getColor(R.color.palette_color_fragment_stroke);
    private int effect;
    private int font;
    private int size = 16;
    private int speed = 100;
    private int picEffect;
    private String text;
    private int boardWidth;
    private int boardHeight;

    /**
     * Set by moveTouch when the frame moved or changed size, and cleared by endTouch.
     */
    private boolean areaChanged = false;

    /**
     * Exclusive right and bottom edges in cells; frameWidth and frameHeight follow them only when
     * updateLayout runs.
     */
    int areaBottom = 16;
    int areaRight = 20;
    public int frameHeight = 16;
    public int frameWidth = 20;
    int frameX;
    int frameY;

    private TouchType touchType = TouchType.TouchNormal;

    /**
     * Touch slack in cells, scaled by tileColumns in setupText.
     */
    private int touchMargin = 3;
    private int handleSize = 1;

    private Disposable renderDisposable = null;
    /**
     * Raised by each showText; a render that finishes with an older number drops its result.
     */
    private int renderGeneration = 0;

    public PixelTextView(Context context) {
        super(context);
        this.context = context;
    }

    private boolean resizeArea(int touchOffsetX, int touchOffsetY) {

        boolean changed = false;

        LogUtils.logDebug(logTag, "changeTextArea "  + touchOffsetX + " " +  touchOffsetY);
        // The new right edge must stay on the board and leave at least size cells: with frameX 2
        // and size 16, only 18 up to boardWidth is taken. The bottom edge follows the same rule.
        if (touchOffsetX <= boardWidth && touchOffsetX >= frameX + size){
            if (areaRight != touchOffsetX) {
                areaRight = touchOffsetX;
                changed = true;
            }
        }

        if (touchOffsetY <= boardHeight && touchOffsetY >= frameY + size){
            if (touchOffsetY != areaBottom) {
                areaBottom = touchOffsetY;
                changed = true;
            }
        }

        if (changed) {
            updateLayout();
            showText();
            return true;
        }

        return false;
    }

    private void setAreaToSizeWhenFontSizeChange(boolean canResize) {

        // Only a larger size resets the frame to the origin, size cells square; frameWidth and
        // frameHeight change at the next updateLayout.
        if (canResize) {
            frameX = 0;
            frameY = 0;
            areaRight = frameX + size;
            areaBottom = frameY + size;
        }
    }

    private boolean moveArea(int touchOffsetX, int touchOffsetY) {

        LogUtils.logDebug(logTag, "moveTextArea " + touchOffsetX + " " + touchOffsetY);

        if (touchOffsetY == 0 && touchOffsetX == 0) {
            return false;
        }

        // Both edges move together so the frame keeps its size.
        frameX += touchOffsetX;
        areaRight += touchOffsetX;

        frameY += touchOffsetY;
        areaBottom += touchOffsetY;

        // Clamping uses frameWidth and frameHeight from the last updateLayout. On a 32-wide board,
        // frameX 14 and width 20 moved by 5 give areaRight 39, clamped to 32, which puts frameX at
        // 12.
        if (frameX < 0) {
            frameX = 0;
            areaRight = frameX + frameWidth;
        }
        if (frameY < 0) {
            frameY = 0;
            areaBottom = frameY + frameHeight;
        }

        if (areaRight > boardWidth) {
            areaRight = boardWidth;
            frameX = areaRight - frameWidth;
        }

        if (areaBottom > boardHeight) {
            areaBottom = boardHeight;
            frameY = areaBottom - frameHeight;
        }

        LogUtils.logDebug(logTag, "moveTextArea " + frameY + " " + frameY + " "  + areaRight + " " + areaBottom);
        updateLayout();
        return true;
    }

    public int getPicEffect() {
        return this.picEffect;
    }

    public String getText() {
        return this.text;
    }

    public int getTextColor() {
        return this.color;
    }

    public int getTextEffect() {
        return this.effect;
    }

    public int getTextFont() {
        return this.font;
    }

    public int getTextSize() {
        return this.size;
    }

    public int getTextSpeed() {
        return this.speed;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void updateLayout() {
        frameWidth = areaRight - frameX;
        frameHeight = areaBottom - frameY;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Cells become pixels, truncated: frameX 3 with cellSize 33.75 gives leftMargin 101.
        params.width = (int) (frameWidth * cellSize);
        params.height = (int) (frameHeight * cellSize);
        params.leftMargin = (int) (frameX * cellSize);
        params.topMargin = (int) (frameY * cellSize);
        params.bottomMargin = 0;
        params.rightMargin = 0;
        setLayoutParams(params);
    }

    public boolean isOnEdge(int offsetX, int offsetY) {
        // True only at the top-right corner, within handleSize cells of the right edge and of the
        // top.
        if (offsetX >= areaRight - handleSize
                && offsetX <= areaRight) {
            if (offsetY >= frameY && offsetY <= frameY + handleSize) {
                return true;
            }
        }
        return false;
    }

    public boolean endTouch() {

        LogUtils.logDebug(logTag, "touchEndHandle moveOrChangeArea " + areaChanged);
        // The next gesture starts from normal; the return value says whether this gesture moved or
        // resized the frame.
        touchType = TouchType.TouchNormal;

        if (areaChanged) {
            areaChanged = false;
            return true;
        }

        return false;
    }

    @SuppressLint("CheckResult")
    public void renderText() {

        // initWords runs on an io thread, then layout and showText run on the main thread. Unlike
        // showText, this chain is not disposed by a later call.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        textRenderer.initWords(text, font, effect);
                        return integer;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        updateLayout();
                        showText();
                    }
                });
    }

    public boolean containsPoint(int offsetX, int offsetY) {

        // The last two cells of each side fall outside: a frame from 0 to areaRight 20 contains x
        // 0 to 18.
        if (offsetX >= frameX
                && offsetX <= areaRight - 2) {
            if (offsetY >= frameY && offsetY <= areaBottom - 2) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The view sits at the frame's margins, so the cells are drawn relative to its own corner.
        paint.setColor(color);

        LogUtils.logDebug(logTag, "onDraw " + dotIndices.size());
        // Holds the lock so that showText cannot change the list while it is being drawn.
        synchronized (this) {
            for (int index : dotIndices) {
                // Decoded with dotWidth as the row length, the same value showText used to
                // encode: with width 20, index 45 is column 5, row 2.
                int x = index % dotWidth ;
                int y = index / dotWidth ;

                float left = x * cellSize;
                float top = y * cellSize;

                cellRect.set(left, top, left + cellSize, top + cellSize  );

                canvas.drawRect(cellRect, paint);
            }
        }

    }

    public void setupText(float cellSize, int tileColumns, int tileRows, int gridCellsX, int gridCellsY) {
        this.cellSize = cellSize;
        boardWidth = tileColumns * gridCellsX;
        boardHeight = tileRows * gridCellsY;
        // The frame starts on the board: 16 x 16 on a 16 x 16 board.
        areaRight = Math.min(areaRight, boardWidth);
        areaBottom = Math.min(areaBottom, boardHeight);
        // Margins scale with tileColumns: 3 cells on one tile across, 6 on two; each call
        // multiplies them again.
        touchMargin *= tileColumns;
        handleSize *= tileColumns;
        textRenderer = new TextBitmap(this.context);
        textRenderer.setPreviewEnabled(false);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        cellRect = new RectF();

        // Needs the layout params that addView gives, so this method must follow addView.
        updateLayout();
    }

    /** The dots shown, as indices of the board's cells (row * boardWidth + column) that lie on it. */
    public synchronized List<Integer> getBoardCells() {
        List<Integer> cells = new ArrayList<>();
        for (int index : dotIndices) {
            // Frame-relative becomes board cells: frameX 4, frameY 2 and index 23 with dotWidth 20
            // give x 7, y 3, which is board index 3 * 32 + 7 = 103 on a 32-wide board.
            int x = frameX + index % dotWidth;
            int y = frameY + index / dotWidth;
            // Cells of a frame reaching past the board edge are left out.
            if (x >= 0 && x < boardWidth && y >= 0 && y < boardHeight) {
                cells.add(y * boardWidth + x);
            }
        }
        return cells;
    }

    @SuppressLint("CheckResult")
    public synchronized void showText() {
        // Any pending render is disposed first, and one still running keeps its dots to itself,
        // so a superseded result never reaches the board.
        // size, effect and frameHeight are read when the render runs; frameWidth is taken here.
        if (renderDisposable != null  && !renderDisposable.isDisposed()) {
            renderDisposable.dispose();
        }
        final int width = frameWidth;
        // Taken under this method's lock, so the check inside the render compares against the
        // latest call.
        final int generation = ++renderGeneration;
        renderDisposable = Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {

                        textRenderer.setScale(size);
                        textRenderer.setLayoutMode(effect);
                        textRenderer.setPreviewWidth(width);
                        textRenderer.setOffset(frameHeight);

                        boolean[][] wordMatrix = textRenderer.getWordMatrix(0);


                        synchronized (PixelTextView.this) {
                            if (generation != renderGeneration) {
                                return integer;
                            }
                            // The list is emptied even when the matrix is empty, so a blank text
                            // draws nothing.
                            dotIndices.clear();
                            dotWidth = width;
                            if (wordMatrix == null || wordMatrix.length == 0) {
                                return integer;
                            }

                            // Every row of the matrix is kept but only the columns under width, so
                            // text wider than the frame is clipped at its right edge.
                            for (int y = 0; y < wordMatrix.length; y++) {
                                // The frame is a window onto the text: a set cell (x, y) inside
                                // it is stored as y * width + x: (3, 1) with width 20 becomes 23.
                                for (int x = 0; x < Math.min(wordMatrix[0].length, width); x++) {
                                    if (wordMatrix[y][x]) {
                                        dotIndices.add(y * width + x);
                                    }
                                }
                            }
                        }
                        return integer;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Redraws with the new dots; clearing the disposable marks that no render
                        // is pending.
                        invalidate();
                        renderDisposable = null;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed render is only logged, and the pending mark is cleared as on
                        // success.
                        LogUtils.logInfo(logTag, "showText " + throwable.getMessage());
                        renderDisposable = null;
                    }
                });

    }

    public void beginTouch(int touchOffsetX, int touchOffsetY) {
        touchType = TouchType.TouchNormal;
        LogUtils.logDebug(logTag, "begin touchType " + touchOffsetX + "  " + touchOffsetY);

        // The checks run in order. A touch near the bottom-right corner, within touchMargin,
        // resizes; the top-right handle leaves the touch normal; anywhere else inside the frame
        // moves it. With touchMargin 3 and the corner at (20, 16), a touch at (18, 17) resizes.
        if (touchOffsetX >= areaRight - touchMargin
                && touchOffsetX <= areaRight + touchMargin) {
            if (touchOffsetY >= areaBottom - touchMargin
                    && touchOffsetY <= areaBottom + touchMargin) {
                touchType = TouchType.TouchChangeArea;
                return;
            }
        }

        if (touchOffsetX >= areaRight - handleSize
                && touchOffsetX <= areaRight) {
            if (touchOffsetY >= frameY && touchOffsetY <= frameY + handleSize) {
                return;
            }
        }

        if (touchOffsetX >= frameX
                && touchOffsetX <= areaRight) {
            if (touchOffsetY >= frameY && touchOffsetY <= areaBottom) {
                touchType = TouchType.TouchMoveArea;
            }
        }
    }

    public void setPicEffect(int picEffect) {
        this.picEffect = picEffect;
    }

    @SuppressLint("CheckResult")
    public void setText(final String text) {
        // Only stored; renderText, called directly or through setTextFont, redraws it.
        this.text = text;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public void setTextEffect(int effect) {
        this.effect = effect;
    }

    public void setTextFont(int font) {
        this.font = font;
        renderText();
    }

    public void setTextSize(int nwSize) {

        // Shrinking the size leaves the frame where it is.
        boolean canResize = (nwSize > size);
        this.size = nwSize;

        setAreaToSizeWhenFontSizeChange(canResize);
    }

    public void setTextSpeed(int speed) {
        this.speed = speed;
    }

    public boolean moveTouch(int beginTouchX, int beginTouchY, int nowTouchX, int nowTouchY) {
        LogUtils.logDebug(logTag, "move touchType " + touchType);
        boolean moveOrChangeArea = false;
        if (touchType == TouchType.TouchChangeArea ) {
            // Resizing takes the touched cell as the last one inside: touching x 19 sets areaRight
            // to 20.
            moveOrChangeArea = resizeArea(nowTouchX + 1, nowTouchY + 1);
        } else if (touchType == TouchType.TouchMoveArea) {
            // Moving passes the offset from where the touch began.
            moveOrChangeArea = moveArea(nowTouchX - beginTouchX, nowTouchY - beginTouchY);
        }
        if (moveOrChangeArea) {
            LogUtils.logDebug(logTag, "move Handle moveOrChangeArea " + areaChanged);
            areaChanged = true;
        }

        return moveOrChangeArea;
    }
}
