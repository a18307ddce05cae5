package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

/** Event posted on EventBus: the type of device chosen for Wi-Fi set-up. */
public class DeviceTypeEvent {
    public DeviceFunction.DeviceTypeEnum deviceType;

    public DeviceTypeEvent(DeviceFunction.DeviceTypeEnum deviceType) {
        this.deviceType = deviceType;
    }
}
