/*
 * Manages time plans for the current device by keeping a local DBFlow SQLite cache in step with an
 * HTTP service. One summary row per device ID holds a JSON array of DidaPlannerBean, and item rows
 * keyed by the plan ID as a string hold each plan's DidaPlannerItem JSON. On first run
 * initDefaultPlanner seeds three built-in plans with IDs -100, -200 and -300, then getPlannerList
 * rebuilds the summary as those three followed by the server's plans and downloads each server
 * plan's items. Views read the cache through loadItemData and loadMainData, while add, close and
 * delete post to the server first and then patch the cache. Work runs on RxJava io threads, and
 * results reach the view on the Android main thread only where a chain uses
 * observeOn(AndroidSchedulers.mainThread()).
 */
package com.dormetec.Dormetec.view.fragment.planner.dida.presenter;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.planner.DidaPlannerBean;
import com.dormetec.Dormetec.bean.planner.DidaPlannerCacheBean;
import com.dormetec.Dormetec.bean.planner.DidaPlannerCacheBean_Table;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItem;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItemCacheBean;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItemCacheBean_Table;
import com.dormetec.Dormetec.event.planner.PlannerReloadEvent;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.planner.TimePlanCloseRequest;
import com.dormetec.Dormetec.http.request.planner.TimePlanDelRequest;
import com.dormetec.Dormetec.http.request.planner.TimePlanGetPlanRequest;
import com.dormetec.Dormetec.http.response.planner.TimePlanDelResponse;
import com.dormetec.Dormetec.http.response.planner.TimePlanGetListResponse;
import com.dormetec.Dormetec.http.response.planner.TimePlanGetPlanResponse;
import com.dormetec.Dormetec.http.response.planner.TimePlanSetResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.codec.AesUtils;
import com.dormetec.Dormetec.view.fragment.planner.dida.view.IPlannerEditView;
import com.dormetec.Dormetec.view.fragment.planner.dida.view.IPlannerMainView;
import com.dormetec.Dormetec.view.fragment.planner.model.PicModel;
import com.dormetec.Dormetec.view.fragment.planner.model.PlannerViewModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton presenter with no instance fields; all of its state lives in the SQLite tables.
 */
public class DidaPlannerPresenter {
    /**
     * Created eagerly when the class loads, and shared by every caller of getInstance.
     */
    private static final  DidaPlannerPresenter ourInstance = new DidaPlannerPresenter();

    /**
     * Builds a fresh list of seven cycle entries, each with setWeek(true), so no two plan items
     * share one list. initDefaultPlanner gives every default slot this all-true cycle.
     */
    public static List<DidaPlannerItem.PlanItemBean.PlanItemCycleBean> getDateCycleBean(){
        List<DidaPlannerItem.PlanItemBean.PlanItemCycleBean> cycleBeanList = new ArrayList<>();
        for(int i = 0; i < 7;i++){
            DidaPlannerItem.PlanItemBean.PlanItemCycleBean cycleBean = new DidaPlannerItem.PlanItemBean.PlanItemCycleBean();
            cycleBean.setWeek(true);
            cycleBeanList.add(cycleBean);
        }
        return cycleBeanList;
    }

    /**
     * Returns the one shared instance; the private constructor below stops other code from making
     * more.
     */
    public static DidaPlannerPresenter getInstance() {
        return ourInstance;
    }

    private DidaPlannerPresenter() {
    }

    /**
     * Seeds the default plans only when no summary row exists for this device, then refreshes from
     * the server in both branches. The existence check runs on the caller's thread, but the
     * seeding runs on an io thread.
     */
    public void initDefaultPlanner(){
        if(SQLite.select().from(DidaPlannerCacheBean.class).where(DidaPlannerCacheBean_Table.devId.eq(new BaseRequestJson().getDeviceId())).querySingle() == null) {
            // The emitted 1 is ignored; the map only moves the seeding work onto the io scheduler.
            Observable.just(1).map(new Function<Integer, Boolean>() {
                @Override
                public Boolean apply(Integer integer) throws Exception {
                    // Loads the default images that PicModel.getRestList, getChildList and
                    // getBabyList return; clearPic releases them once all three plans are built.
                    PicModel.initPic();
                    DidaPlannerItemCacheBean plannerItemCacheBean = new DidaPlannerItemCacheBean();
                    DidaPlannerItem plannerItem = new DidaPlannerItem();
                    List<DidaPlannerItem.PlanItemBean> itemBeanList = new ArrayList<>();
                    // restStartTime, restTitle and PicModel.getRestList() are read at the same
                    // index, so each must be at least restEndTime.length long. A start of "07:30"
                    // is stored as 27000 seconds through getTimeStamp.
                    for (int i = 0; i < PlannerViewModel.restEndTime.length; i++) {
                        DidaPlannerItem.PlanItemBean itemBean = new DidaPlannerItem.PlanItemBean();
                        itemBean.setPlanItemStart(getTimeStamp(PlannerViewModel.restStartTime[i]));
                        itemBean.setPlanItemEnd(getTimeStamp(PlannerViewModel.restEndTime[i]));
                        itemBean.setPlanItemCycle(getDateCycleBean());
                        itemBean.setPlanItemName(ResourceUtils.getStringRes(PlannerViewModel.restTitle[i]));
                        // Each default slot carries its picture as AES-encrypted, marker-prefixed
                        // Base64 text built by encodeImageData.
                        itemBean.setPlanItemPicture(encodeImageData(PicModel.getRestList().get(i)));
                        itemBeanList.add(itemBean);
                    }
                    // Item rows marked default survive the delete in getPlannerList, which removes
                    // only rows whose isDefault is false.
                    plannerItemCacheBean.setDefault(true);
                    // The string "-100" matches plan ID -100 in the summary list, because
                    // loadItemData looks rows up by plannerID + "".
                    plannerItemCacheBean.setPlannerId("-100");
                    plannerItem.setPlanItem(itemBeanList);
                    plannerItemCacheBean.setPlannerItemJson(JSON.toJSONString(plannerItem));
                    plannerItemCacheBean.save();

                    // Second default plan, stored under "-200", built the same way from the child
                    // arrays.
                    DidaPlannerItemCacheBean plannerItemCacheBean1 = new DidaPlannerItemCacheBean();
                    DidaPlannerItem plannerItem1 = new DidaPlannerItem();
                    List<DidaPlannerItem.PlanItemBean> itemBeanList1 = new ArrayList<>();
                    // The child arrays and PicModel.getChildList() share an index, and each must
                    // be at least childEndTime.length long.
                    for (int i = 0; i < PlannerViewModel.childEndTime.length; i++) {
                        DidaPlannerItem.PlanItemBean itemBean = new DidaPlannerItem.PlanItemBean();
                        itemBean.setPlanItemStart(getTimeStamp(PlannerViewModel.childStartTime[i]));
                        itemBean.setPlanItemEnd(getTimeStamp(PlannerViewModel.childEndTime[i]));
                        itemBean.setPlanItemCycle(getDateCycleBean());
                        itemBean.setPlanItemName(ResourceUtils.getStringRes(PlannerViewModel.childTitle[i]));
                        itemBean.setPlanItemPicture(encodeImageData(PicModel.getChildList().get(i)));
                        itemBeanList1.add(itemBean);
                    }
                    plannerItemCacheBean1.setDefault(true);
                    plannerItemCacheBean1.setPlannerId("-200");
                    plannerItem1.setPlanItem(itemBeanList1);
                    plannerItemCacheBean1.setPlannerItemJson(JSON.toJSONString(plannerItem1));
                    plannerItemCacheBean1.save();

                    // Third default plan, stored under "-300", built from the baby arrays and
                    // PicModel.getBabyList().
                    DidaPlannerItemCacheBean plannerItemCacheBean2 = new DidaPlannerItemCacheBean();
                    List<DidaPlannerItem.PlanItemBean> itemBeanList2 = new ArrayList<>();
                    DidaPlannerItem plannerItem2 = new DidaPlannerItem();
                    // babyStartTime, babyTitle and PicModel.getBabyList() share this index, so
                    // each must be at least babyEndTime.length long.
                    for (int i = 0; i < PlannerViewModel.babyEndTime.length; i++) {
                        DidaPlannerItem.PlanItemBean itemBean = new DidaPlannerItem.PlanItemBean();
                        itemBean.setPlanItemStart(getTimeStamp(PlannerViewModel.babyStartTime[i]));
                        itemBean.setPlanItemEnd(getTimeStamp(PlannerViewModel.babyEndTime[i]));
                        itemBean.setPlanItemCycle(getDateCycleBean());
                        itemBean.setPlanItemName(ResourceUtils.getStringRes(PlannerViewModel.babyTitle[i]));
                        itemBean.setPlanItemPicture(encodeImageData(PicModel.getBabyList().get(i)));
                        itemBeanList2.add(itemBean);
                    }
                    plannerItemCacheBean2.setDefault(true);
                    plannerItemCacheBean2.setPlannerId("-300");
                    plannerItem2.setPlanItem(itemBeanList2);
                    plannerItemCacheBean2.setPlannerItemJson(JSON.toJSONString(plannerItem2));
                    plannerItemCacheBean2.save();

                    // The summaries for the three defaults hold only name, default flag and ID;
                    // their time slots live in the item rows saved above.
                    DidaPlannerBean plannerBean1 = new DidaPlannerBean();
                    plannerBean1.setPlanName(ResourceUtils.getStringRes(R.string.timeplan_rest));
                    plannerBean1.setDefault(true);
                    plannerBean1.setPlanID(-100);
                    DidaPlannerBean plannerBean2 = new DidaPlannerBean();
                    plannerBean2.setPlanName(ResourceUtils.getStringRes(R.string.timeplan_child));
                    plannerBean2.setDefault(true);
                    plannerBean2.setPlanID(-200);
                    DidaPlannerBean plannerBean3 = new DidaPlannerBean();
                    plannerBean3.setPlanName(ResourceUtils.getStringRes(R.string.timeplan_baby));
                    plannerBean3.setDefault(true);
                    plannerBean3.setPlanID(-300);
                    // Order here is rest, child, baby, and the refresh methods keep only
                    // subList(0,3), so these three must stay at the front of the summary list.
                    List<DidaPlannerBean> plannerList = new ArrayList<>();
                    plannerList.add(plannerBean1);
                    plannerList.add(plannerBean2);
                    plannerList.add(plannerBean3);
                    DidaPlannerCacheBean cacheBean = new DidaPlannerCacheBean();
                    // Every lookup in this class keys the summary row on this same device ID from
                    // a new BaseRequestJson.
                    cacheBean.setDevId(new BaseRequestJson().getDeviceId());
                    cacheBean.setPlannerJson(JSON.toJSONString(plannerList));
                    cacheBean.save();

                    // Called only after all three plans are saved, because the loops above read
                    // the PicModel lists.
                    PicModel.clearPic();
                    return true;
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    DidaPlannerPresenter.getInstance().getPlannerList();
                }
            });
        }else{
            // The cache already exists, so only the server refresh is needed.
            DidaPlannerPresenter.getInstance().getPlannerList();
        }
    }

    /**
     * Turns raw image bytes into text by AES-encrypting them, putting the fixed marker byte in
     * front and Base64-encoding the result. For example, 32 encrypted bytes become a 33-byte array
     * and 44 Base64 characters. If encryption throws, result stays empty and the output encodes
     * the single marker byte alone.
     */
    public String encodeImageData(byte[] source){
        byte[] result = new byte[0];
        try {
            result = AesUtils.encrypt(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Prefix the encoded image with a type byte
        byte[] temp = new byte[result.length + 1];
        temp[0] = (byte)8;
        // Shifts the encrypted bytes one place right so that index 0 holds the marker.
        System.arraycopy(result, 0, temp, 1, result.length);
        return ResourceUtils.base64Encode(temp);
    }

    /**
     * Reads the item row for plannerID on an io thread, parses its JSON and passes the
     * DidaPlannerItem to view.loadData on the main thread. When no row matches, the RxJava 2 map
     * cannot emit null, so the chain ends in the empty error handler and the view receives no
     * callback.
     */
    public void loadItemData(final IPlannerEditView view, final int plannerID){
        Observable.just(view).map(new Function<IPlannerEditView, DidaPlannerItemCacheBean>() {
            @Override
            public DidaPlannerItemCacheBean apply(IPlannerEditView iPlannerEditView) throws Exception {
                // The int ID is turned into a string to match plannerId keys such as "-100" or a
                // server ID like "42".
                return SQLite.select().from(DidaPlannerItemCacheBean.class).where(DidaPlannerItemCacheBean_Table.plannerId.eq(plannerID + "")).querySingle();
            }
        }).map(new Function<DidaPlannerItemCacheBean, DidaPlannerItem>() {
            @Override
            public DidaPlannerItem apply(DidaPlannerItemCacheBean plannerItemCacheBean) throws Exception {
                return JSON.parseObject(plannerItemCacheBean.getPlannerItemJson(),DidaPlannerItem.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DidaPlannerItem>() {
            @Override
            public void accept(DidaPlannerItem itemBean) throws Exception {
                view.loadData(itemBean);
            }
        }, new Consumer<Throwable>() {
            // Errors from the query or the JSON parse are dropped without informing the view.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Reads this device's summary row and parses it into the plan list for the main view. Any
     * failure, including a missing row, reaches the error handler, which calls
     * view.loadMainData(null), so the view must accept null.
     */
    public void loadMainData(final IPlannerMainView view){
        Observable.just(true).map(new Function<Boolean, DidaPlannerCacheBean>() {
            @Override
            public DidaPlannerCacheBean apply(Boolean aBoolean) throws Exception {
                return SQLite.select().from(DidaPlannerCacheBean.class).where(DidaPlannerCacheBean_Table.devId.eq(new BaseRequestJson().getDeviceId())).querySingle();
            }
        }).map(new Function<DidaPlannerCacheBean, List<DidaPlannerBean>>() {
            @Override
            public List<DidaPlannerBean> apply(DidaPlannerCacheBean didaPlannerCacheBean) throws Exception {
                return JSON.parseArray(didaPlannerCacheBean.getPlannerJson(), DidaPlannerBean.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DidaPlannerBean>>() {
            @Override
            public void accept(List<DidaPlannerBean> plannerBeans) throws Exception {
                view.loadMainData(plannerBeans);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.loadMainData(null);
            }
        });
    }



    /**
     * Turns every cached plan off locally without contacting the server, writes the list back and
     * then reloads the main view. The reload runs whatever the update returned.
     */
    public void setCloseState(final IPlannerMainView view){
        Observable.just(1).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                DidaPlannerCacheBean cacheBean = SQLite.select().from(DidaPlannerCacheBean.class).where(DidaPlannerCacheBean_Table.devId.eq(new BaseRequestJson().getDeviceId())).querySingle();
                if(cacheBean != null){
                    List<DidaPlannerBean> plannerBeanList;
                    if((plannerBeanList = JSON.parseArray(cacheBean.getPlannerJson(),DidaPlannerBean.class)) != null){
                        setPlannerState(plannerBeanList);
                        cacheBean.setPlannerJson(JSON.toJSONString(plannerBeanList));
                        return cacheBean.update();
                    }
                }
                // Returned when there is no summary row or its JSON parses to null; the subscriber
                // ignores the value.
                return false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                DidaPlannerPresenter.this.loadMainData(view);
            }
        });
    }

    /**
     * Tells the server to close the plan that is currently enabled, then clears the enabled flags
     * in the cache and calls view.close(). Because the chain observes on Schedulers.io(), close()
     * runs on a background thread, not the main thread.
     */
    public void closePlanner(final IPlannerMainView view){
        Observable.just(0).flatMap(new Function<Integer, ObservableSource<BaseResponseJson>>() {
            @Override
            public ObservableSource<BaseResponseJson> apply(Integer integer) throws Exception {
                TimePlanCloseRequest closeRequest = new TimePlanCloseRequest();
                // Sends the first cached plan with isEnable 1, or 0 when none is enabled. The
                // lookup runs inside flatMap, so the database read happens on the io thread.
                closeRequest.setPlanID(findOpenByDB());
                return BaseParams.postRx("TimePlan/Close",closeRequest,BaseResponseJson.class);
            }
        }).map(new Function<BaseResponseJson, Boolean>() {
            @Override
            public Boolean apply(BaseResponseJson baseResponseJson) throws Exception {
                // The response's return code is not checked, so any response that arrives leads to
                // the local flags being cleared.
                DidaPlannerCacheBean cacheBean = SQLite.select().from(DidaPlannerCacheBean.class).where(DidaPlannerCacheBean_Table.devId.eq(new BaseRequestJson().getDeviceId())).querySingle();
                if(cacheBean != null){
                    List<DidaPlannerBean> plannerBeanList;
                    if((plannerBeanList = JSON.parseArray(cacheBean.getPlannerJson(),DidaPlannerBean.class)) != null){
                        setPlannerState(plannerBeanList);
                        cacheBean.setPlannerJson(JSON.toJSONString(plannerBeanList));
                        cacheBean.update();
                    }
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                view.close();
            }
        });
    }

    /**
     * Full refresh from the server. It fetches the plan list and, on success, rewrites the summary
     * as the three defaults plus the server plans. It then deletes all non-default item rows and
     * fetches and saves each listed plan's items one by one, posting a PlannerReloadEvent after
     * each save.
     */
    public void getPlannerList(){
        BaseParams.postRx("TimePlan/GetList",new BaseRequestJson(),TimePlanGetListResponse.class).map(new Function<TimePlanGetListResponse, List<DidaPlannerBean>>() {
            @Override
            public List<DidaPlannerBean> apply(TimePlanGetListResponse timePlanGetListResponse) throws Exception {
                // Only a response carrying HTTP_SUCCESS's code updates the summary row; otherwise
                // the cache summary is left as it was.
                if(timePlanGetListResponse != null && timePlanGetListResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()){
                    DidaPlannerCacheBean cacheBean = SQLite.select().from(DidaPlannerCacheBean.class).where(DidaPlannerCacheBean_Table.devId.eq(new BaseRequestJson().getDeviceId())).querySingle();
                    // Keep the three default plans and append the server plans
                    List<DidaPlannerBean> cacheList;
                    // Keeps the first three cached entries, which initDefaultPlanner made the
                    // defaults. For example, a cache of [rest, child, baby, A, B] and a server
                    // list of [A, C] becomes [rest, child, baby, A, C].
                    cacheList = JSON.parseArray(cacheBean.getPlannerJson(),DidaPlannerBean.class).subList(0,3);
                    cacheList.addAll(timePlanGetListResponse.getTimePlanList());
                    cacheBean.setPlannerJson(JSON.toJSONString(cacheList));
                    // Writes the device ID again so the updated row still matches every devId
                    // lookup.
                    cacheBean.setDevId(new BaseRequestJson().getDeviceId());
                    cacheBean.update();
                }
                // The server list goes on to the item download whether or not the summary was
                // rewritten.
                return timePlanGetListResponse.getTimePlanList();
            }
        }).flatMap(new Function<List<DidaPlannerBean>, ObservableSource<DidaPlannerBean>>() {
            @Override
            public ObservableSource<DidaPlannerBean> apply(List<DidaPlannerBean> plannerBeans) throws Exception {
                // Clears every non-default item row before the download, so a plan that has left
                // the server list also loses its cached items. The default rows (-100, -200, -300)
                // are kept.
                SQLite.delete().from(DidaPlannerItemCacheBean.class).where(DidaPlannerItemCacheBean_Table.isDefault.eq(false)).execute();
                // Emits each plan separately so that each gets its own GetPlan request.
                return Observable.fromIterable(plannerBeans);
            }
        }).flatMap(new Function<DidaPlannerBean, ObservableSource<TimePlanGetPlanResponse>>() {
            @Override
            public ObservableSource<TimePlanGetPlanResponse> apply(DidaPlannerBean didaPlannerBean) throws Exception {
                TimePlanGetPlanRequest planRequest = new TimePlanGetPlanRequest();
                planRequest.setPlanID(didaPlannerBean.getPlanID());
                // Under flatMap these requests may overlap and their responses may arrive in any
                // order, so saves happen in completion order.
                return BaseParams.postRx("TimePlan/GetPlan",planRequest,TimePlanGetPlanResponse.class);
            }
        }).map(new Function<TimePlanGetPlanResponse, Boolean>() {
            @Override
            public Boolean apply(TimePlanGetPlanResponse getPlanResponse) throws Exception {
                // Rebuilds the item from the response's name, enable flag, ID and slots, and
                // stores it under the ID as a string, the same key loadItemData uses.
                DidaPlannerItemCacheBean itemCacheBean = new DidaPlannerItemCacheBean();
                DidaPlannerItem plannerItem = new DidaPlannerItem();
                plannerItem.setPlanName(getPlanResponse.getPlanName());
                plannerItem.setIsEnable(getPlanResponse.getIsEnable());
                plannerItem.setPlanID(getPlanResponse.getPlanID());
                List<DidaPlannerItem.PlanItemBean> planItemBeanList = new ArrayList<>();
                for (DidaPlannerItem.PlanItemBean beanTemp :getPlanResponse.getPlanItem()){
                    DidaPlannerItem.PlanItemBean itemBean = beanTemp;
                    planItemBeanList.add(itemBean);
                }
                plannerItem.setPlanItem(planItemBeanList);
                itemCacheBean.setPlannerId(getPlanResponse.getPlanID() + "");
                itemCacheBean.setPlannerItemJson(JSON.toJSONString(plannerItem));
                return itemCacheBean.save();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            // The save result is not checked before the event is posted.
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // This runs once per saved plan, not once per refresh, so listeners may see
                // several PlannerReloadEvent events in a row.
                EventBusUtils.postSticky(new PlannerReloadEvent());
            }
        }, new Consumer<Throwable>() {
            // Any error from the list call, a plan request or a save ends the whole chain here
            // silently, and any plans not yet handled are not saved.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Converts "HH:mm" into seconds since midnight. For example, "07:30" gives 7*3600 + 30*60 =
     * 27000, and "23:59" gives 86340. Any text after a second colon is ignored. The input must
     * contain a colon with integers on both sides, or parsing throws.
     */
    public static int getTimeStamp(String time){
        return Integer.parseInt(time.split(":")[0]) * 60 * 60 + Integer.parseInt(time.split(":")[1]) * 60;
    }

    /**
     * Marks the item enabled and renames it, which changes the caller's object, then sends it to
     * TimePlan/Set. On success the cache is updated through updatePlannerDB. The view gets exactly
     * one addPlanner callback on the main thread, with ok false on a failed return code or on any
     * error.
     */
    public void addPlanner(final IPlannerEditView view, final DidaPlannerItem item, final String planName, final boolean addMode){
        item.setIsEnable(1);
        item.setPlanName(planName);
        BaseParams.postRx("TimePlan/Set",item,TimePlanSetResponse.class).map(new Function<TimePlanSetResponse, TimePlanSetResponse>() {
            @Override
            public TimePlanSetResponse apply(TimePlanSetResponse timePlanSetResponse) throws Exception {
                // Starts as a failure result and is replaced only when the server reports success.
                TimePlanSetResponse response = new TimePlanSetResponse();
                response.setOk(false);
                if(timePlanSetResponse != null && timePlanSetResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()){
                    response = updatePlannerDB(item,planName, timePlanSetResponse.getPlanID(),addMode);
                    // updatePlannerDB builds a fresh response without a plan ID, so the
                    // server-assigned ID is copied onto it here.
                    response.setPlanID(timePlanSetResponse.getPlanID());
                }
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TimePlanSetResponse>() {
            @Override
            public void accept(TimePlanSetResponse timePlanSetResponse) throws Exception {
                view.addPlanner(timePlanSetResponse);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network, parse or database errors all give the view the same ok false result
                // with no item.
                TimePlanSetResponse response = new TimePlanSetResponse();
                response.setOk(false);
                view.addPlanner(response);
            }
        });
    }

    /**
     * Refreshes the summary list like getPlannerList, then re-downloads only the plan with the
     * given ID and replaces its item row. A PlannerReloadEvent is posted on the main thread only
     * when that final save succeeds.
     */
    public void updatePlannerData(String planId){
        BaseParams.postRx("TimePlan/GetList",new BaseRequestJson(),TimePlanGetListResponse.class).map(new Function<TimePlanGetListResponse, Boolean>() {
            @Override
            public Boolean apply(TimePlanGetListResponse timePlanGetListResponse) throws Exception {
                if(timePlanGetListResponse != null && timePlanGetListResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()){
                    DidaPlannerCacheBean cacheBean = SQLite.select().from(DidaPlannerCacheBean.class).where(DidaPlannerCacheBean_Table.devId.eq(new BaseRequestJson().getDeviceId())).querySingle();
                    // Keep the three default plans and append the server plans
                    List<DidaPlannerBean> cacheList;
                    // Same rebuild as in getPlannerList: the three leading defaults are kept and
                    // the current server list is appended after them.
                    cacheList = JSON.parseArray(cacheBean.getPlannerJson(),DidaPlannerBean.class).subList(0,3);
                    cacheList.addAll(timePlanGetListResponse.getTimePlanList());
                    cacheBean.setPlannerJson(JSON.toJSONString(cacheList));
                    cacheBean.setDevId(new BaseRequestJson().getDeviceId());
                    return cacheBean.update();
                }
                // A failed list call does not stop the chain; the GetPlan request below is still
                // sent.
                return false;
            }
        }).flatMap(new Function<Boolean, ObservableSource<TimePlanGetPlanResponse>>() {
            @Override
            public ObservableSource<TimePlanGetPlanResponse> apply(Boolean aBoolean) throws Exception {
                TimePlanGetPlanRequest planRequest = new TimePlanGetPlanRequest();
                // planId must be a decimal integer string, or parseInt throws and the chain ends
                // without an event.
                planRequest.setPlanID(Integer.parseInt(planId));
                return BaseParams.postRx("TimePlan/GetPlan",planRequest,TimePlanGetPlanResponse.class);
            }
        }).map(new Function<TimePlanGetPlanResponse, Boolean>() {
            @Override
            public Boolean apply(TimePlanGetPlanResponse getPlanResponse) throws Exception {
                // The old row is deleted only after the server reply has arrived, so a failed
                // request leaves the cached items in place.
                SQLite.delete().from(DidaPlannerItemCacheBean.class).where(DidaPlannerItemCacheBean_Table.plannerId.eq("" + planId)).execute();
                DidaPlannerItemCacheBean itemCacheBean = new DidaPlannerItemCacheBean();
                DidaPlannerItem plannerItem = new DidaPlannerItem();
                plannerItem.setPlanName(getPlanResponse.getPlanName());
                plannerItem.setIsEnable(getPlanResponse.getIsEnable());
                plannerItem.setPlanID(getPlanResponse.getPlanID());
                List<DidaPlannerItem.PlanItemBean> planItemBeanList = new ArrayList<>();
                for (DidaPlannerItem.PlanItemBean beanTemp :getPlanResponse.getPlanItem()){
                    DidaPlannerItem.PlanItemBean itemBean = beanTemp;
                    planItemBeanList.add(itemBean);
                }
                plannerItem.setPlanItem(planItemBeanList);
                itemCacheBean.setPlannerId(getPlanResponse.getPlanID() + "");
                itemCacheBean.setPlannerItemJson(JSON.toJSONString(plannerItem));
                return itemCacheBean.save();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The event is skipped when the save returns false.
                if(aBoolean){
                    EventBusUtils.postSticky(new PlannerReloadEvent());
                }
            }
        });
    }

    /**
     * Replaces the item row for planID by deleting any existing row and saving a new one, and
     * stamps planID onto the item, which changes the caller's object. It runs on the caller's
     * thread and returns the save result.
     */
    public boolean updatePlannerItemDB(DidaPlannerItem item, int planID){
        SQLite.delete().from(DidaPlannerItemCacheBean.class).where(DidaPlannerItemCacheBean_Table.plannerId.eq(planID + "")).execute();
        DidaPlannerItemCacheBean itemCacheBean = new DidaPlannerItemCacheBean();
        itemCacheBean.setPlannerId(planID + "");
        item.setPlanID(planID);
        itemCacheBean.setPlannerItemJson(JSON.toJSONString(item));
        return itemCacheBean.save();
    }

    /**
     * Turns every plan off and clears its isLast flag. updatePlannerDB then enables one plan, so
     * after an add or edit exactly one cached plan has isEnable 1.
     */
    private void setPlannerState(List<DidaPlannerBean> plannerBeanList){
        for (DidaPlannerBean planner : plannerBeanList){
            planner.setLast(false);
            planner.setIsEnable(0);
        }
    }

    /**
     * Returns the ID of the first plan with isEnable 1 in the cached order. It returns 0 when
     * there is no summary row, the JSON parses to null, or no plan is enabled.
     */
    public int findOpenByDB(){
        DidaPlannerCacheBean plannerCacheBean = SQLite.select().from(DidaPlannerCacheBean.class).where(DidaPlannerCacheBean_Table.devId.eq(new BaseRequestJson().getDeviceId())).querySingle();
        TimePlanSetResponse response = new TimePlanSetResponse();
        if(plannerCacheBean != null) {
            List<DidaPlannerBean> itemCacheBeanList;
            if((itemCacheBeanList = JSON.parseArray(plannerCacheBean.getPlannerJson(),DidaPlannerBean.class)) != null){
                for (DidaPlannerBean planner:itemCacheBeanList){
                    if(planner.getIsEnable() == 1){
                        return planner.getPlanID();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Writes a saved plan into both tables. Every cached plan is turned off, then the target plan
     * is appended (add mode) or renamed (edit mode) and enabled, and the summary and item rows are
     * stored. The response's ok is true only when both writes succeed, and item holds the summary
     * entry.
     */
    public TimePlanSetResponse updatePlannerDB(DidaPlannerItem item, String planName, int planID, boolean addMode){
        DidaPlannerCacheBean plannerCacheBean = SQLite.select().from(DidaPlannerCacheBean.class).where(DidaPlannerCacheBean_Table.devId.eq(new BaseRequestJson().getDeviceId())).querySingle();
        TimePlanSetResponse response = new TimePlanSetResponse();
        if(plannerCacheBean != null) {
            List<DidaPlannerBean> itemCacheBeanList;
            if((itemCacheBeanList = JSON.parseArray(plannerCacheBean.getPlannerJson(),DidaPlannerBean.class)) != null){
                DidaPlannerBean itemBeanTemp;
                setPlannerState(itemCacheBeanList);
                if (addMode) {
                    itemBeanTemp = new DidaPlannerBean();
                    itemBeanTemp.setPlanName(planName);
                    itemBeanTemp.setPlanID(planID);
                    itemBeanTemp.setIsEnable(1);
                    itemCacheBeanList.add(itemBeanTemp);
                } else {
                    // Edit mode expects planID to already be in the cached list; findPlannerById
                    // returns null when it is not.
                    itemBeanTemp = findPlannerById(itemCacheBeanList, planID);
                    itemBeanTemp.setIsEnable(1);
                    itemBeanTemp.setPlanName(planName);
                }
                plannerCacheBean.setDevId(new BaseRequestJson().getDeviceId());
                plannerCacheBean.setPlannerJson(JSON.toJSONString(itemCacheBeanList));
                // The non-short-circuit & makes updatePlannerItemDB run even if the summary update
                // fails. For example, update false and save true give ok false, but the item row
                // is still replaced.
                response.setOk(plannerCacheBean.update() & updatePlannerItemDB(item,planID));
                response.setItem(itemBeanTemp);
            }
        }else{
            DidaPlannerCacheBean cacheBean = new DidaPlannerCacheBean();
            DidaPlannerBean itemBeanTemp = new DidaPlannerBean();
            itemBeanTemp.setPlanName(planName);
            itemBeanTemp.setPlanID(planID);
            itemBeanTemp.setIsEnable(1);
            List<DidaPlannerBean> itemBeanList = new ArrayList<>();
            itemBeanList.add(itemBeanTemp);
            cacheBean.setPlannerJson(JSON.toJSONString(itemBeanList));
            cacheBean.setDevId(new BaseRequestJson().getDeviceId());
            // Same & pattern as above: the item row is written even when saving the new summary
            // row fails.
            response.setOk(cacheBean.save() & updatePlannerItemDB(item,planID));
            response.setItem(itemBeanTemp);
        }
        return response;
    }

    /**
     * Linear search that returns the first plan whose ID matches, or null when none does.
     */
    public DidaPlannerBean findPlannerById(List<DidaPlannerBean> itemBeanList, int id){
        for (DidaPlannerBean itemBean:itemBeanList) {
            if(itemBean.getPlanID() == id){
                return itemBean;
            }
        }
        return null;
    }

    /**
     * Deletes a plan on the server, then removes its item row and its summary entry from the
     * cache. Nothing is reported back: both the result and any error are ignored, and callers must
     * reload the view themselves.
     */
    public void delPlanner(final int plannerId){
        Observable.just(plannerId).flatMap(new Function<Integer, ObservableSource<TimePlanDelResponse>>() {
            @Override
            public ObservableSource<TimePlanDelResponse> apply(Integer integer) throws Exception {
                TimePlanDelRequest planDelRequest = new TimePlanDelRequest();
                planDelRequest.setPlanID(plannerId);
                return BaseParams.postRx("TimePlan/Del", planDelRequest, TimePlanDelResponse.class);
            }
        }).map(new Function<TimePlanDelResponse, Integer>() {
            @Override
            public Integer apply(TimePlanDelResponse timePlanDelResponse) throws Exception {
                // The response's plan ID is passed on, but the following steps use the plannerId
                // argument instead.
                return timePlanDelResponse.getPlanID();
            }
        }).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                // Runs only after the server replied; a failed request stops the chain before
                // either table is changed.
                SQLite.delete().from(DidaPlannerItemCacheBean.class).where(DidaPlannerItemCacheBean_Table.plannerId.eq(plannerId + "")).execute();
                return true;
            }
        }).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                DidaPlannerCacheBean timePlanCacheBean = SQLite.select().from(DidaPlannerCacheBean.class).where(DidaPlannerCacheBean_Table.devId.eq(new BaseRequestJson().getDeviceId())).querySingle();
                List<DidaPlannerBean> timePlanBeanList = JSON.parseArray(timePlanCacheBean.getPlannerJson(), DidaPlannerBean.class);
                // Removes entries whose ID equals plannerId; the defaults keep their negative IDs
                // unless one of those is passed.
                for (int i = 0; i < timePlanBeanList.size(); i++) {
                    if (timePlanBeanList.get(i).getPlanID() == plannerId) {
                        timePlanBeanList.remove(i);
                    }
                }
                timePlanCacheBean.setPlannerJson(JSON.toJSONString(timePlanBeanList));
                return timePlanCacheBean.update();
            }
        }).map(new Function<Boolean, Boolean>() {
            // Throws away the update result, so callers never learn whether the summary row was
            // rewritten.
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

}
