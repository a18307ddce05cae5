package com.dormetec.Dormetec.view.fragment.ledMatrix.view;

import android.app.Dialog;

import java.util.List;

/**
 * Holds the selected index, the item views and the two text colours that the click listeners read
 * and update.
 */
public class LedMultiDialog {
    private int selectedIndex;
    private List items;
    private Dialog dialog;
    private int selectedColor;
    private int normalColor;

    int getNormalColor() {
        return normalColor;
    }

    int getSelectedColor() {
        return selectedColor;
    }

    Dialog getDialog() {
        return dialog;
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Elements are used as TextViews by the item click listener.
     */
    List getItems() {
        return items;
    }

    void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public interface ILedPositiveListener{
        void onPositive(int position);
    }

    public interface OnItemClickListener{

    }
    public class ItemClass{

    }

}
