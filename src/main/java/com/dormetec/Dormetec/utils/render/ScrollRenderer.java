/*
 * Produces scrolling animations from a bean holding four 16 × 16 tiles. getScrollFrames decodes
 * the tiles, keeps those up to the last non-black one (all four for TWO_TWO), merges them in the
 * layout the scroll mode names, and slides a 16 × 16 window across the merged image one pixel per
 * frame, wrapping around. buildFrames zooms each window into a square bitmap 16 × scale pixels
 * wide, and getFrame serves the cached list in a loop.
 */
package com.dormetec.Dormetec.utils.render;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.enums.ScrollModeEnum;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.pixel.PixelZoom;

import java.util.ArrayList;
import java.util.List;

public class ScrollRenderer extends BaseRenderer {

    private List<Bitmap> frames;


    private List<Bitmap> getFrames() {
        if (frames == null) {
            frames = buildFrames();
        }
        return frames;
    }

    private List<Bitmap> buildFrames() {
        List<Bitmap> result = new ArrayList<>();
        List<int[]> frames = getScrollFrames(1);
        for (int[] frame : frames) {
            int[] image = PixelZoom.zoomIn(frame, hasGrid, 1, 1, scale);
            Bitmap bmp = Bitmap.createBitmap(image, 16 * scale, 16 * scale, Bitmap.Config.ARGB_8888);
            result.add(bmp);
        }
        return result;
    }

    /**
     * Window over a single-row strip of tiles, shifted right by offset columns; the strip is
     * input.length / 16 wide, so 4 tiles give 64 and at offset 60 output column 5 reads column 65
     * % 64 = 1, wrapping to the first tile.
     */
    private static int[] shiftOneFour(int[] input, int columnCount) {
        int offset = columnCount;//滚动长度

        int w = 16;
        int len = 16 * 16;
        // 合并后图像每行的像素数
        int lineWidth = input.length / 16;
        int[] output = new int[len];
        for (int k = 0; k < len; k++) {
            int oldRow = k / w;
            int oldCol = k % w;
            int newCol = (oldCol + offset) % lineWidth;

            int newPos = oldRow * lineWidth + newCol;
            newPos = newPos % input.length;
            output[k] = input[newPos];
        }
        return output;
    }

    /**
     * Moves the window clockwise around a 2 × 2 grid with 32-pixel rows: offsets 0–15 slide right
     * along the top, 16–31 down the right side, 32–47 left along the bottom and 48–63 up the left
     * side. Offset 16 lands on the top-right tile, 32 on the bottom-right, 48 on the bottom-left,
     * and 64 wraps back to 0.
     */
    private static int[] shiftTwoTwo(int[] input, int columnCount) {
        int offset = columnCount % (16 * 4);

        int[] convertList = new int[256];
        if (offset < 16) {
            for (int i = 0; i < 256; i++) {
                int line = i / 16;
                int row = i % 16;
                line = line * 32;

                row = row + offset % 16;
                int v = (line + row) % input.length;
                convertList[i] = input[v];
            }
        } else if (offset < 32) {//16-31
            for (int i = 0; i < 256; i++) {
                int v = i / 16;
                int row = (v + (offset - 16)) * 32 + 16 + i % 16;
                int newIndex = row % input.length;

                convertList[i] = input[newIndex];
            }
        } else if (offset < 48) {//32-47
            for (int i = 0; i < 256; i++) {
                int line = i / 16;
                int row = i % 16;

                row = (16 - (offset - 32)) + row;
                int newIndex = (line * 32 + 512 + row) % input.length;

                convertList[i] = input[newIndex];
            }
        } else if (offset < 64) { //48-63
            for (int i = 0; i < 256; i++) {
                int line = i / 16;
                int row = i % 16;

                line = 16 - (offset - 48);
                int newIndex = line * 32 + i / 16 * 32 + row;
                newIndex = newIndex % input.length;
                convertList[i] = input[newIndex];

            }
        }

        return convertList;
    }

    /**
     * Window over a single column of tiles 16 wide, starting offset rows down; with 2 tiles (512
     * pixels) and offset 20 it covers rows 20–31 and then wraps to rows 0–3.
     */
    private static int[] shiftFourOne(int[] input, int columnCount) {
        int offset = columnCount;
        int[] convertList = new int[256];

        for (int i = 0; i < 256; i++) {
            int row = i;
            int newIndex = offset * 16 + row;
            newIndex = newIndex % input.length;

            convertList[i] = input[newIndex];
        }
        return convertList;
    }

    @Override
    public int getDelay() {
        return bean.getSpeed();
    }

    @Override
    public List<Bitmap> renderFrames() {
        return buildFrames();
    }

    public int getFrameCount() {
        return getFrames().size();
    }

    public Bitmap getFrame(int frameIndex) {
        // Indexes past the end loop back to the start, so callers can count frames up without
        // bound.
        frameIndex = frameIndex % getFrameCount();
        return getFrames().get(frameIndex);
    }

    public List<int[]> getScrollFrames(int step) {


        ScrollModeEnum direction = ScrollModeEnum.values()[bean.getScrollMode()];
        byte[] bytes = bean.getData();
        int columnCnt;
        if (direction == ScrollModeEnum.ONE_FOUR) {
            columnCnt = 4;
        } else if (direction == ScrollModeEnum.FOUR_ONE) {
            columnCnt = 1;
        } else if (direction == ScrollModeEnum.TWO_TWO) {
            columnCnt = 2;
        } else {
            columnCnt = 2;
        }

        int[] pixels = ColorUtils.bytesToPixels(bytes);
        List<int[]> tiles = ColorUtils.splitPixelsIntoTiles(pixels, 4, 1, 16, 16);
        // validFrame ends as the index of the last tile that is not all black, dropping trailing
        // blank tiles; if every tile is black, or in TWO_TWO, it stays 3 and all four tiles are
        // kept.
        int validFrame = 3;
        if (direction != ScrollModeEnum.TWO_TWO) {
            for (int i = 0; i < tiles.size(); i++) {
                int[] tile = tiles.get(i);
                boolean blank = ColorUtils.isAllBlack(tile);
                if (!blank) {
                    validFrame = i;
                }
            }
        }
        if (direction == ScrollModeEnum.ONE_FOUR) {
            // ONE_FOUR lays all kept tiles in one row, so its column count follows the kept count.
            columnCnt = validFrame + 1;
        }


        LogUtils.logDebug(tag, "columnCnt " + columnCnt);


        List<int[]> resultTile = new ArrayList<>();
        for (int i = 0; i < validFrame + 1; i++) {
            resultTile.add(tiles.get(i));
        }
        int[] mergeDatas = ColorUtils.mergeTiles(resultTile, columnCnt);


        List<int[]> result = new ArrayList<>();
        // One frame per pixel of scroll over the kept length: with step 1 and 3 kept tiles that is
        // 48 frames, and in TWO_TWO 64 frames, one full loop.
        for (int k = 0; k < (validFrame + 1) * 16; k += step) {
            if (direction == ScrollModeEnum.ONE_FOUR) {
                int[] oneFour = shiftOneFour(mergeDatas, k);
                result.add(oneFour);
            } else if (direction == ScrollModeEnum.FOUR_ONE) {
                int[] fourOne = shiftFourOne(mergeDatas, k);
                result.add(fourOne);
            } else if (direction == ScrollModeEnum.TWO_TWO) {
                int[] twoTwo = shiftTwoTwo(mergeDatas, k);
                result.add(twoTwo);
            }
        }

        return result;
    }
}
