/*
 * Request carrying a target clock id under "ToClockId" and a list of integers under "PhotoList";
 * it has no field for a source clock id.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class PhotoDevicePhotoToAlbumRequest extends BaseRequestJson {


    @JSONField(name = "ToClockId")
    private int ToClockId;
    /**
     * Null until setPhotoList runs, which stores the caller's list reference.
     */
    @JSONField(name = "PhotoList")
    private List<Integer> PhotoList;

    public List<Integer> getPhotoList() {
        return PhotoList;
    }

    public int getToClockId() {
        return ToClockId;
    }

    public void setPhotoList(List<Integer> photoList) {
        PhotoList = photoList;
    }

    public void setToClockId(int toClockId) {
        ToClockId = toClockId;
    }


}
