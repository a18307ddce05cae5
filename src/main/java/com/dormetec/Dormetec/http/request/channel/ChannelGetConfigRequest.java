/*
 * Request body asking for a channel's configuration by "ChannelIndex", with an "IsGetAll" boolean
 * flag.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelGetConfigRequest extends BaseRequestJson {
    @JSONField(name = "ChannelIndex")
    private int channelIndex;
    /**
     * Not sent: the request carries the selected device's "DeviceId" from BaseRequestJson.
     */
    @JSONField(name = "DeviceId", serialize = false)
    private int deviceIdX;
    /**
     * Sent as a JSON boolean, unlike the int "IsGetAll" in AlarmGetListRequest.
     */
    @JSONField(name = "IsGetAll")
    private boolean isGetAll;

    public int getChannelIndex() {
        return this.channelIndex;
    }

    /**
     * Held only in the object: serialize = false drops it from the outgoing JSON, but
     * deserialization stays enabled, so parsing a "DeviceId" key would still fill it.
     */
    public int getDeviceIdX() {
        return this.deviceIdX;
    }

    public boolean isGetAll() {
        return this.isGetAll;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setDeviceIdX(int deviceIdX) {
        this.deviceIdX = deviceIdX;
    }

    public void setGetAll(boolean isGetAll) {
        this.isGetAll = isGetAll;
    }
}
