/*
 * Holds a multi-screen pixel grid in a sparse map keyed by row * pixelSize + column, and converts
 * it to and from a flat colour array ordered screen by screen, in which each rowCount-by-rowCount
 * screen is contiguous. configure must run first, because it sets the dimensions that every index
 * calculation here uses. Incoming bytes are decoded by PixelCodec, padded or cut to frameIndex
 * colours and written through applyPixels; toIntArray and toBytes read them back in the same
 * order. Flood fill and paste record their results in sandModel, fill-all resets it, and
 * handleSideAsync reloads its history steps without recording them again.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import com.dormetec.Dormetec.bean.design.multiInfo;
import com.dormetec.Dormetec.event.design.AreaFillEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.image.PixelCodec;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.multiscreen.view.GridCell;
import com.dormetec.Dormetec.view.fragment.multiscreen.view.GridTraversal;
import com.dormetec.Dormetec.view.fragment.multiscreen.view.GridCellCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CalculationGridView extends BaseGridView {

    /**
     * pixels represents the color informations
     */
    public SparseIntArray pixels = new SparseIntArray();
    public SparseIntArray backupPixels = new SparseIntArray();
    /**
     * Written alongside pixels in applyPixels with the same keys and colours.
     */
    private SparseIntArray shadowPixels = new SparseIntArray();

    /**
     * When non-null, floodFill mirrors every recoloured cell into it; clearCache, resetSandJson
     * and fillAll(0) drop it.
     */
    public SparseIntArray colorCache;

    /**
     * Indexed [row][column] with lineCount rows of pixelSize columns; filled by buildGridArray and
     * read by buildCells and clearCellColors.
     */
    public int[][] gridColors;


    /**
     * Encoded bytes held between setCopyData and pasteCopyBuffer, which reads them in three-byte
     * groups.
     */
    public byte[] copyBuffer;

    /**
     * rowIndexes represents the index of rows which need to calculate
     */
    public ArrayList<Integer> rowIndexes = new ArrayList<>();
    /**
     * columnIndexes represents the index of columns which need to calculate
     */
    public ArrayList<Integer> columnIndexes = new ArrayList<>();

    /**
     * cells are composed of the Coordinate and Color
     */
    public ArrayList<GridCell> cells = new ArrayList<>();

    public Set<Integer> selectedIndexes = new TreeSet<>();

    /**
     * Last block index returned by getEmptySmallIndex; it keeps growing and is reduced modulo the
     * block count only in the returned value.
     */
    public int lastIndex = 0;
    /**
     * Recolours one cell only if it holds match and is not already currentColor. The second test
     * makes a recoloured cell fail later checks, which stops floodFill revisiting it and makes the
     * fill do nothing when match equals currentColor.
     */
    private boolean replaceColorIfMatches(int index, int match) {
        if (pixels.get(index) == match && pixels.get(index) != currentColor) {
            pixels.put(index, currentColor);
            if (colorCache != null) {
                colorCache.put(index, currentColor);
            }
            return true;
        }
        return false;
    }

    @SuppressLint("CheckResult")
    public Observable<Integer> loadPixelsAsync(final byte[] bytes, final boolean clearModified) {
        // Nothing runs until subscribed. Because of the observeOn before the first map, both
        // loadBytes and invalidate run on the main thread, and the stream emits the single value
        // 1.
        return Observable.just(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer p1) throws Exception {
                        // Passing false means loading this data adds nothing to sandModel.
                        loadBytes(bytes, false);
                        return p1;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer p1) throws Exception {
                        invalidate();
                        if (clearModified) {
                            setModify(false);
                        }
                        return p1;
                    }
                });
    }

    /**
     * The mode chosen here matches pasteCopyBuffer's isPic branch: SelectOverride for a
     * whole-block copy, SelectAdd for a copy that skips all-zero groups.
     */
    public void setCopyData(byte[] bytes, boolean isPic) {
        copyBuffer = new byte[bytes.length];
        System.arraycopy(bytes, 0, copyBuffer, 0, bytes.length);
        if (isPic) {
            gestureModel = GestureModel.SelectOverride;
        } else {
            gestureModel = GestureModel.SelectAdd;
        }
        invalidate();
    }


    /**
     * Copies the sparse map into a dense [row][column] array; buildCells needs it to run first.
     */
    public void buildGridArray() {
        gridColors = new int[lineCount][pixelSize];
        try {
            for (int i = 0; i < lineCount; i++) {
                for (int j = 0; j < pixelSize; j++) {
                    gridColors[i][j] = pixels.get(i * pixelSize + j);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks every index below frameIndex, so missing keys, which read as 0, count as uniform only
     * when lineColor is 0.
     */
    public boolean isUniform() {
        for (int i = 0; i < frameIndex; i++) {
            if (pixels.get(i) != lineColor)
                return false;
        }
        return true;
    }



    /**
     * Resets both lists to cover the whole grid, so a later buildCells produces every cell.
     */
    public void initIndexLists() {
        rowIndexes.clear();
        columnIndexes.clear();
        for (int i = 0; i < lineCount; i++) {
            rowIndexes.add(i);
        }
        for (int i = 0; i < pixelSize; i++) {
            columnIndexes.add(i);
        }
    }

    /**
     * With a single screen it always returns 0. Otherwise it returns the first block whose colours
     * all equal lineColor; if none does, it steps on from lastIndex, so with 4 blocks and
     * lastIndex 3 it returns 4 % 4 = 0.
     */
    public int getEmptySmallIndex() {
        if (pixelScale == 1 && zoomLevel == 1) {
            return lastIndex = 0;
        }
        List<int[]> list = splitIntoGroups();
        for (int i = 0; i < list.size(); i++) {
            if (isAllEmpty(list.get(i))) {
                return lastIndex =  i;
            }
        }
        return ++lastIndex % (pixelScale * zoomLevel);

    }


    /**
     * Compares keys 0 to pixels.size() - 1 against Color.BLACK rather than lineColor.
     */
    public boolean getIsEmpty() {
        for (int i = 0; i < pixels.size(); i++) {
            if (pixels.get(i) != Color.BLACK) {
                return false;
            }
        }
        return true;

    }

    /**
     * Restarts the sandModel history for the current dimensions and drops cached drawing state,
     * but leaves pixels unchanged.
     */
    public void resetSandJson() {
        sandModel.initSandJson(pixelScale, zoomLevel, rowCount);
        bitmap = null;
        colorCache = null;
        paint.setColor(lineColor);
    }

    public void clearCache() {
        bitmap = null;
        colorCache = null;
        invalidate();
    }

    public byte[] toBytes() {
        return PixelCodec.encode(this.toIntArray());
    }

    /**
     * Converts grid order into screen order, one rowCount-long line at a time. With pixelScale 2,
     * zoomLevel 1 and rowCount 2, i = 1 gives row 0, col 0 and start = 0 + 1 * 4 + 0 = 4, so
     * colors[2..3] = pixels[4..5]; i = 2 gives col 1 and start 2, so colors[4..5] = pixels[2..3].
     */
    public int[] toIntArray() {
        int[] colors = new int[this.frameIndex];
        for (int i = 0; i < colors.length; i++) {
            // Pre-filling matters only for trailing entries that the loop below does not reach.
            colors[i] = lineColor;
        }

        int count = colors.length / this.rowCount;
        for (int i = 0; i < count; i++) {
            // row is the screen row and col the screen column; i % columnCount is the line inside
            // that screen.
            int row = i / (columnCount * pixelScale);
            int col = i / columnCount % pixelScale;

            // Because columnCount equals rowCount, this is the grid index of the first cell of
            // that line within its screen.
            int start = row * columnCount * pixelSize + (i % columnCount) * pixelSize + col * rowCount;

            for (int j = 0; j < rowCount; j++) {
                colors[i * rowCount + j] = this.pixels.get(start + j);
            }
        }
        return colors;
    }



    /**
     * Each onBlockComplete closes a group of the values gathered by the onCell calls since the
     * previous one, so the groups come out in the traversal's block order.
     */
    public List<int[]> splitIntoGroups() {
        final List<int[]> groups = new ArrayList<>();
        final List<Integer> current = new ArrayList<>();
        GridTraversal.traverseBlocks(pixelScale, zoomLevel, rowCount, new GridCellCallback() {
            @Override
            public void onCell(int index) {
                current.add(pixels.get(index));
            }

            @Override
            public void onBlockComplete(int index) {
                groups.add(listToIntArray(current));
                current.clear();
            }
        });
        return groups;
    }

    /**
     * fill the field which connected with the [x,y] point
     * @param x the row of the start point
     * @param y the column of the start point
     * @param colorOrigin the color to replace
     */
    public void floodFill(int x, int y, int colorOrigin) {
        // x is the grid row and y the grid column.
        int position = x * pixelSize + y;
        List<Integer> processing = new ArrayList<>();
        List<Integer> replaced = new ArrayList<>();
        processing.add(position);

        int positionFilling;
        while (processing.size() > 0) {
            // Popping from the end makes this a depth-first fill with an explicit stack. A
            // position may be pushed several times; repeat visits fail the colour check and are
            // skipped.
            positionFilling = processing.get(processing.size() - 1);
            processing.remove(processing.size() - 1);

            if (!replaceColorIfMatches(positionFilling, colorOrigin)) {
                continue;
            }

            replaced.add(positionFilling);
            // j is the column and i the row, matching addNeighbor's argument order; only the four
            // edge-sharing neighbours are pushed.
            int j = positionFilling % pixelSize;
            int i = positionFilling / pixelSize;

            addNeighbor(processing, j - 1, i);
            addNeighbor(processing, j + 1, i);
            addNeighbor(processing, j, i - 1);
            addNeighbor(processing, j, i + 1);
        }

        List<multiInfo> list = new ArrayList<>();
        for (int k = 0; k < replaced.size(); k++) {
            // Converts each grid position into a screen number and an offset inside that screen
            // before the fill is recorded.
            multiInfo info = indexToInfo(replaced.get(k));
            if (info != null) {
                list.add(info);
            }
        }

        // Does not call invalidate; redrawing is left to whoever handles AreaFillEvent.
        sandModel.addAreaFill(list, currentColor);
        EventBusUtils.post(new AreaFillEvent());
    }

    private boolean isAllEmpty(int[] nums) {
        for (int num : nums) {
            if (num != lineColor)
                return false;
        }
        return true;
    }

    /**
     * Needs gridColors built first, and every listed row below lineCount and column below
     * pixelSize, or the array lookup throws.
     */
    public void buildCells() {
        cells.clear();
        for (int i = 0; i < rowIndexes.size(); i++) {
            int row = rowIndexes.get(i);
            for (int j = 0; j < columnIndexes.size(); j++) {
                int column = columnIndexes.get(j);
                cells.add(new GridCell(row, column, gridColors[row][column]));
            }
        }
    }

    /**
     * Load bytes of image data to the pixels
     *
     * @param bytes image data
     */
    public void loadBytes(final byte[] bytes, boolean addPic) {
        // Decoded colours are taken to be in screen order, since applyPixels maps them back to
        // grid positions.
        int colors[] = PixelCodec.decode(bytes);
        // A short array is padded with lineColor and a long one is cut to frameIndex, so
        // applyPixels never reads past the end.
        if (colors.length != frameIndex) {
            int temp[] = new int[frameIndex];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = lineColor;
            }
            System.arraycopy(colors, 0, temp, 0, Math.min(frameIndex, colors.length));
            colors = temp;
        }

        if (addPic) {
            // Records the padded colours, not the raw input, as a sandModel step.
            sandModel.addSandFirstPic(PixelCodec.encode(colors));
        }
        applyPixels(colors);
    }

    public CalculationGridView(Context context) {
        super(context);
    }

    /**
     * Fill all pixels with the line color when flag is 0, otherwise with the current color
     *
     * @param flag 0 to clear all
     */
    public void fillAll(int flag) {
        // The sandModel history is restarted for both flag values.
        sandModel.initSandJson(pixelScale, zoomLevel, rowCount);
        if (flag == 0) {
            bitmap = null;
            colorCache = null;
            paint.setColor(lineColor);
            setModify(false);
        } else {
            paint.setColor(currentColor);
            setModify(true);
        }
        // Touches only keys 0 to pixels.size() - 1, which covers the grid when configure filled
        // the map.
        for (int i = 0; i < pixels.size(); i++) {
            if (flag == 0) {
                pixels.put(i, lineColor);
            } else {
                pixels.put(i, currentColor);
            }
        }

        invalidate();
    }


    public void clearCellColors() {
        for (int i = 0; i < cells.size(); i++) {
            int r = cells.get(i).row;
            int c = cells.get(i).column;
            gridColors[r][c] = Color.BLACK;
        }
    }




    /**
     * Valid range is 0 to frameIndex - 1.
     */
    public boolean isValidIndex(int index) {
        return index < this.frameIndex && index >= 0;
    }



    public CalculationGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public CalculationGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    /**
     * Bounds-checks the column j against pixelSize and the row i against lineCount, so neighbours
     * outside the grid are never pushed.
     */
    private void addNeighbor(List<Integer> neighborPosition, int j, int i) {
        if (j < 0 || j >= pixelSize || i < 0 || i >= lineCount) {
            return;
        }
        neighborPosition.add(i * pixelSize + j);
    }

    /**
     * Returns the screen number and the offset inside that screen. For pixelScale 2, zoomLevel 1
     * and rowCount 2, position 6 (row 1, column 2) gives h 0, w 1, screenH 0 and screenW 1, so row
     * 1 and column 2: screen 1, offset 2.
     */
    protected multiInfo indexToInfo(int postion) {
        if (postion < 0 || postion >= frameIndex) {
            return null;
        }

        // h is the column inside the screen and w the screen column; below, screenH is the screen
        // row and screenW the line inside the screen.
        int h = postion % (rowCount * pixelScale) % rowCount;
        int w = postion % pixelSize / rowCount;

        int screenH = postion / pixelSize / columnCount;
        int screenW = postion / (pixelScale * rowCount) % columnCount;

        int row = screenH * pixelScale + w;
        int column = screenW * rowCount + h;

        return new multiInfo(row, column);
    }



    private int[] listToIntArray(List<Integer> list) {
        int[] result = new int[list.size()];
        for (int i = 0, j = list.size(); i < j; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * toBytes gives the frame in screen order, so screen_index * bufferSize skips screen_index
     * whole screens of three-byte groups.
     */
    public void pasteCopyBuffer(boolean isPic, int screen_index) {
        byte[] bytes = toBytes();
        if (!isPic) {
            int start = screen_index * bufferSize;
            for (int i = 0; i < copyBuffer.length; i += 3) {
                // Without isPic, all-zero groups in the copy are skipped and leave the existing
                // colours in place.
                if (copyBuffer[i] == 0 && copyBuffer[i + 1] == 0 && copyBuffer[i + 2] == 0) {
                    continue;
                }
                bytes[start + i] = copyBuffer[i];
                bytes[start + i + 1] = copyBuffer[i + 1];
                bytes[start + i + 2] = copyBuffer[i + 2];
            }
        } else {
            System.arraycopy(copyBuffer, 0, bytes, bufferSize * screen_index, copyBuffer.length);
        }
        gestureModel = GestureModel.Normal;

        // Reloading with true both applies the pasted frame and records it in sandModel.
        loadBytes(bytes, true);
        invalidate();
    }

    public void setPixels(byte[] bytes, boolean isSand, boolean isLocalPic) {
        if (bytes == null || bytes.length == 0) {
            // Stands in for missing data with frameIndex zeroed three-byte groups.
            bytes = new byte[lineCount * pixelSize * 3];
        }
        // A local picture replaces the whole frame; any other data is merged over the current one.
        if (isLocalPic) {
            loadBytes(bytes, isSand);
        } else {
            setPixelsFromBytes(bytes, isSand);
        }
        if (isSand) {
            setModify(false);
        }
        invalidate();
    }


    /**
     * apply the pixels with bytes
     * @param bytes the data
     * @param isSand the current is in sand or not
     */
    public void setPixelsFromBytes(byte[] bytes, boolean isSand) {
        int data[] = PixelCodec.decode(bytes);
        int temp[] = new int[frameIndex];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = lineColor;
        }
        System.arraycopy(data, 0, temp, 0, Math.min(frameIndex, data.length));
        data = temp;
        // Both arrays are in screen order, so index i refers to the same cell in each; only
        // incoming colours that differ from lineColor overwrite.
        int oldData[] = toIntArray();
        for (int i = 0; i < frameIndex; i++) {
            if (data[i] != lineColor) {
                oldData[i] = data[i];
            }
        }
        if (isSand) {
            sandModel.addSandFirstPic(PixelCodec.encode(oldData));
        }
        applyPixels(oldData);
    }

    /**
     * Inverse of toIntArray: each rowCount-long line of screen-ordered colours is written back to
     * its grid positions in pixels and shadowPixels.
     */
    protected void applyPixels(int[] colors) {
        int count = frameIndex / this.rowCount;
        for (int i = 0; i < count; i++) {
            int row = i / (columnCount * pixelScale);
            int col = i / columnCount % pixelScale;
            int start = row * columnCount * pixelSize + (i % columnCount) * pixelSize + col * rowCount;
            for (int j = 0; j < rowCount; j++) {
                this.pixels.put(start + j, colors[i * rowCount + j]);
                this.shadowPixels.put(start + j, colors[i * rowCount + j]);
            }
        }
    }

    @SuppressLint("CheckResult")
    public synchronized Observable<Integer> handleSideAsync(final int step, final boolean isLeft) {
        // The step is fetched from sandModel under this object's lock at call time, while loading
        // it waits for subscription.
        final byte[] bytes = isLeft ? sandModel.handleLeft(step) : sandModel.handleRight(step);
        return Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer p1) throws Exception {
                        // Loading as a local picture without sand replaces the frame without
                        // adding a new history step; the stream emits sandModel's current index.
                        setPixels(bytes, false, true);
                        invalidate();
                        return sandModel.getNowIndex();
                    }
                });
    }

    /**
     * Maps grid row x and column y to the number of the screen holding them; with rowCount 16 and
     * pixelScale 2, (20, 5) gives 1 * 2 + 0 = 2.
     */
    public int toIndex(int x, int y) {
        int h = x / rowCount;
        int w = y / rowCount;
        int index = h * pixelScale + w;
        return index;
    }

    /**
     * Builds a path of edge-sharing cells with |x1 - x0| + |y1 - y0| + 1 points; (0,0) to (2,1)
     * gives (0,0), (1,0), (1,1), (2,1).
     */
    public List<Point> lineBetween(int x0, int y0, int x1, int y1) {
        int sx = x0 < x1 ? 1 : 0;
        int sy = y0 < y1 ? 1 : 0;
        List<Point> points = new ArrayList<>();
        // steps alternate between x and y, starting with x; an axis already reached is skipped
        boolean stepX = true;
        while (true) {
            points.add(new Point(x0, y0));
            if (x0 == x1 && y0 == y1)
                return points;

            if (x0 == x1) {
                stepX = false;
            } else if (y0 == y1) {
                stepX = true;
            }
            if (stepX) {
                x0 += sx != 0 ? +1 : -1;
                stepX = false;
            } else {
                y0 += sy != 0 ? +1 : -1;
                stepX = true;
            }
        }
    }

    public void configure(int pixelScale, int zoomLevel, int rowCount, FragmentHost callback) {
        // The history is reset with the new dimensions before the fields below change.
        sandModel.initSandJson(pixelScale, zoomLevel, rowCount);
        this.pixelScale = pixelScale;
        this.zoomLevel = zoomLevel;
        this.rowCount = rowCount;
        // Screens are square, and bufferSize is the byte length of one screen at three bytes per
        // cell.
        this.columnCount = rowCount;
        this.bufferSize = rowCount * columnCount * 3;
        this.screenHeight = screenWidth;
        if (this.pixelScale == 1 && this.zoomLevel == 1) {
            enabled = false;
        }

        // The map is filled only when it is empty, so existing colours survive a reconfigure; the
        // loop count equals the frameIndex set below.
        if (pixels.size() == 0) {
            for (int i = 0; i < zoomLevel * rowCount * pixelScale * rowCount; i++) {
                pixels.put(i, lineColor);
            }
        }
        this.callback = callback;
        // Derived sizes: the grid is pixelSize cells wide, lineCount tall and frameIndex cells in
        // all.
        this.pixelSize = pixelScale * rowCount;
        this.lineCount = zoomLevel * rowCount;
        this.frameIndex = pixelSize * lineCount;
        if (pixelScale > zoomLevel) {
            // Adds to the current stroke width using integer division, so pixelScale 3 with
            // zoomLevel 2 adds 0 and pixelScale 4 with zoomLevel 2 adds 1.
            strokeWidth = strokeWidth + (pixelScale / zoomLevel - 1);
            screenHeight = screenWidth / pixelScale;
        } else if (pixelScale < zoomLevel) {
            strokeWidth = strokeWidth + (zoomLevel / pixelScale - 1);
            screenWidth = screenHeight / zoomLevel;
        } else {
            screenHeight = screenWidth;
        }
        setModify(false);
    }
}
