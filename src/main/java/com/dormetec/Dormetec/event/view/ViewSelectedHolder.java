/*
 * Wraps one public mutable boolean named checked, set by the constructor.
 */
package com.dormetec.Dormetec.event.view;

public class ViewSelectedHolder {
    public boolean checked;

    public ViewSelectedHolder(boolean checked) {
        this.checked = checked;
    }
}
