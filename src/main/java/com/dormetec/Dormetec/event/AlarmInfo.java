package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AlarmInfo {
    public int triggerMode;
    public String name;
    public byte[] imageData;
    public String deviceAddress;
    public String bluetooth_address;
    public int value;
    public boolean flag;
    public Object value2;

    public AlarmInfo(String bluetooth_address, int value, boolean flag, Object value2) {
        this.bluetooth_address = bluetooth_address;
        this.value = value;
        this.flag = flag;
        this.value2 = value2;
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    public String getName() {
        return name;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }
}
