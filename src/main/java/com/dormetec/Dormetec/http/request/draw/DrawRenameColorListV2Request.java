/*
 * Holds a new name and the palette id it applies to, serialized as NewName and PaletteId. Its
 * fields and keys are exactly those of DrawCopyColorListV2Request, and only the class differs.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DrawRenameColorListV2Request extends BaseRequestJson {

    @JSONField(name = "NewName")
    private String newName;
    @JSONField(name = "PaletteId")
    private int paletteId;

    public String getNewName() {
        return newName;
    }

    public int getPaletteId() {
        return paletteId;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setPaletteId(int paletteId) {
        this.paletteId = paletteId;
    }
}
