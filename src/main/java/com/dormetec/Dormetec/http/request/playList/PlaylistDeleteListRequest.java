/*
 * Wraps a single play id, sent under the JSON key PlayId, as a BaseRequestJson body.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PlaylistDeleteListRequest extends BaseRequestJson {
    /**
     * Stays 0 until setPlayId is called, and is then sent with that value.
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
