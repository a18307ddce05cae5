/*
 * Adds a play id under the JSON key PlayId to the fields inherited from GetCloudBaseRequestV2.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;

public class PlaylistGetMyImageListRequest extends GetCloudBaseRequestV2 {
    /**
     * An unset id is serialized as 0, not as a missing key.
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
