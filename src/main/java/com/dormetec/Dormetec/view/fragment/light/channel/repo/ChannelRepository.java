/*
 * Caches each user's channel list and channel config as JSON rows in local DBFlow tables and syncs
 * them with the server through "Channel/..." commands posted with BaseParams.postRx. The load
 * methods read the cache synchronously on the caller's thread and pass the parsed object, or null,
 * to a ChannelListener. fetchConfig and editChannels pull config from the server and write it into
 * the same per-user row, which saveConfig either inserts or merges. saveCurrentChannel records the
 * selected index locally, while setCurrentChannel only notifies the server. One shared instance is
 * created lazily on the first getInstance call.
 */
package com.dormetec.Dormetec.view.fragment.light.channel.repo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.light.ChannelBean;
import com.dormetec.Dormetec.bean.light.ChannelBean_Table;
import com.dormetec.Dormetec.bean.light.ChannelConfigBean;
import com.dormetec.Dormetec.bean.light.ChannelConfigBean_Table;
import com.dormetec.Dormetec.bean.light.ChannelCurrentBean;
import com.dormetec.Dormetec.event.channel.ChannelConfigSavedEvent;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.channel.ChannelEditAllRequest;
import com.dormetec.Dormetec.http.request.channel.ChannelGetConfigRequest;
import com.dormetec.Dormetec.http.request.channel.ChannelSetCurrentRequest;
import com.dormetec.Dormetec.http.response.channel.ChannelGetAllResponse;
import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.fragment.light.channel.callback.ChannelListener;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ChannelRepository {
    /**
     * Single shared instance, created on the first getInstance call and kept for the process.
     */
    private static ChannelRepository instance;

    public static ChannelRepository getInstance() {
        if (null == instance) {
            instance = new ChannelRepository();
        }
        return instance;
    }

    private ChannelRepository() {
    }

    /**
     * Writes a config reply into the current user's row and returns the save or update result.
     * There are three cases: with no row, the whole reply is inserted as is, even for a
     * single-channel reply; a single-channel reply is merged into the cached list; a full reply
     * replaces the stored JSON.
     */
    private boolean saveConfig(ChannelGetConfigResponse resp, boolean isGetAll) {
        ChannelConfigBean configBean = SQLite.select().from(ChannelConfigBean.class).where(ChannelConfigBean_Table.userId.eq(BaseRequestJson.staticGetUserId())).querySingle();
        if (configBean == null) {
            ChannelConfigBean bean = new ChannelConfigBean();
            bean.setUserId(BaseRequestJson.staticGetUserId());
            bean.setChannelConfigJson(JSON.toJSONString(resp));
            return bean.save();
        } else if (!isGetAll) {
            // Parses the cached config and swaps in the reply's first item at the list position
            // equal to its channel index. For example, with index 2 and a cached list of 5,
            // element 2 is replaced. If the index is outside the list, nothing is swapped, but the
            // row is still rewritten.
            ChannelGetConfigResponse bean2 = (ChannelGetConfigResponse) JSON.parseObject(configBean.getChannelConfigJson(), ChannelGetConfigResponse.class);
            List<ChannelGetConfigResponse.ChanneConfiglItem> rLists = bean2.getChannelList();
            for (int i = 0; i < rLists.size(); i++) {
                // Requires a non-empty channel list in the reply; its first item carries the index
                // that fetchConfig stamped on it.
                if (i == resp.getChannelList().get(0).getChannelIndex()) {
                    rLists.set(i, resp.getChannelList().get(0));
                    break;
                }
            }
            configBean.setUserId(BaseRequestJson.staticGetUserId());
            configBean.setChannelConfigJson(JSON.toJSONString(bean2));
            return configBean.update();
        } else {
            configBean.setUserId(BaseRequestJson.staticGetUserId());
            configBean.setChannelConfigJson(JSON.toJSONString(resp));
            return configBean.update();
        }
    }

    /**
     * Sends EditAll with one entry per channel id, in array order; an empty array sends an empty
     * list. It then refetches the full config, stores it, and reports the result to the listener.
     */
    public void editChannels(final ChannelListener listener, int[] channelIndexArray) {
        ChannelEditAllRequest mReq = new ChannelEditAllRequest();
        mReq.setCommand("Channel/EditAll");
        List<ChannelEditAllRequest.ChannelListBean> mList = new ArrayList<>();
        for (int i : channelIndexArray) {
            ChannelEditAllRequest.ChannelListBean bean = new ChannelEditAllRequest.ChannelListBean();
            bean.setChannelId(i);
            mList.add(bean);
        }
        mReq.setChannelList(mList);
        BaseParams.postRx("Channel/EditAll", mReq, BaseResponseJson.class)
                .concatMap(new Function<BaseResponseJson, ObservableSource<ChannelGetConfigResponse>>() {
                    @Override
                    public ObservableSource<ChannelGetConfigResponse> apply(BaseResponseJson resp) throws Exception {
                        ChannelGetConfigRequest mReq = new ChannelGetConfigRequest();
                        mReq.setGetAll(true);
                        mReq.setCommand("Channel/GetConfig");
                        return BaseParams.postRx("Channel/GetConfig", mReq, ChannelGetConfigResponse.class);
                    }
                })
                .concatMap(new Function<ChannelGetConfigResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(ChannelGetConfigResponse resp) throws Exception {
                        // Inline insert-or-overwrite of the user's config row, matching
                        // saveConfig's full-reply case but without the return-code check that
                        // fetchConfig applies.
                        ChannelConfigBean configBean = SQLite.select().from(ChannelConfigBean.class).where(ChannelConfigBean_Table.userId.eq(BaseRequestJson.staticGetUserId())).querySingle();
                        boolean isSuc;
                        if (configBean == null) {
                            ChannelConfigBean bean = new ChannelConfigBean();
                            bean.setUserId(BaseRequestJson.staticGetUserId());
                            bean.setChannelConfigJson(JSON.toJSONString(resp));
                            isSuc = bean.save();
                        } else {
                            configBean.setChannelConfigJson(JSON.toJSONString(resp));
                            isSuc = configBean.update();
                        }

                        return Observable.just(isSuc);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuc) throws Exception {
                listener.onEditAllDone(isSuc);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure in either request or in the database step ends here, so the listener
                // always gets exactly one call per subscription.
                listener.onEditAllDone(false);
            }
        });
    }

    /**
     * Synchronous DB read on the caller's thread; the listener receives null when the user has no
     * cached list.
     */
    public void loadChannelList(ChannelListener listener) {
        ChannelBean channelBean = SQLite.select().from(ChannelBean.class).where(ChannelBean_Table.userId.eq(BaseRequestJson.staticGetUserId())).querySingle();
        ChannelGetAllResponse bean = null;
        if (channelBean != null) {
            bean = (ChannelGetAllResponse) JSON.parseObject(channelBean.getChannelJson(), ChannelGetAllResponse.class);
        }
        listener.onChannelListLoaded(bean);
    }

    /**
     * Same pattern as loadChannelList, but for the config row that saveConfig and editChannels
     * write.
     */
    public void loadChannelConfig(ChannelListener listener) {
        ChannelConfigBean configBean = SQLite.select().from(ChannelConfigBean.class).where(ChannelConfigBean_Table.userId.eq(BaseRequestJson.staticGetUserId())).querySingle();
        ChannelGetConfigResponse bean = null;
        if (configBean != null) {
            bean = (ChannelGetConfigResponse) JSON.parseObject(configBean.getChannelConfigJson(), ChannelGetConfigResponse.class);
        }
        listener.onChannelConfigLoaded(bean);
    }

    /**
     * Requests the full config or only channelIndex. A reply is stored only when its return code
     * is HTTP_SUCCESS, and a ChannelConfigSavedEvent is posted only after a successful store.
     */
    public void fetchConfig(final boolean isGetAll, final int channelIndex) {
        ChannelGetConfigRequest mReq = new ChannelGetConfigRequest();
        mReq.setGetAll(isGetAll);
        // The channel index is sent only for single-channel requests; for a full request it is
        // left unset on the request.
        if (!isGetAll) {
            mReq.setChannelIndex(channelIndex);
        }
        mReq.setCommand("Channel/GetConfig");
        BaseParams.postRx("Channel/GetConfig", mReq, ChannelGetConfigResponse.class)
                .map(new Function<ChannelGetConfigResponse, Boolean>() {
                    @Override
                    public Boolean apply(ChannelGetConfigResponse resp) throws Exception {
                        if (resp != null && resp.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            // Stamps the requested index onto the first returned item so that
                            // saveConfig can find its slot. In a full request the first item also
                            // receives this value. An empty channel list throws here, and the
                            // empty error handler swallows it, so nothing is stored or posted.
                            resp.getChannelList().get(0).setChannelIndex(channelIndex);
                            return saveConfig(resp, isGetAll);
                        }
                        return false;
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            EventBusUtils.post(new ChannelConfigSavedEvent());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped: no event is posted and no state changes.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Keeps one ChannelCurrentBean row holding the chosen index. It asynchronously looks up any
     * existing row (not filtered by user), deletes it, and saves a new one. If the query fails, it
     * saves the new row anyway.
     */
    public void saveCurrentChannel(final int index) {
        com.raizlabs.android.dbflow.sql.queriable.AsyncQuery result = SQLite.select().from(ChannelCurrentBean.class).async();
        result.querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<ChannelCurrentBean>() {
            @Override
            public void onSingleQueryResult(QueryTransaction query, @Nullable ChannelCurrentBean tResult) {
                if (tResult != null) {
                    tResult.async().delete();
                }
                ChannelCurrentBean bean = new ChannelCurrentBean();
                bean.setIndex(index);
                bean.async().save();
            }
        });
        // Error path still records the index, so a failed lookup does not lose the selection.
        result.error(new Transaction.Error() {
            @Override
            public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                ChannelCurrentBean bean = new ChannelCurrentBean();
                bean.setIndex(index);
                bean.async().save();
            }
        });
        // The query starts only here, after both callbacks are attached.
        result.execute();
    }

    public void onChannelChanged(int index) {

    }

    /**
     * Tells the server the current channel index; the reply and any error are ignored, and no
     * local row is touched.
     */
    public void setCurrentChannel(int index) {
        ChannelSetCurrentRequest mReq = new ChannelSetCurrentRequest();
        mReq.setCommand("Channel/SetCurrent");
        mReq.setChannelIndex(index);
        BaseParams.postRx("Channel/SetCurrent", mReq, BaseResponseJson.class)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
