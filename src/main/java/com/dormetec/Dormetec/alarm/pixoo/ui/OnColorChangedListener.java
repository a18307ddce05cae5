/*
 * Callback the color picker dialog uses to hand the chosen color to its caller.
 */
package com.dormetec.Dormetec.alarm.pixoo.ui;

public interface OnColorChangedListener {
    public void onColorChanged(int pressedColor);
}
