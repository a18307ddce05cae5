/*
 * Declares the one callback through which an implementing view receives a Bitmap.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.view;

import android.graphics.Bitmap;

public interface IWifiPhotoVideoAdjView {
    void showBitmap(Bitmap bitmap);
}
