/*
 * Response payload wrapping a list of PlayListItem entries; @JSONField binds the capitalized JSON
 * key "PlayList" to the lowercase field.
 */
package com.dormetec.Dormetec.http.response.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class PlayListGetMyListResponse extends BaseResponseJson {

    @JSONField(name = "PlayList")
    private List<PlayListItem> playList;

    public List<PlayListItem> getPlayList() {
        return playList;
    }

    public void setPlayList(List<PlayListItem> playList) {
        this.playList = playList;
    }
}
