/*
 * Request body naming a pixel type id, a target user id and an add flag. Fastjson serializes each
 * under its annotated PascalCase key, together with the BaseRequestJson fields.
 */
package com.dormetec.Dormetec.http.request.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ManagerAddPixelAmbRequest extends BaseRequestJson {

    /**
     * Each setter stores the int as given with no range check, and a field left unset is sent as
     * 0.
     */
    @JSONField(name = "AddFlag")
    private int addFlag;
    @JSONField(name = "PixelAmbTypeId")
    private int pixelAmbTypeId;
    @JSONField(name = "TargetUserId")
    private int targetUserId;

    public int getAddFlag() {
        return addFlag;
    }

    public int getPixelAmbTypeId() {
        return pixelAmbTypeId;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setAddFlag(int AddFlag) {
        this.addFlag = AddFlag;
    }

    public void setPixelAmbTypeId(int PixelAmbTypeId) {
        this.pixelAmbTypeId = PixelAmbTypeId;
    }

    public void setTargetUserId(int TargetUserId) {
        this.targetUserId = TargetUserId;
    }
}
