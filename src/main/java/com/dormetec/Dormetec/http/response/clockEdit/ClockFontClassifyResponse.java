/*
 * Carries the font classifications for clock editing, each an ID with Chinese and English names,
 * as a bean with plain accessors and no logic.
 */
package com.dormetec.Dormetec.http.response.clockEdit;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ClockFontClassifyResponse extends BaseResponseJson {

    /**
     * Null until set. Its elements have the same three fields as the display type entries of
     * ClockClassifyResponse.
     */
    private List<FontClassifyList> DispFontList;

    public List<FontClassifyList> getDispFontList() {
        return DispFontList;
    }

    public void setDispFontList(List<FontClassifyList> dispFontList) {
        DispFontList = dispFontList;
    }

    /**
     * One font classification; its getters return the stored strings unchanged.
     */
    public static class FontClassifyList {

        private int ID;
        private String NameCn;
        private String NameEn;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getNameCn() {
            return NameCn;
        }

        public void setNameCn(String NameCn) {
            this.NameCn = NameCn;
        }

        public String getNameEn() {
            return NameEn;
        }

        public void setNameEn(String NameEn) {
            this.NameEn = NameEn;
        }

    }
}
