/*
 * Draws a square pixel grid of 16x16-cell blocks (16 by 16 blocks, 256 cells per side) across the
 * full screen width and lets one finger paint cells in the current color. Cell colors live in
 * cellColors, keyed by row-major index. The first onDraw renders them into a cached bitmap; later
 * touches paint into that bitmap and invalidate, and each frame blits it and draws the lines.
 * Painted cells of a block whose validDevPos entry is not -1 are sent off the UI thread to that
 * block's slot through MultiModel.sendDrawData. setValidDevPos must be called before the first
 * draw or touch. Two fingers zoom or move the view.
 */
package com.dormetec.Dormetec.view.fragment.multiscreen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.design.ColorPickerBean;
import com.dormetec.Dormetec.event.draw.IntConfig;
import com.dormetec.Dormetec.event.multi.PointListHolder;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 像素拼接
 */
public class oldGridMultiView extends View {
    private String TAG = oldGridMultiView.class.getSimpleName();
    private int blockCols = 16;
    private int blockRows = 16;
    /**
     * One map per block in traverseBlocks order, keyed by the block's 256 cell indices; the values
     * are the colors at build time, and only the keys and their positions are read later.
     */
    private List<SparseIntArray> blocks;
    private RectF gridBounds;
    private float cellSize;
    private Bitmap cacheBitmap;
    private Canvas bufferCanvas;
    private int currentColor = Color.WHITE;
    private Paint gridPaint;
    /**
     * Color of the thin lines; block edges are drawn white instead.
     */
    private int gridLineColor = getResources().getColor(R.color.refresh_color_1);
    /**
     * Cells per grid row (256); cellIndex, toGridX and toGridY use it as the row stride and to
     * scale the screen width.
     */
    private int gridWidth = blockCols * 16;
    RectF highlightRect;// 标记选中的格子

    /**
     * One entry per block in traverseBlocks order; -1 marks a block that is grayed out, cannot be
     * painted and is never sent.
     */
    private int[] validDevPos;

    private float scale = 1f;

    /**
     * Only the first onDraw renders the cells; later frames reuse cacheBitmap.
     */
    private boolean needsFullDraw = true;
    /**
     * Maps cell index to ARGB color, and a missing key reads as 0. Writes and sendDrawCell's read
     * lock on it because sending runs on an io thread.
     */
    private SparseIntArray cellColors = new SparseIntArray();
    private boolean realTimeDrawing = true;
    private String defaultColorHex = "#000000";

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Cell and color key of the previous single-finger event; when both repeat, the paint step is
     * skipped.
     */
    private int lastCellIndex = -1;
    private int lastColorKey = currentColor;
    private float lastRawX;
    private float lastRawY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Previous touch point in view pixels; 0 means no previous point, and ACTION_UP restores it.
     */
    private int lastX = 0;
    private int lastY = 0;
    private boolean touching = false;
    /**
     * Cleared on ACTION_UP, so each cell is painted and sent at most once per stroke.
     */
    private List<Integer> visitedCells = new ArrayList<>();// 已访问的格子索引列表

    private float lastSpan = 0;// 上一次缩放手势的跨度

    public oldGridMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint = new Paint();
        gridPaint.setColor(0xFF000000);
        gridPaint.setStyle(Paint.Style.STROKE);

        // 获取屏幕信息
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(displayMetrics); // 获取屏幕总尺寸，包括状态栏
        // The view is sized to the whole physical screen, status bar included; onMeasure and the
        // grid bounds reuse these values.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // 获取状态栏高度
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        scaleDetector = new ScaleGestureDetector(context, new ZoomListener());
        gestureDetector = new GestureDetector(context, new DragListener());
    }

    /**
     * Builds blocks once by walking the grid with traverseBlocks; the callback swaps in a fresh
     * map after each block, so every list entry is a separate map.
     */
    private List<SparseIntArray> ensureBlocks() {
        if (blocks == null) {
            blocks = new ArrayList<>();
            GridTraversal.traverseBlocks(blockCols, blockRows, 16, new GridCellCallback() {
                SparseIntArray block = new SparseIntArray();

                @Override
                public void onCell(int index) {
                    block.put(index, cellColors.get(index));
                }

                @Override
                public void onBlockComplete(int index) {
                    blocks.add(block);
                    block = new SparseIntArray();
                }
            });
        }
        return blocks;
    }


    /**
     * Converts pixel x to a column as x * 256 / screenWidth; e.g. 540 on a 1080-pixel screen gives
     * column 128.
     */
    private int toGridX(float xPos) {
        return (int) (((float) this.gridWidth) * xPos / ((float) this.screenWidth));
    }

    /**
     * Takes pixel points and samples the segment one pixel at a time, first along x and then along
     * y, so steep and flat lines both leave no gaps. Points can repeat, and the end point (x2, y2)
     * is left out except when x1 == x2. For (0,0) to (2,4) it yields (0,0), (1,2), (0,0), (0,1),
     * (1,2), (1,3).
     */
    private List<Point> lineCells(int x1, int y1, int x2, int y2) {
        List<Point> cells = new ArrayList();
        int i;
        double slope;
        double x;
        if (x1 == x2) {
            for (i = Math.min(y1, y2); i <= Math.max(y1, y2); i++) {
                cells.add(new Point(x1, i));
            }
            return cells;
        }

        slope = (double) (y2 - y1) / (double) (x2 - x1);// 斜率
        int direction = x2 > x1 ? 1 : -1;
        for (x = (double) x1; ((int) x) != x2; x += (double) direction) {
            cells.add(new Point((int) x, (int) (((double) y1) + (((double) (((int) x) - x1)) * slope))));
        }
        slope = (double) (x2 - x1) / (double) (y2 - y1);
        direction = y2 > y1 ? 1 : -1;
        for (x = (double) y1; ((int) x) != y2; x += (double) direction) {
            cells.add(new Point((int) (((double) x1) + (((double) (((int) x) - y1)) * slope)), (int) x));
        }
        return cells;
    }

    /**
     * Divides by the width too: cells are square with side screenWidth / gridWidth, so rows use
     * the same pixel step as columns.
     */
    private int toGridY(float yPos) {
        return (int) (((float) this.gridWidth) * yPos / ((float) this.screenWidth));
    }


    private int[] toIntArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    /**
     * Finds the block holding cellIndex and its position among the block's sorted keys, which
     * equals row-in-block * 16 + column-in-block; e.g. cell 273 (row 1, column 17) is in block 1
     * at position 17. The block index itself is the slot passed to sendDrawData.
     */
    private void sendDrawCell(int cellIndex) {
        int color;
        synchronized (cellColors) {
            color = cellColors.get(cellIndex);
        }
        int blockIndex = -1;
        int pos = -1;
        for (int s = 0; s < ensureBlocks().size(); s++) {
            SparseIntArray block = ensureBlocks().get(s);
            for (int i = 0; i < block.size(); i++) {
                if (cellIndex == block.keyAt(i)) {
                    blockIndex = s;
                    pos = i;
                }
            }
        }
        int[] p = {pos};
        // Nothing is sent for a cell outside every block or in a block marked -1.
        if (blockIndex != -1 && //找到格子
                validDevPos[blockIndex] != -1) { //格子已经绑定
            IntConfig config = new IntConfig(Color.red(color), Color.green(color), Color.blue(color), p, 1);
            LogUtils.logDebug(TAG, "sendDraw " + blockIndex + " pos " + config.values[0]);
            MultiModel.sendDrawData(blockIndex, config);
        }
    }


    /**
     * With realTimeDrawing off nothing is sent; otherwise sendDrawCell runs on an RxJava io
     * thread, so its block scan and the write stay off the touch handler.
     */
    @SuppressLint("CheckResult")
    private void requestDraw(int i) {
        if (realTimeDrawing)
            Observable.just(i).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    sendDrawCell(integer);
                }
            });
    }


    public int getCurrentColor() {
        return currentColor;
    }


    /**
     * Draws 256 vertical and blockRows * 16 horizontal lines, starting at the left and top edges;
     * every 16th line after the first marks a block edge and is white.
     */
    public void drawGridLines(Canvas canvas) {
        for (int i = 0; i < gridWidth; i++) {
            float x = gridBounds.left + i * cellSize;
            if (i != 0 && i % 16 == 0) {
                gridPaint.setColor(Color.WHITE);
            } else {
                gridPaint.setColor(gridLineColor);
            }
            canvas.drawLine(x, gridBounds.top, x, gridBounds.bottom, gridPaint);
        }
        for (int j = 0; j < blockRows * 16; j++) {
            if (j != 0 && j % 16 == 0) {
                gridPaint.setColor(Color.WHITE);
            } else {
                gridPaint.setColor(gridLineColor);
            }
            float y = gridBounds.top + j * cellSize;
            canvas.drawLine(gridBounds.left, y, gridBounds.right, y, gridPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Full render: creates the cache bitmap, grays unbound blocks and fills every cell into
        // both the screen and the bitmap. The lines go on the screen only, because they are
        // redrawn over the bitmap on every frame.
        if (needsFullDraw) {
            needsFullDraw = false;
            gridBounds = new RectF(0, 0, screenWidth, screenHeight);
            cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(cacheBitmap);
            canvas.drawRect(gridBounds, gridPaint);
            bufferCanvas.drawRect(gridBounds, gridPaint);
            cellSize = (gridBounds.right - gridBounds.left) / ((float) gridWidth);

            // 灰色
            for (int r = 0; r < blockRows * 16; r++) {
                for (int c = 0; c < blockCols * 16; c += 16) {
                    int i = r * blockCols * 16 + c;
                    if (!isValidCell(i)) {
                        cellColors.put(i + 0, Color.GRAY);
                        cellColors.put(i + 1, Color.GRAY);
                        cellColors.put(i + 2, Color.GRAY);
                        cellColors.put(i + 3, Color.GRAY);
                        cellColors.put(i + 4, Color.GRAY);
                        cellColors.put(i + 5, Color.GRAY);
                        cellColors.put(i + 6, Color.GRAY);
                        cellColors.put(i + 7, Color.GRAY);
                        cellColors.put(i + 8, Color.GRAY);
                        cellColors.put(i + 9, Color.GRAY);
                        cellColors.put(i + 10, Color.GRAY);
                        cellColors.put(i + 11, Color.GRAY);
                        cellColors.put(i + 12, Color.GRAY);
                        cellColors.put(i + 13, Color.GRAY);
                        cellColors.put(i + 14, Color.GRAY);
                        cellColors.put(i + 15, Color.GRAY);
                    }
                }
            }
            RectF rect;
            // 填充格子颜色
            for (int r = 0; r < blockRows * 16; r++) {
                for (int c = 0; c < blockCols * 16; c++) {
                    float left = (float) (c) * cellSize + gridBounds.left;
                    float top = (float) (r) * cellSize + gridBounds.top;
                    gridPaint.setColor(cellColors.get(r * blockCols * 16 + c));
                    gridPaint.setStyle(Paint.Style.FILL);
                    rect = new RectF(left, top, left + cellSize, top + cellSize);
                    canvas.drawRect(rect, gridPaint);
                    bufferCanvas.drawRect(rect, gridPaint);
                }
            }
            // 网格
            drawGridLines(canvas);
        } else {
            long start = System.currentTimeMillis();
            // Later frames only blit the cached bitmap, which paintCell keeps up to date, and then
            // redraw the lines.
            if (cacheBitmap != null) {
                canvas.drawBitmap(cacheBitmap, 0, 0, null);
            }
            drawGridLines(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints and takes the full screen size.
        setMeasuredDimension(screenWidth, screenHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointCount = event.getPointerCount();

        switch (event.getActionMasked()) {
            // Each touch-down posts every block's current colors as a PointListHolder on EventBus.
            case MotionEvent.ACTION_DOWN:
                // 按下
                List<int[]> intss = collectBlocks();
                EventBus.getDefault().post(new PointListHolder(intss));
                touching = true;
                break;
            // A second finger lifting also clears touching, so single-finger moves paint nothing
            // until the next touch-down.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touching = false;
                break;
        }

        // 判断是否在移动单指绘制像素
        if ((event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE)
                && pointCount == 1) {
            // getAction here is unmasked and only a single pointer counts, so painting runs on
            // single-finger down and move events.
            int x = (int) event.getX();
            int y = (int) event.getY();
            int index = cellIndex(x, y);
            // 格子或颜色改变时
            if (lastCellIndex != index || lastColorKey != Integer.parseInt(currentColor + "", 16)) {
                // Painting needs a cell index inside the grid, an active touch and a previous
                // point that differs in both x and y. The cells between the two points are filled,
                // so the first point of a stroke paints nothing by itself and a purely horizontal
                // or vertical move is skipped.
                if (index < blockCols * blockRows * 16 * 16 && index >= 0 && touching) {
                    if (lastY != 0 && lastX != 0 && x != lastX && y != lastY) {
                        for (Point point : lineCells(x, y, lastX, lastY)) {
                            int cellIndex = cellIndex(point.x, point.y);
                            // Skips cells already painted in this stroke and cells of blocks
                            // marked -1.
                            if (!visitedCells.contains(cellIndex) && isValidCell(cellIndex)) {
                                synchronized (cellColors) {
                                    cellColors.put(cellIndex, currentColor);
                                }
                                paintCell(cellIndex(point.x, point.y), point.x, point.y);
                                visitedCells.add(cellIndex);
                                requestDraw(cellIndex);
                            }
                        }
                    }
                }
                // Redraws whenever the cell or color changed, even when no cell was painted.
                invalidate();
            }
            lastCellIndex = index;
            lastColorKey = Integer.parseInt(currentColor + "", 16);
            lastX = x;
            lastY = y;

        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Two-finger moves feed the scale detector first and reach the drag detector only
                // while no scale is in progress.
                if (pointCount == 2) {
                    this.scaleDetector.onTouchEvent(event);
                    // 双指移动
                    if (!this.scaleDetector.isInProgress()) {
                        this.gestureDetector.onTouchEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because setX/setY move the view and would shift
                // its local coordinates.
                this.lastRawX = event.getRawX();
                this.lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // End of stroke: forgets the previous point, the zoom span and the visited cells.
                lastX = 0;
                lastY = 0;
                lastSpan = 0;
                visitedCells.clear();
                break;
        }
        return true;
    }

    /**
     * Draws the cell under pixel (x, y) into the cached bitmap only, so it appears on the next
     * onDraw; bufferCanvas exists only after the first onDraw.
     */
    public void paintCell(int cellIndex, int x, int y) {
        int c = toGridX((float) x);
        int r = toGridY((float) y);
        float cellSize = (gridBounds.right - gridBounds.left) / ((float) gridWidth);
        float left = gridBounds.left + ((float) c) * cellSize;
        float top = gridBounds.top + ((float) r) * cellSize;
        gridPaint.setColor(cellColors.get(cellIndex));
        gridPaint.setStyle(Paint.Style.FILL);
        highlightRect = new RectF(left, top, left + cellSize, top + cellSize);
        bufferCanvas.drawRect(highlightRect, gridPaint);
    }

    /**
     * Row-major index matching traverseBlocks, since gridWidth equals blockCols * 16; e.g. (540,
     * 10) on a 1080-pixel-wide screen is row 2, column 128, index 640.
     */
    public int cellIndex(int xPos, int yPos) {
        return (this.gridWidth * toGridY((float) yPos)) + toGridX((float) xPos);
    }

    /**
     * Stores the color in the saved color history before using it. When exactly seven records
     * exist, the first one returned is deleted, so a history that reached seven stays at seven.
     */
    public void setCurrentColor(int newColor) {
        ColorPickerBean colorPickerBean = new ColorPickerBean();
        colorPickerBean.setColor(newColor);
        List<Object> colorPickerBeans = DbUtils.findAll2("dibot_db", 20, ColorPickerBean.class);
        if (colorPickerBeans !=null && colorPickerBeans.size()>0){
            if (colorPickerBeans.size() == 7){
                DbUtils.deleteRecord("dibot_db", 20,(ColorPickerBean) colorPickerBeans.get(0));

            }
        }
        DbUtils.saveRecord("dibot_db", 20, colorPickerBean);
        currentColor = newColor;
    }

    public void setRealTimeDrawing(boolean b) {
        realTimeDrawing = b;
    }

    public void setValidDevPos(int[] validDevPos) {
        this.validDevPos = validDevPos;
    }

    /**
     * Uses the same block scan as sendDrawCell; true only for a cell inside a block whose
     * validDevPos entry is not -1.
     */
    public boolean isValidCell(int cellIndex) {
        int blockIndex = -1;
        for (int s = 0; s < ensureBlocks().size(); s++) {
            SparseIntArray block = ensureBlocks().get(s);
            for (int i = 0; i < block.size(); i++) {
                if (cellIndex == block.keyAt(i)) {
                    blockIndex = s;
                }
            }
        }
        return blockIndex != -1 && validDevPos[blockIndex] != -1;
    }

    /**
     * Returns one int array of 256 colors per block in traverseBlocks order, with missing cells as
     * 0; toIntArray copies the shared list before it is cleared for the next block.
     */
    public List<int[]> collectBlocks() {
        List<int[]> ret = new ArrayList();
        List<Integer> block = new ArrayList();
        GridTraversal.traverseBlocks(blockCols, blockRows, 16, new GridCellCallback() {
            @Override
            public void onCell(int index) {
                block.add(Integer.valueOf(cellColors.get(index)));
            }

            @Override
            public void onBlockComplete(int index) {
                ret.add(toIntArray(block));
                block.clear();
            }
        });
        return ret;
    }

    public void setUpdate(boolean update){
    }

    /**
     * Bytes widen with sign extension, so 0xFF becomes -1, the unbound marker.
     */
    public void setValidDevPos(byte[] vb) {
        int[] validDevPoss = new int[vb.length];
        for (int i = 0; i < vb.length; i++) {
            validDevPoss[i] = vb[i];
        }
        validDevPos = validDevPoss;
    }

    private class DragListener extends GestureDetector.SimpleOnGestureListener {
        private DragListener() {
        }

        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            LogUtils.logDebug(oldGridMultiView.this.TAG, "onScroll ");

            final float moveX = moveEvent.getRawX();
            final float moveY = moveEvent.getRawY();

            final float x = moveX - lastRawX;
            final float y = moveY - lastRawY;

            oldGridMultiView.this.setX(oldGridMultiView.this.getX() + x);
            oldGridMultiView.this.setY(oldGridMultiView.this.getY() + y);

            oldGridMultiView.this.lastRawX = moveX;
            oldGridMultiView.this.lastRawY = moveY;

            return true;
        }
    }

    private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ZoomListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The first call only records the span; later calls scale once the span has moved more
            // than 20 pixels from the last applied span.
            if (lastSpan == 0) {
                lastSpan = detector.getCurrentSpan();
                return true;
            }
            float distance = detector.getCurrentSpan() - lastSpan;
            LogUtils.logDebug(oldGridMultiView.this.TAG, "Math.abs(distance)=" + Math.abs(distance));
            if (Math.abs(distance) > 20) {
                // 获取两个手指之间的距离
                lastSpan = detector.getCurrentSpan();
                // Multiplies in the detector's factor and clamps the result to 0.3-3.0; e.g. 2.8 *
                // 1.2 = 3.36 becomes 3.0.
                oldGridMultiView.this.scale *= detector.getScaleFactor();
                oldGridMultiView.this.scale = Math.max(0.3f, Math.min(oldGridMultiView.this.scale, 3.0f));
                oldGridMultiView.this.setScaleX(oldGridMultiView.this.scale);
                oldGridMultiView.this.setScaleY(oldGridMultiView.this.scale);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector keep delivering onScale for this gesture.
            return true;
        }
    }

}
