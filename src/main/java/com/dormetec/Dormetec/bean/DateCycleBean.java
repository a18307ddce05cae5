/*
 * Holds one week flag that fastjson reads and writes under the JSON key Week; the no-arg
 * constructor leaves the flag false.
 */
package com.dormetec.Dormetec.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class DateCycleBean {

    @JSONField(name = "Week")
    private boolean week;

    public boolean isWeek() {
        return week;
    }

    public void setWeek(boolean week) {
        this.week = week;
    }

    public DateCycleBean(boolean week) {
        this.week = week;
    }

    public DateCycleBean() {

    }
}
