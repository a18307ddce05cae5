/*
 * Carries two integer calendar notification settings as a JSON request body. Fastjson writes each
 * field under the key named in its annotation, next to any fields inherited from BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.googleCalendar;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GoogleSetCalendarConfigRequest extends BaseRequestJson {

    /**
     * No range check is made on either value, and a field that is never set is sent as 0.
     */
    @JSONField(name = "EventNotice")
    private int eventNotice;
    @JSONField(name = "PopUpNotice")
    private int popUpNotice;

    public int getEventNotice() {
        return eventNotice;
    }

    public int getPopUpNotice() {
        return popUpNotice;
    }

    public void setEventNotice(int EventNotice) {
        this.eventNotice = EventNotice;
    }

    public void setPopUpNotice(int PopUpNotice) {
        this.popUpNotice = PopUpNotice;
    }
}
