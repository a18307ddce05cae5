/*
 * Scales a pixel grid by mZoom in both directions and can draw black grid lines between the
 * enlarged pixels. Each source pixel is first stretched horizontally into pixels2. Each stretched
 * row is then copied mZoom times into pixels3, with border columns and lines overwritten in black.
 */
package com.dormetec.Dormetec.utils.pixel;

import com.dormetec.Dormetec.utils.LogUtils;

/**
 *调像素边框用的
 */
public class PixelZoom extends ColorUtils {
    private static String tag = "ColorUtilsBase";

    private static int blackColor = 0xFF000000;//标准边框色

    /**将像素原始数据放大，同时添加边框,单像素放大
     * 加1个像素边框
     */
    public static int[] zoomIn(int[] pixel, boolean zoomBorder, int rowCount, int colCount, int mZoom) {
        // A factor of 1 returns the input array itself, with no border.
        if (mZoom == 1) return pixel;
        int N = 16;
        // Blocks are 16x16 pixels unless there is a single block holding exactly 121 values, which
        // is taken as one 11x11 block; rowCount and colCount then become pixel counts.
        if (rowCount <= 1 && colCount <= 1 && pixel.length == 121) {//只有一个11*11 像素
            N = 11;
        }
        rowCount *= N;
        colCount *= N;
        int[] pixels2 = new int[rowCount * colCount * mZoom * mZoom];
        try {
            //每个像素横向放大mZoom倍
            for (int i = 0; i < rowCount * colCount; i++) {
                int colour = pixel[i];
                for (int j = 0; j < mZoom; j++) {

                    // Only the first rowCount*colCount*mZoom entries of pixels2 are filled, one
                    // horizontally stretched row after another.
                    pixels2[i * mZoom + j] = colour;
                    //每个像素(像素数据数组中的元素)后面添加边框
                    if (j == mZoom - 1 && zoomBorder) {
                        pixels2[i * mZoom + j] = blackColor;
                        //每行第一个像素（像素数据数组中的元素） 左边也添加边框
                    } else if (j == 0 && zoomBorder && i % colCount == 0) {
                        pixels2[i * mZoom + j] = blackColor;
                    }
                }
            }

            int index = 0;
            int[] pixels3 = new int[rowCount * colCount * mZoom * mZoom];
            int[] lineBorder = new int[colCount * mZoom];
            //初始化横向边框的颜色
            for (int i = 0; i < lineBorder.length; i++) {
                lineBorder[i] = blackColor;
            }

            // With mZoom 3 and one 16x16 block, each source row becomes three 48-wide lines. The
            // third line is overwritten with black, and the first is black only for the top row,
            // since i % rowCount is zero only when i is 0.
            for (int i = 0; i < rowCount; i++) {
                //pixels2是横向放大并添加左右边框后的数据
                //每次复制1行构成的数据，再把这行的数据复制X次到目的数组中去
                int[] row = new int[colCount * mZoom];
                System.arraycopy(pixels2, i * row.length, row, 0, row.length);

                for (int j = 0; j < mZoom; j++) {
                    //纵向放大，这行数据复制X次
                    System.arraycopy(row, 0, pixels3, index, row.length);

                    //每个像素的上下 分别添加1行横向边框数据
                    if (j == mZoom - 1 && zoomBorder) {
                        //某个像素数据数组（代表颜色）的下边缘，复制整行边框色数据
                        System.arraycopy(lineBorder, 0, pixels3, index, row.length);
                        //第一行
                    } else if (j == 0 && zoomBorder && i % rowCount == 0) {
                        //某个像素数据数组（代表颜色）的上边缘，复制整行边框色数据
                        System.arraycopy(lineBorder, 0, pixels3, index, row.length);
                    }

                    //下一个要复制数据的目的索引处（一行一行数据复制）
                    index += row.length;
                }
            }

            return pixels3;
        } catch (Exception e) {
            LogUtils.logInfo(tag, "--------------------zoomIn error ---------------" + e.getMessage());
            // On any exception an all-zero array of the zoomed size is returned instead of the
            // partial result.
            return new int[rowCount * colCount * mZoom * mZoom];
        }
    }
}
