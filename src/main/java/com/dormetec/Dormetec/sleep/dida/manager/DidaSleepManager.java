/*
 * Sends sleep-feature commands to the device over MQTT through BaseParams.postMqtt and reads the
 * locally cached sleep settings. loadCache queries the cached row for the current user on an IO
 * thread, parses its JSON into a DIdaSleepGetResponse and hands it to the callback on the main
 * thread. syncSettings turns a response object into either a Sleep/Test preview request or a full
 * Sleep/Set request, and exitTest sends Sleep/ExitTest. The only shared state is the single
 * eagerly created instance.
 */
package com.dormetec.Dormetec.sleep.dida.manager;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.sleep.DidaSleepCacheBean;
import com.dormetec.Dormetec.bean.sleep.DidaSleepCacheBean_Table;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.sleep.DidaSleepSetRequest;
import com.dormetec.Dormetec.http.request.sleep.DidaSleepTestRequest;
import com.dormetec.Dormetec.http.response.sleep.DIdaSleepGetResponse;
import com.dormetec.Dormetec.sleep.callback.SleepGetCallback;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DidaSleepManager {
    /**
     * Created when the class loads, so every caller of getInstance gets this same object.
     */
    private static final DidaSleepManager INSTANCE = new DidaSleepManager();

    private DidaSleepManager() {
    }

    public static DidaSleepManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends Sleep/Get with no parameters; the reply is not returned by this method.
     */
    public void fetchFromServer() {
        BaseRequestJson request = new BaseRequestJson();
        request.setCommand("Sleep/Get");
        BaseParams.postMqtt(request);
    }

    /**
     * If no row exists for the user, querySingle yields null, which RxJava 2 rejects inside map as
     * an error; the error handler swallows it, so the callback is simply never called.
     */
    public void loadCache(final SleepGetCallback callback) {
        Observable.just(true).map(new Function<Boolean, DidaSleepCacheBean>() {
            @Override
            public DidaSleepCacheBean apply(Boolean aBoolean) throws Exception {
                return SQLite.select().from(DidaSleepCacheBean.class).where(DidaSleepCacheBean_Table.userId.eq(BaseRequestJson.staticGetUserId())).querySingle();
            }
        }).map(new Function<DidaSleepCacheBean, DIdaSleepGetResponse>() {
            @Override
            public DIdaSleepGetResponse apply(DidaSleepCacheBean didaSleepCacheBean) throws Exception {
                return JSON.parseObject(didaSleepCacheBean.getSleepJson(), DIdaSleepGetResponse.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DIdaSleepGetResponse>() {
            @Override
            public void accept(DIdaSleepGetResponse sleepResponse) throws Exception {
                callback.onSleepGet(sleepResponse);
            }
        }, new Consumer<Throwable>() {
            // Missing cache or unparsable JSON ends here silently, leaving the caller with
            // whatever state it already had.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * isStatusChange false sends only brightness, color, scene and volume as Sleep/Test; true
     * sends every field as Sleep/Set, with minute included only when isChangeDuration is true, for
     * example minute 30 becomes "30".
     */
    public void syncSettings(DIdaSleepGetResponse response, boolean isChangeDuration, boolean isStatusChange) {
        // Without a status change the settings are only previewed on the device
        if (!isStatusChange) {
            DidaSleepTestRequest testRequest = new DidaSleepTestRequest();
            testRequest.setBrightness(response.getBrightness());
            testRequest.setColor(response.getColor());
            testRequest.setScene(response.getScene());
            testRequest.setVolume(response.getVolume());
            testRequest.setCommand("Sleep/Test");
            BaseParams.postMqtt(testRequest);
            return;
        }
        DidaSleepSetRequest sleepSetRequest = new DidaSleepSetRequest();
        sleepSetRequest.setBrightness(response.getBrightness());
        sleepSetRequest.setChannelIndex(response.getChannelIndex());
        sleepSetRequest.setColor(response.getColor());
        if (isChangeDuration) {
            sleepSetRequest.setMinute(String.valueOf(response.getMinute()));
        } else {
            sleepSetRequest.setMinute(null);
        }
        sleepSetRequest.setMode(response.getMode());
        sleepSetRequest.setScene(response.getScene());
        sleepSetRequest.setStatus(response.getStatus());
        sleepSetRequest.setVolume(response.getVolume());
        sleepSetRequest.setCommand("Sleep/Set");
        BaseParams.postMqtt(sleepSetRequest);
    }

    /**
     * Carries no parameters, only the command name.
     */
    public void exitTest() {
        BaseRequestJson request = new BaseRequestJson();
        request.setCommand("Sleep/ExitTest");
        BaseParams.postMqtt(request);
    }
}
