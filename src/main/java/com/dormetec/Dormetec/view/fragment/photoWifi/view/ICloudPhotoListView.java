package com.dormetec.Dormetec.view.fragment.photoWifi.view;

/**
 * Callback of CloudPhotoModel.deletePhoto, delivered on the main thread.
 */
public interface ICloudPhotoListView {
    /**
     * True when the server accepted the deletion; false on a refused request or an error.
     */
    void onDeleteResult(boolean success);
}
