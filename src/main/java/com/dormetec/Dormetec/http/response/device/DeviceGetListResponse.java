/*
 * Describes a device list reply: the list of devices, an account-level master flag and the user's
 * public IP. A nested bean holds each device's identifiers, addresses and state flags. All members
 * are plain accessors that read and write fields through this, with no checks or derived values,
 * so the meaning of the int flags is left to the code that reads them.
 */
package com.dormetec.Dormetec.http.response.device;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class DeviceGetListResponse extends BaseResponseJson {
    /**
     * Null until set. setDeviceList stores the given reference rather than a copy, so the caller
     * and this object share one list.
     */
    private List<DeviceListBean> DeviceList;
    /**
     * This MasterFlag is separate from the field of the same name in each DeviceListBean. Setting
     * one never changes the other, so code must pick the level it needs.
     */
    private int MasterFlag;
    private String UserPublicIP;

    public List<DeviceListBean> getDeviceList() {
        return this.DeviceList;
    }

    public int getMasterFlag() {
        return this.MasterFlag;
    }

    public String getUserPublicIP() {
        return this.UserPublicIP;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.DeviceList = deviceList;
    }

    public void setMasterFlag(int masterFlag) {
        this.MasterFlag = masterFlag;
    }

    public void setUserPublicIP(String userPublicIP) {
        this.UserPublicIP = userPublicIP;
    }

    /**
     * One device entry. The ints DevicePlace, DeviceType, IsConnectApp and MasterFlag default to
     * 0, and the String name, address and SSID fields default to null.
     */
    public static class DeviceListBean {
        private String DeviceBlueTooth;
        private String DeviceId;
        private String DeviceName;
        private int DevicePlace;
        /**
         * Private and public addresses are held as plain strings with no parsing or format check,
         * so an empty or odd value passes through unchanged.
         */
        private String DevicePrivateIP;
        private String DevicePublicIP;
        private String DeviceSSID;
        private int DeviceType;
        private int IsConnectApp;
        private int MasterFlag;

        public String getDeviceBlueTooth() {
            return this.DeviceBlueTooth;
        }

        public String getDeviceId() {
            return this.DeviceId;
        }

        public String getDeviceName() {
            return this.DeviceName;
        }

        public int getDevicePlace() {
            return this.DevicePlace;
        }

        public String getDevicePrivateIP() {
            return this.DevicePrivateIP;
        }

        public String getDevicePublicIP() {
            return this.DevicePublicIP;
        }

        public String getDeviceSSID() {
            return this.DeviceSSID;
        }

        public int getDeviceType() {
            return this.DeviceType;
        }

        public int getIsConnectApp() {
            return this.IsConnectApp;
        }

        public int getMasterFlag() {
            return this.MasterFlag;
        }

        public void setDeviceBlueTooth(String deviceBlueTooth) {
            this.DeviceBlueTooth = deviceBlueTooth;
        }

        public void setDeviceId(String deviceId) {
            this.DeviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.DeviceName = deviceName;
        }

        public void setDevicePlace(int devicePlace) {
            this.DevicePlace = devicePlace;
        }

        public void setDevicePrivateIP(String devicePrivateIP) {
            this.DevicePrivateIP = devicePrivateIP;
        }

        public void setDevicePublicIP(String devicePublicIP) {
            this.DevicePublicIP = devicePublicIP;
        }

        public void setDeviceSSID(String deviceSSID) {
            this.DeviceSSID = deviceSSID;
        }

        public void setDeviceType(int deviceType) {
            this.DeviceType = deviceType;
        }

        public void setIsConnectApp(int isConnectApp) {
            this.IsConnectApp = isConnectApp;
        }

        public void setMasterFlag(int masterFlag) {
            this.MasterFlag = masterFlag;
        }
    }
}
