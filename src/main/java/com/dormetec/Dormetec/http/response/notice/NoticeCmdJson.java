/*
 * Holds one notice command: an event, a command string and message target fields, with the known
 * command values kept as static strings to compare against. The fields are public and also have
 * getters and setters. funIsMessageTopEvent compares Command with the three message-list values.
 */
package com.dormetec.Dormetec.http.response.notice;

public class NoticeCmdJson {

    /**
     * OpenWeb and OpenApp are further Command values; neither counts as a top-of-page event in
     * funIsMessageTopEvent.
     */
    public static String OpenWeb = "OpenWeb";
    public static String OpenApp = "OpenApp";
    /** Commands of the like, comment and follow lists at the top of the message page. */
    public static String MessageLike = "MessageLike";
    public static String MessageComment = "MessageComment";
    public static String MessageFollow = "MessageFollow";

    /**
     * Command is the field checked against the static values above; Event is not compared anywhere
     * in this class.
     */
    public String Event;
    public String Command;
    public int MessageType;
    public String MessageTargetId;
    public String MessageChannelId;
    public String MessageGroupName;

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public String getMessageTargetId() {
        return MessageTargetId;
    }

    public void setMessageTargetId(String messageTargetId) {
        MessageTargetId = messageTargetId;
    }

    public String getMessageChannelId() {
        return MessageChannelId;
    }

    public void setMessageChannelId(String messageChannelId) {
        MessageChannelId = messageChannelId;
    }

    public String getMessageGroupName() {
        return MessageGroupName;
    }

    public void setMessageGroupName(String messageGroupName) {
        MessageGroupName = messageGroupName;
    }

    /** A like, comment or follow notice changes the counts at the top of the message page. */
    public boolean funIsMessageTopEvent() {
        // Calls equals on each constant rather than on Command, so a null Command gives false
        // instead of throwing; the match is case sensitive, so "messagelike" does not count.
        return MessageLike.equals(Command) || MessageComment.equals(Command) || MessageFollow.equals(Command);
    }
}
