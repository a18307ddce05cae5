/*
 * Holds the list of AidSleepItem entries beside the base response fields, and the setter keeps the
 * given list reference uncopied.
 */
package com.dormetec.Dormetec.http.response.aidSleep;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class AidSleepGetAllListResponse extends BaseResponseJson {

    private List<AidSleepItem> SleepList;
    public List<AidSleepItem> getSleepList() {
        return SleepList;
    }

    public void setSleepList(List<AidSleepItem> sleepList) {
        SleepList = sleepList;
    }
}
