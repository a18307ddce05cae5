/*
 * Reports a change to a time plan as an event string and a plan id, here held as a string, whereas
 * the delete and set replies hold PlanID as an int.
 */
package com.dormetec.Dormetec.http.response.planner;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class TimePlanChangeResponse extends BaseResponseJson {

    private String Event;
    private String PlanID;

    public String getEvent() {
        return Event;
    }

    public void setEvent(String Event) {
        this.Event = Event;
    }

    public String getPlanID() {
        return PlanID;
    }

    public void setPlanID(String PlanID) {
        this.PlanID = PlanID;
    }
}
