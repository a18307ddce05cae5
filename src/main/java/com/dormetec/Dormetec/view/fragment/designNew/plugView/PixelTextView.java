/*
 * Shows rendered pixel text inside a movable, resizable rectangle of board dots. setup fixes the
 * dot size in screen pixels and the board bounds, and creates the renderer. updateLayout turns the
 * dot rectangle into this view's width, height and margins in its parent. renderPixels asks the
 * renderer for a bit matrix on a computation thread and stores the lit dots as row-major indices,
 * and onDraw paints one square per index. A touch gesture runs beginTouch, then moveTouch for each
 * move, then endTouch, and touchType carries the chosen action between these calls.
 */
package com.dormetec.Dormetec.view.fragment.designNew.plugView;

import com.dormetec.Dormetec.utils.LogUtils;

import pixeltext.PixelTextRenderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class PixelTextView extends View implements IDrawSetInfo {
    /**
     * Area corners in board dots. The end values are exclusive, so width is end minus start.
     * areaWidth and areaHeight are refreshed only by updateLayout.
     */
    public int areaEndX = 16;
    public int areaEndY = 16;
    public int areaHeight = 16;
    public int areaWidth = 16;
    public int areaX = 0;
    public int areaY = 0;
    private Context context;
    /**
     * Screen pixels per board dot. Every dot coordinate is multiplied by this for layout params
     * and drawing.
     */
    private float pixelLen;
    private Paint paint;
    private RectF cellRect;
    private String logTag = getClass().getSimpleName();
    /**
     * Row-major indices (row * areaWidth + column) of lit dots. The render worker writes this list
     * and onDraw reads it, both while holding the lock on this view.
     */
    private List<Integer> pixelIndices;
    /**
     * Board extent in dots, set by setup. The area's end corner may not go past it.
     */
    private int maxX;
    private int maxY;
    /**
     * Set by moveTouch when a move or resize took effect, and read and cleared by endTouch.
     */
    private boolean areaChanged = false;
    private PixelTextRenderer renderer;
    private String text;
    private int textColor = getResources().getColor(R.color.textOrange);
    private int textFont = 0;
    private int textSize = 16;
    private int textEffect = 0;
    private int picEffect = 0;
    private int textSpeed = 100;
    private Disposable renderDisposable = null;
    /**
     * Bumped by each renderPixels call, so a worker that finishes after a newer request drops its
     * result.
     */
    private int renderGeneration = 0;

    public PixelTextView(Context context) {
        super(context);
        this.pixelIndices = new ArrayList<>();
        this.context = context;
    }

    /**
     * Moves only the bottom-right corner. A new x is taken when it is within the board, at least
     * textSize dots right of areaX, and different from the current value; y is checked the same
     * way. For example, with areaX 0, textSize 16 and maxX 64, x = 10 is rejected and x = 40 sets
     * areaEndX to 40. Any change relays out the view and re-renders, and the method then returns
     * true.
     */
    private boolean changeTextArea(int x, int y) {
        LogUtils.logDebug(this.logTag, "changeTextArea " + x + " " + y);
        boolean changeOver = false;
        if (x <= this.maxX && x >= this.areaX + this.textSize && this.areaEndX != x) {
            this.areaEndX = x;
            changeOver = true;
        }
        if (y <= this.maxY && y >= this.areaY + this.textSize && y != this.areaEndY) {
            this.areaEndY = y;
            changeOver = true;
        }
        if (changeOver) {
            updateLayout();
            renderPixels();
            return true;
        }
        return false;
    }

    /**
     * Only the fields change here, restoring a textSize-square area at the origin. The view's
     * layout params follow on the next updateLayout call.
     */
    private void resetArea(boolean setDefaultArea) {
        if (setDefaultArea) {
            this.areaX = 0;
            this.areaY = 0;
            this.areaEndX = this.textSize;
            this.areaEndY = this.textSize;
        }
    }

    /**
     * Shifts both corners by the offset, then pushes the area back inside the board while keeping
     * the width and height from the last updateLayout. It returns true for any nonzero offset,
     * even when the clamp leaves the area where it was. No re-render happens, since pixel indices
     * are relative to the area.
     */
    private boolean moveTextArea(int offsetX, int offsetY) {
        LogUtils.logDebug(this.logTag, "moveTextArea " + offsetX + " " + offsetY);
        if (offsetX == 0 && offsetY == 0) {
            return false;
        }
        this.areaX += offsetX;
        this.areaEndX += offsetX;
        this.areaY += offsetY;
        this.areaEndY += offsetY;
        // Example: areaX 2, width 16 and offsetX -5 give -3..13, which is clamped to 0..16. With
        // maxX 64, an area at 50..66 is clamped to 48..64.
        if (this.areaX < 0) {
            this.areaX = 0;
            this.areaEndX = this.areaWidth;
        }
        if (this.areaY < 0) {
            this.areaY = 0;
            this.areaEndY = this.areaHeight;
        }
        if (this.areaEndX > this.maxX) {
            this.areaEndX = this.maxX;
            this.areaX = this.areaEndX - this.areaWidth;
        }
        if (this.areaEndY > this.maxY) {
            this.areaEndY = this.maxY;
            this.areaY = this.areaEndY - this.areaHeight;
        }
        LogUtils.logDebug(this.logTag, "moveTextArea " + this.areaX + " " + this.areaY + " " + this.areaEndX + " " + this.areaEndY);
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
        return this.textColor;
    }

    public int getTextEffect() {
        return this.textEffect;
    }

    public int getTextFont() {
        return this.textFont;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public int getTextSpeed() {
        return this.textSpeed;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Converts the dot rectangle into pixel size and left/top margins. For example, with pixelLen
     * 10 an area of 4..20 becomes width 160 and leftMargin 40.
     */
    public void updateLayout() {
        this.areaWidth = this.areaEndX - this.areaX;
        this.areaHeight = this.areaEndY - this.areaY;
        // The cast requires that this view's params already be MarginLayoutParams, so the view
        // must sit in such a parent before setup calls this.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.width = (int) (((float) this.areaWidth) * this.pixelLen);
        params.height = (int) (((float) this.areaHeight) * this.pixelLen);
        params.leftMargin = (int) (((float) this.areaX) * this.pixelLen);
        params.topMargin = (int) (((float) this.areaY) * this.pixelLen);
        params.bottomMargin = 0;
        params.rightMargin = 0;
        setLayoutParams(params);
    }

    /**
     * Tests a handleSize-square box at the top-right corner of the area, with both bounds
     * inclusive.
     */
    public boolean hitsAreaCorner(int x, int y) {
        return x >= this.areaEndX - this.handleSize && x <= this.areaEndX && y >= this.areaY && y <= this.areaY + this.handleSize;
    }

    /**
     * Both values are in dots and are multiplied by the board width in setup.
     */
    private int handleSize = 1;
    private int changeThreshold = 3;
    private TouchType touchType = TouchType.TouchNormal;

    /**
     * Ends the gesture and reports whether any moveTouch in it changed the area, clearing that
     * flag for the next gesture.
     */
    public boolean endTouch() {
        LogUtils.logDebug(this.logTag, "touchEndHandle moveOrChangeArea " + this.areaChanged);
        touchType = TouchType.TouchNormal;
        if (this.areaChanged) {
            this.areaChanged = false;
            return true;
        }
        return false;
    }

    /**
     * Loads the text into the renderer off the main thread, then relays out and re-renders on the
     * main thread. setup must have run first, because the renderer is created there.
     */
    public void prepareFont() {
        Observable.just(1).observeOn(Schedulers.computation()).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer arg) {
                renderer.loadText(text, textFont, textEffect);
                return arg;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer arg) {
                PixelTextView.this.updateLayout();
                PixelTextView.this.renderPixels();
            }
        });
    }

    /**
     * The last two columns and rows are excluded. For an area of 0..16, x is in the area only for
     * 0 to 14.
     */
    public boolean isInArea(int x, int y) {
        return x >= this.areaX && x <= this.areaEndX - 2 && y >= this.areaY && y <= this.areaEndY - 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(this.textColor);
        LogUtils.logDebug(this.logTag, "onDraw " + this.pixelIndices.size());
        // Holds the same lock as the render worker, so the list is not rebuilt while it is being
        // iterated.
        synchronized (this) {
            Iterator<Integer> it = this.pixelIndices.iterator();
            while (it.hasNext()) {
                int index = it.next().intValue();
                // Example: with areaWidth 16, index 35 gives column 3 and row 2, drawn at left 3 *
                // pixelLen and top 2 * pixelLen.
                int x = index % this.areaWidth;
                int y = index / this.areaWidth;
                float left = ((float) x) * this.pixelLen;
                float top = ((float) y) * this.pixelLen;
                this.cellRect.set(left, top, this.pixelLen + left, this.pixelLen + top);
                canvas.drawRect(this.cellRect, this.paint);
            }
        }
    }

    @Override
    public void setPixelLen(float pixelLen) {
        this.pixelLen = pixelLen;
    }

    /**
     * maxX and maxY are the board size in dots, for example 16 dots per cell * 4 cells = 64. This
     * must run before drawing, because it creates the paint, the cell rectangle and the renderer.
     */
    public void setup(float pixelLen, int boardWidth, int boardHeight, int pixelWidth, int pixelHeight) {
        this.pixelLen = pixelLen;
        this.maxX = pixelWidth * boardWidth;
        this.maxY = pixelHeight * boardHeight;
        // Multiplied in place, so each further call scales the values again. For example, a
        // boardWidth of 2 turns threshold 3 into 6 and handle size 1 into 2.
        this.changeThreshold *= boardWidth;
        this.handleSize *= boardWidth;
        this.renderer = new PixelTextRenderer(this.context);
        this.renderer.setOption(false);
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.cellRect = new RectF();
        updateLayout();
    }

    /**
     * Cancels any pending render and starts a new one that reads the current size, effect and area
     * dimensions on a computation thread. The main thread then invalidates to redraw, or logs an
     * error.
     */
    public synchronized void renderPixels() {
        if (this.renderDisposable != null) {
            if (!this.renderDisposable.isDisposed()) {
                this.renderDisposable.dispose();
            }
        }
        // Disposing stops delivery but may not stop a worker already inside map, so each request
        // also carries its own generation number.
        final int generation = ++this.renderGeneration;
        this.renderDisposable = Observable.just(1).observeOn(Schedulers.computation()).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer arg) {
                renderer.setTextSize(textSize);
                renderer.setTextEffect(textEffect);
                renderer.setWidth(areaWidth);
                renderer.setHeight(areaHeight);
                boolean[][] bits = renderer.getPixelMatrix(0);
                synchronized (PixelTextView.this) {
                    // A newer request has started, so this result is dropped and the list is left
                    // for that request to rebuild.
                    if (generation != renderGeneration) {
                        return arg;
                    }
                    pixelIndices.clear();
                    if (!(bits == null || bits.length == 0)) {
                        for (int j = 0; j < bits.length; j++) {
                            // Every row is read with the width of row 0, and indices use areaWidth
                            // as the row stride.
                            for (int i = 0; i < bits[0].length; i++) {
                                if (bits[j][i]) {
                                    pixelIndices.add(Integer.valueOf((areaWidth * j) + i));
                                }
                            }
                        }
                    }
                }
                return arg;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer arg) {
                PixelTextView.this.invalidate();
                // Cleared on completion, so the next call has no finished subscription to dispose.
                renderDisposable = null;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.logError(logTag, "showText " + throwable.getMessage());
                renderDisposable = null;
            }
        });
    }

    /**
     * Classifies the touch in dots. A touch within changeThreshold of the bottom-right corner
     * resizes. A touch elsewhere inside the area moves it, unless it falls in the top-right handle
     * box. Any other touch stays normal.
     */
    public void beginTouch(int touchX, int touchY) {
        this.touchType = TouchType.TouchNormal;
        LogUtils.logDebug(this.logTag, "begin touchType " + touchX + "  " + touchY);
        // Example: with threshold 3 and end corner (16, 16), a touch at (18, 14) resizes and a
        // touch at (20, 16) does not.
        if (touchX >= this.areaEndX - this.changeThreshold && touchX <= this.areaEndX + this.changeThreshold && touchY >= this.areaEndY - this.changeThreshold && touchY <= this.areaEndY + this.changeThreshold) {
            this.touchType = TouchType.TouchChangeArea;
        } else if (touchX < this.areaEndX - this.handleSize || touchX > this.areaEndX || touchY < this.areaY || touchY > this.areaY + this.handleSize) {
            // a touch on the top-right corner keeps the normal touch type
            if (touchX >= this.areaX && touchX <= this.areaEndX && touchY >= this.areaY && touchY <= this.areaEndY) {
                this.touchType = TouchType.TouchMoveArea;
            }
        }
    }

    public void setPicEffect(int picEffect) {
        this.picEffect = picEffect;
    }

    @SuppressLint("CheckResult")
    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextEffect(int textEffect) {
        this.textEffect = textEffect;
    }

    public void setTextFont(int textFont) {
        this.textFont = textFont;
        prepareFont();
    }

    public void setTextSize(int textSize) {
        // Only a larger size resets the area to the default square, for example going from 16 to
        // 24 gives 0..24 on both axes. A smaller size keeps the current area.
        boolean setDefaultArea = textSize > this.textSize;
        this.textSize = textSize;
        resetArea(setDefaultArea);
    }

    public void setTextSpeed(int textSpeed) {
        this.textSpeed = textSpeed;
    }

    /**
     * Applies the action chosen by beginTouch and, on success, marks the area as changed for
     * endTouch. A normal touch does nothing and returns false.
     */
    public boolean moveTouch(int touchX, int touchY, int moveX, int moveY) {
        boolean moveOrChangeArea = false;
        LogUtils.logDebug(this.logTag, "move touchType " + this.touchType);
        if (this.touchType == TouchType.TouchChangeArea) {
            // The end corner is exclusive, so a finger on dot 20 makes the end 21 and keeps that
            // dot inside the area.
            moveOrChangeArea = changeTextArea(moveX + 1, moveY + 1);
        } else if (this.touchType == TouchType.TouchMoveArea) {
            // The offset is the difference between the two given points, in dots.
            moveOrChangeArea = moveTextArea(moveX - touchX, moveY - touchY);
        }
        if (moveOrChangeArea) {
            LogUtils.logDebug(this.logTag, "move Handle moveOrChangeArea " + this.areaChanged);
            this.areaChanged = true;
        }
        return moveOrChangeArea;
    }

    enum TouchType {
        TouchNormal,
        TouchChangeArea,
        TouchMoveArea
    }
}
