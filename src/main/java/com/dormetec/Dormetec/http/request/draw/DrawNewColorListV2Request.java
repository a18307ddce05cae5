/*
 * Request body holding a name and a list of colour strings, serialized as NewName and ColorList.
 * This class sets no command.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.ArrayList;
import java.util.List;

public class DrawNewColorListV2Request extends BaseRequestJson {

    @JSONField(name = "NewName")
    private String newName;
    /**
     * Starts as an empty list, so a caller can add colours through getColorList without a null
     * check. Passing null to setColorList removes that guarantee.
     */
    @JSONField(name = "ColorList")
    private List<String> colorList = new ArrayList<>();

    public List<String> getColorList() {
        return colorList;
    }

    public String getNewName() {
        return newName;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }
}
