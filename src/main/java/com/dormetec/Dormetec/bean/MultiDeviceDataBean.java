/*
 * Links a device index to a view index; both default to zero until they are set.
 */
package com.dormetec.Dormetec.bean;

public class MultiDeviceDataBean {
    private int deviceIndex;
    private int viewIndex;

    public int getDeviceIndex() {
        return deviceIndex;
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }
}
