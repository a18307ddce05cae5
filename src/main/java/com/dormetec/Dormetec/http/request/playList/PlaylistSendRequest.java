/*
 * Wraps one play id under the JSON key PlayId in a BaseRequestJson body.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PlaylistSendRequest extends BaseRequestJson {

    /**
     * Stays 0 unless setPlayId is called.
     */
    @JSONField(name = "PlayId")
    private int playId;

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }
}
