/*
 * Couples a description string with a play id, keyed Describe and PlayId, in a BaseRequestJson
 * body.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PlaylistSetDescribeRequest extends BaseRequestJson {

    /**
     * The string is stored exactly as given; no length limit or null check is applied here.
     */
    @JSONField(name = "Describe")
    private String describe;
    @JSONField(name = "PlayId")
    private int playId;

    public String getDescribe() {
        return describe;
    }

    public int getPlayId() {
        return playId;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }
}
