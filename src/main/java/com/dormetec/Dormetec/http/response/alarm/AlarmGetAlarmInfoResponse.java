/*
 * Response holder with two int values, AlarmCount and LastUpdateTime, added to the common fields
 * of BaseResponseJson; both read 0 when never set.
 */
package com.dormetec.Dormetec.http.response.alarm;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class AlarmGetAlarmInfoResponse extends BaseResponseJson {
    private int AlarmCount;
    private int LastUpdateTime;

    public int getAlarmCount() {
        return this.AlarmCount;
    }

    public int getLastUpdateTime() {
        return this.LastUpdateTime;
    }

    public void setAlarmCount(int alarmCount) {
        this.AlarmCount = alarmCount;
    }

    public void setLastUpdateTime(int lastUpdateTime) {
        this.LastUpdateTime = lastUpdateTime;
    }
}
