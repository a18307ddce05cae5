/*
 * Request with no fields of its own beyond those of BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.led;

import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelGetConfigureRequest extends BaseRequestJson
{
    public ChannelGetConfigureRequest()
    {
        super();
    }
}
