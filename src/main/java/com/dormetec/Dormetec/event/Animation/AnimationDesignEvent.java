/*
 * Carries six public, mutable values for one animation design step to whatever handles the event.
 * Serializable only works at runtime if the referenced PixelTextJson is serializable as well. The
 * constructor stores each argument unchanged, and textJson is kept by reference, so later edits to
 * that object show through the event.
 */
package com.dormetec.Dormetec.event.Animation;

import com.dormetec.Dormetec.bean.cloud.PixelTextJson;

import java.io.Serializable;

public class AnimationDesignEvent implements Serializable {
    public int curIndex;
    public int rowDev;
    public int columnDev;
    public PixelTextJson textJson;
    public boolean isCopy;
    public int maxPic;

    public AnimationDesignEvent(int curIndex, int rowDev, int columnDev, PixelTextJson textJson, boolean isCopy,
                                int maxPic) {
        this.curIndex = curIndex;
        this.rowDev = rowDev;
        this.columnDev = columnDev;
        this.textJson = textJson;
        this.isCopy = isCopy;
        this.maxPic = maxPic;
    }
}
