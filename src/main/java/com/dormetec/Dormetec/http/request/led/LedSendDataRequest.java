/*
 * Request carrying one string under the LedData key. The empty constructor sets no command, so one
 * has to come from BaseRequestJson or the caller.
 */
package com.dormetec.Dormetec.http.request.led;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class LedSendDataRequest extends BaseRequestJson
{
    @JSONField(name = "LedData")
    private String ledData;

    public LedSendDataRequest() {}

    public String getLedData()
    {
        return ledData;
    }

    public void setLedData(String ledData)
    {
        this.ledData = ledData;
    }
}
