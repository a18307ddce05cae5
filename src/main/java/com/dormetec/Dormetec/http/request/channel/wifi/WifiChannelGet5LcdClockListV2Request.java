/*
 * Adds an integer Flag key to the keys of BaseChannelRequest; the flag holds 0 until setFlag is
 * called.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelGet5LcdClockListV2Request extends BaseChannelRequest {
    @JSONField(name = "Flag")
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
