/*
 * One palette entry, with fastjson mapping the keys PaletteId, Name and ColorList onto the
 * lowercase fields.
 */
package com.dormetec.Dormetec.http.response.draw;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class PaletteListBean
{
    /**
     * The annotation string, not the Java field name, is the JSON key, so renaming a field keeps
     * parsing intact but editing the string does not.
     */
    @JSONField(name = "PaletteId")
    private int paletteId;

    @JSONField(name = "Name")
    private String name;

    /**
     * Initialised empty, so getColorList returns a list even when no colours were set.
     */
    @JSONField(name = "ColorList")
    private List<String> colorList = new ArrayList<>();

    public List<String> getColorList() {
        return colorList;
    }

    public String getName() {
        return name;
    }

    public int getPaletteId() {
        return paletteId;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaletteId(int paletteId) {
        this.paletteId = paletteId;
    }

}
