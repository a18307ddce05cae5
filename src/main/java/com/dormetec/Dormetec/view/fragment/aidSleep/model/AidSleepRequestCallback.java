/*
 * Receives AidSleepModel's add result and delete failure on the main thread.
 */
package com.dormetec.Dormetec.view.fragment.aidSleep.model;

public interface AidSleepRequestCallback {
    void onAddSuccess();

    void onAddFailed();

    void onDeleteFailed();
}
