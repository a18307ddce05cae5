package com.dormetec.Dormetec.http.response.notice;

/**
 * Base for notice commands; subclasses add the fields a given Event needs.
 */
public class NoticeCmdJson {

    /**
     * Known Event names; these are not final, so any assignment changes them app-wide.
     */
    public static String OpenWeb = "OpenWeb";
    public static String OpenApp = "OpenApp";

    public String Event;

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }
}
