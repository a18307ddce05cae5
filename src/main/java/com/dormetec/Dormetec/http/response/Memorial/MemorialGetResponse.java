/*
 * Describes a list of memorial entries on top of the BaseResponseJson fields. Each
 * MemorialListBean carries an image file id, a list of LCD image strings, and MemorialDay,
 * MemorialMoon and MemorialTime numbers. It also carries an id, a name and a record file id.
 * Fields start with capital letters while accessors follow the usual get/set naming, so
 * getMemorialList reads the field MemorialList.
 */
package com.dormetec.Dormetec.http.response.Memorial;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class MemorialGetResponse extends BaseResponseJson {

    /**
     * Null until setMemorialList runs, and the setter keeps the given list reference rather than
     * copying it.
     */
    private List<MemorialListBean> MemorialList;
    public List<MemorialListBean> getMemorialList() {
        return MemorialList;
    }

    public void setMemorialList(List<MemorialListBean> MemorialList) {
        this.MemorialList = MemorialList;
    }

    public static class MemorialListBean {
        private String ImageFileId;
        /**
         * Held by reference, so a caller that adds to the returned list changes this bean too.
         */
        private List<String> LcdImageArray;
        /**
         * Every int field here defaults to 0 when never set, which cannot be told apart from a
         * real zero value.
         */
        private int MemorialDay;
        private int MemorialId;
        private int MemorialMoon;
        private String MemorialName;
        private int MemorialTime;
        private String RecordFileId;

        public String getImageFileId() {
            return ImageFileId;
        }

        public List<String> getLcdImageArray() {
            return LcdImageArray;
        }

        public int getMemorialDay() {
            return MemorialDay;
        }

        public int getMemorialId() {
            return MemorialId;
        }

        public int getMemorialMoon() {
            return MemorialMoon;
        }

        public String getMemorialName() {
            return MemorialName;
        }

        public int getMemorialTime() {
            return MemorialTime;
        }

        public String getRecordFileId() {
            return RecordFileId;
        }

        public void setImageFileId(String ImageFileId) {
            this.ImageFileId = ImageFileId;
        }

        public void setLcdImageArray(List<String> LcdImageArray) {
            this.LcdImageArray = LcdImageArray;
        }

        public void setMemorialDay(int MemorialDay) {
            this.MemorialDay = MemorialDay;
        }

        public void setMemorialId(int MemorialId) {
            this.MemorialId = MemorialId;
        }

        public void setMemorialMoon(int MemorialMoon) {
            this.MemorialMoon = MemorialMoon;
        }

        public void setMemorialName(String MemorialName) {
            this.MemorialName = MemorialName;
        }

        public void setMemorialTime(int MemorialTime) {
            this.MemorialTime = MemorialTime;
        }

        public void setRecordFileId(String RecordFileId) {
            this.RecordFileId = RecordFileId;
        }
    }
}
