/*
 * Carries a time split into Minute and Second, plus a Status flag where 1 is started and 0
 * stopped. All three are independent ints and nothing is checked or derived.
 */
package com.dormetec.Dormetec.http.response.tool;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ToolsGetTimerResponse extends BaseResponseJson {

    /**
     * Minute : int
     * Second : int
     * Status : int 1开始  0 停止
     */

    private int Minute;
    /**
     * Second is not carried into Minute, so a pair of 0 and 90 stays 0 and 90 rather than becoming
     * 1 and 30.
     */
    private int Second;
    private int Status;

    public int getMinute() {
        return Minute;
    }

    public int getSecond() {
        return Second;
    }

    public int getStatus() {
        return Status;

    }


    public void setMinute(int Minute) {
        this.Minute = Minute;
    }

    public void setSecond(int Second) {
        this.Second = Second;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
