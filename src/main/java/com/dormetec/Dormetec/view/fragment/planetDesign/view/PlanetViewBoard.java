/*
 * Draws a board of coloured circles and lets a touch paint, fill or pick colours, keeping an undo
 * history and a list of animation frames. Geometry is read once at construction from circleList
 * into points and pointBounds, and onDraw paints pointColors over it. Each painted circle can be
 * sent to the device at once through DesignModel, and each finished touch stroke adds one undo
 * snapshot. Frames are stored as 768-byte RGB arrays. The calls that read or reorder frames first
 * write the board's colours back into the shown frame, then change the list and show a frame with
 * a fresh undo history.
 */
package com.dormetec.Dormetec.view.fragment.planetDesign.view;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import java.util.List;
import java.util.ArrayList;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.DesignPoint;
import com.dormetec.Dormetec.event.config.IndexHolder;
import com.dormetec.Dormetec.event.draw.IntConfig;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class PlanetViewBoard extends PlanetViewData {

    private String tag = PlanetViewBoard.class.getSimpleName();

    Paint paint;

    /**
     * When false, painting only changes the board and nothing is sent.
     */
    private boolean syncSend = true;

    /**
     * In fill mode a touch-down first fills every circle with currentColor.
     */
    public boolean fillMode = false;

    public PlanetViewBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBoard(context, 0);
    }


    /**
     * The radius is half the board width minus two stroke widths: with 330 dp and a 6 dp stroke
     * that is 165 dp minus 12 dp.
     */
    private void drawOuterRing(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.color_DFDFDF));
        paint.setStyle(Paint.Style.STROKE);
        int strokeWidth = DensityUtil2.dp2px(GlobalApplication.getInstance(), 6);
        paint.setStrokeWidth(strokeWidth);
        DesignPoint centre = circleList.centrePoint;
        canvas.drawCircle(centre.x, centre.y, width / 2 - strokeWidth * 2, paint);
    }


    /**
     * Fills circle index with its colour, then outlines it with a 1 dp stroke in a fixed colour.
     */
    private void drawPoint(Canvas canvas, int index) {
        DesignPoint point = points.get(index);
        float r = circleList.getCircleRadius(index);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointColors[index]);
        canvas.drawCircle(point.x, point.y, r, paint);

        int strokeWidth = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.dsColor900));
        canvas.drawCircle(point.x, point.y, r, paint);

    }

    /**
     * Appends one centre and one bounding square per circle. paintAt hit-tests against these
     * squares, so a touch in a square's corner outside the circle still counts. It is called once,
     * and each further call would append another full set.
     */
    private void getPointInfo() {
        for (int i = 0; i < pointCount; i++) {
            DesignPoint p = circleList.getCircleCentrePoint(i);
            float r = circleList.getCircleRadius(i);
            points.add(p);
            CircleBounds cb = new CircleBounds();
            cb.left = p.x - r;
            cb.top = p.y - r;
            cb.diameter = r * 2;
            pointBounds.add(cb);
        }
    }


    /**
     * A width of 0 means the default of 330 dp. circleList gets the width before getPointInfo
     * reads centres and radii, and initColors records the first undo snapshot.
     */
    private void initBoard(Context context, int width) {
        if (width == 0) {
            this.width = DensityUtil2.dp2px(context, 330);
        } else {
            this.width = width;
        }
        circleList.setWidth(this.width);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        initColors();
        getPointInfo();
    }


    /**
     * Sends one circle's RGB with a single position and a count of 1; subscribing is what makes
     * the send run.
     */
    private void sendColorToDevice(int color, int index) {

        int[] positions = {index};
        IntConfig config = new IntConfig(Color.red(color), Color.green(color), Color.blue(color), positions, 1);
        DesignModel.sendDrawing(config, false)
                .subscribe();
    }

    /**
     * Finds the first circle whose square contains the point. In extract mode it posts that
     * circle's colour and changes nothing. Otherwise it recolours the circle only if the colour
     * differs, so dragging over a circle that already has the colour neither redraws nor resends.
     */
    private void paintAt(float x, float y) {
        for (int i = 0; i < pointBounds.size(); i++) {
            CircleBounds b = pointBounds.get(i);
            if (x >= b.left && x <= b.left + b.diameter) {
                if (y >= b.top && y <= b.top + b.diameter) {
                    int color = pointColors[i];
                    if (extractMode) {
                        EventBusUtils.post(new IndexHolder(color));
                        return;
                    } else if (color != this.currentColor) {
                        pointColors[i] = currentColor;
                        if (syncSend) {
                            sendColorToDevice(currentColor, i);
                        }
                        invalidate();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Records an undo snapshot right away, apart from the one the touch-up records.
     */
    public void fillAll(int color) {
        for (int i = 0; i < pointColors.length; i++) {
            pointColors[i] = color;
        }
        saveToHistory();
        invalidate();
    }

    /**
     * Copies the undo or redo snapshot into pointColors and redraws on the main thread, so it can
     * be called from another thread; past the end of the redo list nothing changes.
     */
    @SuppressLint("CheckResult")
    public void applyHistory(boolean redo) {
        int[] colors = stepHistory(redo);
        if (colors != null) {
            System.arraycopy(colors, 0, pointColors, 0, pointColors.length);
            Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            invalidate();
                        }
                    });
        }
    }


    /**
     * The ring is drawn last, on top of the circles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < pointCount; i++) {
            drawPoint(canvas, i);
        }
        drawOuterRing(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.logDebug(tag, "onTouchEvent " + event.getAction());
        // Returning true keeps MOVE and UP events coming. DOWN and MOVE paint under the finger; UP
        // stores one undo snapshot for the whole stroke.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (fillMode && event.getAction() == MotionEvent.ACTION_DOWN) {
                    fillAll(currentColor);
                }
                paintAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                saveToHistory();
                break;
        }
        return true;
    }

    public void setCurColor(int color) {
        this.currentColor = color;
    }

    public void setFillModel(boolean fillModel) {
        this.fillMode = fillModel;
    }

    public void setSyncSend(boolean syncSend) {
        this.syncSend = syncSend;
    }

    /** Bytes of one stored frame: a 16 x 16 RGB picture whose first pixels are the circles. */
    private static final int FRAME_BYTES = 16 * 16 * 3;

    /** The frame shown on the board; its colours are written back to frames before any change. */
    public int currentFrame = 0;

    /**
     * Starts empty; the first storeCurrentFrame adds frame 0 from the board, and getFrameCnt
     * counts one frame until then.
     */
    private List<byte[]> frames = new ArrayList<>();

    /**
     * Copies into a new 768-byte array, cutting longer input and leaving the rest zero when the
     * input is shorter.
     */
    private byte[] toFrame(byte[] circleBytes) {
        byte[] frame = new byte[FRAME_BYTES];
        System.arraycopy(circleBytes, 0, frame, 0, Math.min(circleBytes.length, FRAME_BYTES));
        return frame;
    }

    /**
     * Writes the board into the shown frame, or creates frame 0 when the list is empty, so board
     * edits are kept before frames are read or reordered.
     */
    private void storeCurrentFrame() {
        if (frames.isEmpty()) {
            frames.add(toFrame(getByteData()));
            currentFrame = 0;
        } else {
            frames.set(currentFrame, toFrame(getByteData()));
        }
    }

    /**
     * Loads frame index onto the board and restarts undo with it as the only snapshot; index is
     * not range-checked here, so callers clamp it first.
     */
    private void showFrame(int index) {
        currentFrame = index;
        setByteData(frames.get(index));
        clearHistory();
        saveToHistory();
    }

    /**
     * Never less than 1, because the board counts as a frame before any is stored.
     */
    public int getFrameCnt() {
        return Math.max(1, frames.size());
    }

    public int getFrameIndex() {
        return currentFrame;
    }

    /**
     * index is not checked; it must be below the frame count after the store.
     */
    public byte[] getFrameData(int index) {
        storeCurrentFrame();
        return frames.get(index);
    }

    /**
     * Returns all frames joined in order, 768 bytes each.
     */
    public byte[] getAllFrameData() {
        storeCurrentFrame();
        return CommonUtil.concatAll(frames);
    }

    /** Shows frame index on the board; undo then starts from that frame. */
    public void setCurrentFrame(int index) {
        // Stores first even when index is out of range, and then ignores that index.
        storeCurrentFrame();
        if (index < 0 || index >= frames.size()) {
            return;
        }
        currentFrame = index;
        setByteData(frames.get(index));
        clearHistory();
        saveToHistory();
    }

    /** Loads the frames of a saved design and shows the first one. */
    public void loadFrames(List<byte[]> frameList) {
        // Replaces the list; the previous frames and the board's unsaved colours are dropped.
        frames = new ArrayList<>();
        if (frameList != null) {
            for (byte[] frame : frameList) {
                frames.add(toFrame(frame));
            }
        }
        // A null or empty list keeps the board's current colours as the single frame.
        if (frames.isEmpty()) {
            frames.add(toFrame(getByteData()));
        }
        currentFrame = 0;
        setByteData(frames.get(0));
        clearHistory();
        saveToHistory();
    }

    /** Adds an empty frame at index and shows it. */
    public void insertFrameAt(int index) {
        storeCurrentFrame();
        // Clamped to 0..size, so a too-large index appends: with 3 frames, 9 becomes 3.
        index = Math.max(0, Math.min(index, frames.size()));
        int[] empty = new int[pointColors.length];
        // The new frame has every circle in the same background colour that initColors uses.
        CommonUtil.fillInts(empty, getResources().getColor(R.color.mainColor12));
        frames.add(index, toFrame(ColorUtils.pixelsToRgbBytes(empty)));
        showFrame(index);
    }

    /** Adds a copy of frame from at index to and shows it. */
    public void duplicateFrame(int from, int to) {
        storeCurrentFrame();
        // to is clamped as in insertFrameAt; the copy is a clone, so editing it leaves the source
        // frame unchanged.
        to = Math.max(0, Math.min(to, frames.size()));
        frames.add(to, frames.get(from).clone());
        showFrame(to);
    }

    /** Removes frame index, keeping at least one frame, and shows the frame now at that place. */
    public void removeFrameAt(int index) {
        storeCurrentFrame();
        // Refuses to remove the last frame; afterwards the shown frame is the one that moved into
        // index, or the new last frame.
        if (frames.size() <= 1 || index < 0 || index >= frames.size()) {
            return;
        }
        frames.remove(index);
        showFrame(Math.min(index, frames.size() - 1));
    }

    /** Moves frame from to place to; the shown frame follows it when it was the one moved. */
    public void swapFrame(int from, int to, boolean isHistory) {
        storeCurrentFrame();
        if (from < 0 || to < 0 || from >= frames.size() || to >= frames.size()) {
            return;
        }
        // remove then add moves the frame: [A,B,C,D] with from 0 and to 2 gives [B,C,A,D].
        frames.add(to, frames.remove(from));
        // Keeps the same frame on show: above, B was at 1 and is now at 0, so currentFrame drops
        // by one.
        if (currentFrame == from) {
            currentFrame = to;
        } else if (from < currentFrame && to >= currentFrame) {
            currentFrame--;
        } else if (from > currentFrame && to <= currentFrame) {
            currentFrame++;
        }
        // Reloads the shown frame and restarts its undo history.
        setCurrentFrame(currentFrame);
    }
}
