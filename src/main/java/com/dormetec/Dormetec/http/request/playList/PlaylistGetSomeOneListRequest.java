/*
 * Sends a target user id under the JSON key TargetUserId, together with the fields
 * BaseLoadMoreRequest supplies.
 */
package com.dormetec.Dormetec.http.request.playList;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class PlaylistGetSomeOneListRequest extends BaseLoadMoreRequest {

    /**
     * If this is never set, the key is still written, with the value 0.
     */
    @JSONField(name = "TargetUserId")
    private int targetUserId;

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }
}
