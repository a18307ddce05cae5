/*
 * Process-wide singleton that reads and changes device tool states (noise status, scoreboard,
 * stopwatch and timer) over either Wi-Fi HTTP or Bluetooth, chosen per call by
 * DeviceFunction.WifiBlueArchEnum.getMode(). Each fetch and set method returns a cold Observable
 * that, once subscribed on the io scheduler, either posts a request with BaseParams.postRx or
 * sends a command through BluetoothManager3, then emits true without waiting for any reply.
 * Successful HTTP fetch replies pass through the synchronized cache methods, which publish them
 * with EventBusUtils.post and store them for the getters. Any AppEvent on the default EventBus
 * clears the cache, drops the singleton and unregisters it, so the next getInstance call builds
 * and registers a fresh one.
 */
package com.dormetec.Dormetec.view.fragment.tool.model;

import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.AppEvent;

import com.dormetec.Dormetec.bean.device.ScoreInfo;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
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
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class ToolServer {
    /**
     * volatile so that, with the double-checked locking in getInstance, a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile ToolServer instance;
    /**
     * Last successful replies, written only by the cache methods and cleared by onMessage, all
     * under this object's lock.
     */
    private ToolsGetTimerResponse timerResponse;
    private ToolsGetNoiseStatusResponse noiseStatusResponse;
    private ToolsGetStopWatchResponse stopWatchResponse;
    private ToolsGetScoreBoardResponse scoreBoardResponse;

    /**
     * Nothing is sent until the returned Observable is subscribed, and each subscription sends one
     * query. The emitted true only means the request was issued: in Wi-Fi mode the reply arrives
     * later through the inner subscription and reaches listeners through the event posted by
     * cacheNoiseStatus.
     */
    public Observable fetchNoiseStatus() {
        return Observable.just(true).subscribeOn(Schedulers.io()).map(new Function() {
            public Boolean handle(Boolean ans) {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    final ToolsGetNoiseStatusRequest request = new ToolsGetNoiseStatusRequest();
                    request.setCommand("Tools/GetNoiseStatus");
                    // This inner subscribe is not tied to the outer stream, so disposing the
                    // returned Observable does not cancel the HTTP request.
                    BaseParams.postRx("Tools/GetNoiseStatus", request, ToolsGetNoiseStatusResponse.class)
                            .subscribe(new Consumer() {
                                public void onResult(ToolsGetNoiseStatusResponse result) {
                                    // Only a reply with return code 0 is cached and broadcast; any
                                    // other code is dropped without notice.
                                    if (result.getReturnCode() == 0) {
                                        cacheNoiseStatus(result);
                                    }
                                }

                                @Override
                                public void accept(Object o) {
                                    onResult((ToolsGetNoiseStatusResponse) o);
                                }
                            }, new Consumer() {
                                // Supplying an error consumer keeps a failed request from reaching
                                // RxJava's global error handler; the failure is otherwise ignored
                                // and the cache keeps its previous value.
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void accept(Object o) {
                                    onError((Throwable) o);
                                }
                            });
                } else {
                    // On the Bluetooth path this method only sends the query; it neither waits for
                    // nor caches a reply.
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getToolQueryCmd(ToolModel.TYPE.NOISESTATUS.getIndex()));
                }
                return ans;
            }

            @Override
            public Object apply(Object o) {
                return handle((Boolean) o);
            }
        });
    }

    /**
     * Private so getInstance is the only way to create one; the registration lets onMessage
     * receive AppEvent posts.
     */
    private ToolServer() {
        // Paired with EventBus.c().u(this) in onMessage.
        EventBus.getDefault().register(this);
    }

    public static ToolServer getInstance() {
        // The unlocked first check avoids taking the class lock on every call; the second check
        // inside the lock stops two threads that both saw null from each creating, and
        // registering, an instance.
        if (instance == null) {
            synchronized (ToolServer.class) {
                if (instance == null) {
                    instance = new ToolServer();
                }
            }
        }
        return instance;
    }

    /**
     * Same flow as fetchNoiseStatus for the scoreboard: a Wi-Fi reply with return code 0 goes to
     * cacheScoreBoard, and Bluetooth sends the scoreboard query type.
     */
    public Observable fetchScoreBoard() {
        return Observable.just(true).subscribeOn(Schedulers.io()).map(new Function() {
            public Boolean handle(Boolean ans) {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    ToolsGetScoreBoardRequest request = new ToolsGetScoreBoardRequest();
                    request.setCommand("Tools/GetScoreBoard");
                    BaseParams.postRx("Tools/GetScoreBoard", request, ToolsGetScoreBoardResponse.class)
                            .subscribe(new Consumer() {
                                public void onResult(ToolsGetScoreBoardResponse result) {
                                    if (result.getReturnCode() == 0) {
                                        cacheScoreBoard(result);
                                    }
                                }

                                @Override
                                public void accept(Object o) {
                                    onResult((ToolsGetScoreBoardResponse) o);
                                }
                            }, new Consumer() {
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void accept(Object o) {
                                    onError((Throwable) o);
                                }
                            });
                } else {
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getToolQueryCmd(ToolModel.TYPE.SCOREBOARD.getIndex()));
                }

                return ans;
            }

            @Override
            public Object apply(Object o) {
                return handle((Boolean) o);
            }
        });
    }

    /**
     * Same flow as fetchNoiseStatus, with Wi-Fi replies going to cacheStopWatch.
     */
    public Observable fetchStopWatch() {
        return Observable.just(true).subscribeOn(Schedulers.io()).map(new Function() {
            public Boolean handle(Boolean ans) {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    ToolsGetStopWatchRequest request = new ToolsGetStopWatchRequest();
                    request.setCommand("Tools/GetStopWatch");
                    BaseParams.postRx("Tools/GetStopWatch", request, ToolsGetStopWatchResponse.class)
                            .subscribe(new Consumer() {
                                public void onResult(ToolsGetStopWatchResponse result) {
                                    if (result.getReturnCode() == 0) {
                                        cacheStopWatch(result);
                                    }
                                }

                                @Override
                                public void accept(Object o) {
                                    onResult((ToolsGetStopWatchResponse) o);
                                }
                            }, new Consumer() {
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void accept(Object o) {
                                    onError((Throwable) o);
                                }
                            });
                } else {
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getToolQueryCmd(ToolModel.TYPE.STOPWATCH.getIndex()));
                }
                return ans;
            }

            @Override
            public Object apply(Object o) {
                return handle((Boolean) o);
            }
        });
    }

    /**
     * Same flow as fetchNoiseStatus, with Wi-Fi replies going to cacheTimer.
     */
    public Observable fetchTimer() {
        return Observable.just(true).subscribeOn(Schedulers.io()).map(new Function() {
            public Boolean handle(Boolean ans) {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    ToolsGetTimerRequest request = new ToolsGetTimerRequest();
                    request.setCommand("Tools/GetTimer");
                    BaseParams.postRx("Tools/GetTimer", request, ToolsGetTimerResponse.class)
                            .subscribe(new Consumer() {
                                public void onResult(ToolsGetTimerResponse result) {
                                    if (result.getReturnCode() == 0) {
                                        cacheTimer(result);
                                    }
                                }

                                @Override
                                public void accept(Object o) {
                                    onResult((ToolsGetTimerResponse) o);
                                }
                            }, new Consumer() {
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void accept(Object o) {
                                    onError((Throwable) o);
                                }
                            });
                } else {
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getToolQueryCmd(3));
                }

                return ans;
            }

            @Override
            public Object apply(Object o) {
                return handle((Boolean) o);
            }
        });
    }

    /**
     * Returns the last cached scoreboard, or null before the first successful Wi-Fi fetch or after
     * an AppEvent reset.
     */
    public synchronized ToolsGetScoreBoardResponse getScoreBoard() {
        return scoreBoardResponse;
    }

    /**
     * Same null rules as getScoreBoard, for the stopwatch.
     */
    public synchronized ToolsGetStopWatchResponse getStopWatch() {
        return stopWatchResponse;
    }

    /**
     * The reply to this set request is discarded and the cache is not touched, so the cached noise
     * status stays as it was until the next successful fetch.
     */
    public Observable setNoiseStatus(final boolean on) {
        return Observable.just(true).subscribeOn(Schedulers.io()).map(new Function() {
            public Boolean handle(Boolean ans) {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    ToolsSetNoiseStatusRequest request = new ToolsSetNoiseStatusRequest();
                    // Wi-Fi encodes on/off as 1/0, while the Bluetooth command below takes 1 for
                    // on and 2 for off.
                    request.setNoiseStatus(on ? 1 : 0);
                    request.setCommand("Tools/SetNoiseStatus");
                    BaseParams.postRx("Tools/SetNoiseStatus", request, BaseResponseJson.class).subscribe(ignoreConsumer(), ignoreConsumer());
                } else {
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getNoiseCmd(on ? 1 : 2));
                }
                return ans;
            }

            @Override
            public Object apply(Object o) {
                return handle((Boolean) o);
            }
        });
    }

    public Observable setScoreBoard(final ScoreInfo scoreInfo) {
        return Observable.just(true).subscribeOn(Schedulers.io()).map(new Function() {
            public Boolean handle(Boolean ans) {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    ToolsSetScoreBoardRequest request = new ToolsSetScoreBoardRequest();
                    // Only the two scores go over Wi-Fi; on_off is used only by the Bluetooth
                    // command.
                    request.setBlueScore(scoreInfo.blue_score);
                    request.setRedScore(scoreInfo.red_score);
                    request.setCommand("Tools/SetScoreBoard");
                    BaseParams.postRx("Tools/SetScoreBoard", request, BaseResponseJson.class).subscribe(ignoreConsumer(), ignoreConsumer());
                } else {
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getScoreBoardCmd(scoreInfo.on_off, scoreInfo.red_score, scoreInfo.blue_score));
                }

                return ans;
            }

            @Override
            public Object apply(Object o) {
                return handle((Boolean) o);
            }
        });
    }

    public Observable setStopWatch(final byte status) {
        return Observable.just(true).subscribeOn(Schedulers.io()).map(new Function() {
            public Boolean handle(Boolean ans) {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    ToolsSetStopWatchRequest request = new ToolsSetStopWatchRequest();
                    // Converts the byte through its decimal text, giving the same number as a
                    // plain widening: status 2 becomes "2" and then 2, and -1 becomes -1.
                    request.setStatus(Integer.valueOf(String.valueOf(status)));
                    request.setCommand("Tools/SetStopWatch");
                    BaseParams.postRx("Tools/SetStopWatch", request, BaseResponseJson.class).subscribe(ignoreConsumer(), ignoreConsumer());

                } else {
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getStopWatchCmd(status));
                }
                return ans;
            }

            @Override
            public Object apply(Object o) {
                return handle((Boolean) o);
            }
        });
    }

    /**
     * start is sent as 1 or 0 over Wi-Fi and passed as a boolean to CmdManager.getTimerCmd; minute
     * and second are passed on with no range check in this class.
     */
    public Observable setTimer(final boolean start, final int minute, final int second) {
        return Observable.just(true).subscribeOn(Schedulers.io()).map(new Function() {
            public Boolean handle(Boolean ans) {
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    ToolsSetTimerRequest request = new ToolsSetTimerRequest();
                    request.setStatus(start ? 1 : 0);
                    request.setMinute(minute);
                    request.setSecond(second);
                    request.setCommand("Tools/SetTimer");
                    BaseParams.postRx("Tools/SetTimer", request, BaseResponseJson.class).subscribe(ignoreConsumer(), ignoreConsumer());
                } else {
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getTimerCmd(start, minute, second));
                }
                return ans;
            }

            @Override
            public Object apply(Object o) {
                return handle((Boolean) o);
            }
        });
    }

    /**
     * A new no-op consumer per call, used for both success and error of the set requests, so their
     * results are discarded and their errors do not reach RxJava's global handler.
     */
    private static Consumer ignoreConsumer() {
        return new Consumer() {
            @Override
            public void accept(Object o) {
            }
        };
    }

    /**
     * Runs on the postRx subscriber thread; the lock gives threads calling the getters visibility
     * of the new reference.
     */
    public synchronized void cacheNoiseStatus(ToolsGetNoiseStatusResponse noiseStatusResponse) {
        // The value is handed to EventBusUtils.b before the field is stored, both under the same
        // lock as the getters.
        EventBusUtils.post(noiseStatusResponse);
        this.noiseStatusResponse = noiseStatusResponse;
    }

    /**
     * Same post-then-store order as cacheNoiseStatus; each successful fetch replaces the previous
     * value.
     */
    public synchronized void cacheScoreBoard(ToolsGetScoreBoardResponse scoreBoardResponse) {
        EventBusUtils.post(scoreBoardResponse);
        this.scoreBoardResponse = scoreBoardResponse;
    }

    public synchronized void cacheStopWatch(ToolsGetStopWatchResponse stopWatchResponse) {
        EventBusUtils.post(stopWatchResponse);
        this.stopWatchResponse = stopWatchResponse;
    }

    public synchronized void cacheTimer(ToolsGetTimerResponse timerResponse) {
        EventBusUtils.post(timerResponse);
        this.timerResponse = timerResponse;
    }

    /**
     * Every AppEvent, whatever its content, triggers the full reset below.
     */
    @Subscribe
    public synchronized void onMessage(AppEvent event) {
        // Synchronized with the cache methods; a fetch still in flight can still repopulate this
        // detached object after the reset.
        synchronized (ToolServer.class) {
            // Cleared under the same class lock getInstance uses, so the next getInstance call
            // creates a new ToolServer instead of returning this one.
            instance = null;
        }
        noiseStatusResponse = null;
        timerResponse = null;
        stopWatchResponse = null;
        scoreBoardResponse = null;
        // After this, the detached object receives no further AppEvent posts; its replacement
        // registers itself when getInstance constructs it.
        EventBus.getDefault().unregister(this);
    }


}
