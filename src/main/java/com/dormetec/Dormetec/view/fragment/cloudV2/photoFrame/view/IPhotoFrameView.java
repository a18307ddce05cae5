/*
 * Declares the callback through which a view receives a fetched photo frame list.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.view;

import com.dormetec.Dormetec.http.response.photoFrame.PhotoFrameGetListResponse;

public interface IPhotoFrameView {
    public void showPhotoFrames(PhotoFrameGetListResponse response);
}
