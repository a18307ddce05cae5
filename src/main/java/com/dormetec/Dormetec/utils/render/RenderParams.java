package com.dormetec.Dormetec.utils.render;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

/**
 * Only bean, scale and hasGrid are read by applyParams.
 */
public class RenderParams {
    public PixelBean bean;
    public Bitmap preview;
    public int rowCount;
    public int columnCount;
    public int scale = 1;//预览的时候 对原图放大
    public boolean hasGrid = false;//是否显示网格
    public int frameSpeed = 10;//速度
    /** Space around the drawing and whether the board is drawn on a small canvas (set by the personal-data export). */
    public int margin;
    public boolean smallCanvas;
    /** A photo frame: the work is drawn 320 pixels square at pictureX, pictureY on a copy of photoBitmap. */
    public Bitmap photoBitmap;
    public int pictureX;
    public int pictureY;
}
