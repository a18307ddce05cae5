/*
 * Request body that sends a list of channel items, reusing the item type nested in
 * ChannelGetAllResponse.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.channel.ChannelGetAllResponse;

import java.util.List;

public class ChannelEditRequest extends BaseRequestJson {
    private List<ChannelGetAllResponse.ChannelItem> ChannelList;

    public List<ChannelGetAllResponse.ChannelItem> getChannelList() {
        return this.ChannelList;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list show up in
     * this request.
     */
    public void setChannelList(List<ChannelGetAllResponse.ChannelItem> list) {
        this.ChannelList = list;
    }
}
