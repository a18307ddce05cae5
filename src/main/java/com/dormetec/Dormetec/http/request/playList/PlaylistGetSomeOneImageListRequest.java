/*
 * Pairs a play id with a target user id, keyed PlayId and TargetUserId, and adds both to the
 * fields of GetCloudBaseRequestV2.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;

public class PlaylistGetSomeOneImageListRequest extends GetCloudBaseRequestV2 {

    /**
     * Both ints start at 0, and each setter overwrites only its own field, so the two ids can be
     * set in any order.
     */
    @JSONField(name = "PlayId")
    private int playId;
    @JSONField(name = "TargetUserId")
    private int targetUserId;
    public int getPlayId() {
        return playId;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

}
