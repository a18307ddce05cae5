/*
 * Sends a batch of log entries in one request. The outer object holds only the list under
 * "LogList", and each LogListBean element carries an error code, info text, Android flag, type,
 * UTC value and user name. fastjson writes each element with the keys from the nested class's own
 * annotations.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class LogSendLogRequest extends BaseRequestJson {
    @JSONField(name = "LogList")
    private List<LogListBean> logList;

    /**
     * Static, so entries can be created with new LogSendLogRequest.LogListBean() without an outer
     * instance.
     */
    public static class LogListBean {
        @JSONField(name = "ErrorCode")
        private int errorCode;
        @JSONField(name = "Info")
        private String info;
        @JSONField(name = "IsAndroid")
        private int isAndroid;
        @JSONField(name = "Type")
        private int type;
        /**
         * A long, so values beyond the int range fit; the JSON key is "UTC" despite the accessor
         * spelling getuTC and setuTC.
         */
        @JSONField(name = "UTC")
        private long uTC;
        @JSONField(name = "UserName")
        private String userName;

        public int getErrorCode() {
            return this.errorCode;
        }

        public String getInfo() {
            return this.info;
        }

        public int getIsAndroid() {
            return this.isAndroid;
        }

        public int getType() {
            return this.type;
        }

        public String getUserName() {
            return this.userName;
        }

        public long getuTC() {
            return this.uTC;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setIsAndroid(int isAndroid) {
            this.isAndroid = isAndroid;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setuTC(long uTC) {
            this.uTC = uTC;
        }

    }

    public List<LogListBean> getLogList() {
        return this.logList;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show up in this
     * request.
     */
    public void setLogList(List<LogListBean> logList) {
        this.logList = logList;
    }
}
