/*
 * Carries a list of channel entries under the key ChannelList, each entry holding only a ChannelId
 * number, on top of the keys BaseRequestJson supplies.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class ChannelEditAllRequest extends BaseRequestJson {
    /**
     * Stays null until setChannelList is called, and the setter stores the caller's list itself,
     * so later changes to that list show in this request.
     */
    @JSONField(name = "ChannelList")
    private List<ChannelListBean> channelList;

    public List<ChannelListBean> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelListBean> channelList) {
        this.channelList = channelList;
    }

    public static class ChannelListBean {
        /**
         * An entry whose id is never set holds 0.
         */
        @JSONField(name = "ChannelId")
        private int channelId;

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }
    }
}
