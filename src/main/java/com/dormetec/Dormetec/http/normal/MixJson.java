/*
 * Holds a list of entries, each with an id, a mode, a position, a time and two flags, read and
 * written only through getters and setters with no checks.
 */
package com.dormetec.Dormetec.http.normal;

import java.util.List;

public class MixJson {
    /**
     * Null until setDataList is called.
     */
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return this.dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Every field is read and written as-is; nothing here ties mode, pos or time to a range.
     */
    public static class DataListBean {
        private int inId;
        private boolean isTypeA;
        private int mode;
        private boolean on;
        private int pos;
        private int time;

        public int getInId() {
            return this.inId;
        }

        public int getMode() {
            return this.mode;
        }

        public int getPos() {
            return this.pos;
        }

        public int getTime() {
            return this.time;
        }

        public boolean isOn() {
            return this.on;
        }

        /**
         * Under JavaBeans naming, isTypeA() with setTypeA() forms a property named typeA, not
         * isTypeA, even though the field keeps the "is" prefix.
         */
        public boolean isTypeA() {
            return this.isTypeA;
        }

        public void setInId(int inId) {
            this.inId = inId;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setOn(boolean on) {
            this.on = on;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setTypeA(boolean isTypeA) {
            this.isTypeA = isTypeA;
        }
    }
}
