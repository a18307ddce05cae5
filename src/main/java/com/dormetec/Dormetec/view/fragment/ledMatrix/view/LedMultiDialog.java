/*
 * Holds the state of a single-choice dialog: the dialog itself, a list of item TextViews, the
 * selected index and two text colours. The three inner click handlers work on that state. Two of
 * them pass the current index to a positive listener and dismiss the dialog. The third moves the
 * selection to its own item and recolours the old and new TextViews.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix.view;

import android.app.Dialog;

import java.util.List;
import android.view.View;
import android.widget.TextView;

public class LedMultiDialog {
    private int selectedIndex;
    /**
     * Items are read as TextViews, and the selected index is used to look them up.
     */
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


/**
 * Reports the current selection, then always dismisses the dialog, whether or not a listener was
 * given.
 */
class LedMultiDialog$1 implements View.OnClickListener {
    final LedMultiDialog.ILedPositiveListener positiveListener;
    final LedMultiDialog owner;

    LedMultiDialog$1(LedMultiDialog owner, LedMultiDialog.ILedPositiveListener positiveListener) {
        this.owner = owner;
        this.positiveListener = positiveListener;
    }

    @Override
    public void onClick(View v) {
        if (positiveListener != null) {
            positiveListener.onPositive(owner.getSelectedIndex());
        }
        owner.getDialog().dismiss();
    }
}

/**
 * Works the same as LedMultiDialog$1: it reports the selected index if a listener is set, then
 * dismisses the dialog.
 */
class LedMultiDialog$2 implements View.OnClickListener {
    final LedMultiDialog.ILedPositiveListener positiveListener;
    final LedMultiDialog owner;

    LedMultiDialog$2(LedMultiDialog owner, LedMultiDialog.ILedPositiveListener positiveListener) {
        this.owner = owner;
        this.positiveListener = positiveListener;
    }

    @Override
    public void onClick(View v) {
        if (positiveListener != null) {
            positiveListener .onPositive(owner.getSelectedIndex());
        }
        owner.getDialog().dismiss();
    }
}

/**
 * Bound to one item: its own index and its TextView.
 */
class LedMultiDialog$3 implements View.OnClickListener {
    final int index;
    final LedMultiDialog owner;
    final TextView textView;

    LedMultiDialog$3(LedMultiDialog owner, int index, TextView textView) {
        this.owner = owner;
        this.index = index;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        ((TextView) owner.getItems().get(owner.getSelectedIndex())).setTextColor(owner.getNormalColor());
        owner.setSelectedIndex(index);
        textView.setTextColor(owner.getSelectedColor());
    }
}
}
