/*
 * Wraps one public mutable boolean named selected, set by the constructor.
 */
package com.dormetec.Dormetec.event.view;

public class ViewVisibleHolder {
    public boolean selected;

    public ViewVisibleHolder(boolean selected) {
        this.selected = selected;
    }
}
