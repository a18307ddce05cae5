/*
 * Response with three int settings, EventNotice, Logined and PopUpNotice, each with its own getter
 * and setter.
 */
package com.dormetec.Dormetec.http.response.googleCalendar;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GoogleGetCalendarConfigResponse extends BaseResponseJson
{

    /**
     * All three are ints rather than booleans, and each holds 0 until its setter runs.
     */
    private int EventNotice;
    private int Logined;
    private int PopUpNotice;

    public int getEventNotice() {
        return EventNotice;
    }

    public int getLogined() {
        return Logined;
    }

    public int getPopUpNotice() {
        return PopUpNotice;
    }

    public void setEventNotice(int eventNotice) {
        EventNotice = eventNotice;
    }

    public void setLogined(int logined) {
        Logined = logined;
    }

    public void setPopUpNotice(int popUpNotice) {
        PopUpNotice = popUpNotice;
    }
}
