/*
 * Holds one picker color with a last-position flag from the constructor; the checked state starts
 * false and changes only through setCheck.
 */
package com.dormetec.Dormetec.bean.cloud;

public class ColorPicketBean {

    public ColorPicketBean( int color,boolean last) {

        this.color = color;
        isLast=last;
    }

    public int getColor() {
        return color;
    }
    int color;
    boolean isLast;

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isLast() {
        return isLast;
    }

    boolean isCheck;


    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
