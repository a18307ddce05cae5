/*
 * Carries CustomId, the custom entry the setting switched to, as one unannotated int that reads 0
 * when absent.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelSetCustomResponse extends BaseResponseJson {

    /**
     * CustomId : 性质：动态
     * <p>
     * 含义：意义、改成了哪个自定义了
     */
    private int CustomId;

    public int getCustomId() {
        return CustomId;
    }

    public void setCustomId(int CustomId) {
        this.CustomId = CustomId;
    }
}
