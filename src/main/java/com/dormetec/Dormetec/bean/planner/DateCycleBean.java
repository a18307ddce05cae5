/*
 * Holds one Week flag mapped to the JSON key "Week"; the empty constructor lets fastjson build an
 * instance before calling setWeek.
 */
package com.dormetec.Dormetec.bean.planner;

import com.alibaba.fastjson.annotation.JSONField;

public class DateCycleBean {
    public DateCycleBean() {
    }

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
}
