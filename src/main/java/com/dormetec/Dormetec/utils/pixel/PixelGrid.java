/*
 * Holds a pixel grid's geometry (cell size, tiles per row and column, zoom factor, border flag),
 * set by subclasses through chained setters, and turns a flat ARGB pixel array into a larger
 * picture. splitIntoTiles cuts the array into consecutive cell-sized tiles, mergeTiles lays those
 * tiles out row by row into one picture cellWidth * horizontalScale wide, and zoomIn enlarges
 * every pixel into a zoomFactor square, optionally drawing black grid lines. These methods read
 * the fields when called, so the setters must run first.
 */
package com.dormetec.Dormetec.utils.pixel;

import com.dormetec.Dormetec.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 像素网格类
 *
 */
public class PixelGrid {
    /**
     * Simple name of the runtime class, used in zoomIn's error log.
     */
    protected String tag;
    //每个像素的宽高个数
    protected int cellWidth = 16;
    protected int cellHeight = 16;

    //水平、垂直方向上包含矩阵的个数
    protected int horizontalScale = 1;
    /**
     * horizontalScale is tiles per row and verticalScale rows of tiles; both 1 means a single
     * tile.
     */
    protected int verticalScale = 1;

    //缩放因子
    protected int zoomFactor = 1;
    //是否绘制边框
    protected boolean drawBorder = false;

    /**
     * Opaque black in ARGB, used for every border line.
     */
    private static int borderColor = 0xFF000000;

    public PixelGrid() {
        this.tag = getClass().getSimpleName();
    }

    /**
     * 把像素颜色数，切割为像素矩阵列表
     */
    protected List<int[]> splitIntoTiles(int[] bytes, int tileGroups) {
        List<int[]> tiles = new ArrayList<>();
        int tileLength = cellWidth * cellHeight;
        if (bytes != null) {
            // Tiles are copied in order, tileLength pixels each; a null array gives an empty list,
            // and an array shorter than tileCount * tileLength makes System.arraycopy throw.
            int tileCount = horizontalScale * verticalScale * tileGroups;
            int index = 0;
            for (int i = 0; i < tileCount; i++) {
                int[] tilePixels = new int[tileLength];
                System.arraycopy(bytes, index, tilePixels, 0, tileLength);
                index = index + tileLength;
                tiles.add(tilePixels);
            }
        }
        return tiles;
    }

    /**
     * Places tiles left to right, then top to bottom, horizontalScale per row; row offsets
     * step by cellHeight. Example: horizontalScale 2, cellWidth and cellHeight 16: tile 3 starts at
     * row 16, column 16, in a 32-wide output.
     */
    protected int[] mergeTiles(List<int[]> tiles) {
        // Output size follows the first tile's length, so the list must be non-empty and every
        // tile cellWidth * cellHeight long.
        int[] pixels = new int[tiles.size() * tiles.get(0).length];
        for (int i = 0; i < tiles.size(); i++) {
            int rowMultiple = i / horizontalScale;
            int positionStartRow = rowMultiple * cellHeight;
            int positionStartColumn = i % horizontalScale * cellWidth;
            int[] delegate = tiles.get(i);
            for (int x = 0; x < delegate.length; x++) {
                int tileRow = x / cellWidth;
                int tileColumn = x % cellWidth;
                pixels[(tileRow + positionStartRow) * (cellWidth * horizontalScale) + positionStartColumn + tileColumn] = delegate[x];
            }
        }
        return pixels;
    }

    //1.根据不同的 box，构建格子 个数，获取源数据
    public PixelGrid setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
        return this;
    }

    public PixelGrid setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
        return this;
    }

    //2.根据拼接要求，获取拼接数据
    public PixelGrid setVerticalScale(int verticalScale) {
        this.verticalScale = verticalScale;
        return this;
    }

    public PixelGrid setHorizontalScale(int horizontalScale) {
        this.horizontalScale = horizontalScale;
        return this;
    }

    //3. 设置是否绘制边框
    public PixelGrid setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
        return this;
    }

    //4. 设置是否需要放大显示
    public PixelGrid setZoomFactor(int zoomFactor) {
        this.zoomFactor = zoomFactor;
        return this;
    }


    /**
     * 放大像素矩阵，默认为原始大小，放大后，按需添加边框
     */
    protected int[] zoomIn(int[] source) {
        // Factor 1 returns the source array itself, with no border even when drawBorder is set.
        if (zoomFactor == 1) {
            return source;
        }
        //源网格尺寸：格子尺寸*宽、高的个数
        int srcWidth = cellWidth * horizontalScale;
        int srcHeight = cellHeight * verticalScale;

        //目标网格尺寸
        int destWidth = srcWidth * zoomFactor;
        int destHeight = srcHeight * zoomFactor;

        //目标像素
        int[] destPixels = new int[destWidth * destHeight];

        try {
            // First pass stretches rows sideways: pixel i fills i * zoomFactor to i * zoomFactor +
            // zoomFactor - 1. With srcWidth 16 and zoom 3, pixel i = 17 (row 1, column 1) fills 51
            // to 53 of the 48-wide stretched row 1. Only the first srcHeight rows of destPixels
            // get filled.
            for (int i = 0; i < srcWidth * srcHeight; i++) {
                int color = source[i];

                //放大
                for (int x = 0; x < zoomFactor; x++) destPixels[i * zoomFactor + x] = color;
                //对右侧边框赋值（纯黑色）
                for (int x = 0; x < zoomFactor; x++) {
                    // With a border, each cell's last column turns black, and so does the first
                    // column of each row's first cell, giving the left edge.
                    if (x == zoomFactor - 1 && drawBorder) {
                        destPixels[i * zoomFactor + x] = borderColor;
                        //对左侧侧边框付赋值
                    } else if (x == 0 && drawBorder && (i % srcWidth == 0)) {
                        destPixels[i * zoomFactor + x] = borderColor;
                    }
                }
            }
            //目的像素
            int[] destPixels1 = new int[destWidth * destHeight];
            int[] emptyLine = new int[destWidth];
            for (int x = 0; x < destWidth; x++) emptyLine[x] = borderColor;
            //对上下边框赋值
            int destIndex = 0;
            // Second pass copies each stretched row zoomFactor times; with a border the last copy
            // becomes a black line, and so does the first copy of row 0 (row % srcHeight is 0 only
            // there), giving the top edge.
            for (int row = 0; row < srcHeight; row++) {
                int[] line = new int[destWidth];
                System.arraycopy(destPixels, row * destWidth, line, 0, destWidth);
                for (int x = 0; x < zoomFactor; x++) {
                    System.arraycopy(line, 0, destPixels1, destIndex, destWidth);
                    if (x == zoomFactor - 1 && drawBorder) {//最下面的边框
                        System.arraycopy(emptyLine, 0, destPixels1, destIndex, destWidth);
                    } else if (x == 0 && drawBorder && (row % srcHeight == 0)) {//第一行的
                        System.arraycopy(emptyLine, 0, destPixels1, destIndex, destWidth);
                    }
                    destIndex += destWidth;
                }
            }
            return destPixels1;
        } catch (Exception e) {
            // For example, a source shorter than srcWidth * srcHeight throws here; the caller then
            // gets an all-zero, fully transparent array of the zoomed size.
            LogUtils.logInfo(tag, "--------------------zoomIn error ---------------" + e.getMessage());
        }
        return new int[destWidth * destHeight];
    }
}
