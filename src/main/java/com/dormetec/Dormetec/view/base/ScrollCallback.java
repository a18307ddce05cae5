/*
 * Listener that receives horizontal and vertical scroll deltas as integers.
 */
package com.dormetec.Dormetec.view.base;

public interface ScrollCallback {
    void onScrolled(int dx, int dy);
}
