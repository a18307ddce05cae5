/*
 * Wraps the channel network calls as RxJava chains behind one eagerly created shared instance that
 * holds no state. Each method builds a request object and posts it through BaseParams under a
 * named command. Results come back in one of three ways: through a CloudListCallback or
 * ExpertCallback on the Android main thread, through an EventBus post, or not at all for
 * subscription changes. Failures are routed to onLoadFailed, printed, or dropped depending on the
 * method, so callers cannot count on hearing back.
 */
package com.dormetec.Dormetec.view.fragment.light.channel2;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.event.channel.SubscribeResponseHolder;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.channel.ChannelGetSubscribeRequest;
import com.dormetec.Dormetec.http.request.channel.ChannelSearchExpertRequest;
import com.dormetec.Dormetec.http.request.channel.ChannelSetSubscribeRequest;
import com.dormetec.Dormetec.http.request.cloudV2.ExpertListV2Request;
import com.dormetec.Dormetec.http.request.cloudV2.GetCategoryRequestV2;
import com.dormetec.Dormetec.http.response.channel.ChannelGetSubscribeResponse;
import com.dormetec.Dormetec.http.response.channel.ChannelSearchExpertResponse;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.fragment.light.callback.CloudListCallback;
import com.dormetec.Dormetec.view.fragment.light.callback.ExpertCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChannelManager {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final ChannelManager instance = new ChannelManager();

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        return instance;
    }

    public void loadCategories(CloudListCallback callback) {
        // Issues one category request per classify value, strictly one after another. concatMap
        // waits for each inner observable to finish before starting the next, so the 13 responses
        // in the final list follow this array order, not completion order.
        Observable.fromArray(new Integer[]{0, 4, 3, 5, 6, 9, 8, 7, 1, 11, 12, 13, 2})
                .concatMap(new Function<Integer, ObservableSource<CloudListResponseV2>>() {
                    @Override
                    public ObservableSource<CloudListResponseV2> apply(Integer integer) throws Exception {
                        GetCategoryRequestV2 request = new GetCategoryRequestV2();
                        request.setStartNum(1);
                        request.setEndNum(3);
                        request.setFileType(5);
                        request.setClassify(integer);
                        String json = null;
                        try {
                            // postSync blocks, which works here because subscribeOn below runs the
                            // whole chain on the io scheduler; a thrown error is only printed and
                            // leaves json as null.
                            json = BaseParams.postSync("GetCategoryFileListV2", request);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        return Observable.just(JSON.parseObject(json, CloudListResponseV2.class));
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CloudListResponseV2>>() {
                    @Override
                    public void accept(List<CloudListResponseV2> objects) throws Exception {
                        // Runs once, after every request has finished, with the whole list; if any
                        // step errors, the chain ends in the handler below and the callback is
                        // never called.
                        callback.onListLoaded(objects);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Requests the experts between start and end for the given file type, tagged with the app's
     * language, and reports the outcome on the main thread.
     */
    public void loadExperts(ExpertCallback callback, int start, int end, boolean append, int type) {
        ExpertListV2Request request = new ExpertListV2Request();
        request.setStartNum(start);
        request.setEndNum(end);
        request.setFileType(type);
        request.setLanguage(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("GetExpertListV2", request, ExpertListV2Response.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ExpertListV2Response>() {
                    @Override
                    public void accept(ExpertListV2Response response) throws Exception {
                        // A zero count is reported the same way as a network error, so the caller
                        // cannot tell an empty result from a failed one.
                        if (response.getExpertListNum() == 0) {
                            callback.onLoadFailed();
                            return;
                        }
                        // The append flag picks which callback receives the list; only
                        // onExpertsLoaded is also given the count.
                        if (append) {
                            callback.onExpertsLoaded(response.getExpertList(), response.getExpertListNum());
                        } else {
                            callback.onExpertsAppended(response.getExpertList());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onLoadFailed();
                    }
                });
    }

    /**
     * Fetches the current subscription and broadcasts it on the EventBus inside a
     * SubscribeResponseHolder instead of using a callback, so any registered subscriber can react.
     */
    public void fetchSubscribe() {
        ChannelGetSubscribeRequest request = new ChannelGetSubscribeRequest();
        request.setCommand("LampPanel/GetSubscribe");
        BaseParams.postRx("LampPanel/GetSubscribe", request, ChannelGetSubscribeResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelGetSubscribeResponse>() {
                    @Override
                    public void accept(ChannelGetSubscribeResponse channelGetSubscribeResponse) throws Exception {
                        // The server's expert type and ID are replaced with fixed values before
                        // posting, so subscribers see these two values rather than the server's.
                        channelGetSubscribeResponse.setExpertType(1);
                        channelGetSubscribeResponse.setExpertID(400000006);
                        EventBusUtils.post(new SubscribeResponseHolder(channelGetSubscribeResponse));
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so on failure no event is posted at all.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Searches experts by keyword. The callback fires only when the return code equals
     * HTTP_SUCCESS; any other code or a transport error produces no callback.
     */
    public void searchExperts(ExpertCallback callback, String keyword) {
        ChannelSearchExpertRequest request = new ChannelSearchExpertRequest();
        request.setKey(keyword);
        BaseParams.postRx("LampPanel/SearchExpert", request, ChannelSearchExpertResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelSearchExpertResponse>() {
                    @Override
                    public void accept(ChannelSearchExpertResponse response) throws Exception {
                        if (response.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            callback.onSearchResult(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Cancels the subscription for a classify ID by sending subType 0 to the same command that
     * subscribe uses. The result is observed on the io scheduler and ignored, so the caller learns
     * nothing of success or failure.
     */
    public void unsubscribe(int classifyId) {
        ChannelSetSubscribeRequest request = new ChannelSetSubscribeRequest();
        request.setClassify(classifyId);
        request.setSubType(0);
        BaseParams.postRx("LampPanel/SetSubscribe", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson response) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Subscribes to an expert by ID and type using subType 1. Like unsubscribe, it returns nothing
     * to the caller; the stored state can be read back through fetchSubscribe.
     */
    public void subscribe(int expertId, int expertType) {
        ChannelSetSubscribeRequest request = new ChannelSetSubscribeRequest();
        request.setExpertID(expertId);
        request.setExpertType(expertType);
        request.setSubType(1);
        BaseParams.postRx("LampPanel/SetSubscribe", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson response) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

}
