/*
 * Declares the callback through which loaded category responses reach the caller.
 */
package com.dormetec.Dormetec.view.fragment.light.callback;

import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;

import java.util.List;

public interface CloudListCallback {
    void onListLoaded(List<CloudListResponseV2> result);
}
