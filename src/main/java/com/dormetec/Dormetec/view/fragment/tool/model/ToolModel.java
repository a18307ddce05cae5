/*
 * Sends tool commands to the device and relays the device's replies. Each request and set method
 * returns an Observable that does nothing until subscribed. On subscription it runs on the RxJava
 * io scheduler and sends one command: an MQTT JSON request when the Wi-Fi architecture mode is
 * active, otherwise an SPP command over Bluetooth. It then emits the same TRUE it started with.
 * The setXxxResponse methods republish replies on the event bus and cache the score board and
 * stopwatch ones for the synchronized getters. One lazily created instance registers with the
 * default EventBus and discards itself when an IntentMarkerK event arrives.
 */
package com.dormetec.Dormetec.view.fragment.tool.model;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.device.ScoreInfo;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.login.IntentMarkerK;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.tool.ToolsGetNoiseStatusRequest;
import com.dormetec.Dormetec.http.request.tool.ToolsGetScoreBoardRequest;
import com.dormetec.Dormetec.http.request.tool.ToolsGetStopWatchRequest;
import com.dormetec.Dormetec.http.request.tool.ToolsGetTimerRequest;
import com.dormetec.Dormetec.http.request.tool.ToolsSetNoiseStatusRequest;
import com.dormetec.Dormetec.http.request.tool.ToolsSetScoreBoardRequest;
import com.dormetec.Dormetec.http.request.tool.ToolsSetStopWatchRequest;
import com.dormetec.Dormetec.http.request.tool.ToolsSetTimerRequest;
import com.dormetec.Dormetec.http.response.tool.ToolsGetNoiseStatusResponse;
import com.dormetec.Dormetec.http.response.tool.ToolsGetScoreBoardResponse;
import com.dormetec.Dormetec.http.response.tool.ToolsGetStopWatchResponse;
import com.dormetec.Dormetec.http.response.tool.ToolsGetTimerResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ToolModel {
    /** The device's tool numbers in SPP_GET_TOOL_INFO / SPP_SET_TOOL_INFO. */
    public enum TYPE {
        /**
         * These indexes go to CmdManager.getToolQueryCmd on the SPP path; requestTimer passes 3
         * directly because this enum has no constant for it.
         */
        STOPWATCH(0), SCOREBOARD(1), NOISESTATUS(2);

        private final int index;

        TYPE(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a half-built object; onMessage resets it to null.
     */
    private static volatile ToolModel instance;
    /**
     * Last stopwatch reply, written in setStopWatchResponse and read through getStopWatchResponse
     * under the same lock; null until a reply arrives and again after an IntentMarkerK event.
     */
    private ToolsGetStopWatchResponse stopWatchResponse;
    private ToolsGetScoreBoardResponse scoreBoardResponse;

    /**
     * Registering here means each new instance receives onMessage, which is also where it
     * unregisters.
     */
    private ToolModel() {
        EventBus.getDefault().register(this);
    }

    /**
     * The unlocked check skips locking once an instance exists; the second check inside the lock
     * stops two threads that both saw null from building, and registering, two instances.
     */
    public static ToolModel getInstance() {
        if (instance == null) {
            synchronized (ToolModel.class) {
                if (instance == null) {
                    instance = new ToolModel();
                }
            }
        }
        return instance;
    }

    /**
     * Building the Observable sends nothing; the mode check and the send run inside map on an io
     * thread at subscription time, so each subscription sends again. An exception thrown while
     * sending reaches the subscriber as onError instead of TRUE.
     */
    public Observable<Boolean> requestNoiseStatus() {
        return Observable.just(Boolean.TRUE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean o) throws Exception {
                // The mode is read on every send, so a mode change takes effect on the next
                // subscription.
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    BaseRequestJson baseRequestJson = new ToolsGetNoiseStatusRequest();
                    baseRequestJson.setCommand("Tools/GetNoiseStatus");
                    BaseParams.postMqtt(baseRequestJson);
                } else {
                    SppService.getInstance().writeAsync(CmdManager.getToolQueryCmd(TYPE.NOISESTATUS.getIndex()));
                }
                return o;
            }
        });
    }

    /**
     * Same pattern as requestNoiseStatus, asking for the score board; the reply comes back through
     * setScoreBoardResponse.
     */
    public Observable<Boolean> requestScoreBoard() {
        return Observable.just(Boolean.TRUE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean o) throws Exception {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    BaseRequestJson baseRequestJson = new ToolsGetScoreBoardRequest();
                    baseRequestJson.setCommand("Tools/GetScoreBoard");
                    BaseParams.postMqtt(baseRequestJson);
                } else {
                    SppService.getInstance().writeAsync(CmdManager.getToolQueryCmd(TYPE.SCOREBOARD.getIndex()));
                }
                return o;
            }
        });
    }

    /**
     * Same pattern, asking for the stopwatch; the reply comes back through setStopWatchResponse.
     */
    public Observable<Boolean> requestStopWatch() {
        return Observable.just(Boolean.TRUE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean o) throws Exception {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    BaseRequestJson baseRequestJson = new ToolsGetStopWatchRequest();
                    baseRequestJson.setCommand("Tools/GetStopWatch");
                    BaseParams.postMqtt(baseRequestJson);
                } else {
                    SppService.getInstance().writeAsync(CmdManager.getToolQueryCmd(TYPE.STOPWATCH.getIndex()));
                }
                return o;
            }
        });
    }

    /**
     * Same pattern for the timer; the SPP path uses tool number 3 directly.
     */
    public Observable<Boolean> requestTimer() {
        return Observable.just(Boolean.TRUE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean,Boolean>() {
            @Override
            public Boolean apply(Boolean o) throws Exception {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    BaseRequestJson baseRequestJson = new ToolsGetTimerRequest();
                    baseRequestJson.setCommand("Tools/GetTimer");
                    BaseParams.postMqtt(baseRequestJson);
                } else {
                    SppService.getInstance().writeAsync(CmdManager.getToolQueryCmd(3));
                }
                return o;
            }
        });
    }
    /**
     * Returns the last score board reply passed to setScoreBoardResponse, or null if none has
     * arrived since this instance was created.
     */
    public synchronized ToolsGetScoreBoardResponse getScoreBoardResponse() {
        return scoreBoardResponse;
    }

    public synchronized ToolsGetStopWatchResponse getStopWatchResponse() {
        return stopWatchResponse;
    }

    /**
     * The two paths encode the flag differently: MQTT sends 1 for open and 0 for closed, while SPP
     * passes 1 or 2 to getNoiseCmd. For example, open=false sends NoiseStatus 0 over MQTT but
     * getNoiseCmd(2) over SPP.
     */
    public Observable<Boolean> setNoiseStatus(final boolean open) {
        return Observable.just(Boolean.TRUE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean o) throws Exception {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    ToolsSetNoiseStatusRequest toolsSetNoiseStatusRequest = new ToolsSetNoiseStatusRequest();
                    toolsSetNoiseStatusRequest.setNoiseStatus(open ? 1 : 0);
                    toolsSetNoiseStatusRequest.setCommand("Tools/SetNoiseStatus");
                    BaseParams.postMqtt(toolsSetNoiseStatusRequest);
                } else {
                    SppService.getInstance().writeAsync(CmdManager.getNoiseCmd(open ? 1 : 2));
                }
                return o;
            }
        });
    }

    /**
     * The MQTT request carries only the two scores, while the SPP command also carries
     * scoreInfo.on_off. scoreInfo is dereferenced inside map, so a null argument surfaces as
     * onError on subscription, not at this call.
     */
    public Observable<Boolean> setScoreBoard(final ScoreInfo scoreInfo) {
        return Observable.just(Boolean.TRUE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean o) throws Exception {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    ToolsSetScoreBoardRequest toolsSetScoreBoardRequest = new ToolsSetScoreBoardRequest();
                    toolsSetScoreBoardRequest.setBlueScore(scoreInfo.blue_score);
                    toolsSetScoreBoardRequest.setRedScore(scoreInfo.red_score);
                    toolsSetScoreBoardRequest.setCommand("Tools/SetScoreBoard");
                    BaseParams.postMqtt(toolsSetScoreBoardRequest);
                } else {
                    SppService.getInstance().writeAsync(CmdManager.getScoreBoardCmd(scoreInfo.on_off, scoreInfo.red_score, scoreInfo.blue_score));
                }
                return o;
            }
        });
    }

    public Observable<Boolean> setStopWatch(final byte status) {
        return Observable.just(Boolean.TRUE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean o) throws Exception {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    ToolsSetStopWatchRequest toolsSetStopWatchRequest = new ToolsSetStopWatchRequest();
                    // The byte goes through its decimal text to an Integer, giving the same number
                    // as a plain widening. For example, status 2 becomes "2" and then 2, and -1
                    // becomes "-1" and then -1.
                    toolsSetStopWatchRequest.setStatus(Integer.valueOf(String.valueOf(status)));
                    toolsSetStopWatchRequest.setCommand("Tools/SetStopWatch");
                    BaseParams.postMqtt(toolsSetStopWatchRequest);
                } else {
                    SppService.getInstance().writeAsync(CmdManager.getStopWatchCmd(status));
                }
                return o;
            }
        });
    }

    /**
     * m and s are passed unchanged to both paths. open becomes status 1 or 0 in the MQTT request
     * but is passed as a boolean to getTimerCmd.
     */
    public Observable<Boolean> setTimer(final boolean open, final int m, final int s) {
        return Observable.just(Boolean.TRUE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean o) throws Exception {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    ToolsSetTimerRequest toolsSetTimerRequest = new ToolsSetTimerRequest();
                    toolsSetTimerRequest.setStatus(open ? 1 : 0);
                    toolsSetTimerRequest.setMinute(m);
                    toolsSetTimerRequest.setSecond(s);
                    toolsSetTimerRequest.setCommand("Tools/SetTimer");
                    BaseParams.postMqtt(toolsSetTimerRequest);
                } else {
                    SppService.getInstance().writeAsync(CmdManager.getTimerCmd(open,m,s));
                }
                return o;
            }
        });
    }

    /**
     * The noise status reply is only republished, not cached, so there is no getter for it.
     */
    public synchronized void setNoiseStatusResponse(ToolsGetNoiseStatusResponse TOOLS_GET_NOISE_STATUS) {
        EventBusUtils.post(TOOLS_GET_NOISE_STATUS);
    }

    /**
     * The post happens before the field is updated. A reader on another thread blocks on this lock
     * until both steps finish. A reader on this same thread during the post still gets the
     * previous reply.
     */
    public synchronized void setScoreBoardResponse(ToolsGetScoreBoardResponse scoreBoardResponse) {
        EventBusUtils.post(scoreBoardResponse);
        this.scoreBoardResponse = scoreBoardResponse;
    }

    /**
     * Same order as setScoreBoardResponse: post first, then cache for getStopWatchResponse.
     */
    public synchronized void setStopWatchResponse(ToolsGetStopWatchResponse stopWatchResponse) {
        EventBusUtils.post(stopWatchResponse);
        this.stopWatchResponse = stopWatchResponse;
    }

    /**
     * Like the noise reply, the timer reply is only republished and never cached.
     */
    public synchronized void setTimerResponse(ToolsGetTimerResponse timerResponse) {
        EventBusUtils.post(timerResponse);
    }

    /**
     * Clearing instance makes the next getInstance build a new, re-registered object. Code still
     * holding this object can call it, but its caches are empty and it no longer receives events.
     */
    @Subscribe
    public void onMessage(IntentMarkerK message) {
        instance = null;
        stopWatchResponse = null;
        scoreBoardResponse = null;
        EventBus.getDefault().unregister(this);
    }

}
