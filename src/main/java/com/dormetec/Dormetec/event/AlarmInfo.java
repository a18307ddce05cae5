package com.dormetec.Dormetec.event;

/** Event posted on EventBus: the alarm's device, trigger mode, picture name and picture frames (JSON) for the custom alarm screen. */
public class AlarmInfo {
    public int triggerMode;
    public String name;
    public String imageData;
    public String deviceAddress;

    public AlarmInfo(String deviceAddress, int triggerMode, String name, String imageData) {
        this.deviceAddress = deviceAddress;
        this.triggerMode = triggerMode;
        this.name = name;
        this.imageData = imageData;
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    public String getName() {
        return name;
    }

    public String getImageData() {
        return imageData;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }
}
