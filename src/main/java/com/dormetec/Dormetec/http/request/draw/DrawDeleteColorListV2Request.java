/*
 * Holds a list of palette ids, serialized under the PaletteIdArray key, for a delete request. No
 * constructor here sets a command string.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class DrawDeleteColorListV2Request extends BaseRequestJson {

    @JSONField(name = "PaletteIdArray")
    private List<Integer> paletteIdArray;

    public List<Integer> getPaletteIdArray() {
        return paletteIdArray;
    }

    public void setPaletteIdArray(List<Integer> paletteIdArray) {
        this.paletteIdArray = paletteIdArray;
    }
}
