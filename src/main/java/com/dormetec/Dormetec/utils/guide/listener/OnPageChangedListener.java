/*
 * Receives the index, from 0, of each page as it comes up.
 */
package com.dormetec.Dormetec.utils.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
