/*
 * Holds the shared state of a Wi-Fi 5Lcd clock channel and issues its server calls. The one
 * instance from getInstance keeps lcdIndependence, clockId, channelType and channelIndex;
 * setIndependenceConfig, getIndependenceConfig, selectClock and setChannelType send
 * lcdIndependence, and selectClock sends clockId, so those values must be set before those calls.
 * Most requests post through BaseParams.postRx on an io thread and hand the parsed reply, or null
 * after an error, to a view callback on the main thread. Successful replies also update
 * FiveLcdMyClockListCache and post EventBus events, and my-clock list requests with equal
 * parameters share one call through pendingClockListCallbacks. isGifFile and encodeGif serve the
 * GIF load and encode steps.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.dormetec.Dormetec.event.ChannelRefreshEvent;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.My5LcdClockAddRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.My5LcdClockGetListRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.My5LcdClockRemoveRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.Store5LcdClockGetClassifyRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.Store5LcdClockGetListRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WIfiChannelAddIndependenceRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WIfiChannelDelIndependenceRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelAddHistoryRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGet5LcdClockListV2Request;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetClockInfoRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelGetIndependenceConfigRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSet5LcdChannelTypeRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSet5LcdWholeClockIdRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetClockSelectIdRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetIndependenceConfigRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.WifiChannelSetRGBInfoRequest;
import com.dormetec.Dormetec.http.response.channel.wifi.LcdIndependenceItem;
import com.dormetec.Dormetec.http.response.channel.wifi.My5LcdClockGetListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.Store5LcdClockGetClassifyResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.Store5LcdClockGetListResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WIfiChannelAddIndependenceResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGet5LcdInfoV2Response;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetIndependenceConfigResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetRGBInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiGet5LcdClockListResponse;
import com.dormetec.Dormetec.view.fragment.channelWifi.FiveLcdMyClockListCache;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdAllView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdRGBView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelMy5LcdClockView;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiLcdConfigView;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignSendModel;

import com.dormetec.Dormetec.utils.photoPixel.gif.GifEncoder;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.event.My5LcdAddFlagEvent;

import org.xutils.common.util.LogUtil;

public class WifiChannelLcdModel {

    /**
     * Local record of the channel type: selectClock sets it to 1 while building its last request,
     * setChannelType and updateChannelType set the given value.
     */
    private int channelType;

    /**
     * Kept only through getChannelIndex and setChannelIndex; no request built here sends it.
     */
    private int channelIndex;

    /**
     * Currently chosen lcdIndependence id. updateLcdIndependence treats 0 as unset, which lets
     * getLcdInfo fill it from the server until something else has set it.
     */
    private int lcdIndependence;

    // Callbacks waiting on an in-flight clock list request, keyed by "flag|startNum|endNum"
    private final Map pendingClockListCallbacks = new HashMap();

    /**
     * Clock that selectClock sends, read back through getInstance(); resetClockId puts it back to
     * 0.
     */
    private int clockId;

    /**
     * Private, so SingletonInstance holds the only instance and every caller shares its fields.
     */
    private WifiChannelLcdModel() {
    }

    /**
     * Success rule used throughout: a reply counts only when present and its return code is 0, so
     * the null passed on error paths is always a failure.
     */
    private static boolean isSuccess(BaseResponseJson response) {
        return response != null && response.getReturnCode() == 0;
    }

    /**
     * Wraps a view so that a successful LCD info reply also posts ChannelRefreshEvent(true) before
     * being forwarded; every callback tolerates a null target, so selectClock can pass its view
     * through unchecked.
     */
    private static IWifiChannelFiveLcdView createForwardingView(final IWifiChannelFiveLcdView target) {
        return new IWifiChannelFiveLcdView() {

            @Override
            public void onClockListLoaded(WifiGet5LcdClockListResponse response) {
                if (target != null) {
                    target.onClockListLoaded(response);
                }
            }

            @Override
            public void onLcdInfoLoaded(WifiChannelGet5LcdInfoV2Response response) {
                // A failed or null reply is still forwarded, but without posting the event.
                if (isSuccess(response)) {
                    EventBusUtils.post(new ChannelRefreshEvent(true));
                }
                if (target != null) {
                    target.onLcdInfoLoaded(response);
                }
            }

            @Override
            public void setLcdState(int independence, boolean success) {
                if (target != null) {
                    target.setLcdState(independence, success);
                }
            }

            @Override
            public void setLcdSelected(int independence, boolean success) {
                if (target != null) {
                    target.setLcdSelected(independence, success);
                }
            }
        };
    }

    /**
     * Returns the one shared model; since all state lives on it, selections made on one screen are
     * seen by every other caller.
     */
    public static WifiChannelLcdModel getInstance() {
        return SingletonInstance.get();
    }

    /**
     * Starts getLcdInfo and getMy5LcdClockList (flag 0, startNum 1, endNum 100) together and runs
     * onDone once both have answered, whether with data or with null after an error, because both
     * error paths still call their view.
     */
    public void loadInitialData(final Runnable onDone) {
        // Counts outstanding replies. Example: the LCD info arrives first, 2 becomes 1 and nothing
        // runs; the clock list then makes it 0 and onDone runs once.
        final AtomicInteger counter = new AtomicInteger(2);
        final Runnable finishOne = () -> {
            if (counter.decrementAndGet() <= 0 && onDone != null) {
                onDone.run();
            }
        };
        getLcdInfo(new IWifiChannelFiveLcdView() {
            @Override
            public void onClockListLoaded(WifiGet5LcdClockListResponse response) {
            }

            @Override
            public void onLcdInfoLoaded(WifiChannelGet5LcdInfoV2Response response) {
                finishOne.run();
            }

            @Override
            public void setLcdState(int independence, boolean success) {
            }

            @Override
            public void setLcdSelected(int independence, boolean success) {
            }
        });
        // If a list request with key 0|1|100 is already in flight, this callback joins it instead
        // of posting again, and still counts down when that shared reply arrives.
        getMy5LcdClockList(new IWifiChannelMy5LcdClockView() {
            @Override
            public void onStoreClassifyLoaded(Store5LcdClockGetClassifyResponse response) {
            }

            @Override
            public void onStoreListLoaded(Store5LcdClockGetListResponse response) {
            }

            @Override
            public void setEmptyState(boolean success) {
            }

            @Override
            public void setClockState(int clockId, boolean success) {
            }

            @Override
            public void onMyClockListLoaded(My5LcdClockGetListResponse response) {
                finishOne.run();
            }
        }, 0, 1, 100);
    }

    /**
     * Fetches the LCD info. A successful reply stores its independence list in the cache, as an
     * empty list when null, and offers its lcdIndependence as a default; the view, if given, then
     * gets the reply, or null on error.
     */
    public void getLcdInfo(IWifiChannelFiveLcdView v) {
        BaseChannelRequest request = new BaseChannelRequest();
        // subscribeOn runs the request on an io thread and observeOn delivers both consumers on
        // the Android main thread, so views may be updated directly; the other requests here
        // follow the same pattern unless noted.
        BaseParams.postRx("Channel/Get5LcdInfoV2", request, WifiChannelGet5LcdInfoV2Response.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((WifiChannelGet5LcdInfoV2Response) obj);
            }

            public void onSuccess(WifiChannelGet5LcdInfoV2Response response) {
                if (isSuccess(response)) {
                    List<LcdIndependenceItem> list = response.getLcdIndependenceList();
                    FiveLcdMyClockListCache.getInstance().setIndependenceList(list == null ? new ArrayList<>() : list);
                    // Default update: it takes effect only while lcdIndependence is still 0, so a
                    // value already set is kept.
                    updateLcdIndependence(response.getLcdIndependence(), true);
                }
                // Also called for replies with a nonzero return code, so the view must check the
                // code itself.
                if (v != null) {
                    v.onLcdInfoLoaded(response);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
                if (v != null) {
                    v.onLcdInfoLoaded(null);
                }
            }
        });
    }

    /**
     * Copies the edited schedule fields into a set request for the current lcdIndependence and
     * posts it, ignoring the outcome. The week list must not be empty, since remove(0) throws on
     * an empty list.
     */
    public void setIndependenceConfig(WifiChannelGetIndependenceConfigResponse response) {
        WifiChannelSetIndependenceConfigRequest setIndependenceConfigRequest = new WifiChannelSetIndependenceConfigRequest();
        setIndependenceConfigRequest.setEndTime(response.getEndTime());
        setIndependenceConfigRequest.setStartTime(response.getStartTime());
        setIndependenceConfigRequest.setVoiceEnable(response.getVoiceEnable());
        setIndependenceConfigRequest.setIsEnable(response.getIsEnable());
        List<Integer> weekArray = response.getWeekArray();
        // Undo the rotation done in getIndependenceConfig: move the first day back to the end
        weekArray.add(weekArray.remove(0));
        // Example: a displayed [g,a,b,c,d,e,f] is sent as [a,b,c,d,e,f,g], the order
        // getIndependenceConfig received.
        setIndependenceConfigRequest.setWeekArray(weekArray);
        setIndependenceConfigRequest.setLcdIndependence(lcdIndependence);
        // The reply is parsed as WifiGet5LcdClockListResponse and discarded; both consumers are
        // empty, so failures are not reported to anyone.
        BaseParams.postRx("Channel/SetIndependenceConfig", setIndependenceConfigRequest, WifiGet5LcdClockListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((WifiGet5LcdClockListResponse) obj);
            }

            public void onSuccess(WifiGet5LcdClockListResponse response) {
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Fetches the 5Lcd clock list and passes the reply, or null on error, to v; v is called
     * without a null check, so it must be non-null.
     */
    public void getLcdClockList(IWifiChannelFiveLcdView v) {
        BaseParams.postRx("Channel/Get5LcdClockList", new BaseChannelRequest(), WifiGet5LcdClockListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((WifiGet5LcdClockListResponse) obj);
            }

            public void onSuccess(WifiGet5LcdClockListResponse response) {
                v.onClockListLoaded(response);
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
                v.onClockListLoaded(null);
            }
        });
    }

    /**
     * Same pattern as getLcdClockList but sends a flag to the V2 endpoint and reports through
     * onFiveLcdClockListLoaded; v must be non-null.
     */
    public void getLcdClockListV2(IWifiChannelFiveLcdAllView v, int flag) {
        WifiChannelGet5LcdClockListV2Request request = new WifiChannelGet5LcdClockListV2Request();
        request.setFlag(flag);
        BaseParams.postRx("Channel/Get5LcdClockListV2", request, WifiGet5LcdClockListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((WifiGet5LcdClockListResponse) obj);
            }

            public void onSuccess(WifiGet5LcdClockListResponse response) {
                v.onFiveLcdClockListLoaded(response);
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
                v.onFiveLcdClockListLoaded(null);
            }
        });
    }

    /**
     * Makes the stored clockId the selected clock with three requests in sequence:
     * SetClockSelectId, then AddHistory, then Set5LcdChannelType with type 1 for the current
     * lcdIndependence. Each step starts when the previous one emits a reply, whatever its return
     * code; only an error stops the chain and reaches onError.
     */
    public void selectClock(IWifiChannelFiveLcdView v) {
        WifiChannelSetClockSelectIdRequest setClockSelectIdRequest = new WifiChannelSetClockSelectIdRequest();
        setClockSelectIdRequest.setForcePostServer(true);
        // Read from the singleton, so setClockId must come first; after resetClockId the request
        // carries 0.
        setClockSelectIdRequest.setClockId(getInstance().getClockId());
        BaseParams.postRx("Channel/SetClockSelectId", setClockSelectIdRequest, BaseResponseJson.class).flatMap(new Function() {
            @Override
            public Object apply(Object obj) {
                return requestAddHistory((BaseResponseJson) obj);
            }

            public ObservableSource requestAddHistory(BaseResponseJson setClockSelectIdResponse) {
                WifiChannelAddHistoryRequest addHistoryRequest = new WifiChannelAddHistoryRequest();
                addHistoryRequest.setClockId(getInstance().getClockId());
                addHistoryRequest.setCommand("Channel/AddHistory");
                return BaseParams.postRx("Channel/AddHistory", addHistoryRequest, BaseResponseJson.class);
            }
        }).flatMap(new Function() {
            @Override
            public Object apply(Object obj) {
                return requestChannelType((BaseResponseJson) obj);
            }

            public ObservableSource requestChannelType(BaseResponseJson addHistoryResponse) {
                WifiChannelSet5LcdChannelTypeRequest setChannelTypeRequest = new WifiChannelSet5LcdChannelTypeRequest();
                setChannelTypeRequest.setChannelType(1);
                setChannelTypeRequest.setLcdIndependence(lcdIndependence);
                setChannelTypeRequest.setForcePostServer(true);
                // Set when the last request is built, not when it succeeds, so a failing request
                // still leaves channelType at 1.
                channelType = 1;
                return BaseParams.postRx("Channel/Set5LcdChannelType", setChannelTypeRequest, BaseResponseJson.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((BaseResponseJson) obj);
            }

            public void onSuccess(BaseResponseJson response) {
                // After the chain, reloads LCD info through a forwarding view, so a successful
                // reload also posts ChannelRefreshEvent and refreshes the cached independence
                // list.
                getLcdInfo(createForwardingView(v));
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            // Any failed step reports null LCD info; v is called directly here, so it must be
            // non-null.
            public void onError(Throwable e) {
                v.onLcdInfoLoaded(null);
            }
        });
        // Called right after subscribing, before any reply, so it runs even if a later step fails.
        DesignSendModel.clearWifiSendMd5();
    }

    /**
     * Loads the My5Lcd clock list for a flag and range. Calls with the same flag, startNum and
     * endNum share one request: the first creates the pending entry and posts, later ones only add
     * their view, and every collected view gets the same reply. A successful reply also replaces
     * the cached clock list.
     */
    public void getMy5LcdClockList(IWifiChannelMy5LcdClockView v, int flag, int startNum, int endNum) {
        // Example: flag 0, startNum 1, endNum 100 gives the key 0|1|100.
        final String key = flag + "|" + startNum + "|" + endNum;
        // A request with the same parameters is already running: just wait for its result
        synchronized (pendingClockListCallbacks) {
            List<IWifiChannelMy5LcdClockView> pending = (List<IWifiChannelMy5LcdClockView>) pendingClockListCallbacks.get(key);
            if (pending != null) {
                if (v != null) {
                    pending.add(v);
                }
                return;
            }
            // The key is registered even when v is null, so later calls with the same key join
            // this request rather than posting again.
            List<IWifiChannelMy5LcdClockView> callbacks = new ArrayList<>();
            if (v != null) {
                callbacks.add(v);
            }
            // Removed only by notifyClockListCallbacks, on success or error; after that the same
            // key posts a fresh request.
            pendingClockListCallbacks.put(key, callbacks);
        }

        My5LcdClockGetListRequest request = new My5LcdClockGetListRequest();
        request.setFlag(flag);
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        BaseParams.postRx("Channel/My5LcdClockGetList", request, My5LcdClockGetListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((My5LcdClockGetListResponse) obj);
            }

            public void onSuccess(My5LcdClockGetListResponse response) {
                if (isSuccess(response)) {
                    // Only a successful reply touches the cache, and a null clock list is stored
                    // as empty so readers never see null.
                    FiveLcdMyClockListCache.getInstance().setClockList(response.getClockList() != null ? response.getClockList() : new ArrayList<>());
                }
                // Views get the reply as it came, even when its return code is nonzero.
                notifyClockListCallbacks(key, response);
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
                notifyClockListCallbacks(key, null);
            }
        });
    }

    /**
     * Fetches RGB info and passes the reply, or null on error, to v, which must be non-null.
     */
    public void getRGBInfo(IWifiChannelFiveLcdRGBView v) {
        BaseParams.postRx("Channel/GetRGBInfo", new BaseRequestJson(), WifiChannelGetRGBInfoResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((WifiChannelGetRGBInfoResponse) obj);
            }

            public void onSuccess(WifiChannelGetRGBInfoResponse response) {
                v.onRgbInfoLoaded(response);
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
                v.onRgbInfoLoaded(null);
            }
        });
    }

    /**
     * Sends the fields of an RGB info back to the device, with OnOff always 1, so each change
     * turns the light on. The result and errors are ignored.
     */
    public void setRGBInfo(WifiChannelGetRGBInfoResponse response) {
        WifiChannelSetRGBInfoRequest setRGBInfoRequest = new WifiChannelSetRGBInfoRequest();
        setRGBInfoRequest.setBrightness(response.getBrightness());
        setRGBInfoRequest.setLightList(response.getLightList());
        setRGBInfoRequest.setOnOff(response.getOnOff());
        setRGBInfoRequest.setSelectLightIndex(response.getSelectLightIndex());
        setRGBInfoRequest.setColor(response.getColor());
        setRGBInfoRequest.setColorCycle(response.getColorCycle());
        setRGBInfoRequest.setOnOff(1);
        setRGBInfoRequest.setKeyOnOff(response.getKeyOnOff());
        BaseParams.postRx("Channel/SetRGBInfo", setRGBInfoRequest, WifiChannelGetRGBInfoResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((WifiChannelGetRGBInfoResponse) obj);
            }

            public void onSuccess(WifiChannelGetRGBInfoResponse response1) {
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Takes the whole callback list for a key out of the map under the lock, then calls each view
     * outside it. Once removed, no later call can add to this list, and a call made from inside a
     * callback with the same key starts a new request instead of joining one that has finished.
     */
    private void notifyClockListCallbacks(String key, My5LcdClockGetListResponse response) {
        List<IWifiChannelMy5LcdClockView> callbacks;
        synchronized (pendingClockListCallbacks) {
            callbacks = (List<IWifiChannelMy5LcdClockView>) pendingClockListCallbacks.remove(key);
        }
        // No entry for the key means nothing is delivered.
        if (callbacks == null) {
            return;
        }
        for (IWifiChannelMy5LcdClockView callback : callbacks) {
            if (callback != null) {
                callback.onMyClockListLoaded(response);
            }
        }
    }

    /**
     * Adapts removeMy5LcdClock to a view: v.setClockState gets the clock id and whether removal
     * succeeded; with a null v the removal still runs and reports to nobody.
     */
    public void removeMy5LcdClockAndNotify(IWifiChannelMy5LcdClockView v, int clockId2) {
        removeMy5LcdClock(clockId2, success -> {
            if (v != null) {
                v.setClockState(clockId2, (Boolean) success);
            }
        });
    }

    /**
     * Removes a clock from the My5Lcd list on the server. On return code 0 it drops the clock from
     * FiveLcdMyClockListCache and posts My5LcdAddFlagEvent(clockId2, 0); result, if given, gets
     * true, and gets false for a failed reply or an error.
     */
    public void removeMy5LcdClock(int clockId2, java.util.function.Consumer<Boolean> result) {
        My5LcdClockRemoveRequest request = new My5LcdClockRemoveRequest();
        request.setClockId(clockId2);
        BaseParams.postRx("Channel/My5LcdClockRemove", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            // RxJava's Consumer.accept may throw any Exception, which lets it declare the checked
            // exceptions that onSuccess lists.
            @Override
            public void accept(Object obj) throws UnsupportedEncodingException, IllegalAccessException,
                    InterruptedException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException,
                    ExecutionException {
                onSuccess((BaseResponseJson) obj);
            }

            public void onSuccess(BaseResponseJson response) throws UnsupportedEncodingException, IllegalAccessException,
                    InterruptedException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException,
                    ExecutionException {
                boolean success = true;
                if (!isSuccess(response)) {
                    success = false;
                }
                if (success) {
                    // Cache and event change only after the server confirms, so a failed removal
                    // leaves local state as it was.
                    FiveLcdMyClockListCache.getInstance().removeClockItem(clockId2);
                    EventBusUtils.post(new My5LcdAddFlagEvent(clockId2, 0));
                }
                if (result != null) {
                    result.accept(success);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) throws UnsupportedEncodingException, IllegalAccessException,
                    InterruptedException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException,
                    ExecutionException {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) throws UnsupportedEncodingException, IllegalAccessException,
                    InterruptedException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException,
                    ExecutionException {
                if (result != null) {
                    result.accept(false);
                }
            }
        });
    }

    /**
     * Loads the Store5Lcd clock categories; v may be null, and gets null on error.
     */
    public void getStore5LcdClockClassify(IWifiChannelMy5LcdClockView v) {
        BaseParams.postRx("Channel/Store5LcdClockGetClassify", new Store5LcdClockGetClassifyRequest(), Store5LcdClockGetClassifyResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((Store5LcdClockGetClassifyResponse) obj);
            }

            public void onSuccess(Store5LcdClockGetClassifyResponse response) {
                if (v != null) {
                    v.onStoreClassifyLoaded(response);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
                if (v != null) {
                    v.onStoreClassifyLoaded(null);
                }
            }
        });
    }

    /**
     * Loads store clocks for one classifyId, flag and startNum/endNum range; v may be null and
     * gets null on error. Unlike getMy5LcdClockList, repeated equal calls are not merged.
     */
    public void getStore5LcdClockList(IWifiChannelMy5LcdClockView v, int classifyId, int flag, int startNum, int endNum) {
        Store5LcdClockGetListRequest request = new Store5LcdClockGetListRequest();
        request.setClassifyId(classifyId);
        request.setFlag(flag);
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        BaseParams.postRx("Channel/Store5LcdClockGetList", request, Store5LcdClockGetListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((Store5LcdClockGetListResponse) obj);
            }

            public void onSuccess(Store5LcdClockGetListResponse response) {
                if (v != null) {
                    v.onStoreListLoaded(response);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
                if (v != null) {
                    v.onStoreListLoaded(null);
                }
            }
        });
    }

    /**
     * Adds a clock to the My5Lcd list on the server. On return code 0 it posts
     * My5LcdAddFlagEvent(clockId2, 1) but leaves FiveLcdMyClockListCache unchanged, unlike
     * removal; result gets true or false as in removeMy5LcdClock.
     */
    public void addMy5LcdClock(int clockId2, java.util.function.Consumer<Boolean> result) {
        My5LcdClockAddRequest request = new My5LcdClockAddRequest();
        request.setClockId(clockId2);
        BaseParams.postRx("Channel/My5LcdClockAdd", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) throws UnsupportedEncodingException, IllegalAccessException,
                    InterruptedException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException,
                    ExecutionException {
                onSuccess((BaseResponseJson) obj);
            }

            public void onSuccess(BaseResponseJson response) throws UnsupportedEncodingException, IllegalAccessException,
                    InterruptedException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException,
                    ExecutionException {
                boolean success = true;
                if (!isSuccess(response)) {
                    success = false;
                }
                if (success) {
                    EventBusUtils.post(new My5LcdAddFlagEvent(clockId2, 1));
                }
                if (result != null) {
                    result.accept(success);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) throws UnsupportedEncodingException, IllegalAccessException,
                    InterruptedException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException,
                    ExecutionException {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) throws UnsupportedEncodingException, IllegalAccessException,
                    InterruptedException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException,
                    ExecutionException {
                if (result != null) {
                    result.accept(false);
                }
            }
        });
    }

    /**
     * Records clockId2 with Add5LcdHistory, then sends it to Set5LcdWholeClockId, then reloads the
     * V2 list for flag into v. The second request starts once the first emits, whatever its return
     * code; an error in either is swallowed and v is not called.
     */
    public void addHistoryAndSetWholeClock(IWifiChannelFiveLcdAllView v, int flag, int clockId2) {
        WifiChannelAddHistoryRequest addHistoryRequest = new WifiChannelAddHistoryRequest();
        addHistoryRequest.setClockId(clockId2);
        addHistoryRequest.setForcePostServer(true);
        addHistoryRequest.setCommand("Channel/Add5LcdHistory");
        BaseParams.postRx("Channel/Add5LcdHistory", addHistoryRequest, BaseResponseJson.class).flatMap(new Function() {
            @Override
            public Object apply(Object obj) {
                return requestSetWholeClock((BaseResponseJson) obj);
            }

            public ObservableSource requestSetWholeClock(BaseResponseJson baseResponseJson) {
                WifiChannelSet5LcdWholeClockIdRequest setRequest = new WifiChannelSet5LcdWholeClockIdRequest();
                setRequest.setClockId(clockId2);
                setRequest.setForcePostServer(true);
                return BaseParams.postRx("Channel/Set5LcdWholeClockId", setRequest, BaseResponseJson.class);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((BaseResponseJson) obj);
            }

            public void onSuccess(BaseResponseJson response) {
                getLcdClockListV2(v, flag);
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Fetches clock info, logs the reply as JSON and passes it, or null on error, to v. No
     * subscribeOn is set here, so the request runs on the calling thread unless postRx picks a
     * scheduler itself; results still arrive on the main thread.
     */
    public void getClockInfo(IWifiChannelFiveLcdRGBView v) {
        WifiChannelGetClockInfoRequest request = new WifiChannelGetClockInfoRequest();
        request.setCommand("Channel/GetClockInfo");
        BaseParams.postRx("Channel/GetClockInfo", request, WifiChannelGetClockInfoResponse.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((WifiChannelGetClockInfoResponse) obj);
            }

            public void onSuccess(WifiChannelGetClockInfoResponse response) {
                LogUtil.e("getClockInfo    " + JSON.toJSONString(response));
                v.onRgbClockInfoLoaded(response);
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
                v.onRgbClockInfoLoaded(null);
            }
        });
    }

    /**
     * Loads the schedule for the current lcdIndependence and reshapes its week list before the
     * view sees it; v gets the result, or null on error, and must be non-null.
     */
    public void getIndependenceConfig(IWifiLcdConfigView v) {
        WifiChannelGetIndependenceConfigRequest request = new WifiChannelGetIndependenceConfigRequest();
        request.setLcdIndependence(lcdIndependence);
        BaseParams.postRx("Channel/GetIndependenceConfig", request, WifiChannelGetIndependenceConfigResponse.class).map(new Function() {
            @Override
            public Object apply(Object obj) {
                return normalizeWeekArray((WifiChannelGetIndependenceConfigResponse) obj);
            }

            // Ensures seven entries and moves the last day to the front
            public WifiChannelGetIndependenceConfigResponse normalizeWeekArray(WifiChannelGetIndependenceConfigResponse response) {
                List<Integer> weekArray = response.getWeekArray();
                // A null or short list is replaced by seven zeros. Example: [1,1,0] becomes
                // [0,0,0,0,0,0,0].
                if (weekArray == null || weekArray.size() < 7) {
                    weekArray = new ArrayList<>();
                    for (int i = 0; i < 7; i++) {
                        weekArray.add(0);
                    }
                }
                // Exactly seven entries are rotated right by one: [1,2,3,4,5,6,7] becomes
                // [7,1,2,3,4,5,6]. A list longer than seven passes through unrotated.
                if (weekArray.size() == 7) {
                    weekArray.add(0, weekArray.remove(6));
                }
                // Done inside map, before observeOn, so the view only ever receives the reshaped
                // list.
                response.setWeekArray(weekArray);
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((WifiChannelGetIndependenceConfigResponse) obj);
            }

            public void onSuccess(WifiChannelGetIndependenceConfigResponse response) {
                v.onIndependenceConfigLoaded(response);
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
                v.onIndependenceConfigLoaded(null);
            }
        });
    }

    /**
     * Holder class: the instance is built when SingletonInstance is first used, on the first
     * getInstance call, and class initialization guarantees that happens once even with concurrent
     * callers.
     */
    private static class SingletonInstance {
        private static WifiChannelLcdModel instance = new WifiChannelLcdModel();

        static WifiChannelLcdModel get() {
            return instance;
        }
    }

    public int getLcdIndependence() {
        return lcdIndependence;
    }

    /**
     * With isDefaultUpdate true the value is taken only while lcdIndependence is still 0: current
     * 0 and server 3 gives 3, current 2 and server 3 keeps 2. With false it always overwrites.
     */
    public void updateLcdIndependence(int independence, boolean isDefaultUpdate) {
        if (isDefaultUpdate) {
            if (lcdIndependence == 0) {
                lcdIndependence = independence;
            }
        } else {
            lcdIndependence = independence;
        }
    }

    /**
     * Creates a new independence on the server. On success it caches a LcdIndependenceItem with
     * the returned id and a placeholder LCD list, posts ChannelRefreshEvent(true) and tells v the
     * new id; on a failed reply or error v gets id 0 and false. lcdIndependence itself is not
     * switched to the new id.
     */
    public void addIndependence(IWifiChannelFiveLcdView v) {
        WIfiChannelAddIndependenceRequest addIndependenceRequest = new WIfiChannelAddIndependenceRequest();
        BaseParams.postRx("Channel/AddIndependence", addIndependenceRequest, WIfiChannelAddIndependenceResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((WIfiChannelAddIndependenceResponse) obj);
            }

            public void onSuccess(WIfiChannelAddIndependenceResponse response) {
                boolean success = isSuccess(response);
                if (success) {
                    LcdIndependenceItem independence = new LcdIndependenceItem();
                    independence.setLcdIndependence(response.getLcdIndependence());
                    independence.setLcdList(FiveLcdMyClockListCache.createPlaceholderLcdList());
                    FiveLcdMyClockListCache.getInstance().addIndependenceItem(independence);
                    EventBusUtils.post(new ChannelRefreshEvent(true));
                }
                if (v != null) {
                    v.setLcdSelected(success ? response.getLcdIndependence() : 0, success);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
                if (v != null) {
                    v.setLcdSelected(0, false);
                }
            }
        });
    }

    /**
     * Deletes an independence by id. On success it removes it from the cache, tells v, and only
     * then posts ChannelRefreshEvent; failures report false with the same id. lcdIndependence is
     * left as it is, even when it equals the deleted id.
     */
    public void deleteIndependence(IWifiChannelFiveLcdView v, int independence) {
        WIfiChannelDelIndependenceRequest delIndependenceRequest = new WIfiChannelDelIndependenceRequest();
        delIndependenceRequest.setLcdIndependence(independence);
        BaseParams.postRx("Channel/DelIndependence", delIndependenceRequest, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((BaseResponseJson) obj);
            }

            public void onSuccess(BaseResponseJson response) {
                boolean success = isSuccess(response);
                if (success) {
                    FiveLcdMyClockListCache.getInstance().removeIndependenceItem(independence);
                }
                if (v != null) {
                    v.setLcdState(independence, success);
                }
                if (success) {
                    EventBusUtils.post(new ChannelRefreshEvent(true));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
                if (v != null) {
                    v.setLcdState(independence, false);
                }
            }
        });
    }

    /**
     * Stores channelType2 locally before sending it for the current lcdIndependence; the local
     * value stays if the request fails, and the reply is discarded.
     */
    public void setChannelType(int channelType2) {
        WifiChannelSet5LcdChannelTypeRequest request = new WifiChannelSet5LcdChannelTypeRequest();
        request.setChannelType(channelType2);
        request.setLcdIndependence(lcdIndependence);
        channelType = channelType2;
        BaseParams.postRx("Channel/Set5LcdChannelType", request, WifiGet5LcdClockListResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((WifiGet5LcdClockListResponse) obj);
            }

            public void onSuccess(WifiGet5LcdClockListResponse response) {
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
            }
        });
    }

    public int getClockId() {
        return clockId;
    }

    /**
     * Must be called before selectClock, which reads this value when it builds its first request.
     */
    public void setClockId(int clockId2) {
        clockId = clockId2;
    }

    /**
     * Decides GIF or not from the first byte of the content at uri. Any exception while opening or
     * reading returns false, so GifLoadFunction then treats the item as a still image and opens it
     * again for decoding.
     */
    public boolean isGifFile(Uri uri) {
        try {
            LogUtils.logDebug("isGifFileFromUri", "file dir " + uri);
            int[] gifflag = new int[5];
            InputStream in = GlobalApplication.getInstance().getContentResolver().openInputStream(uri);
            gifflag[0] = in.read();
            gifflag[1] = in.read();
            gifflag[2] = in.read();
            gifflag[3] = in.read();
            in.skip(((long) in.available()) - 1);
            gifflag[4] = in.read();
            in.close();
            // 71 is 'G', the first byte of a GIF header
            if (gifflag[0] == 71) {
                return true;
            }
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Encodes the frames into one GIF byte array at the given delay. Null or empty input gives an
     * empty array, more than 100 frames are cut to the first 100, and a speed of 0 or below
     * becomes 50. Example: 150 frames with speed 0 give a 100-frame GIF at delay 50.
     */
    public byte[] encodeGif(List<Bitmap> bitmapList, int speed) {
        if (bitmapList == null || bitmapList.size() == 0) {
            return new byte[0];
        }
        if (bitmapList.size() > 100) {
            // subList is a view backed by the caller's list; it is only read here.
            bitmapList = bitmapList.subList(0, 100);
        }
        if (speed <= 0) {
            speed = 50;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        encoder.setDelay(speed);
        // The encoder writes into the in-memory stream between start and finish, and the bytes are
        // taken only after finish.
        encoder.start(byteArrayOutputStream);
        System.out.println("bitmap 数量====================  " + bitmapList.size() + "  速度=======  " + speed);
        for (Bitmap image : bitmapList) {
            encoder.addFrame(image);
        }
        encoder.finish();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Sends clockId2 to Set5LcdWholeClockId, ignoring the reply, and clears the Wi-Fi send MD5 at
     * once without waiting for the server.
     */
    public void setWholeClockId(int clockId2) {
        WifiChannelSet5LcdWholeClockIdRequest request = new WifiChannelSet5LcdWholeClockIdRequest();
        request.setClockId(clockId2);
        BaseParams.postRx("Channel/Set5LcdWholeClockId", request, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((BaseResponseJson) obj);
            }

            public void onSuccess(BaseResponseJson baseResponseJson) {
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
            }
        });
        DesignSendModel.clearWifiSendMd5();
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex2) {
        channelIndex = channelIndex2;
    }

    /**
     * Adds clockId2 with Add5LcdHistory and logs the reply as JSON; errors are ignored. Unlike
     * addHistoryAndSetWholeClock, it does not set forcePostServer.
     */
    public void addHistory(int clockId2) {
        WifiChannelAddHistoryRequest addHistoryRequest = new WifiChannelAddHistoryRequest();
        addHistoryRequest.setClockId(clockId2);
        addHistoryRequest.setCommand("Channel/Add5LcdHistory");
        BaseParams.postRx("Channel/Add5LcdHistory", addHistoryRequest, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                onSuccess((BaseResponseJson) obj);
            }

            public void onSuccess(BaseResponseJson baseResponseJson) {
                LogUtil.e("addHistory    " + JSON.toJSONString(baseResponseJson));
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Changes only the local channelType and sends nothing; setChannelType is the variant that
     * also posts to the server.
     */
    public void updateChannelType(int channelType2) {
        channelType = channelType2;
    }

    /**
     * Sets clockId back to 0, so a later selectClock sends 0 until setClockId is called again.
     */
    public void resetClockId() {
        clockId = 0;
    }
}
