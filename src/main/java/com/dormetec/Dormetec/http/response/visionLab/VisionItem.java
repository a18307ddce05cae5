/*
 * One entry of a vision list, pairing a numeric id with image, thumbnail and video file ids and an
 * add flag. It implements the load-more adapter's ItemIdProvider, so the adapter identifies each
 * row by this vision id. Field names keep their capitalised form, which is the form the response
 * fields are mapped by.
 */
package com.dormetec.Dormetec.http.response.visionLab;

import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

public class VisionItem implements BaseLoadMoreAdapter.ItemIdProvider {
    private int VisionId;
    private String ImageFileId;
    private String ImageSmallFileId;
    private String VideoFileId;
    private int AddFlag;

    @Override
    public long provideItemId() {
        // The int id widens to long without change, so two items with the same VisionId are
        // reported as the same row.
        return VisionId;
    }

    public int getVisionId() {
        return VisionId;
    }

    public void setVisionId(int VisionId) {
        this.VisionId = VisionId;
    }

    public String getImageFileId() {
        return ImageFileId;
    }

    public void setImageFileId(String ImageFileId) {
        this.ImageFileId = ImageFileId;
    }

    public String getImageSmallFileId() {
        return ImageSmallFileId;
    }

    public void setImageSmallFileId(String ImageSmallFileId) {
        this.ImageSmallFileId = ImageSmallFileId;
    }

    public String getVideoFileId() {
        return VideoFileId;
    }

    public void setVideoFileId(String VideoFileId) {
        this.VideoFileId = VideoFileId;
    }

    public int getAddFlag() {
        return AddFlag;
    }

    public void setAddFlag(int AddFlag) {
        this.AddFlag = AddFlag;
    }
}
