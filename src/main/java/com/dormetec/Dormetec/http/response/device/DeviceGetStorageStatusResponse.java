/*
 * Response type carrying one integer, Full. The field is declared after its accessors, which Java
 * allows.
 */
package com.dormetec.Dormetec.http.response.device;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceGetStorageStatusResponse extends BaseResponseJson {

    public int getFull() {
        return Full;
    }

    public void setFull(int full) {
        Full = full;
    }

    private int Full;
}
