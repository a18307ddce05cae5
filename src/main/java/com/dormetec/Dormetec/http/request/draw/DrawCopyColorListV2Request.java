/*
 * Holds the two fields of a colour-list copy request: a name string under NewName and an int
 * palette id under PaletteId. This class sets no command string.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DrawCopyColorListV2Request extends BaseRequestJson {

    @JSONField(name = "NewName")
    private String newName;
    @JSONField(name = "PaletteId")
    private int paletteId;

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public int getPaletteId() {
        return paletteId;
    }

    public void setPaletteId(int paletteId) {
        this.paletteId = paletteId;
    }
}
