/*
 * Wraps the memorial endpoints "Memorial/Set", "Memorial/Get" and "Memorial/Del" of
 * BaseParams.postRx as RxJava streams that deliver on the Android main thread, and mirrors
 * memorial data to a Bluetooth device through BluetoothManager3. setMemorial pushes the saved
 * request to the device once the server has returned an id. syncMemorials reads the full server
 * list and replays it to the device as a count followed by one message per memorial. setMemorial,
 * getMemorialList and deleteMemorial return Observables for the caller to subscribe to, so the
 * caller also picks the subscribe thread, while syncMemorials subscribes itself on the io
 * scheduler.
 */
package com.dormetec.Dormetec.view.fragment.memorialWifi.model;

import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.memorial.MemorialDelRequest;
import com.dormetec.Dormetec.http.request.memorial.MemorialListCountRequest;
import com.dormetec.Dormetec.http.request.memorial.MemorialSetRequest;
import com.dormetec.Dormetec.http.response.Memorial.MemorialGetResponse;
import com.dormetec.Dormetec.http.response.Memorial.MemorialSetResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.util.List;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class MemorialWifiModel {

    /**
     * Created eagerly as the single instance; the class has no fields of its own, so every caller
     * shares one stateless helper.
     */
    private static final MemorialWifiModel INSTANCE = new MemorialWifiModel();

    private MemorialWifiModel() {
    }

    public static MemorialWifiModel getInstance() {
        return INSTANCE;
    }

    /**
     * The map runs after observeOn, so the Bluetooth send happens on the main thread. It writes
     * the memorial id from the response into the caller's request object before sending it, so the
     * device gets the id the server returned. When no device is connected, the response passes
     * through and nothing goes to the device.
     */
    public Observable setMemorial(MemorialSetRequest request) {
        return BaseParams.postRx("Memorial/Set", request, MemorialSetResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<MemorialSetResponse, MemorialSetResponse>() {
                    @Override
                    public MemorialSetResponse apply(MemorialSetResponse response) throws Exception {
                        if (DeviceFunction.getInstance().isConnected()) {
                            request.setMemorialId(response.getMemorialId());
                            BluetoothManager3.getInstance().sendRequest(request);
                        }
                        return response;
                    }
                });
    }

    /**
     * Unlike setMemorial, the map comes before observeOn, so extracting the list runs on whichever
     * thread postRx emits on and only the list is handed to the main thread. A null list in the
     * response makes the mapper return null, which RxJava turns into an error.
     */
    public Observable getMemorialList() {
        return BaseParams.postRx("Memorial/Get", new BaseRequestJson(), MemorialGetResponse.class)
                .map(new Function<MemorialGetResponse, List<MemorialGetResponse.MemorialListBean>>() {
                    @Override
                    public List<MemorialGetResponse.MemorialListBean> apply(MemorialGetResponse response) throws Exception {
                        return response.getMemorialList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the delete request from the id alone; the reply is read only as a base response, with
     * no memorial data.
     */
    public Observable deleteMemorial(int memorialId) {
        MemorialDelRequest request = new MemorialDelRequest();
        request.setMemorialId(memorialId);
        return BaseParams.postRx("Memorial/Del", request, BaseResponseJson.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes internally and returns nothing, so the caller gets neither the result nor an
     * error back.
     */
    public void syncMemorials() {
        BaseParams.postRx("Memorial/Get", new BaseRequestJson(), MemorialGetResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemorialGetResponse>() {
                    @Override
                    public void accept(MemorialGetResponse response) {
                        // A missing list skips the whole sync, so the device gets neither a count
                        // nor any entries; an empty list still sends a count of zero.
                        if (response.getMemorialList() == null) {
                            return;
                        }
                        // The count goes out before the entries; for example, three memorials
                        // produce ListCount 3, then three SendOneByOne messages in the server's
                        // list order.
                        MemorialListCountRequest memorialListCountRequest = new MemorialListCountRequest();
                        memorialListCountRequest.setCommand("Memorial/ListCount");
                        memorialListCountRequest.setListCount(response.getMemorialList().size());
                        BluetoothManager3.getInstance().sendRequest(memorialListCountRequest);
                        for (MemorialGetResponse.MemorialListBean memorialListBean : response.getMemorialList()) {
                            // Each server bean is copied field by field into a fresh
                            // MemorialSetRequest, reusing the request type that setMemorial sends,
                            // with its command switched to "Memorial/SendOneByOne".
                            MemorialSetRequest memorialSetRequest = new MemorialSetRequest();
                            memorialSetRequest.setMemorialName(memorialListBean.getMemorialName());
                            memorialSetRequest.setImageFileId(memorialListBean.getImageFileId());
                            memorialSetRequest.setMemorialMoon(memorialListBean.getMemorialMoon());
                            memorialSetRequest.setMemorialDay(memorialListBean.getMemorialDay());
                            memorialSetRequest.setMemorialTime(memorialListBean.getMemorialTime());
                            memorialSetRequest.setMemorialId(memorialListBean.getMemorialId());
                            memorialSetRequest.setRecordFileId(memorialListBean.getRecordFileId());
                            memorialSetRequest.setLcdImageArray(memorialListBean.getLcdImageArray());
                            memorialSetRequest.setCommand("Memorial/SendOneByOne");
                            BluetoothManager3.getInstance().sendRequest(memorialSetRequest);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The sync is skipped when the request fails.
                    }
                });
    }
}
