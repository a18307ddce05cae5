/*
 * Plain message object holding a command, an event and a channel index; it does not extend
 * BaseRequestJson and sets no @JSONField names.
 */
package com.dormetec.Dormetec.http.request.channel;

public class ChannelSetConfNotification {
    private int ChannelIndex;
    private String Command;
    private String Event;

    public int getChannelIndex() {
        return this.ChannelIndex;
    }

    public String getCommand() {
        return this.Command;
    }

    public String getEvent() {
        return this.Event;
    }

    public void setChannelIndex(int channelIndex) {
        this.ChannelIndex = channelIndex;
    }

    public void setCommand(String command) {
        this.Command = command;
    }

    public void setEvent(String event) {
        this.Event = event;
    }

    /**
     * Lists Command and Event before ChannelIndex and puts the two strings in quotes, so a null
     * string prints as 'null'.
     */
    @Override
    public String toString() {
        return "ChannelSetConfNotification{Command='" + this.Command + '\'' + ", Event='" + this.Event + '\'' + ", ChannelIndex=" + this.ChannelIndex + '}';
    }
}
