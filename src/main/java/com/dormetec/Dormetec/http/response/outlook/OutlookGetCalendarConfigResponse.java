/*
 * Holds three int calendar settings, EventNotice, Logined and PopUpNotice, beside what
 * BaseResponseJson carries. None has a JSONField annotation, so the private fields are reached
 * only through the getters and setters, and each reads 0 until set.
 */
package com.dormetec.Dormetec.http.response.outlook;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class OutlookGetCalendarConfigResponse extends BaseResponseJson {
    private int EventNotice;
    private int Logined;
    private int PopUpNotice;

    public int getEventNotice() {
        return this.EventNotice;
    }

    public int getLogined() {
        return this.Logined;
    }

    public int getPopUpNotice() {
        return this.PopUpNotice;
    }

    public void setEventNotice(int eventNotice) {
        this.EventNotice = eventNotice;
    }

    public void setLogined(int logined) {
        this.Logined = logined;
    }

    public void setPopUpNotice(int popUpNotice) {
        this.PopUpNotice = popUpNotice;
    }
}
