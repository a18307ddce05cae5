package com.dormetec.Dormetec.imagepicker.adapter;

/**
 * What DragSelectTouchHandler asks and tells about the items under the finger.
 */
public interface DragSelectCallback {

    boolean isSelected(int position);

    /** Selects or clears the items from start to end, both included. */
    void setSelected(int start, int end, boolean isSelected);
}
