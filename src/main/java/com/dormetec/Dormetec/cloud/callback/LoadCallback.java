package com.dormetec.Dormetec.cloud.callback;

/**
 * Receives the local path of a file once it has been loaded.
 */
public interface LoadCallback {
    void onPathLoaded(String path);
}
