/*
 * Pairs a palette id with a list of colour strings, serialized as PaletteId and ColorList. This
 * class sets no command.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.ArrayList;
import java.util.List;

public class DrawSetColorListV2Request extends BaseRequestJson {

    @JSONField(name = "PaletteId")
    private int paletteId;
    /**
     * Begins as an empty list, so getColorList can be appended to directly. A null passed to
     * setColorList replaces it with null.
     */
    @JSONField(name = "ColorList")
    private List<String> colorList = new ArrayList<>();

    public List<String> getColorList() {
        return colorList;
    }

    public int getPaletteId() {
        return paletteId;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }

    public void setPaletteId(int paletteId) {
        this.paletteId = paletteId;
    }
}
