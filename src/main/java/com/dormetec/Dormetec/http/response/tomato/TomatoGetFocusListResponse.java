package com.dormetec.Dormetec.http.response.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class TomatoGetFocusListResponse extends BaseResponseJson {

    /**
     * Both lists start null and are set independently; nothing here copies entries from one into
     * the other.
     */
    private List<TomatoFocusItem> dataList;
    private List<FocusItem> focusList;

    public List<TomatoFocusItem> getDataList() {
        return dataList;
    }

    public List<FocusItem> getFocusList() {
        return focusList;
    }

    public void setDataList(List<TomatoFocusItem> dataList) {
        this.dataList = dataList;
    }

    public void setFocusList(List<FocusItem> focusList) {
        this.focusList = focusList;
    }

    public static class FocusItem {

        /**
         * startTime and endTime are plain longs, with no check that endTime is not before
         * startTime.
         */
        @JSONField(name = "EndTime")
        private long endTime;
        @JSONField(name = "FocusId")
        private int focusId;
        @JSONField(name = "Note")
        private String note;
        @JSONField(name = "StartTime")
        private long startTime;

        public long getEndTime() {
            return endTime;
        }

        public int getFocusId() {
            return focusId;
        }

        public String getNote() {
            return note;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setFocusId(int focusId) {
            this.focusId = focusId;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
