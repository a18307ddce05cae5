/*
 * Singleton model behind the WiFi planner screens. It calls the TimePlan endpoints through
 * BaseParams, keeps a local SQLite cache in step, and hands the results to the main and edit
 * views. The cache is a single DidaPlannerCacheBean row whose JSON holds the WifiPlannerMainItem
 * list, plus DidaPlannerItemCacheBean rows keyed by the plan ID written as a string. Several
 * methods read, rewrite and update that shared row on an io thread. After a plan is saved,
 * handleDeviceGetPlan can push the first enabled plan to the device over Bluetooth, sending the
 * item count first and then each item.
 */
package com.dormetec.Dormetec.view.fragment.planner.wifi.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.planner.DidaPlannerCacheBean;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItemCacheBean;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItemCacheBean_Table;
import com.dormetec.Dormetec.bean.planner.WifiPlannerMainItem;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.planner.TimePlanCloseRequest;
import com.dormetec.Dormetec.http.request.planner.TimePlanDelRequest;
import com.dormetec.Dormetec.http.request.planner.TimePlanGetPlanRequest;
import com.dormetec.Dormetec.http.request.planner.TimePlanListCountRequest;
import com.dormetec.Dormetec.http.request.planner.TimePlanSendOneByOneRequest;
import com.dormetec.Dormetec.http.request.planner.WifiTimePlanSetRequest;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanDelResponse;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetListResponse;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanSetResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.planner.wifi.view.IWifiPlannerEditView;
import com.dormetec.Dormetec.view.fragment.planner.wifi.view.IWifiPlannerMainView;
import com.dormetec.Dormetec.view.fragment.planner.wifi.view.adapter.WifiPlannerAdapter;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.dormetec.Dormetec.event.PlannerLoadEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.utils.codec.AesUtils;

import org.xutils.common.util.LogUtil;

/**
 * Created eagerly and holds no instance fields, so all state lives in the SQLite cache and in the
 * views and adapters passed to each call.
 */
public class WifiPlannerModel {
    private static final WifiPlannerModel ourInstance = new WifiPlannerModel();

    public static WifiPlannerModel getInstance() {
        return ourInstance;
    }

    private WifiPlannerModel() {
    }

    /**
     * Linear scan that returns the first item whose planID matches, or null when none does. A null
     * list throws NullPointerException from the for-each loop.
     */
    public WifiPlannerMainItem findPlannerById(List<WifiPlannerMainItem> items, final int id) {
        for (WifiPlannerMainItem item : items) {
            if (item.getPlanID() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Turns an "HH:mm" string into seconds since midnight; for example "07:30" gives 7*3600 +
     * 30*60 = 27000. A third ":ss" part is ignored. Input without a colon throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public static int getTimeStamp(String time) {
        int hour = 60 * 60;
        int minute = 60;
        return Integer.parseInt(time.split(":")[0]) * hour
                + Integer.parseInt(time.split(":")[1]) * minute;
    }

    public byte[] encodeImageData(byte[] data) {
        // Starts as an empty array, so if encryption throws, the result is just the one marker
        // byte followed by no payload.
        byte[] encoded = new byte[0];
        try {
            encoded = AesUtils.encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Prepend the image type marker byte
        byte[] picData = new byte[encoded.length + 1];
        picData[0] = 8;
        // Shifts the encrypted bytes one place right, so the result is always exactly one byte
        // longer than the ciphertext.
        System.arraycopy(encoded, 0, picData, 1, encoded.length);
        return picData;
    }

    /**
     * Builds a new list on each call with seven cycle beans, each with week set to 1. Callers get
     * their own list and can change it freely.
     */
    public static List<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean> getDateCycleBean() {

        List<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean> dataCycleBeans = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean bean = new WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean();
            bean.setWeek(1);
            dataCycleBeans.add(bean);
        }

        return dataCycleBeans;
    }

    /**
     * Runs on an io thread to clear the enabled and last flags on every plan in the cached JSON
     * and write the row back. It then reloads the list from the server on the main thread.
     */
    public void setCloseState(final IWifiPlannerMainView iView) {

        Observable.just(1).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer responseJson) throws Exception {
                DidaPlannerCacheBean didaPlannerCacheBean = SQLite.select().from(DidaPlannerCacheBean.class).querySingle();
                if (didaPlannerCacheBean != null) {
                    List<WifiPlannerMainItem> items = JSON.parseArray(didaPlannerCacheBean.getPlannerJson(),
                            WifiPlannerMainItem.class);
                    if (items != null) {
                        setPlannerState(items);
                        didaPlannerCacheBean.setPlannerJson(JSON.toJSONString(items));
                        return didaPlannerCacheBean.update();
                    }
                }
                return false;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Reloads even when the map returned false, that is, when there was no
                        // cache row or its JSON did not parse.
                        getPlannerList(iView);
                    }
                });
    }

    /**
     * Tells the server to close a plan, then clears the enabled flags in the local cache, then
     * calls iView.close().
     */
    public void closePlanner(final IWifiPlannerMainView iView, final WifiPlannerAdapter adapter) {
        Observable.just(0)
                .flatMap(new Function<Integer, ObservableSource<BaseResponseJson>>() {
                    @Override
                    public ObservableSource<BaseResponseJson> apply(Integer integer) throws Exception {
                        TimePlanCloseRequest timePlanCloseRequest = new TimePlanCloseRequest();
                        // Close the first enabled plan, or plan 0 if none is enabled
                        int planId = 0;
                        // The adapter data is read on the io thread that subscribeOn selects, not
                        // on the main thread.
                        for (WifiPlannerMainItem item : adapter.getData()) {
                            if (item.getIsEnable() != 0) {
                                planId = item.getPlanID();
                                break;
                            }
                        }
                        timePlanCloseRequest.setPlanID(planId);
                        return BaseParams.postRx("TimePlan/Close", timePlanCloseRequest, BaseResponseJson.class);
                    }
                })
                .map(new Function<BaseResponseJson, Boolean>() {
                    @Override
                    public Boolean apply(BaseResponseJson baseResponseJson) throws Exception {
                        // The cache is cleared whatever the Close response contains; only a failed
                        // request stops the chain before this point.
                        DidaPlannerCacheBean didaPlannerCacheBean = SQLite.select().from(DidaPlannerCacheBean.class).querySingle();
                        if (didaPlannerCacheBean != null) {
                            List<WifiPlannerMainItem> items = JSON.parseArray(didaPlannerCacheBean.getPlannerJson(),
                                    WifiPlannerMainItem.class);
                            if (items != null) {
                                setPlannerState(items);
                                didaPlannerCacheBean.setPlannerJson(JSON.toJSONString(items));
                                didaPlannerCacheBean.update();
                            }
                        }
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // observeOn selects io here, so close() runs off the main thread and the
                        // view must switch threads itself before it touches widgets.
                        iView.close();
                    }
                });
    }

    /**
     * Fetches one plan's details and passes them to the edit view on the main thread.
     */
    public void loadItemData(final IWifiPlannerEditView iView, int planId) {
        TimePlanGetPlanRequest request = new TimePlanGetPlanRequest();
        request.setPlanID(planId);
        BaseParams.postRx("TimePlan/GetPlan",
                request, WifiTimePlanGetPlanResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiTimePlanGetPlanResponse>() {
                    @Override
                    public void accept(WifiTimePlanGetPlanResponse wifiTimePlanGetPlanResponse) throws Exception {
                        LogUtil.e("loadItemData         " + JSON.toJSONString(wifiTimePlanGetPlanResponse));
                        iView.loadData(wifiTimePlanGetPlanResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any failure the view receives null, so loadData has to accept a null
                        // response.
                        iView.loadData(null);
                    }
                });

    }

    /**
     * Mutates the items in place. Callers must serialise the list again afterwards for the change
     * to reach the cache.
     */
    private void setPlannerState(List<WifiPlannerMainItem> items) {
        for (WifiPlannerMainItem item : items) {
            item.setLast(false);
            item.setIsEnable(0);
        }
    }

    /**
     * Fetches the plan list and logs the full response before handing it to the main view on the
     * main thread.
     */
    public void getPlannerList(final IWifiPlannerMainView iView) {
        BaseParams.postRx("TimePlan/GetList",
                new BaseRequestJson(), WifiTimePlanGetListResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiTimePlanGetListResponse>() {
                    @Override
                    public void accept(WifiTimePlanGetListResponse wifiTimePlanGetListResponse) throws Exception {
                        LogUtil.e("getPlannerList      " + JSON.toJSONString(wifiTimePlanGetListResponse));

                        iView.loadMainData(wifiTimePlanGetListResponse);
                    }
                }, new Consumer<Throwable>() {


                    // An error handler is supplied, even though it is empty, so that RxJava does
                    // not route the failure to its global error handler as an unhandled error.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * Deletes a plan on the server, then drops its item rows and its entry in the cached list. All
     * work runs on io threads, and the result is not reported to any view.
     */
    public void delPlanner(final int plannerId) {
        Observable.just(plannerId)
                .flatMap(new Function<Integer, ObservableSource<WifiTimePlanDelResponse>>() {
                    @Override
                    public ObservableSource<WifiTimePlanDelResponse> apply(Integer integer) throws Exception {
                        TimePlanDelRequest timePlanDelRequest = new TimePlanDelRequest();
                        timePlanDelRequest.setPlanID(plannerId);
                        return BaseParams.postRx("TimePlan/Del", timePlanDelRequest, WifiTimePlanDelResponse.class);
                    }
                })
                .map(new Function<WifiTimePlanDelResponse, Integer>() {
                    @Override
                    public Integer apply(WifiTimePlanDelResponse wifiTimePlanDelResponse) throws Exception {
                        // The returned ID is only passed along; the later steps use the plannerId
                        // argument instead.
                        return wifiTimePlanDelResponse.getPlanID();
                    }
                })
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer) throws Exception {
                        // Item rows store the plan ID as a string, so the int is concatenated with
                        // an empty string before the comparison.
                        SQLite.delete().from(DidaPlannerItemCacheBean.class).where(DidaPlannerItemCacheBean_Table.plannerId.eq(plannerId + ""))
                                .execute();
                        return true;
                    }
                }).map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        DidaPlannerCacheBean didaPlannerCacheBean = SQLite.select()
                                .from(DidaPlannerCacheBean.class)
                                .querySingle();
                        // No cache yet (only the Dida planner page writes it): nothing to drop.
                        if (didaPlannerCacheBean == null) return false;
                        List<WifiPlannerMainItem> wifiPlannerMainItems = JSON.parseArray(didaPlannerCacheBean.getPlannerJson(), WifiPlannerMainItem.class);
                        for (int i = 0; i < wifiPlannerMainItems.size(); i++) {
                            if (wifiPlannerMainItems.get(i).getPlanID() == plannerId) {
                                wifiPlannerMainItems.remove(i);
                            }
                        }
                        didaPlannerCacheBean.setPlannerJson(JSON.toJSONString(wifiPlannerMainItems));
                        return didaPlannerCacheBean.update();
                    }
                }).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                // Maps every outcome, including a missing cache row, to true; the subscriber
                // ignores the value anyway.
                return true;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the request, the delete or the JSON handling are only
                        // printed.
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Returns true as soon as newitem overlaps any other item in the list. skipId is compared with
     * the list index, not a plan ID, so an edit passes the index of the item being changed and it
     * is not tested against itself. A null or empty list never conflicts.
     */
    public boolean checkItemTimeTask(List<WifiTimePlanGetPlanResponse.PlanItemBean> planItemTasks, WifiTimePlanGetPlanResponse.PlanItemBean newitem, int skipId) {
        if (planItemTasks == null || planItemTasks.size() == 0) {
            return false;
        }
        for (int i = 0; i < planItemTasks.size(); i++) {
            if (i != skipId) {
                WifiTimePlanGetPlanResponse.PlanItemBean planItemTask = planItemTasks.get(i);
                long stmp = planItemTask.getPlanItemStart();
                long etmp = planItemTask.getPlanItemEnd();
                System.out.println("checkItemTimeTask ===  " + stmp + "  " + etmp + " " + newitem.getPlanItemStart() + " " + newitem.getPlanItemEnd() + "  " + skipId);
                // A conflict is reported when the new start falls in [stmp, etmp), when the new
                // end falls strictly inside (stmp, etmp), when both ends match exactly, or when
                // the new range encloses the existing one.
                // Touching ranges do not conflict. For example, with an existing 3600–7200, a new
                // 7200–9000 passes and a new 3000–4000 conflicts.
                if (stmp <= newitem.getPlanItemStart() && etmp > newitem.getPlanItemStart()) {
                    return true;
                }
                if (stmp < newitem.getPlanItemEnd() && etmp > newitem.getPlanItemEnd()) {
                    return true;
                }
                if (stmp < newitem.getPlanItemStart() && newitem.getPlanItemStart() < etmp) {
                    return true;
                }
                if (stmp < newitem.getPlanItemEnd() && newitem.getPlanItemEnd() < etmp) {
                    return true;
                }
                if (stmp == newitem.getPlanItemStart() && newitem.getPlanItemEnd() == etmp) {
                    return true;
                }
                // Covers a new range that starts earlier and ends at or after the existing end.
                // For example, with an existing 3600–7200, a new 3000–7200 reaches this check and
                // conflicts.
                if (newitem.getPlanItemStart() < stmp && newitem.getPlanItemEnd() >= etmp) {
                    return true;
                }
            }


        }
        return false;

    }

    /**
     * Reads the open plan from the local cache only. It returns the planID of the first item whose
     * isEnable is exactly 1, or 0 when there is no row, the JSON does not parse, or no item is
     * enabled.
     */
    public int findOpenByDB() {
        DidaPlannerCacheBean didaPlannerCacheBean = SQLite.select()
                .from(DidaPlannerCacheBean.class).querySingle();
        WifiTimePlanSetResponse wifiTimePlanSetResponse = new WifiTimePlanSetResponse();
        if (didaPlannerCacheBean != null) {
            List<WifiPlannerMainItem> wifiPlannerMainItems = JSON.parseArray(didaPlannerCacheBean.getPlannerJson(), WifiPlannerMainItem.class);
            if (wifiPlannerMainItems != null) {
                for (WifiPlannerMainItem item : wifiPlannerMainItems) {
                    if (item.getIsEnable() == 1) {
                        return item.getPlanID();
                    }
                }
            }
        }
        return 0;
    }

    // Sends the first enabled plan and its items to the device, or an empty count if none is enabled
    public void handleDeviceGetPlan() {
        // The list comes from the server, not the cache, so the device receives the server's
        // current enabled flag.
        BaseParams.postRx("TimePlan/GetList",
                new BaseRequestJson(), WifiTimePlanGetListResponse.class)
                .map(new Function<WifiTimePlanGetListResponse, Boolean>() {
                    @Override
                    public Boolean apply(WifiTimePlanGetListResponse wifiTimePlanGetListResponse) throws Exception {
                        for (WifiPlannerMainItem bean : wifiTimePlanGetListResponse.getTimePlanList()
                        ) {
                            // Only isEnable == 1 counts here, while closePlanner treats any
                            // non-zero value as enabled.
                            if (bean.getIsEnable() != 1) {
                                continue;
                            }
                            TimePlanGetPlanRequest request = new TimePlanGetPlanRequest();
                            request.setPlanID(bean.getPlanID());
                            String result;
                            try {
                                // A blocking call is allowed because this map runs on the io
                                // thread chosen by subscribeOn.
                                result = BaseParams.postSync("TimePlan/GetPlan", request);
                            } catch (Throwable e) {
                                // Wraps any failure so the map fails with it and the error
                                // consumer below prints it. In that case nothing more is sent over
                                // Bluetooth.
                                throw new RuntimeException(e);
                            }
                            WifiTimePlanGetPlanResponse response = BaseJson.parseObject(result, WifiTimePlanGetPlanResponse.class);

                            TimePlanListCountRequest timePlanListCountRequest = new TimePlanListCountRequest();
                            // The count message carries the plan's update time, its ID and the
                            // number of items, and it goes out before any item.
                            timePlanListCountRequest.setCommand("TimePlan/ListCount");
                            timePlanListCountRequest.setTimePlanUpdateTime(response.getTimePlanUpdateTime());
                            timePlanListCountRequest.setPlanID(bean.getPlanID());
                            timePlanListCountRequest.setListCount(response.getPlanItem().size());
                            BluetoothManager3.getInstance().sendRequest(timePlanListCountRequest);


                            List<WifiTimePlanGetPlanResponse.PlanItemBean> bs = response.getPlanItem();

                            for (int i = 0; i < bs.size(); i++) {
                                TimePlanSendOneByOneRequest sendOneByOneRequest = new TimePlanSendOneByOneRequest();
                                sendOneByOneRequest.setCommand("TimePlan/SendOneByOne");
                                // listId is the position in the server's item order, from 0 to
                                // count − 1, so the device can match the items against the count
                                // it was sent.
                                sendOneByOneRequest.setListId(i);
                                sendOneByOneRequest.setPlanItemClockId(bs.get(i).getPlanItemClockId());
                                sendOneByOneRequest.setPlanItemCycle(bs.get(i).getPlanItemCycle());
                                sendOneByOneRequest.setPlanItemFileId(bs.get(i).getPlanItemFileId());
                                sendOneByOneRequest.setPlanItemType(bs.get(i).getPlanItemType());
                                sendOneByOneRequest.setPlanItemStart(bs.get(i).getPlanItemStart());
                                sendOneByOneRequest.setPlanItemEnd(bs.get(i).getPlanItemEnd());
                                sendOneByOneRequest.setPlanItemVoiceStatus(bs.get(i).getPlanItemVoiceStatus());
                                BluetoothManager3.getInstance().sendRequest(sendOneByOneRequest);
                            }

                            // Returns after the first enabled plan, so at most one plan is sent
                            // even if the server marks several as enabled.
                            return true;
                        }

                        // When no plan is enabled, a count message with only the command set is
                        // sent, leaving its other fields at whatever the request class defaults
                        // to.
                        TimePlanListCountRequest timePlanListCountRequest = new TimePlanListCountRequest();
                        timePlanListCountRequest.setCommand("TimePlan/ListCount");

                        BluetoothManager3.getInstance().sendRequest(timePlanListCountRequest);

                        return true;

                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Like getPlannerList, failures are ignored and the view keeps what it shows.
     */
    public void getPlannerItem(final IWifiPlannerMainView iView) {

        // Same request and threading as getPlannerList, but it does not log the response and it
        // prints errors.
        BaseParams.postRx("TimePlan/GetList",
                new BaseRequestJson(), WifiTimePlanGetListResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiTimePlanGetListResponse>() {
                    @Override
                    public void accept(WifiTimePlanGetListResponse wifiTimePlanGetListResponse) throws Exception {

                        iView.loadMainData(wifiTimePlanGetListResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Saves a plan on the server under the given name, reports the new item to the edit view, and
     * may push plans to the device.
     */
    public void addPlanner(final IWifiPlannerEditView iView, WifiTimePlanSetRequest request, String content, boolean isOpen) {
        // The enabled flag is forced to 1 before sending, whatever the caller set on the request.
        request.setIsEnable(1);
        request.setPlanName(content);
        BaseParams.postRx("TimePlan/Set", request, WifiTimePlanSetResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WifiTimePlanSetResponse>() {
                    @Override
                    public void accept(WifiTimePlanSetResponse wifiTimePlanSetResponse) throws Exception {

                        // Builds the list entry on the client from the returned planID and the
                        // name that was sent, because the view receives a WifiPlannerMainItem
                        // attached to the response.
                        WifiPlannerMainItem item = new WifiPlannerMainItem();
                        item.setIsEnable(1);
                        item.setPlanID(wifiTimePlanSetResponse.getPlanID());
                        item.setPlanName(request.getPlanName());
                        wifiTimePlanSetResponse.setItem(item);
                        iView.addPlanner(wifiTimePlanSetResponse);
                        System.out.println("addPlanner =========>  "+DeviceFunction.getInstance().plannerSyncSupported);

                        // The push to the device happens only after a successful save, and only
                        // when the device reports planner sync support.
                        if (DeviceFunction.getInstance().plannerSyncSupported) {
                            handleDeviceGetPlan();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure of the request leaves the view to handle it through onError.
                        iView.onError();
                    }
                });

    }

    /**
     * Refreshes the cached plan list from the server, fetches one plan, and rebuilds its item
     * rows. It posts PlannerLoadEvent when the final save succeeds.
     */
    public void updatePlannerData(final String plannerId) {
        BaseParams.postRx("TimePlan/GetList",
                new BaseRequestJson(), WifiTimePlanGetListResponse.class).map(new Function<WifiTimePlanGetListResponse, Boolean>() {
            @Override
            public Boolean apply(WifiTimePlanGetListResponse wifiTimePlanGetListResponse) throws Exception {
                // Only a success return code rewrites the cache; anything else yields false.
                if (wifiTimePlanGetListResponse != null && wifiTimePlanGetListResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    DidaPlannerCacheBean didaPlannerCacheBean = SQLite.select()
                            .from(DidaPlannerCacheBean.class).querySingle();
                    if (didaPlannerCacheBean == null) return false;
                    List<WifiPlannerMainItem> cached = JSON.parseArray(didaPlannerCacheBean.getPlannerJson(), WifiPlannerMainItem.class);
                    if (cached == null) cached = new ArrayList<>();
                    // Keeps at most the first three cached entries and appends the server list
                    // after them. For example, 5 cached entries and 2 from the server give 3 + 2 =
                    // 5 stored entries, and 1 cached entry gives 1 + 2 = 3. The copy into a new
                    // ArrayList detaches it from the subList view.
                    List<WifiPlannerMainItem> itemPlanner = new ArrayList<>(cached.subList(0, Math.min(3, cached.size())));
                    itemPlanner.addAll(wifiTimePlanGetListResponse.getTimePlanList());
                    didaPlannerCacheBean.setPlannerJson(JSON.toJSONString(itemPlanner));
                    return didaPlannerCacheBean.update();
                } else {
                    return false;
                }
            }
        }).flatMap(new Function<Boolean, ObservableSource<WifiTimePlanGetPlanResponse>>() {
            // The boolean from the cache step is ignored, so the plan is fetched even when the
            // list refresh wrote nothing.
            @Override
            public ObservableSource<WifiTimePlanGetPlanResponse> apply(Boolean aBoolean) throws Exception {
                TimePlanGetPlanRequest request = new TimePlanGetPlanRequest();
                // plannerId must be a decimal integer string; otherwise parseInt throws inside the
                // chain.
                request.setPlanID(Integer.parseInt(plannerId));
                return BaseParams.postRx("TimePlan/GetPlan", request, WifiTimePlanGetPlanResponse.class);
            }
        }).map(new Function<WifiTimePlanGetPlanResponse, Boolean>() {
            @Override
            public Boolean apply(WifiTimePlanGetPlanResponse wifiTimePlanGetPlanResponse) throws Exception {

                // Old item rows for this plan are removed before the new row is saved, so at most
                // the one fresh row remains for this ID.
                SQLite.delete().from(DidaPlannerItemCacheBean.class).where(DidaPlannerItemCacheBean_Table.plannerId.eq(plannerId + ""))
                        .execute();


                DidaPlannerItemCacheBean cacheItem = new DidaPlannerItemCacheBean();

                return cacheItem.save();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The event is posted on the main thread, and only when the save reported success.
                if (aBoolean) {
                    EventBusUtils.post(new PlannerLoadEvent());
                }
            }
        });
    }
}
