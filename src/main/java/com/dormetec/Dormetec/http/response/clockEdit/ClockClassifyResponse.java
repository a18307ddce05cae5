/*
 * Carries a list of display types, each an ID with a Chinese and an English name, held as fields
 * with plain getters and setters and no checks.
 */
package com.dormetec.Dormetec.http.response.clockEdit;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ClockClassifyResponse extends BaseResponseJson {

    /**
     * Null until set; nothing substitutes an empty list.
     */
    private List<DispTypeListJson> DispTypeList;


    public List<DispTypeListJson> getDispTypeList() {
        return DispTypeList;
    }

    public void setDispTypeList(List<DispTypeListJson> DispTypeList) {
        this.DispTypeList = DispTypeList;
    }

    /**
     * One display type; NameCn and NameEn are two labels for the same ID.
     */
    public static class DispTypeListJson {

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
