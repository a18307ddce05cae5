/*
 * Wraps one public mutable boolean named visible, set by the constructor.
 */
package com.dormetec.Dormetec.event.view;

public class ViewFlag {
    public boolean visible;

    public ViewFlag(boolean visible) {
        this.visible = visible;
    }
}
