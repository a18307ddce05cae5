/*
 * Pixel data and drawing logic for the board. `pixels` is kept in canvas order: row-major,
 * boardColumns wide. Bytes, stored steps and the record view use tile order, where each tile's
 * gridCellsY rows of gridCellsX cells are contiguous. writePixels and buildPixelArray convert
 * between the two orders. Tools write cells through setPixel, whose changes the overlay shows
 * until refreshRecordView renders the full picture and clears the overlay. Moves lift a selection
 * into movePixels over a backup, then re-compose on each shift. initPixels must run once
 * pixelCount and the child views exist, before any other method.
 */
package com.dormetec.Dormetec.view.fragment.designNew.boardView;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.dormetec.Dormetec.bean.design.multiInfo;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignFillGameModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PixelDataView extends BaseGridView {
    /**
     * All three hold pixelCount entries in canvas order. In movePixels and the restored backup, 0
     * means "no pixel here", so a stored colour value of 0 cannot be moved.
     */
    public int[] pixels, movePixels, backupPixels;    // 像素数据源 备份

    public PixelDataView( Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 镜像点坐标
     *
     * @param x
     * @param y
     * @return
     */
    private int mirrorIndex(int x, int y) {
        // Ver mirrors across the horizontal centre line within the same column: 16 rows, (3,1)
        // gives (3,14).
        if (toolType == PixelToolType.PixelToolTypeVer) {
            return (boardRows - 1 - y) * boardColumns + x;
        }
        // Mirror and Hor mirror across the vertical centre line within the same row. Example:
        // boardColumns=32, (3,1) gives 32-1-3+32 = 60, which is (28,1).
        return boardColumns - 1 - x + y * boardColumns;
    }

    /** The mirror tool's kinds (its menu): Mirror, Hor, Ver. */
    private boolean isMirrorTool() {
        return toolType == PixelToolType.PixelToolTypeMirror || toolType == PixelToolType.PixelToolTypeHor || toolType == PixelToolType.PixelToolTypeVer;
    }

    /***************************************处理数据源***************************************/
    /**
     * 异步加载数据源
     *
     * @param bytes  rgb数据
     */
    @SuppressLint("CheckResult")
    public Observable<Integer> loadBytesAsync(final byte[] bytes, final boolean save) {
        // Nothing runs until subscribed. The map follows observeOn(mainThread), so loading and
        // rendering run on the main thread; subscribeOn only affects the source. The pixels are
        // always loaded without being stored as a step; `save` decides only whether the modified
        // flag is cleared.
        return Observable.just(1).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                loadPixelsAndSave(bytes, false);
                refreshRecordView();
                if (save == true) {
                    setModify(false);
                }
                return integer;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /***************************************坐标************************************/
    /**
     * 获取linePixels,从start到end
     *
     * @return
     */
    public List<Integer> getLinePixels(int startX, int startY, int endX, int endY) {
        // Builds a staircase path that alternates one x step and one y step until one axis
        // matches, then walks the remaining axis. For example, (0,0) to (2,1) gives (0,0), (1,0),
        // (1,1), (2,1). Both ends are included, and each mirror point follows its source point
        // when a mirror tool is active. The loop ends because every pass moves one coordinate one
        // cell toward the end.
        List<Integer> list = new ArrayList<>();
        // A negative start means there is no previous point, so only the end cell (and its mirror)
        // is returned.
        if (startX >= 0 && startY >= 0) {
            boolean xm = false;
            boolean ym = false;
            int add = 1;    // 1 沿x方向步进, 0 沿y方向步进
            if (startX < endX) {
                xm = true;
            }
            if (startY < endY) {
                ym = true;
            }
            while (true) {
                int index1 = startY * boardColumns + startX;
                list.add(index1);
                boolean tool = isMirrorTool();
                if (tool == true) {
                    list.add(mirrorIndex(startX, startY));
                }
                if (startX == endX && startY == endY) {
                    return list;
                }
                if (startX == endX) {
                    add = 0;
                } else if (startY == endY) {
                    add = 1;
                }
                if (add == 1 && startX != endX) {
                    if (xm == true) startX++;
                    else startX--;
                    if (startY != endY) {
                        add = 0;
                    }
                } else if (add == 0 && startY != endY) {
                    if (ym == true) startY++;
                    else startY--;
                    if (startX != endX) {
                        add = 1;
                    }
                }
            }
        } else {
            int index1 = endY * boardColumns + endX;
            list.add(index1);
            boolean tool = isMirrorTool();
            if (tool == true) {
                list.add(mirrorIndex(endX, endY));
            }
        }
        return list;
    }

    /***************************************画笔相关*************************************/

    /**
     * 获取未移动时像素按钮的索引
     *
     * @param x
     * @param y
     * @return  点出来的索引
     */
    public int pointToIndex(float x, float y) {
        // Out-of-range touches clamp to the nearest edge cell. For example, with cellSize 20 and
        // 16 columns, x = 45 gives column 2 and x = 500 gives column 15.
        int column = xToColumn(x);
        int row = yToRow(y);
        if (column == -1) return -1;
        else return row * boardColumns + column;
    }

    /**
     * x位置像素按钮的列索引范围
     *
     * @param x
     * @return
     */
    public int xToColumn(float x) {
        // The int cast truncates toward zero, so x in (-cellSize, 0) already yields 0; the clamp
        // covers larger negatives.
        int column = (int) (x / cellSize);
        if (column >= boardColumns) {
            column = boardColumns - 1;
        } else if (column < 0) {
            column = 0;
        }
        return column;
    }

    /**
     * y位置像素按钮的行索引范围
     *
     * @param y
     * @return
     */
    public int yToRow(float y) {
        int row = (int) (y / cellSize);
        if (row >= boardRows) {
            row = boardRows - 1;
        } else if (row < 0) {
            row = 0;
        }
        return row;
    }

    /**
     * 判断画布是否为空白
     *
     * @return
     */
    public boolean getIsEmpty() {
        // True only if every cell equals the background colour; this also holds right after
        // initPixels.
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != backgroundColor) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将选区内非背景色的像素复制到movePixels
     *
     * @param fragment 为true时将backupPixels中选区内的像素置为背景色
     */
    protected void fillArea(int startX, int startY, int endX, int endY, boolean fragment) {
        CommonUtil.fillInts(movePixels, 0); // 应该需要置为0,否则后面会导致本应透明的部分不透明
        // The backup starts as the current picture. With fragment true, the lifted cells are
        // blanked in it, so a later shiftPixels shows them only at their moved position.
        System.arraycopy(pixels, 0, backupPixels, 0, pixelCount);
        for (int i = 0; i < backupPixels.length; i++) {
            int cellX = i % boardColumns;
            int cellY = i / boardColumns;
            // Bounds are inclusive in canvas coordinates. Background cells are left at 0 in
            // movePixels, so they stay transparent when the selection is laid back over the
            // picture.
            if (cellX >= startX && cellX <= endX && cellY >= startY && cellY <= endY) {
                if (backupPixels[i] != backgroundColor) { // 背景色不存入movePixels
                    movePixels[i] = backupPixels[i];
                    if (fragment == true) {
                        backupPixels[i] = backgroundColor;
                    }
                }
            }
        }
    }

    // 画布索引转换为tile序号和tile内索引,越界返回null
    protected multiInfo indexToInfo(int index) {
        // Returns null for indices outside [0, pixelCount). For example, with two 16x16 tile
        // columns (boardColumns 32) and index 532 (x 20, y 16), the tile is 1*2+1 = 3 and the
        // in-tile index is 4 + 0*16 = 4.
        multiInfo multiInfo = null;
        if (index < pixelCount && index >= 0) {
            int c = index % boardColumns;
            int gx = c / gridCellsX;
            int y = index / boardColumns;
            int gy = y / gridCellsY;
            int gi = gy * tileColumns + gx;
            int x = index % (gridCellsX * tileColumns);
            x = x % gridCellsX;
            int y1 = index / (gridCellsX * tileColumns);
            // Evaluated left to right as (y1 % gridCellsY) * gridCellsX, the row inside the tile
            // times the tile width.
            y1 = y1 % gridCellsY * gridCellsX;
            multiInfo = new multiInfo(gi, x + y1);
        }
        return multiInfo;
    }
    /***************************************公共****************************************/

    /**
     * 加载像素，长度不符时补充背景色
     *
     * @param bytes
     */
    public void loadPixels(final byte[] bytes) {
        // Input shorter than the board is padded with the background colour, and longer input is
        // cut to pixelCount. The data is treated as tile order and laid into the canvas by
        // writePixels. The sand model and the modified flag are not touched.
        int count = pixelCount;
        int[] temp = ColorUtils.bytesToPixels(bytes);
        if (temp.length != count) {
            int[] temp2 = new int[count];
            Arrays.fill(temp2, backgroundColor);
            System.arraycopy(temp, 0, temp2, 0, Math.min(pixelCount, temp.length));
            temp = temp2;
        }
        writePixels(temp);
        pixelFillGameView.refreshDots();
        pixelFillGameView.invalidate();
        refreshRecordView();
    }

    /**
     * 加载像素，
     *
     * @param bytes rgb数据
     * @param save  是否保存
     */
    public void loadPixelsAndSave(final byte[] bytes, final boolean save) {
        // Same padding as loadPixels. This method neither refreshes the record view nor the fill
        // game view; applyBytes, loadBytesAsync and writeFrameBytes refresh the record view after
        // calling it.
        int count = pixelCount;
        int[] temp = ColorUtils.bytesToPixels(bytes);
        if (temp.length != count) {
            int[] temp2 = new int[count];
            for (int i = 0; i < temp2.length; i++) {
                temp2[i] = backgroundColor;
            }
            System.arraycopy(temp, 0, temp2, 0, Math.min(pixelCount, temp.length));
            temp = temp2;
        }
        // In fill game mode, only the first tile's colours go to DesignFillGameModel. The board
        // then shows the grey colours it returns, rearranged by tileColumns, and the dot labels
        // are passed to the fill game view.
        if (wholeType == PixelWholeType.PixelWholeFillGame) {
            byte[] bytes1 = ColorUtils.pixelsToRgbBytes(temp);
            List<int[]> list = ColorUtils.bytesToTiles(bytes1, tileRows, tileColumns);
            if (list.size() > 0) {
                DesignFillGameModel.getInstance().setColorData(list.get(0));
                temp = DesignFillGameModel.getInstance().getGreyColor();
                temp = ColorUtils.arrangeTiles(temp, tileColumns);
                pixelFillGameView.setDotTextList(DesignFillGameModel.getInstance().getDotIndexArray());
            }
        }
        // The stored step is the tile-order picture after any fill game conversion, not the raw
        // input.
        if (save) {
            byte[] pixels2 = ColorUtils.pixelsToRgbBytes(temp);
            sandModel.addSandFirstPic(pixels2);
        }
        writePixels(temp);
    }

    protected boolean setPixel(int index, int color) {
        // The index must be within the board; there is no bound check. Returns false when the
        // colour is unchanged, so nothing is queued in the overlay.
        int oldColor = pixels[index];
        if (oldColor != color) {
            pixels[index] = color;
            canvasView.addPixel(index, color);
            return true;
        }
        return false;
    }


    protected void writePixels(int[] data) {
        // Each pass copies one tile row of gridCellsX cells from tile-order data into its canvas
        // position. Assumes boardColumns = tileColumns*gridCellsX. For example, with two 16x16
        // tile columns, pass 20 is tile 1, row 4: data[320..335] goes to pixels[144..159].
        for (int i = 0; i < pixelCount / gridCellsX; i++) {
            int start = i / gridCellsY;
            int start2 = start % tileColumns;
            int start3 = i / (tileColumns * gridCellsY);
            int start4 = i % gridCellsY;
            int start5 = (start3 * gridCellsY + start4) * boardColumns;
            int start6 = i * gridCellsX;
            int index1 = start2 * gridCellsX + start5;
            for (int j = 0; j < gridCellsX; j++) {
                pixels[index1 + j] = data[start6 + j];
            }
        }
    }

    public void applyBytes(final byte[] bytes, final boolean save, final boolean pixel) {
        byte[] rgb = bytes;
        if (rgb == null || rgb.length == 0) {
            rgb = new byte[boardRows * boardColumns * 3];
        }
        if (pixel) {
            loadPixelsAndSave(rgb, save);
        } else {
            applyBytesToPixels(rgb, save);
        }
        if (save) {
            setModify(false);
        }
        refreshRecordView();
    }

    public void applyBytesToPixels(byte[] bytes, boolean save) {
        // Overlay merge: incoming cells that are not the background colour replace the current
        // picture, and background-coloured input keeps whatever is already there.
        int count = pixelCount;
        int[] first = ColorUtils.bytesToPixels(bytes);
        int[] temp = new int[count];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = backgroundColor;
        }
        System.arraycopy(first, 0, temp, 0, Math.min(pixelCount, first.length));
        int[] second = buildPixelArray();
        // Both arrays are in tile order here, since second comes from buildPixelArray; writePixels
        // converts the merged result back to canvas order.
        for (int j = 0; j < pixelCount; j++) {
            if (temp[j] != backgroundColor) {
                second[j] = temp[j];
            }
        }
        if (save) {
            byte[] pixels2 = ColorUtils.pixelsToRgbBytes(second);
            sandModel.addSandFirstPic(pixels2);
        }
        writePixels(second);
    }

    protected int[] buildPixelArray() {
        // The inverse of writePixels, reading canvas order into tile order with the same index
        // arithmetic. The background prefill remains only where no tile row writes.
        int[] buffer = new int[pixelCount];

        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = backgroundColor;
        }
        // 按tile顺序重排像素
        for (int i = 0; i < pixelCount / gridCellsX; i++) {
            int start = i / gridCellsY;
            int start2 = start % tileColumns;
            int start3 = i / (tileColumns * gridCellsY);
            int start4 = i % gridCellsY;
            int start5 = (start3 * gridCellsY + start4) * boardColumns;
            int start6 = i * gridCellsX;
            int index1 = start2 * gridCellsX + start5;
            for (int j = 0; j < gridCellsX; j++) {
                buffer[start6 + j] = pixels[index1 + j];
            }
        }
        return buffer;
    }

    /**
     * 刷新record区域
     */
    @SuppressLint("CheckResult")
    protected void refreshRecordView() {
        LogUtils.logDebug(tag, "boarDataToRecordView start");
        // Renders a full tile-order snapshot. The overlay is cleared only after the render reports
        // back, so edits stay visible in the overlay until the record view shows them.
        int[] data = buildPixelArray();
        recordView.renderPixels(data).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                LogUtils.logDebug(tag, "boarDataToRecordView ok");
                canvasView.clearPixels();
            }
        });
    }

    /**
     * 根据步数返回像素值 更换逻辑
     *
     * @param stepPage
     * @param left
     * @return
     */
    @SuppressLint("CheckResult")
    public synchronized Observable<Integer> shiftSandPage(int stepPage, boolean left) {
        // handleLeft or handleRight runs now on the caller's thread; the returned Observable
        // applies the bytes on the main thread when subscribed. The picture is replaced, not
        // merged, and is not stored again. The emitted value is the sand model's index after the
        // shift.
        byte[] bytes;
        if (left == true) {
            bytes = sandModel.handleLeft(stepPage);
        } else {
            bytes = sandModel.handleRight(stepPage);
        }

        return Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        applyBytes(bytes, false, true);
                        return sandModel.getNowIndex();
                    }
                });
    }

    /**
     * 初始化像素数据
     */
    public void initPixels() {
        // Every array is replaced, so any existing move or backup state is discarded. The pen
        // becomes the active tool again.
        toolType = PixelToolType.PixelToolTypePen;
        pixels = new int[pixelCount];
        CommonUtil.fillInts(pixels, backgroundColor);
        backupPixels = new int[pixelCount];
        CommonUtil.fillInts(backupPixels, 0);
        movePixels = new int[pixelCount];
        CommonUtil.fillInts(movePixels, 0);
        pixelFillGameView.setBoardData(pixels);
    }

    /**
     * 清除像素
     *
     * @param apart 为0时填充背景色,否则填充当前颜色
     */
    public void resetCanvas(int apart) {
        // Resets the step history to a fresh sand JSON before the board changes. Apart 0 leaves a
        // clean, unmodified blank board; any other value floods the board with the pen colour and
        // marks it modified.
        sandModel.initSandJson(tileColumns, tileRows, gridCellsX);
        if (apart == 0) {
            setModify(false);
        } else {
            setModify(true);
        }
        for (int i = 0; i < pixels.length; i++) {
            if (apart == 0) {
                pixels[i] = backgroundColor;
            } else {
                pixels[i] = currentColor;
            }
        }
        refreshRecordView();
    }

    public void initSandJson2() {
        sandModel.initSandJson(tileColumns, tileRows, gridCellsX);
    }

    public byte[] toBytes() {
        return ColorUtils.pixelsToRgbBytes(buildPixelArray());
    }

    public void writeFrameBytes(final byte[] frameBytes, final boolean pixel, int frameIndex) {
        // The snapshot is in tile order, so frame k starts at k*bufferLength. With 768 bytes per
        // frame, frame 2 starts at byte 1536. frameBytes must fit inside the snapshot from that
        // offset.
        byte[] orignBytes = toBytes();
        int startIndex = frameIndex * bufferLength;
        if (pixel) {
            System.arraycopy(frameBytes, 0, orignBytes, startIndex, frameBytes.length);
        } else {
            for (int i = 0; i < frameBytes.length; i = i + 3) {
                // When merging, a triplet with all three bytes 0 is skipped and keeps the existing
                // colour; any nonzero byte copies the whole triplet.
                if (frameBytes[i] != 0 || frameBytes[i + 1] != 0 || frameBytes[i + 2] != 0) {
                    orignBytes[startIndex + i] = frameBytes[i];
                    orignBytes[startIndex + i + 1] = frameBytes[i + 1];
                    orignBytes[startIndex + i + 2] = frameBytes[i + 2];
                }
            }
        }
        // Reloading with save true stores the merged picture as a step in the sand model.
        loadPixelsAndSave(orignBytes, true);
        refreshRecordView();
    }


    /**
     * 将movePixels按偏移量循环移动，恢复backupPixels后叠加移动后的非0像素
     *
     * @return 偏移量为0时返回false
     */
    boolean shiftPixels(int oldIndex, int index, int startIndex, int endIndex) {
        // The first and third arguments act as x positions and the second and fourth as y
        // positions; returns false without changes when both deltas are 0. Because movePixels is
        // replaced by the shifted copy, each call moves from where the previous call left the
        // selection.
        int offsetX = startIndex - oldIndex;
        int offsetY = endIndex - index;
        if (offsetX == 0 && offsetY == 0) {
            return false;
        }
        // 先写入临时数组，执行完赋给movePixels
        int[] tempData = new int[pixelCount];
        for (int i = 0; i < pixelCount; i++) {
            int x = i % boardColumns;
            int y = i / boardColumns;
            // Wraps around the board. With 32 columns, x 31 and offset 2 give (31+2+32)%32 = 1,
            // and x 0 and offset -3 give 29. Adding the board size keeps the result non-negative
            // only for offsets no larger than the board in magnitude.
            int newX = (x + offsetX + boardColumns) % boardColumns;
            int newY = (y + offsetY + boardRows) % boardRows;
            tempData[newY * boardColumns + newX] = movePixels[i];
        }
        movePixels = tempData;
        // Restores the picture under the selection, then lays the moved cells over it, skipping 0,
        // which means no pixel.
        System.arraycopy(backupPixels, 0, pixels, 0, pixelCount);
        for (int i = 0; i < pixelCount; i++) {
            if (movePixels[i] != 0) {
                pixels[i] = movePixels[i];
            }
        }
        return true;
    }

    public boolean isValidIndex(int index) {
        if (index < pixelCount && index >= 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isBlank() {
        for (int i = 0; i < pixelCount; i++) {
            // Same test as getIsEmpty, but bounded by pixelCount rather than the array length.
            if (pixels[i] != backgroundColor) {
                return false;
            }
        }
        return true;
    }
}
