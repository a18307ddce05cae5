package com.dormetec.Dormetec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.view.ViewFlag;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.device.DeviceGetListResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import io.reactivex.Observable;

/**
 * The logged-in account and its Wi-Fi devices: the device list is the one DeviceManager fetched
 * from the server (Device/GetList), the current device is its selected entry.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    private boolean deviceBound;
    private int bindStep;

    public static AccountManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return GlobalApplication.getInstance().isLoggedIn();
    }

    public long getUserId() {
        return BaseRequestJson.staticGetUserId();
    }

    public int getToken() {
        return new BaseRequestJson().getToken();
    }

    /** Fetches the device list again, in the background. */
    public void refresh() {
        fetchDeviceList().subscribe();
    }

    /** Fetches the device list; emits once it is stored. */
    public Observable<Integer> fetchDeviceList() {
        return DeviceManager.getInstance().requestDeviceListRx();
    }

    /** Fetches the device list on the calling thread. */
    public void resetUser() {
        DeviceManager.getInstance().requestDeviceList();
    }

    public void setDeviceListChanged(boolean changed) {
        if (changed) {
            refresh();
        }
    }

    public int getDeviceCount() {
        return DeviceManager.getInstance().getDeviceCount();
    }

    public boolean hasBoundDevices() {
        return DeviceManager.getInstance().hasDevices();
    }

    public String getCurrentDeviceId() {
        return DeviceManager.getInstance().getSelectedDeviceId();
    }

    /** The selected device's id as a number (0 when there is none). */
    public int getDeviceId() {
        try {
            return Integer.parseInt(getCurrentDeviceId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public DeviceGetListResponse.DeviceListBean getCurrentDevice() {
        DeviceGetListResponse list = DeviceManager.getInstance().getDeviceListResponse();
        if (list != null && list.getDeviceList() != null) {
            for (DeviceGetListResponse.DeviceListBean bean : list.getDeviceList()) {
                if (DeviceManager.getInstance().isSelectedDevice(bean.getDeviceId())) {
                    return bean;
                }
            }
        }
        return null;
    }

    public String getDeviceName() {
        DeviceGetListResponse.DeviceListBean bean = getCurrentDevice();
        return bean == null ? "" : bean.getDeviceName();
    }

    /** The selected device's address in the local network. */
    public String getServerIp() {
        DeviceGetListResponse.DeviceListBean bean = getCurrentDevice();
        return bean == null || bean.getDevicePrivateIP() == null ? "" : bean.getDevicePrivateIP();
    }

    public String getSsid() {
        DeviceGetListResponse.DeviceListBean bean = getCurrentDevice();
        return bean == null ? "" : bean.getDeviceSSID();
    }

    /** The Wi-Fi device type of a list entry's DeviceType (the type's ordinal); Pixoo64Wifi for any other number. */
    public DeviceFunction.DeviceTypeEnum getDeviceTypeEnum(int deviceType) {
        DeviceFunction.DeviceTypeEnum[] types = DeviceFunction.DeviceTypeEnum.values();
        return deviceType >= 0 && deviceType < types.length && types[deviceType].wifi ? types[deviceType] : DeviceFunction.DeviceTypeEnum.Pixoo64Wifi;
    }

    public boolean isDeviceMaster() {
        return DeviceManager.getInstance().isMasterDevice();
    }

    /** The selected device is online for this app (same public address, connect flag set). */
    public boolean isWifiDeviceConnected() {
        return DeviceManager.getInstance().isSelectedDeviceConnected();
    }

    /** The phone and the selected device share one public address, so they are on one network. */
    public boolean isSameWifi() {
        DeviceGetListResponse list = DeviceManager.getInstance().getDeviceListResponse();
        DeviceGetListResponse.DeviceListBean bean = getCurrentDevice();
        return list != null && bean != null && !TextUtils.isEmpty(list.getUserPublicIP())
                && list.getUserPublicIP().equals(bean.getDevicePublicIP());
    }

    /** Without an account the device is reached directly at its local address. */
    public boolean isLocalHttpMode() {
        return !isLoggedIn() && !TextUtils.isEmpty(getServerIp());
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) GlobalApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean canUpload() {
        return isLoggedIn() && isNetworkConnected();
    }

    public void switchToWifi() {
        EventBusUtils.post(new ViewFlag(true));
    }

    public void switchToBluetooth() {
        EventBusUtils.post(new ViewFlag(false));
    }

    /** Makes the device with this id the current one; a device not yet listed is chosen once the list is fetched again. */
    public void selectDevice(String deviceId, boolean refreshList) {
        DeviceGetListResponse list = DeviceManager.getInstance().getDeviceListResponse();
        if (list != null && list.getDeviceList() != null) {
            for (int i = 0; i < list.getDeviceList().size(); i++) {
                if (list.getDeviceList().get(i).getDeviceId().equals(deviceId)) {
                    DeviceManager.getInstance().selectDevice(i);
                    return;
                }
            }
        }
        AppPrefs.setSelectDeviceId(deviceId);
        if (refreshList) {
            refresh();
        }
    }

    public void setDeviceBound(boolean bound) {
        deviceBound = bound;
    }

    public void setBindStep(int step) {
        bindStep = step;
    }

    /** Leaves the binding of a new device and reloads the list. */
    public Observable<Integer> logout() {
        deviceBound = false;
        bindStep = 0;
        return fetchDeviceList();
    }

    /** The account is gone: forget its devices. */
    public void clear() {
        deviceBound = false;
        bindStep = 0;
        DeviceManager.getInstance().destroy();
    }
}
