/*
 * Holds one layer's attributes as single values: its pixels as an int array plus alpha, hue,
 * saturation, lightness and a hidden flag, the same attributes that LayerDataBean keeps per index
 * in parallel lists.
 */
package com.dormetec.Dormetec.bean.cloud;

import java.io.Serializable;

public class OneLayerBean implements Serializable {

    private int[] data;
    private int alpha;
    private int hue;
    private int saturation;
    private int light;
    private boolean hide;
    private String TAG = getClass().getSimpleName();

    public int getAlpha() {
        return alpha;
    }

    public int[] getData() {
        return data;
    }

    public int getHue() {
        return hue;
    }

    public int getLight() {
        return light;
    }

    public int getSaturation() {
        return saturation;
    }

    public boolean isHide() {
        return hide;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Stores the caller's array itself, so later changes to it show in this bean.
     */
    public void setData(int[] data) {
        this.data = data;
    }


    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }
}
