/*
 * Pairs a new name string with a play id, keyed Name and PlayId, in a BaseRequestJson body.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PlaylistRenameRequest extends BaseRequestJson {
    /**
     * The string is stored as passed, with no trimming or length check, and it stays null until
     * setName is called.
     */
    @JSONField(name = "Name")
    private String name;
    @JSONField(name = "PlayId")
    private int playId;


    public String getName() {
        return name;
    }

    public int getPlayId() {
        return playId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }
}
