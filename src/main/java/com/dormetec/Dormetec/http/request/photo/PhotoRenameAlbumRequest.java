/*
 * Request body pairing a numeric id with a new name, sent under the JSON keys ClockId and
 * ClockName.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PhotoRenameAlbumRequest extends BaseRequestJson {
    /**
     * An unset id is 0 rather than absent, since the field is a primitive int.
     */
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "ClockName")
    private String clockName;

    public int getClockId() {
        return clockId;
    }

    public String getClockName() {
        return clockName;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setClockName(String clockName) {
        this.clockName = clockName;
    }
}
