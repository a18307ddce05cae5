/*
 * Request carrying one int under "ClockId" on plain BaseRequestJson, so unlike in the channel
 * requests its accessors override nothing.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PhotoDeleteAlbumRequest extends BaseRequestJson {



    @JSONField(name = "ClockId")
    private int ClockId ;


    public int getClockId() {
        return ClockId;
    }

    public void setClockId(int clockId) {
        ClockId = clockId;
    }

}
