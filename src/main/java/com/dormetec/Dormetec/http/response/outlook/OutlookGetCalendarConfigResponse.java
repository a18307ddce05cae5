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

    public void setEventNotice(int i) {
        this.EventNotice = i;
    }

    public void setLogined(int i) {
        this.Logined = i;
    }

    public void setPopUpNotice(int i) {
        this.PopUpNotice = i;
    }
}
