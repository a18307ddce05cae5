/*
 * Carries a hide value and a play id, keyed Hide and PlayId, in a BaseRequestJson body.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PlaylistHideRequest extends BaseRequestJson {

    /**
     * Hide is an int, not a boolean, so any integer the caller passes is sent unchanged; if it is
     * never set, it goes out as 0.
     */
    @JSONField(name = "Hide")
    private int hide;
    @JSONField(name = "PlayId")
    private int playId;

    public int getHide() {
        return hide;
    }

    public int getPlayId() {
        return playId;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }
}
