/*
 * Pairs an AlarmBean with an int position, both set once in the constructor and read back only
 * through getters, since there are no setters.
 */
package com.dormetec.Dormetec.event.alarm;

import com.dormetec.Dormetec.bean.alarm.AlarmBean;

public class AlarmBeanEntry {
    private AlarmBean alarm;
    private int position;

    public AlarmBeanEntry(AlarmBean alarm, int position) {
        this.alarm = alarm;
        this.position = position;
    }

    public AlarmBean getAlarm() {
        return this.alarm;
    }

    public int getPosition() {
        return this.position;
    }
}
