/*
 * Holds one selectable channel for a list: the constructor fixes the id and name, and only the
 * check flag changes afterwards, starting as false.
 */
package com.dormetec.Dormetec.bean;

public class ChannelItemBean {
    private int channelId;
    private String ChannelName;
    private boolean isChcek;

    public ChannelItemBean(int channelId, String channelName) {
        this.channelId = channelId;
        ChannelName = channelName;
    }

    public int getChannelId() {
        return channelId;
    }


    public String getChannelName() {
        return ChannelName;
    }

    public boolean isChcek() {
        return isChcek;
    }

    public void setChcek(boolean chcek) {
        isChcek = chcek;
    }
}
