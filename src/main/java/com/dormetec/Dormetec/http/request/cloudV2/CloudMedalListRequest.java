/*
 * Request body carrying a target user id and a string sent under the key Langue, both added to the
 * BaseRequestJson fields.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CloudMedalListRequest extends BaseRequestJson {

    /**
     * The JSON key is spelled Langue and comes from the annotation, so renaming the field alone
     * does not change what is sent.
     */
    @JSONField(name = "Langue")
    private String langue;
    @JSONField(name = "TargetUserId")
    private int targetUserId;

    public String getLangue() {
        return langue;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }
}
