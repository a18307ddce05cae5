/*
 * Carries one run flag, Status, with 1 for started and 0 for stopped; a fresh instance reads 0,
 * which is stopped.
 */
package com.dormetec.Dormetec.http.response.tool;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ToolsGetStopWatchResponse extends BaseResponseJson {


    /**
     * Status : int 1开始  0 停止
     */

    private int Status;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
