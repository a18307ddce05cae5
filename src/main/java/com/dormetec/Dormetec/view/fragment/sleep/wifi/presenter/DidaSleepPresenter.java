/*
 * Singleton presenter for the sleep screen that sends MQTT commands through BaseParams.postMqtt
 * and keeps a cached sleep setting in a DBFlow table. requestSleepData, applySleepData and
 * exitSleepTest each build a request carrying a command string and post it; no reply is read here.
 * loadSleepData reads the current user's cached row on an IO thread, parses its stored JSON and
 * hands the result to the view on the main thread. Saving through applySleepData both posts
 * Sleep/Set and rewrites the cache that loadSleepData later reads.
 */
package com.dormetec.Dormetec.view.fragment.sleep.wifi.presenter;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.sleep.DidaSleepCacheBean;
import com.dormetec.Dormetec.bean.sleep.DidaSleepCacheBean_Table;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.sleep.DidaSleepSetRequest;
import com.dormetec.Dormetec.http.request.sleep.DidaSleepTestRequest;
import com.dormetec.Dormetec.http.response.sleep.DIdaSleepGetResponse;
import com.dormetec.Dormetec.view.fragment.sleep.wifi.view.ISleepMainView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.common.util.LogUtil;

public class DidaSleepPresenter {
    /**
     * Created eagerly; the presenter has no fields, so callers sharing the instance share no
     * state.
     */
    private static final DidaSleepPresenter instance = new DidaSleepPresenter();

    public static DidaSleepPresenter getInstance() {
        return instance;
    }

    private DidaSleepPresenter() {
    }

    /**
     * 拉取睡眠数据
     */
    public void requestSleepData() {
        // Only the command is set, and nothing is returned, so any answer has to arrive by some
        // other path.
        BaseRequestJson returnRequest = new BaseRequestJson();
        returnRequest.setCommand("Sleep/Get");
        BaseParams.postMqtt(returnRequest);
    }

    /**
     * 从缓存加载睡眠数据
     */
    public void loadSleepData(ISleepMainView view) {
        // The Boolean only starts the chain, so the database query runs on the IO scheduler chosen
        // below rather than on the caller's thread.
        Observable.just(true).map(new Function<Boolean, DidaSleepCacheBean>() {
            @Override
            public DidaSleepCacheBean apply(Boolean aBoolean) throws Exception {
                // querySingle yields null when this user has no cached row; RxJava 2 rejects a
                // null from map, so the chain ends in the error consumer and the view is not
                // called.
                return SQLite.select().from(DidaSleepCacheBean.class).where(DidaSleepCacheBean_Table.userId
                        .eq(BaseRequestJson.staticGetUserId())).querySingle();
            }
        }).map(new Function<DidaSleepCacheBean, DIdaSleepGetResponse>() {
            @Override
            public DIdaSleepGetResponse apply(DidaSleepCacheBean didaSleepCacheBean) throws Exception {
                // The cache stores the whole response as JSON, as written by applySleepData, so it
                // parses back into the same type.
                return JSON.parseObject(didaSleepCacheBean.getSleepJson(), DIdaSleepGetResponse.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DIdaSleepGetResponse>() {
            @Override
            public void accept(DIdaSleepGetResponse didaSleepGetResponse) {
                view.showSleepData(didaSleepGetResponse);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) {

            }
        });
    }

    /**
     * With isSave false, only brightness, color, scene and volume go out as a preview; with isSave
     * true, the full setting is sent and the cache is refreshed. isStart only matters when saving.
     */
    public void applySleepData(DIdaSleepGetResponse item, boolean isStart, boolean isSave) {
        LogUtil.e("发送=============   setSleepData========");
        if (!isSave) {//发送预览
            DidaSleepTestRequest didaSleepSetRequest = new DidaSleepTestRequest();
            didaSleepSetRequest.setBrightness(item.getBrightness());
            didaSleepSetRequest.setColor(item.getColor());
            didaSleepSetRequest.setScene(item.getScene());
            didaSleepSetRequest.setVolume(item.getVolume());
            didaSleepSetRequest.setCommand("Sleep/Test");
            BaseParams.postMqtt(didaSleepSetRequest);
        } else {
            DidaSleepSetRequest didaSleepSetRequest = new DidaSleepSetRequest();
            didaSleepSetRequest.setBrightness(item.getBrightness());
            didaSleepSetRequest.setChannelIndex(item.getChannelIndex());
            didaSleepSetRequest.setColor(item.getColor());
            if (isStart) {
                // Minute is sent as a string, so 30 becomes "30"; when not starting it is null,
                // and FastJSON leaves null fields out by default.
                didaSleepSetRequest.setMinute(item.getMinute() + "");
            } else {
                didaSleepSetRequest.setMinute(null);
            }
            didaSleepSetRequest.setMode(item.getMode());
            didaSleepSetRequest.setScene(item.getScene());
            didaSleepSetRequest.setStatus(item.getStatus());
            didaSleepSetRequest.setVolume(item.getVolume());
            didaSleepSetRequest.setCommand("Sleep/Set");
            didaSleepSetRequest.setShowTime(item.getShowTime());
            LogUtil.e(JSON.toJSONString(didaSleepSetRequest) + "");
            BaseParams.postMqtt(didaSleepSetRequest);
            // The cache refresh runs after the MQTT post and off the main thread; this query has
            // no user filter, so the first row in the table is the one replaced.
            SQLite.select().from(DidaSleepCacheBean.class).async().querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<DidaSleepCacheBean>() {
                @Override
                public void onSingleQueryResult(QueryTransaction transaction, DidaSleepCacheBean o) {
                    saveCache(transaction, o);
                }

                public void saveCache(Transaction transaction, DidaSleepCacheBean old) {
                    // The earlier row is deleted before the new one is saved, so the table does
                    // not gain a second entry on each save.
                    if (old != null) {
                        old.delete();
                    }
                    DidaSleepCacheBean didaSleepCacheBean = new DidaSleepCacheBean();
                    didaSleepCacheBean.setUserId(BaseRequestJson.staticGetUserId());
                    // The cache stores the caller's item, not the request, so the minute is kept
                    // even when isStart is false.
                    didaSleepCacheBean.setSleepJson(JSON.toJSONString(item));
                    didaSleepCacheBean.async().save();
                }
            }).error(new Transaction.Error() {
                @Override
                public void onError(Transaction task, Throwable th) {
                    // If the query fails, the new row is still saved, but without removing any old
                    // one.
                    DidaSleepCacheBean didaSleepCacheBean = new DidaSleepCacheBean();
                    didaSleepCacheBean.setUserId(BaseRequestJson.staticGetUserId());
                    didaSleepCacheBean.setSleepJson(JSON.toJSONString(item));
                    didaSleepCacheBean.async().save();
                }
            }).execute();
        }
    }


    /**
     * 退出睡眠预览
     */
    public void exitSleepTest() {
        BaseRequestJson baseRequestJson = new BaseRequestJson();
        baseRequestJson.setCommand("Sleep/ExitTest");
        BaseParams.postMqtt(baseRequestJson);
    }
}
