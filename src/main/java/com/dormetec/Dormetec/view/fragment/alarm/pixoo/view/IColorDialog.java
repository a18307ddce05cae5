/*
 * Callback through which the color dialog hands back the chosen color on Save.
 */
package com.dormetec.Dormetec.view.fragment.alarm.pixoo.view;

public interface IColorDialog {
    void onColorSelected(int color);
}
