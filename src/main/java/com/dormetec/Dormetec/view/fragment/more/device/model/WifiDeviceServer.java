/*
 * Wraps device-related HTTP posts as RxJava Observables through BaseParams.postRx, one method per
 * endpoint, and keeps a single shared instance. Most calls deliver results on the Android main
 * thread. inputShareCode observes on the io scheduler instead, and unbind sets no observeOn at
 * all. setName also shows a loading indicator and, on success, updates the cached current device
 * and posts a list refresh. The instance registers on the default EventBus when it is built. On
 * any AppEvent it drops itself and unregisters, so the next getInstance builds a fresh one.
 */
package com.dormetec.Dormetec.view.fragment.more.device.model;

import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.AppEvent;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.device.DeviceDeleteUserRequest;
import com.dormetec.Dormetec.http.request.device.DeviceInputShareCodeRequest;
import com.dormetec.Dormetec.http.request.device.DeviceSetNameRequest;
import com.dormetec.Dormetec.http.request.device.DeviceUnbindRequest;
import com.dormetec.Dormetec.http.response.device.DeviceGetListResponse;
import com.dormetec.Dormetec.http.response.device.DeviceGetNoMasterListV2;
import com.dormetec.Dormetec.http.response.device.DeviceGetShareDeviceCodeResponse;
import com.dormetec.Dormetec.http.response.device.DeviceInputShareCodeResponse;
import com.dormetec.Dormetec.view.base.FragmentHost;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.dormetec.Dormetec.event.view.ViewListRefresh;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.utils.AccountManager;

public class WifiDeviceServer {

    /**
     * Cleared by onMessage, after which getInstance creates and registers a new object.
     */
    private static WifiDeviceServer instance;

    private WifiDeviceServer() {
        EventBus.getDefault().register(this);
    }


    /**
     * Creates the instance lazily, and each creation also registers it with EventBus through the
     * constructor.
     */
    public static WifiDeviceServer getInstance() {
        if (instance == null) {
            synchronized (WifiDeviceServer.class) {
                instance = new WifiDeviceServer();
            }
        }
        return instance;
    }

    /**
     * Sends the given code in the request body. The response is observed on the io scheduler, so
     * subscribers run off the main thread.
     */
    public Observable<DeviceInputShareCodeResponse> inputShareCode(int shareCode) {
        DeviceInputShareCodeRequest request = new DeviceInputShareCodeRequest();
        request.setShareCode(shareCode);
        return BaseParams
                .postRx("Device/InputShareCodeV2",
                        request, DeviceInputShareCodeResponse.class)
                .observeOn(Schedulers.io());
    }

    /**
     * Posts an empty base request and parses only the shared base response type.
     */
    public Observable deleteShareCode() {
        return BaseParams
                .postRx("Device/DeleteShareCodeV2",
                        new BaseRequestJson(), BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable deleteUser(int userId){
        DeviceDeleteUserRequest request= new DeviceDeleteUserRequest();
        request.setDeleteUserId(userId);
        return BaseParams.postRx("Device/DeleteUserV2",request,BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public  Observable getNoMasterList(){
        return BaseParams.postRx("Device/GetNoMasterListV2",new BaseRequestJson(),DeviceGetNoMasterListV2.class)
                .observeOn(AndroidSchedulers.mainThread());

    }

    public  Observable getShareCode(){
        return BaseParams.postRx("Device/GetShareCodeV2", new BaseRequestJson(), DeviceGetShareDeviceCodeResponse.class)
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * host.showLoading runs at once on the caller's thread, before the request is built. Hiding
     * the loading indicator is left to the subscriber. The returned Observable emits true only
     * when the return code is 0.
     */
    public  Observable setName(String name, FragmentHost host){
        host.showLoading("");
        DeviceSetNameRequest request =new DeviceSetNameRequest();
        request.setDeviceName(name);
      return   BaseParams.postRx("Device/SetName",request,BaseResponseJson.class)
                .observeOn(Schedulers.io())
                .map(new Function<BaseResponseJson, Boolean>() {
                    @Override
                    public Boolean apply(BaseResponseJson baseResponseJson) {
                        // Only return code 0 counts as success. The cached current device is
                        // renamed and the device lists redraw (no change of device), both on the
                        // io thread before the switch to main.
                        if(baseResponseJson.getReturnCode()==0){
                            DeviceGetListResponse.DeviceListBean bean = AccountManager.getInstance().getCurrentDevice();
                            if (bean != null) {
                                bean.setDeviceName(name);
                            }
                            EventBusUtils.post(new ViewListRefresh());
                        }
                        return baseResponseJson.getReturnCode()==0;
                    }


                }).observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * The endpoint depends on the account's role. A master posts to Unbind, and any other user
     * posts to ExitDevice, both with the current device id. No observeOn is applied, so
     * subscribers pick their own thread.
     */
    public Observable unbind() {
        DeviceUnbindRequest request =
                new DeviceUnbindRequest();
        request.setUnBindDeviceId(AccountManager.getInstance().getCurrentDeviceId());

        return BaseParams.postRx(
                AccountManager.getInstance().isDeviceMaster() ? "Device/Unbind"
                        : "Device/ExitDevice", request,
                BaseResponseJson.class);
    }

    /**
     * Any AppEvent tears down the singleton. The field is cleared and this object leaves the bus,
     * so it gets no further events.
     */
    @Subscribe
    public void onMessage(AppEvent appEvent) {
        instance =null;
        EventBus.getDefault().unregister(this);
    }

}
