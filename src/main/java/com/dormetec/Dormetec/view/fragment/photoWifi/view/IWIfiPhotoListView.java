/*
 * Callback that tells a view its photo list has been refreshed.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.view;

public interface IWIfiPhotoListView {
    void onPhotoListRefreshed();
}
