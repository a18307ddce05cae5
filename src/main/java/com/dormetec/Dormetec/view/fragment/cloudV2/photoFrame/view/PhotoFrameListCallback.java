/*
 * Receives the photo-frame list response. CloudPhotoFrameFragment implements it and passes itself
 * to the frame-list request.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.view;

import com.dormetec.Dormetec.http.response.photoFrame.PhotoFrameGetListResponse;

public interface PhotoFrameListCallback {
    void onPhotoListLoaded(PhotoFrameGetListResponse response);
}
