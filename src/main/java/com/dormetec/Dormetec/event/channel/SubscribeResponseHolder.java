/*
 * Wraps one ChannelGetSubscribeResponse. getResponse returns the same object passed to the
 * constructor, so changes to it are seen by every holder user.
 */
package com.dormetec.Dormetec.event.channel;

import com.dormetec.Dormetec.http.response.channel.ChannelGetSubscribeResponse;

public class SubscribeResponseHolder {
    private ChannelGetSubscribeResponse response;

    public SubscribeResponseHolder(ChannelGetSubscribeResponse response) {
        this.response = response;
    }

    public ChannelGetSubscribeResponse getResponse() {
        return response;
    }
}
