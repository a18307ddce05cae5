/*
 * Pairs a list of BitmapDrawable objects with an int position, both fixed at construction. The
 * list reference is stored as given, so later changes to that list show through
 * getBitmapDrawables.
 */
package com.dormetec.Dormetec.bean;

import android.graphics.drawable.BitmapDrawable;

import java.util.List;

public class AnimatorCacheBean {
    private List<BitmapDrawable> bitmapDrawables;
    private int originalPos;

    public AnimatorCacheBean(List<BitmapDrawable> bitmapDrawables, int originalPos) {
        this.bitmapDrawables = bitmapDrawables;
        this.originalPos = originalPos;
    }

    public List<BitmapDrawable> getBitmapDrawables() {
        return bitmapDrawables;
    }

    public int getOriginalPos() {
        return originalPos;
    }
}
