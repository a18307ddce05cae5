/*
 * Declares one callback, refresh, with no arguments or result.
 */
package com.dormetec.Dormetec.view.fragment.bluePhoto.view;

public interface IBluePhotoView {
    void refresh();
}
