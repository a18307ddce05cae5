/*
 * Reads the NotifyList array into items that each describe a notification: an id, a title and an
 * on/off push flag. The outer list field has no annotation and binds by its name. The item fields
 * map their PascalCase keys through fastjson's JSONField.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelGetNotifyListResponse extends BaseResponseJson {

    private List<WifiChannelNotifyItem> NotifyList;

    public List<WifiChannelNotifyItem> getNotifyList() {
        return NotifyList;
    }

    public void setNotifyList(List<WifiChannelNotifyItem> NotifyList) {
        this.NotifyList = NotifyList;
    }

    /**
     * Declared as a non-static inner class, so each item belongs to an enclosing
     * WifiChannelGetNotifyListResponse instance. Creating one by hand needs that instance, as in
     * response.new WifiChannelNotifyItem().
     */
    public class WifiChannelNotifyItem {
        /**
         * NotifyId : 性质：固定
         * <p>
         * 含义：Id
         */
        @JSONField(name = "NotifyId")
        private int notifyId;
        /**
         * NotifyName : 性质：固定
         * <p>
         * 含义：标题
         */
        @JSONField(name = "NotifyName")
        private String notifyName;
        /**
         * NotifyOnOff : 性质：动态
         * <p>
         * 含义：是否推送
         */
        @JSONField(name = "NotifyOnOff")
        private int notifyOnOff;

        public int getNotifyId() {
            return notifyId;
        }

        public void setNotifyId(int NotifyId) {
            this.notifyId = NotifyId;
        }

        public String getNotifyName() {
            return notifyName;
        }

        public void setNotifyName(String NotifyName) {
            this.notifyName = NotifyName;
        }

        public int getNotifyOnOff() {
            return notifyOnOff;
        }

        public void setNotifyOnOff(int NotifyOnOff) {
            this.notifyOnOff = NotifyOnOff;
        }
    }
}
