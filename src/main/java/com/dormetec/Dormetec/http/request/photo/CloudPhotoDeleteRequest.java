/*
 * Channel request carrying a clock id and a list of integers under the singular key "PhotoId". The
 * list starts null, and the setter stores the caller's reference.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;

import java.util.List;

public class CloudPhotoDeleteRequest extends BaseChannelRequest {




    @JSONField(name = "ClockId")
    private int ClockId;

    @JSONField(name = "PhotoId")
    private List<Integer> PhotoId;

    /**
     * Overrides BaseChannelRequest's accessor to read this class's field.
     */
    @Override
    public int getClockId() {
        return ClockId;
    }

    public List<Integer> getPhotoId() {
        return PhotoId;
    }

    @Override
    public void setClockId(int clockId) {
        ClockId = clockId;
    }

    public void setPhotoId(List<Integer> photoId) {
        PhotoId = photoId;
    }
}
