/*
 * Paged list request on BaseLoadMoreRequest that adds an int "ClockId"; unlike in the channel
 * requests, its clock accessors override nothing.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class CloudPhotoGetPhotoListRequest extends BaseLoadMoreRequest {


    @JSONField(name = "ClockId")
    private int ClockId;


    public int getClockId() {
        return ClockId;
    }

    public void setClockId(int clockId) {
        ClockId = clockId;
    }
}
