/*
 * Channel request carrying a clock id and a list of integers under "PhotoList". It matches the
 * cloud delete request except for that key name.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;

import java.util.List;

public class PhotoDeletePhotoRequest extends BaseChannelRequest {


    @JSONField(name = "ClockId")
    private int ClockId ;
    @JSONField(name = "PhotoList")
    private List<Integer> PhotoList;


    /**
     * Overrides the BaseChannelRequest accessor with this class's field.
     */
    @Override
    public int getClockId() {
        return ClockId;
    }

    public List<Integer> getPhotoList() {
        return PhotoList;
    }

    @Override
    public void setClockId(int clockId) {
        ClockId = clockId;
    }

    public void setPhotoList(List<Integer> photoList) {
        PhotoList = photoList;
    }
}
