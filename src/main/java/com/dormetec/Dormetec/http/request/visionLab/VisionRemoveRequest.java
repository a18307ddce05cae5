/*
 * Carries only the int VisionId, under the same key that VisionAddRequest uses.
 */
package com.dormetec.Dormetec.http.request.visionLab;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class VisionRemoveRequest extends BaseRequestJson{

    @JSONField(name = "VisionId")
    private int visionId;

    public int getVisionId() {
        return visionId;
    }

    public void setVisionId(int visionId) {
        this.visionId = visionId;
    }
}
