/*
 * Request that sets the device's palette state: which palette is current, the current user palette
 * value, and a list of named palettes, each holding colour strings. Fastjson writes each field
 * under the capitalised key given by its @JSONField, and nests each PaletteListBean as an object
 * inside PaletteList.
 */
package com.dormetec.Dormetec.http.request.palette;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class SetPaletteColorRequest extends BaseRequestJson {
    @JSONField(name = "CurPaletteIndex")
    private int curPaletteIndex;
    @JSONField(name = "CurUserPalette")
    private int curUserPalette;
    @JSONField(name = "PaletteList")
    private List<PaletteListBean> paletteList;

    public int getCurPaletteIndex() {
        return this.curPaletteIndex;
    }

    public int getCurUserPalette() {
        return this.curUserPalette;
    }

    public List<PaletteListBean> getPaletteList() {
        return this.paletteList;
    }

    public void setCurPaletteIndex(int curPaletteIndex) {
        this.curPaletteIndex = curPaletteIndex;
    }

    public void setCurUserPalette(int curUserPalette) {
        this.curUserPalette = curUserPalette;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list appear
     * in what gets serialized; the field stays null until this is called.
     */
    public void setPaletteList(List<PaletteListBean> paletteList) {
        this.paletteList = paletteList;
    }

    /**
     * One named palette, written as an object with ColorList and Name keys.
     */
    public static class PaletteListBean {
        @JSONField(name = "ColorList")
        private List<String> colorList;
        @JSONField(name = "Name")
        private String name;

        public List<String> getColorList() {
            return this.colorList;
        }

        public String getName() {
            return this.name;
        }

        public void setColorList(List<String> colorList) {
            this.colorList = colorList;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
