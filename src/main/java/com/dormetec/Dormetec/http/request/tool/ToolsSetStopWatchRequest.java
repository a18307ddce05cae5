/*
 * Request carrying one int status for the stopwatch.
 */
package com.dormetec.Dormetec.http.request.tool;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ToolsSetStopWatchRequest extends BaseRequestJson {
    /**
     * The explicit mapping fixes the JSON key as Status, whatever the field is called.
     */
    @JSONField(name = "Status")
    private int Status;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
