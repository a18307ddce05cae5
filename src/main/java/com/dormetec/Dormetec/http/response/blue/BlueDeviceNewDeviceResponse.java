/*
 * Returns the id and numeric password for a newly created Bluetooth device, with the return code
 * and message inherited from BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.blue;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class BlueDeviceNewDeviceResponse extends BaseResponseJson {

    /**
     * The id is a boxed Long, so it stays null until set. The int password, by contrast, reads 0.
     */
    @JSONField(name = "BluetoothDeviceId")
    private Long BluetoothDeviceId;
    private int DevicePassword;

    public Long getBluetoothDeviceId() {
        return BluetoothDeviceId;
    }

    public int getDevicePassword() {
        return DevicePassword;
    }

    public void setBluetoothDeviceId(Long BluetoothDeviceId) {
        this.BluetoothDeviceId = BluetoothDeviceId;
    }

    public void setDevicePassword(int DevicePassword) {
        this.DevicePassword = DevicePassword;
    }

}
