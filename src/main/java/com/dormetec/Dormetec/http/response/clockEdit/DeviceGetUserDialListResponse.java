/*
 * Carries a user's dial list. The response holds DialListJson entries, each a clock id with a
 * status, a name, a classification number and an update time. The values are stored as plain bean
 * fields with no logic.
 */
package com.dormetec.Dormetec.http.response.clockEdit;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class DeviceGetUserDialListResponse extends BaseResponseJson {

    /**
     * Null until set; nothing here replaces it with an empty list.
     */
    private List<DialListJson> DialList;

    public List<DialListJson> getDialList() {
        return DialList;
    }

    public void setDialList(List<DialListJson> DialList) {
        this.DialList = DialList;
    }

    public static class DialListJson {

        private int ClockId;
        private int Status;
        private String Name;
        /**
         * Classify is a bare int rather than a nested object, and no name is carried with it here.
         */
        private int Classify;
        /**
         * UpdateTime is an int with no unit or conversion applied by this class.
         */
        private int UpdateTime;

        public int getClockId() {
            return ClockId;
        }

        public void setClockId(int ClockId) {
            this.ClockId = ClockId;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getClassify() {
            return Classify;
        }

        public void setClassify(int Classify) {
            this.Classify = Classify;
        }

        public int getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(int UpdateTime) {
            this.UpdateTime = UpdateTime;
        }
    }


}
