/*
 * Response type carrying one integer, Online. The field is public, so callers can read it directly
 * as well as through the accessors.
 */
package com.dormetec.Dormetec.http.response.device;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceDisconnectMqttResponse extends BaseResponseJson {

    public int Online;

    public int getOnline() {
        return Online;
    }

    public void setOnline(int online) {
        Online = online;
    }
}
