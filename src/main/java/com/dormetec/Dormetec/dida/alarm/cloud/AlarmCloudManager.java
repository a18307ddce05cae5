package com.dormetec.Dormetec.dida.alarm.cloud;

import com.dormetec.Dormetec.event.alarm.AlarmRefreshEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;

/** The device's alarms kept on the server; the alarm lists reload them on AlarmRefreshEvent. */
public class AlarmCloudManager {
    private static final AlarmCloudManager instance = new AlarmCloudManager();

    public static AlarmCloudManager getInstance() {
        return instance;
    }

    /** Another phone changed the alarms: the lists, open now or later, load them again. */
    public void syncAlarms() {
        EventBusUtils.postSticky(new AlarmRefreshEvent());
    }
}
