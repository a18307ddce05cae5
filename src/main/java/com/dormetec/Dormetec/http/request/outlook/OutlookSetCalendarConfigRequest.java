/*
 * Request carrying two int settings under the JSON keys "EventNotice" and "PopUpNotice". Each is 0
 * until its setter runs, and no command string is set here.
 */
package com.dormetec.Dormetec.http.request.outlook;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class OutlookSetCalendarConfigRequest extends BaseRequestJson {
    @JSONField(name = "EventNotice")
    private int EventNotice;

    @JSONField(name = "PopUpNotice")
    private int PopUpNotice;


    public int getEventNotice() {
        return EventNotice;
    }

    public int getPopUpNotice() {
        return PopUpNotice;
    }

    public void setEventNotice(int eventNotice) {
        EventNotice = eventNotice;
    }

    public void setPopUpNotice(int popUpNotice) {
        PopUpNotice = popUpNotice;
    }
}
