/*
 * Response type carrying a single integer NewBindFlag, exposed through a getter and setter, and 0
 * until set.
 */
package com.dormetec.Dormetec.http.response.device;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceGetNewBindResponse extends BaseResponseJson {

    private int NewBindFlag;

    public int getNewBindFlag() {
        return NewBindFlag;
    }

    public void setNewBindFlag(int NewBindFlag) {
        this.NewBindFlag = NewBindFlag;
    }
}
