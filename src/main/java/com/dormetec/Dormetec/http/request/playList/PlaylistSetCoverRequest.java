/*
 * Holds a cover file id string and a play id, keyed CoverFileId and PlayId, in a BaseRequestJson
 * body.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PlaylistSetCoverRequest extends BaseRequestJson {
    /**
     * Unlike the int play id, the file id is a String, so it starts as null rather than 0, and it
     * is passed through with no validation.
     */
    @JSONField(name = "CoverFileId")
    private String coverFileId;
    @JSONField(name = "PlayId")
    private int playId;



    public String getCoverFileId() {
        return coverFileId;
    }

    public int getPlayId() {
        return playId;
    }

    public void setCoverFileId(String coverFileId) {
        this.coverFileId = coverFileId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }
}
