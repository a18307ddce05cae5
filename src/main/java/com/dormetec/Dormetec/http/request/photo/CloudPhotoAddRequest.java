/*
 * Channel request carrying a clock id, an OSS object name and an OSS server number under the keys
 * "ClockId", "OSSName" and "OSSServer".
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;

public class CloudPhotoAddRequest extends BaseChannelRequest {


    @JSONField(name = "ClockId")
    private int ClockId;
    @JSONField(name = "OSSName")
    private String OSSName ;
    @JSONField(name = "OSSServer")
    private int OSSServer;

    /**
     * Overrides the BaseChannelRequest accessor, so the clock id comes from this class's own
     * annotated field.
     */
    @Override
    public int getClockId() {
        return ClockId;
    }

    public String getoSSName() {
        return OSSName;
    }

    public int getoSSServer() {
        return OSSServer;
    }

    @Override
    public void setClockId(int clockId) {
        ClockId = clockId;
    }

    public void setoSSName(String oSSName) {
        OSSName = oSSName;
    }

    public void setoSSServer(int oSSServer) {
        OSSServer = oSSServer;
    }
}
