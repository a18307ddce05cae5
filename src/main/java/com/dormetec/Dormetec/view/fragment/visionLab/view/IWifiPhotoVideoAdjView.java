/*
 * Callback through which a view receives a bitmap to display.
 */
package com.dormetec.Dormetec.view.fragment.visionLab.view;

import android.graphics.Bitmap;

public interface IWifiPhotoVideoAdjView {
    void showBitmap(Bitmap bitmap);
}
