/*
 * Pairs an int id with one channel configuration item. Both are set once in the constructor and
 * can then only be read, since there are no setters.
 */
package com.dormetec.Dormetec.event.channel;

import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;

public class ChannelConfigHolder {

    private ChannelGetConfigResponse.ChanneConfiglItem config;
    private int id;

    public ChannelConfigHolder(int id, ChannelGetConfigResponse.ChanneConfiglItem config) {
        this.id = id;
        this.config = config;
    }

    public ChannelGetConfigResponse.ChanneConfiglItem getConfig() {
        return config;
    }

    public int getId() {
        return id;
    }
}
