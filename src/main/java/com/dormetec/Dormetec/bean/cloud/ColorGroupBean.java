/*
 * Holds one int color, set only in the constructor, with no setter.
 */
package com.dormetec.Dormetec.bean.cloud;

@SuppressWarnings("all")
public class ColorGroupBean {


    public int getColor() {
        return color;
    }

    public ColorGroupBean(int color) {
        this.color = color;
    }

    int color;
}
