/*
 * Response wrapper holding the list of VisionItem entries returned for the user's own vision list.
 */
package com.dormetec.Dormetec.http.response.visionLab;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class VisionMyListResponse extends BaseResponseJson {
    private List<VisionItem> VisionList;

    public List<VisionItem> getVisionList() {
        return VisionList;
    }

    /**
     * The list reference is stored as given; it stays null if the response had no list.
     */
    public void setVisionList(List<VisionItem> VisionList) {
        this.VisionList = VisionList;
    }
}
