/*
 * Keeps the user's device list from the server, which device is selected and each device's
 * app-connection state, and tells screens about changes through EventBus events. setDeviceList
 * stores each new list, picks the selected id from the stored preference or the first entry, and
 * pushes that id into BaseRequestJson so later requests carry it. Server notifications patch
 * entries in place. isDeviceOnlineRx answers from the list, refetching it at most once a minute,
 * and BaseParams uses its answer to send a device command over MQTT or through the server. The
 * synchronized methods share one lock, so a patch never runs while setDeviceList replaces the
 * list.
 */
package com.dormetec.Dormetec.device;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.event.view.ViewFlag;
import com.dormetec.Dormetec.event.view.ViewFlagSink;
import com.dormetec.Dormetec.event.view.ViewListRefresh;
import com.dormetec.Dormetec.event.view.ViewSelectedHolder;
import com.dormetec.Dormetec.event.view.ViewVisibleHolder;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.NotifyJson;
import com.dormetec.Dormetec.http.request.device.ConnectAppNotify;
import com.dormetec.Dormetec.http.request.user.AppSetIpRequest;
import com.dormetec.Dormetec.http.response.device.DeviceGetListResponse;
import com.dormetec.Dormetec.utils.AccountManager;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManager {
    /**
     * The single shared instance; null until getInstance runs and again after destroy.
     */
    static DeviceManager instance;
    private String tag = DeviceManager.class.getSimpleName();
    private String selectedDeviceId = "";
    private DeviceGetListResponse deviceListResponse = new DeviceGetListResponse();
    /**
     * Time in ms of the last refetch started by isDeviceOnlineRx; starting at 0 makes its first
     * call always refetch, and requestDeviceList called elsewhere does not update it.
     */
    private long lastRefreshTime = 0;

    /**
     * Builds the instance lazily and registers it with EventBus once, so onMessage starts
     * receiving ViewFlag events on first use.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
            instance.register();
        }
        return instance;
    }

    private void register() {
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * True only when the entry with this id has a public IP equal to the user's non-empty public
     * IP and isConnectApp == 1. Example: user IP X, device IP X and flag 1 give true; device IP Y
     * or flag 0 give false. An entry with the id but another IP does not end the loop; a matching
     * IP does, whatever the flag.
     */
    private boolean isDeviceConnected(String id) {
        boolean isConnected = false;
        if (deviceListResponse == null || deviceListResponse.getDeviceList() == null) {
            return isConnected;
        }
        for (DeviceGetListResponse.DeviceListBean listBean : deviceListResponse.getDeviceList()) {
            if (listBean.getDeviceId().equals(id)) {
                if (!TextUtils.isEmpty(deviceListResponse.getUserPublicIP()) && deviceListResponse.getUserPublicIP().equals(listBean.getDevicePublicIP())) {
                    if (listBean.getIsConnectApp() == 1) {
                        isConnected = true;
                    }
                    break;
                }
            }
        }
        return isConnected;
    }


    /**
     * Patches the isConnectApp flag of one entry; for the selected device ViewVisibleHolder(true)
     * is posted on flag 1 and false on any other value. An unknown id changes nothing.
     */
    private synchronized void updateConnectApp(String id, int isConnect) {
        // 更新状态
        if (deviceListResponse.getDeviceList() == null) {
            return;
        }
        for (DeviceGetListResponse.DeviceListBean listBean : deviceListResponse.getDeviceList()) {
            if (listBean.getDeviceId().equals(id)) {
                listBean.setIsConnectApp(isConnect);
                if (selectedDeviceId.equals(id)) {
                    EventBusUtils.post(new ViewVisibleHolder(isConnect == 1));
                }
                break;
            }
        }
    }

    /**
     * Clears both IPs and the connect flag of one entry, so isDeviceConnected reports it offline
     * until a new list arrives; only the selected device triggers ViewFlagSink(false).
     */
    private synchronized void resetDeviceNetwork(String id) {
        // 更新状态
        if (deviceListResponse.getDeviceList() == null) {
            return;
        }
        for (DeviceGetListResponse.DeviceListBean listBean : deviceListResponse.getDeviceList()) {
            if (listBean.getDeviceId().equals(id)) {
                listBean.setDevicePublicIP("");
                listBean.setIsConnectApp(0);
                listBean.setDevicePrivateIP("");
                if (selectedDeviceId.equals(id)) {
                    EventBusUtils.post(new ViewFlagSink(false));
                }
                break;
            }
        }
    }


    public synchronized void reset() {
        GlobalApplication.getInstance().getTestAccountEnabled();
    }


    public synchronized void onCleared() {
    }

    /**
     * Unregisters from EventBus and drops the singleton, so the next getInstance builds a fresh,
     * re-registered manager; onCleared has to run through instance before it is nulled.
     */
    public synchronized void destroy() {
        EventBusUtils.unregister(this);
        deviceListResponse = null;
        selectedDeviceId = "";
        instance.onCleared();
        instance = null;
    }

    /**
     * With an empty or absent list the device mode is left unchanged; else it is the selected
     * device's type (the DeviceType of its list entry).
     */
    public void applyWifiDeviceMode() {
        //有wifi设备，就使用wifi命令
        if (deviceListResponse.getDeviceList() != null && deviceListResponse.getDeviceList().size() > 0) {
            DeviceFunction.DeviceTypeEnum.setDeviceMode(selectedDeviceType());
        }
    }

    /**
     * Uses the current device held by AccountManager, not selectedDeviceId; with none, -1 is
     * passed as the type.
     */
    private DeviceFunction.DeviceTypeEnum selectedDeviceType() {
        DeviceGetListResponse.DeviceListBean bean = AccountManager.getInstance().getCurrentDevice();
        return AccountManager.getInstance().getDeviceTypeEnum(bean == null ? -1 : bean.getDeviceType());
    }

    public DeviceGetListResponse getDeviceListResponse() {
        return deviceListResponse;
    }

    /**
     * 0 when there is no list, including after destroy has nulled it.
     */
    public int getDeviceCount() {
        if (deviceListResponse != null && deviceListResponse.getDeviceList() != null) {
            return deviceListResponse.getDeviceList().size();
        }
        return 0;
    }

    public String getSelectedDeviceId() {
        return selectedDeviceId;
    }

    /**
     * The body is JSON with a device id and its isConnectApp flag, applied to the held list.
     */
    public void onConnectAppNotify(String body) {
        ConnectAppNotify param = JSON.parseObject(body, ConnectAppNotify.class);
        updateConnectApp(param.getDeviceId(), param.getIsConnectApp());
    }


    /**
     * Only the device id of the disconnect body is used.
     */
    public void onDisconnectNotify(String body) {
        NotifyJson param = JSON.parseObject(body, NotifyJson.class);
        resetDeviceNetwork(param.getDeviceId());
    }

    /** After the list changed: screens that show the selected device's connection redraw. */
    public void refreshDeviceState() {
        EventBusUtils.post(new ViewFlagSink(isSelectedDeviceConnected()));
    }

    public boolean hasDevices() {
        return deviceListResponse.getDeviceList() != null && deviceListResponse.getDeviceList().size() > 0;
    }

    /**
     * False when either id is empty, so an empty selection matches nothing.
     */
    public synchronized boolean isSelectedDevice(String deviceId) {
        return !TextUtils.isEmpty(selectedDeviceId) && !TextUtils.isEmpty(deviceId) && selectedDeviceId.equals(deviceId);
    }

    /**
     * Looks only at the first entry with the selected id; false with no selection or no public IP
     * on that entry.
     */
    public boolean hasSelectedDevicePublicIp() {
        if (!TextUtils.isEmpty(selectedDeviceId)) {
            for (DeviceGetListResponse.DeviceListBean listBean : deviceListResponse.getDeviceList()) {
                if (listBean.getDeviceId().equals(selectedDeviceId)) {
                    if (!TextUtils.isEmpty(listBean.getDevicePublicIP())) {
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * ASYNC mode runs this on an EventBus background thread. visible true switches to the selected
     * device's type and sends the phone's IP; false restores the last Bluetooth device type,
     * stored as an index into DeviceTypeEnum.values(), and calls sendNullAppIp. Each branch posts
     * ViewSelectedHolder with the same flag.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(ViewFlag event) {
        LogUtils.logDebug(tag, "SelectWifiDeviceEvent " + event.visible);
        if (event.visible) {
            //wifi设备模式
            DeviceFunction.DeviceTypeEnum.setDeviceMode(selectedDeviceType());
            //发送公网
            AppSetIpRequest.sendAppIp();
            EventBusUtils.post(new ViewSelectedHolder(true));
        } else {
            //蓝牙模式/离线模式
            DeviceFunction.DeviceTypeEnum.setDeviceMode(DeviceFunction.DeviceTypeEnum.values()[DevicePrefs.getLastBluetoothDeviceType()]);
            AppSetIpRequest.sendNullAppIp();
            EventBusUtils.post(new ViewSelectedHolder(false));
        }
    }

    /**
     * 设备是否在线，超过一分钟未刷新时会重新获取设备列表
     *
     * @return 是否在线
     */
    public Observable<Boolean> isDeviceOnlineRx() {
        // The selected id is read at call time, so a later selection change does not affect this
        // check.
        final String selectedId = selectedDeviceId;
        // The check runs on an io thread because the offline branch calls requestDeviceList, which
        // blocks.
        return Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer value) throws Exception {
                // Online per the held list: answer true at once and, if the last refetch is over
                // 60000 ms old, start one in the background. Offline: refetch synchronously only
                // when over a minute has passed and recheck on the new list, else answer false.
                // Example: last refetch at 0 s, an offline call at 30 s gives false with no
                // request; at 61 s it requests and answers from the fresh list.
                if (isDeviceConnected(selectedId)) {
                    //判断刷新之前一分钟内的
                    if (System.currentTimeMillis() - lastRefreshTime > 60000) {
                        lastRefreshTime = System.currentTimeMillis();
                        requestDeviceListRx().subscribe();
                    }
                    return true;
                } else {
                    if (System.currentTimeMillis() - lastRefreshTime > 60000) {
                        lastRefreshTime = System.currentTimeMillis();
                        requestDeviceList();
                        return isDeviceConnected(selectedId);
                    } else {
                        return false;
                    }
                }
            }
        });
    }

    /**
     * Reads the held list only; never refetches.
     */
    public Boolean isSelectedDeviceConnected() {
        return isDeviceConnected(selectedDeviceId);
    }

    public boolean isMasterDevice() {
        return deviceListResponse.getMasterFlag() == 1;
    }

    /**
     * Blocking: posts Device/GetList, parses it through BaseJson, stores it with setDeviceList and
     * posts ViewListRefresh. Any error is printed and gives null, leaving the held list unchanged;
     * a reply that parses to null is stored as an empty list.
     */
    public DeviceGetListResponse requestDeviceList() {
        try {
            String resultJson = BaseParams.postSync("Device/GetList", new BaseRequestJson());
            DeviceGetListResponse response = BaseJson.parseObject(resultJson, DeviceGetListResponse.class);
            setDeviceList(response);
            EventBusUtils.post(new ViewListRefresh());
            return response;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Runs requestDeviceList on an io thread and emits 1 on the main thread when it returns,
     * whether the request succeeded or not; nothing happens until subscribed.
     */
    @SuppressLint("CheckResult")
    public Observable<Integer> requestDeviceListRx() {
        return Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer result) throws Exception {
                requestDeviceList();
                return result;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void selectLastDevice() {
        if (deviceListResponse != null && deviceListResponse.getDeviceList() != null && deviceListResponse.getDeviceList().size() > 0) {
            //更新选中状态
            int index = deviceListResponse.getDeviceList().size() - 1;
            // Index size - 1: with three entries, index 2 is selected, stored in AppPrefs and
            // BaseRequestJson.
            DeviceGetListResponse.DeviceListBean deviceListBean = deviceListResponse.getDeviceList().get(index);
            BaseRequestJson.setDeviceId(deviceListBean.getDeviceId());
            selectedDeviceId = deviceListBean.getDeviceId();
            AppPrefs.setSelectDeviceId(selectedDeviceId);
            EventBusUtils.post(new ViewSelectedHolder(true));
        }
    }


    //设置设备列表，刷新状态
    public synchronized void setDeviceList(DeviceGetListResponse response) {
        // A null response becomes an empty one. With entries, the id stored in AppPrefs is kept
        // when some entry has it, else the first entry is chosen and stored; with none the
        // selection is empty. Example: stored B, list [A, B] keeps B; stored C gives A and
        // AppPrefs becomes A. ViewSelectedHolder is posted only when the selection changes, false
        // for empty, and BaseRequestJson ends with the new id, "" when empty.
        String tempId = "";
        if (response == null) {
            //临时赋值，不会存本地
            response = new DeviceGetListResponse();
        }
        deviceListResponse = response;
        LogUtils.logDebug(tag, "userIp " + response.getUserPublicIP());
        if (response.getDeviceList() != null) {
            for (DeviceGetListResponse.DeviceListBean listBean : response.getDeviceList()) {
                LogUtils.logDebug(tag, " name " + listBean.getDeviceName() + " isConnect " + listBean.getIsConnectApp());
            }
        }

        if (deviceListResponse.getDeviceList() != null && deviceListResponse.getDeviceList().size() > 0) {
            //选中之前选中的设备，如果之前没有选中设备就默认选择第一个
            String localId = AppPrefs.getSelectDeviceId();
            boolean contains = false;
            for (DeviceGetListResponse.DeviceListBean listBean : deviceListResponse.getDeviceList()) {
                if (listBean.getDeviceId().equals(localId)) {
                    contains = true;
                    tempId = localId;
                }
            }
            if (!contains) {
                tempId = deviceListResponse.getDeviceList().get(0).getDeviceId();
                AppPrefs.setSelectDeviceId(tempId);
            }
            BaseRequestJson.setDeviceId(tempId);
        } else {
            tempId = "";
            BaseRequestJson.setDeviceId(null);
        }
        BaseRequestJson.setDeviceId(tempId);
        if (!tempId.equals(selectedDeviceId)) {
            if (TextUtils.isEmpty(tempId)) {
                EventBusUtils.post(new ViewSelectedHolder(false));
            } else {
                EventBusUtils.post(new ViewSelectedHolder(true));

            }
        }
        selectedDeviceId = tempId;
    }

    /**
     * An index at or past the end of the list is ignored; otherwise ViewSelectedHolder(true) is
     * posted even when that device was already selected.
     */
    public void selectDevice(int index) {
        if (index < deviceListResponse.getDeviceList().size()) {
            final DeviceGetListResponse.DeviceListBean deviceListBean = deviceListResponse.getDeviceList().get(index);
            selectedDeviceId = deviceListBean.getDeviceId();
            BaseRequestJson.setDeviceId(selectedDeviceId);
            AppPrefs.setSelectDeviceId(selectedDeviceId);
            EventBusUtils.post(new ViewSelectedHolder(true));
        }
    }
}
