/*
 * Sends one search string under the key Key on a BaseRequestJson request; it stays null until
 * setKey is called.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelSearchExpertRequest extends BaseRequestJson {
    @JSONField(name = "Key")
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
