/*
 * Runs an embedded Moquette broker and a single Paho client that connects to it over loopback, and
 * sends app traffic through that client. JSON requests go out at QoS 1 with one delayed QoS 2
 * retry. Binary frames are queued into six per-type lists and drained one frame per task by a
 * single-thread executor that pauses mqttBinTime between frames. startServer and restartServerSync
 * start the broker, wait one second, set serverIsStart and only then connect the client; every
 * publish path checks serverIsStart first. Incoming payloads go to MqttService.addDataQueue,
 * except the self-test string, which marks the loopback test as passed.
 */
package com.dormetec.Dormetec.http.mqtt;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.http.request.user.AppSetIpRequest;
import com.dormetec.Dormetec.utils.AccountManager;

/**
 * Singleton around an embedded broker and one local client. JSON goes out on DormetecApp, binary
 * frames on DormetecAppBin. Messages on DormetecDevice and DormetecAppLwt come back through the client
 * callback.
 */
public class MqttRequest {
    /** The setting of the broker's port, MQTT's own 1883 when unset; 0 takes a free port (each test JVM's broker). */
    public static final String PORT_PROPERTY = "dormetec.mqttPort";
    private String TAG = this.getClass().getSimpleName();
    private MqttClient client;
    /**
     * Gates every publish and startClient. It becomes true only after the broker has started and
     * the one-second pause has passed.
     */
    private volatile boolean serverIsStart = false;
    /**
     * Stops start and restart from running at the same time; each exit path of those methods
     * clears it again.
     */
    private volatile boolean serverStarting = false;
    final String TopicDormetecApp = "DormetecApp";
    final String TopicDormetecAppBin = "DormetecAppBin";

    final String TopicDormetecDevice = "DormetecDevice";
    final String TopicDormetecAppLwt = "DormetecAppLwt";


    /**
     * Serializes broker start, stop and restart, and the client restarts that follow a failed
     * publish.
     */
    private final Object serverLock = new Object();
    /**
     * Counter starting at 1; getPacketFlag hands out its value and increments it under the
     * instance lock.
     */
    private int packetFlag = 1;

    /**
     * Lets mqttTestSelf(true) run only once per instance; calls with false are never blocked by
     * it.
     */
    private boolean hadWeakTest = false;
    static MqttRequest instance;

    /**
     * The queue getValidCache last took a frame from. The next scan starts there, so one type
     * drains before the scan moves on.
     */
    public int curCacheIndex;
    private boolean mqttTestFlag = false;
    public int mqttRestartCnt = 0;
    public int mqttRestartCntByServer = 0;
    /**
     * Published to DormetecDevice by the self-test. When the client receives exactly this payload
     * back, it marks the test passed instead of queueing the message.
     */
    private String mqttTestInfo = "DormetecAppTestSelf";
    /**
     * A single thread runs the binary send tasks one after another, so the mqttBinTime sleep
     * spaces the frames apart.
     */
    private ExecutorService mqttBinService = Executors.newSingleThreadExecutor();
    // 6 个缓存队列，按 cacheType 索引，5 为默认
    private List<List<byte[]>> mqttBinCache = new ArrayList<>();

    // 重发数据缓存
    private List<List<byte[]>> resendNormalArray = new ArrayList<>();
    /**
     * Same shape as resendNormalArray and filled through setResendEqArray; getResendEqData reads
     * from it.
     */
    private List<List<byte[]>> resendEqArray = new ArrayList<>();



    /**
     * Milliseconds the send thread sleeps after each binary publish; it is public so callers can
     * change the pacing.
     */
    public int mqttBinTime = 400;
    /**
     * One broker instance, stopped and started again across restarts.
     */
    private Server server = new Server();
    /**
     * Time of the last startClient run, used to throttle it. It is reset to 0 on stop so the next
     * start is not throttled.
     */
    private long startClientTime = 0;

    /**
     * Lazy singleton; synchronized so concurrent first calls get the same instance.
     */
    public static synchronized MqttRequest getInstance() {
        if (instance == null) {
            instance = new MqttRequest();
        }
        return instance;
    }

    public MqttRequest() {
        // All three structures get the same six slots, so any index from getValidCacheIndex (0 to
        // 5) is valid for each of them.
        for (int i = 0; i < 6; i++) {
            mqttBinCache.add(new ArrayList<>());
            resendNormalArray.add(new ArrayList<>());
            resendEqArray.add(new ArrayList<>());
        }
    }

    @SuppressLint("CheckResult")
    public void startServer() {
        // In Bluetooth arch mode the broker starts only when the account has Wi-Fi devices.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode && !AccountManager.getInstance().hasBoundDevices()) {
            return;
        }

        // Check and set happen under the instance lock so only one caller goes on; the broker work
        // itself then runs under serverLock.
        synchronized (this) {
            if (serverStarting || serverIsStart)
                return;

            serverStarting = true;
        }

        synchronized (serverLock) {
            try {
                MemoryConfig memoryConfig = new MemoryConfig(new Properties());
                // The persistent store sits in the app's MQTT directory. The maximum message size
                // is 1024*512 = 524288 bytes. The port falls back to 1883 when the system property
                // is unset.
                memoryConfig.setProperty("persistent_store", FileUtils.getFileDir(FileUtils.FileDirType.MqttType) + "/mqtt");
                memoryConfig.setProperty("netty.mqtt.message_size", String.valueOf(1024 * 512));
                memoryConfig.setProperty("port", System.getProperty(PORT_PROPERTY, "1883"));
                server.startServer(memoryConfig);
                MqttService.start();
            } catch (IOException e) {
                e.printStackTrace();
                serverStarting = false;
                return;
            } catch (Exception e) {
                e.printStackTrace();
                serverStarting = false;
                return;
            }
            LogUtils.logDebug(TAG, "Server Started");
            try {
                // The client is connected only after this one-second pause following broker start.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            serverIsStart = true;

            // With interval 0 the startClient throttle never skips, because elapsed time is never
            // negative. After connecting, the app IP is announced and the account is refreshed.
            startClient(0);
            AppSetIpRequest.sendAppIp();
            AccountManager.getInstance().refresh();
        }
        // Cleared outside serverLock, after the whole start sequence has finished.
        serverStarting = false;

    }

    public synchronized int getPacketFlag() {
        // Post-increment: the first call returns 1, the next 2, and so on.
        return packetFlag++;
    }

    /**
     * Round-robin scan that visits each of the six queues once, starting at curCacheIndex and
     * wrapping from 5 to 0. It removes and returns the head of the first non-empty queue and
     * remembers that index. For example, with curCacheIndex 4, queues 4 and 5 empty and data in
     * queue 1, it checks 4, 5, 0, 1 and sets curCacheIndex to 1. It returns null when all queues
     * are empty. Callers hold the instance lock.
     */
    private byte[] getValidCache() {
        int i = 0;
        int idx = curCacheIndex; // 从当前有效索引开始
        while (i < 6) {
            if (mqttBinCache.get(idx).size() > 0) {
                byte[] data = mqttBinCache.get(idx).get(0);
                mqttBinCache.get(idx).remove(0);
                curCacheIndex = idx;
                LogUtils.logDebug(TAG, "getValidCache " +curCacheIndex);
                return data;
            }
            idx++;
            if (idx >= 6) {
                idx = 0;
            }
            i++;
        }

        return null;
    }

    /**
     * True when any of the six binary queues has a frame waiting.
     */
    private boolean cacheHasData() {
        for (List<byte[]> data : mqttBinCache)
            if (data.size() > 0) {
                return true;
            }
        return false;
    }

    /**
     * Returns null when type or id is at or past the end of its list; otherwise returns the stored
     * frame by position.
     */
    public byte[] getResendNormalData(int type, int id) {
        LogUtils.logDebug(TAG, "getResendNormalData " + type + " " + id);
        synchronized (this) {
            if (type >= resendNormalArray.size() || id >= resendNormalArray.get(type).size())
                return null;
            return resendNormalArray.get(type).get(id);
        }
    }

    public byte[] getResendEqData(int type, int id) {
        LogUtils.logDebug(TAG, "getResendEqData " + type + " " + id);
        synchronized (this) {
            if (type >= resendEqArray.size() || id >= resendEqArray.get(type).size())
                return null;
            return resendEqArray.get(type).get(id);
        }
    }

    /**
     * Stores the caller's list in the slot chosen from cacheType, replacing the previous list; a
     * null cacheType picks slot 5.
     */
    public void setResendNormalArray(List<byte[]> resendNormalArray, int[] cacheType) {
        synchronized (this) {
            int type = getValidCacheIndex(cacheType);
            this.resendNormalArray.set(type, resendNormalArray);

        }

    }

    public void setResendEqArray(List<byte[]> resendEqArray, int[] cacheType) {
        synchronized (this) {
            int type = getValidCacheIndex(cacheType);
            this.resendEqArray.set(type, resendEqArray);
        }

    }

    /**
     * Drops only frames still waiting in that queue; a frame already taken by a send task still
     * goes out.
     */
    public void clearMqttBinCache(int[] cacheType) {
        synchronized (this) {
            int type = getValidCacheIndex(cacheType);
            LogUtils.logDebug(TAG, "clearPixelCache "+type);
            mqttBinCache.get(type).clear();
        }
    }
    /**
     * Maps a flag array to a queue index. Null gives 5, exactly one entry equal to 1 gives that
     * entry's position, and no entry set gives 0. For example, {0,0,1,0} gives 2, {1,0,1} gives 5
     * and {0,0} gives 0.
     */
    private int getValidCacheIndex( int[] cacheType) {
        int cacheIndex = 5;
        if (cacheType == null) {
            return cacheIndex;
        } else {
            cacheIndex = 0;
            int cnt1 = 0;
            for (int i = 0; i < cacheType.length; i++) {
                if (cacheType[i] == 1) {
                    cnt1++;
                    cacheIndex = i;
                }
            }
            if (cnt1 > 1 ) {
                cacheIndex = 5; // 多个类型同时置位时使用默认队列
            }
        }
        return cacheIndex;
    }

    @SuppressLint("CheckResult")
    public void mqttTestSelf( boolean isStartTest) {
        // Once a start test has run, later start tests return at once. A call with false always
        // runs and resets mqttTestFlag first.
        if (isStartTest && hadWeakTest) {
            return;
        } else {
            if (isStartTest) {
                hadWeakTest = true;
            }
            mqttTestFlag = false;
        }
            // Publishes the test payload to DormetecDevice on an IO thread; the client subscribes
            // to that topic, so the payload should loop back through messageArrived. One second
            // later, on the main thread, a failure dialog appears if mqttTestFlag is still false.
            // A failed publish is only printed, so it also ends in that dialog.
            Observable.just(1).observeOn(Schedulers.io()).map(new Function<Integer, Integer>() {
                @Override
                public Integer apply(Integer integer) throws Exception {
                    MqttMessage message = new MqttMessage(mqttTestInfo.getBytes());
                    message.setQos(2);
                    try {
                        client.publish(TopicDormetecDevice, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return integer;
                }
            }).delay(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    if (!mqttTestFlag) {
                        new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity())
                                .builder()
                                .setMsg("!!!!!!!!! App Mqtt 运行不正常,请截图告诉开发人员 !!!!!!!!!!")
                                .setPositiveButton(ResourceUtils.getStringRes(R.string.ok),null)
                                .show();
                    }
                }
            });

    }

    @SuppressLint("CheckResult")
    public void publishMsg(BaseRequestJson deviceEntity) {
        // Messages of 205 characters or more are logged as their first 200 characters; shorter
        // ones are logged whole.
        String msg = JSON.toJSONString(deviceEntity);
        if (msg.length() >= 205) {
            LogUtils.logDebug(TAG, "Mqtt push " + msg.subSequence(0, 200));
        } else {
            LogUtils.logDebug(TAG, "Mqtt push " + msg);
        }
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // While the broker is not marked started, the message is dropped without queueing.
                // After an MqttException, a client restart is requested and the message is retried
                // once.
                if (serverIsStart) {
                    try {
                        MqttMessage message = new MqttMessage(msg.getBytes());
                        message.setQos(1);
                        client.publish(TopicDormetecApp, message);
                    } catch (MqttException e) {
                        LogUtils.logDebug(TAG, "!!!Message Error !!!" + e.getMessage());
                        synchronized (serverLock) {
                            // startClient(2000) skips if the client was started less than 2
                            // seconds ago, so a burst of failures causes at most one reconnect per
                            // 2 seconds.
                            startClient(2000);
                        }
                        retryPush(msg);
                    } catch (Exception e) {
                        LogUtils.logDebug(TAG, "mqtt 发送错误" + e.getMessage());
                    }
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void retryPush(String msg) {
        LogUtils.logDebug(TAG, "Mqtt push " + msg);
        // A single retry 2 seconds later at QoS 2, sent only if the broker is still marked
        // started; a failure of the retry is ignored.
        Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long integer) throws Exception {
                try {
                    MqttMessage message = new MqttMessage(msg.getBytes());
                    message.setQos(2);
                    if (serverIsStart)
                        client.publish(TopicDormetecApp, message);

                } catch (MqttException e) {

                }
            }
        });
    }

    /**
     * Replaces the pending queue for this cache type: it clears the queue, then adds each frame at
     * the tail in list order, and each add schedules one send task.
     */
    public void publishMsg(List<byte[]> dataList, int[] cacheType) {
        clearMqttBinCache(cacheType);
        int idx = getValidCacheIndex( cacheType);
        LogUtils.logDebug(TAG, "publishMsg index "+idx);
        for (int i=0; i<dataList.size(); i++) {
            publishMsg(dataList.get(i), idx, false);
        }
    }

    @SuppressLint("CheckResult")
    public void publishMsg(byte[] bytes, int cacheType, boolean first) {
        // With first true the frame goes to the head, ahead of the other frames already waiting in
        // that queue.
        LogUtils.logDebug(TAG, "publishMsg " + bytes.length + " " +cacheType + " " +first);
        synchronized (this) {
            if (first)
                mqttBinCache.get(cacheType).add(0, bytes);
            else
                mqttBinCache.get(cacheType).add(bytes);
        }
        // Each add submits one task, and each task sends at most one frame: whichever
        // getValidCache picks, which need not be this call's bytes. A task that finds every queue
        // empty, for example after clearMqttBinCache, does nothing.
        mqttBinService.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                synchronized (MqttRequest.this) {
                    if (!cacheHasData())
                        return;
                    data = getValidCache();
                    if (data == null)
                        return;
                }

                try {
                    // The frame has already been taken from its queue, so when serverIsStart is
                    // false it is neither sent nor put back.
                    if (serverIsStart) {
                        LogUtils.logDebug(TAG, "Mqtt push bin " + bytes.length);
                        MqttMessage message = new MqttMessage(data);
                        message.setQos(1);
                        // The publish itself runs on an IO thread while this executor thread
                        // sleeps mqttBinTime. With the default 400 ms, ten queued frames take at
                        // least 4 seconds.
                        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                try {
                                    client.publish(TopicDormetecAppBin, message);
                                } catch (MqttException e) {
                                    LogUtils.logDebug(TAG, "!!!Message Error !!!" + e.getMessage());
                                    synchronized (serverLock) {
                                        startClient(2000);
                                    }
                                } catch (Exception e) {
                                    LogUtils.logDebug(TAG, "mqtt 发送错误" + e.getMessage());
                                }
                            }
                        });
                        Thread.sleep(mqttBinTime);  // 单位 毫秒
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void startClient(int interval) {
        // Does nothing until the broker is marked started, and skips when the last start was less
        // than interval ms ago.
        if (!serverIsStart)
            return;
        if (System.currentTimeMillis() - startClientTime < interval)
            return;
        LogUtils.logDebug(TAG, "startClient");
        startClientTime = System.currentTimeMillis();
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

                // The old client is disconnected and closed before it is replaced. Each new client
                // uses in-memory persistence and the fixed id "normalClient".
                MemoryPersistence persistence = new MemoryPersistence();
                try {
                    if (client != null) {
                        if (client.isConnected()) {
                            client.disconnect();
                        }
                        try {
                            client.close();
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                    client = new MqttClient("tcp://127.0.0.1:" + server.getPort(), "normalClient", persistence);
                    MqttConnectOptions connOpts = new MqttConnectOptions();
                    // With cleanSession true, no subscription survives a reconnect, so the
                    // subscriptions are made again after every connect. Up to 100 QoS 1 or 2
                    // messages may be awaiting acknowledgement at once.
                    connOpts.setMaxInflight(100);
                    connOpts.setCleanSession(true);
                    client.setCallback(new MqttCallbackExtended() {
                        @Override
                        public void connectComplete(boolean reconnect, String serverURI) {
                            LogUtils.logDebug(TAG, "connectComplete");
                        }

                        @Override
                        public void connectionLost(Throwable cause) {
                            LogUtils.logDebug(TAG, "connectionLost");
                        }

                        @Override
                        public void deliveryComplete(IMqttDeliveryToken token) {
                            LogUtils.logDebug(TAG, "deliveryComplete " + "");
                        }

                        @SuppressLint("CheckResult")
                        @Override
                        public void messageArrived(String topic, MqttMessage message) throws Exception {
                            // The payload is decoded with the platform default charset.
                            String tmp = new String(message.getPayload());
                            LogUtils.logDebug(TAG, "receive " + tmp);
                            // An exact match on the self-test string sets mqttTestFlag and shows a
                            // dialog with both restart counters. Every other payload, from either
                            // subscribed topic, is passed to MqttService.addDataQueue.
                            if (mqttTestInfo.equals(tmp)) {
                                mqttTestFlag = true;
                                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Exception {
                                        new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity())
                                                .builder()
                                                .setMsg("App Mqtt 正常运行中，本地重启 " + mqttRestartCnt + "次; 服务重启 " + mqttRestartCntByServer + "次, 请截图告诉开发人员")
                                                .setPositiveButton(ResourceUtils.getStringRes(R.string.ok),null)
                                                .show();
                                    }
                                });
                            } else {
                                MqttService.addDataQueue(tmp);
                            }
                        }
                    });
                    // The callback is set before connect, so messages that arrive right after
                    // subscribing are handled. Both topics use Paho's default subscribe QoS of 1.
                    client.connect(connOpts);
                    client.subscribe(TopicDormetecDevice);
                    client.subscribe(TopicDormetecAppLwt);
                } catch (MqttException e) {
                    // A connect or subscribe failure is only logged. The new, unconnected client
                    // stays in place until the next startClient.
                    LogUtils.logDebug(TAG, "reason " + e.getReasonCode());
                    LogUtils.logDebug(TAG, "msg " + e.getMessage());
                    LogUtils.logDebug(TAG, "loc " + e.getLocalizedMessage());
                    LogUtils.logDebug(TAG, "cause " + e.getCause());
                    LogUtils.logDebug(TAG, "excep " + e);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Disconnect and close each have their own try, so a failed disconnect still closes the client
     * before it is set to null.
     */
    private void stopClient() {
        if (client != null) {
            try {
                client.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            try {
                client.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            client = null;
        }
    }

    @SuppressLint("CheckResult")
    public void stopServer() {
        // Teardown runs in this order: clear the app IP, mark the service disconnected, stop the
        // service, close the client, stop the broker. It does nothing when the broker is not
        // marked started.
        synchronized (serverLock) {
            LogUtils.logDebug(TAG, "stop MQTT");
            if (serverIsStart) {
                AppSetIpRequest.sendNullAppIp();
                MqttService.setConnected(false);
                MqttService.stop();
                stopClient();
                if (server != null)
                    server.stopServer();
                serverIsStart = false;
                startClientTime = 0;
                LogUtils.logDebug(TAG, "stop MQTT end");
            }
        }
    }

    @SuppressLint("CheckResult")
    public void restartServerSync() {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode && !AccountManager.getInstance().hasBoundDevices()) {
            return;
        }

        // Unlike startServer, this checks and sets serverStarting without holding a lock.
        if (serverStarting)
            return;
        serverStarting = true;

        synchronized (serverLock) {
            LogUtils.logDebug(TAG, "restartServerSync");
            // Unlike stopServer, this also marks the device list changed and clears serverIsStart
            // before teardown. A publish arriving mid-restart is therefore dropped rather than
            // sent to a closing client.
            if (serverIsStart) {
                serverIsStart = false;
                AppSetIpRequest.sendNullAppIp();
                AccountManager.getInstance().setDeviceListChanged(true);
                MqttService.setConnected(false);
                MqttService.stop();
                stopClient();
                if (server != null)
                    server.stopServer();
                startClientTime = 0;
            }
            // Forced false even when no broker was running, so publishes stay off until the new
            // start finishes.
            serverIsStart = false;
            try {
                // Uses the same broker settings as startServer, including the port fallback.
                MemoryConfig memoryConfig = new MemoryConfig(new Properties());
                memoryConfig.setProperty("persistent_store", FileUtils.getFileDir(FileUtils.FileDirType.MqttType) + "/mqtt");
                memoryConfig.setProperty("netty.mqtt.message_size", String.valueOf(1024 * 512));
                memoryConfig.setProperty("port", System.getProperty(PORT_PROPERTY, "1883"));
                server.startServer(memoryConfig);
                MqttService.start();
            } catch (IOException e) {
                // On failure the broker stays stopped and serverIsStart stays false; only
                // serverStarting is cleared.
                e.printStackTrace();
                serverStarting = false;
                return;
            } catch (Exception e) {
                e.printStackTrace();
                serverStarting = false;
                return;
            }
            LogUtils.logDebug(TAG, "Server Started");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Same ending as startServer: mark started, connect the client without throttling,
            // announce the app IP and refresh the account.
            serverIsStart = true;

            startClient(0);
            AppSetIpRequest.sendAppIp();
            AccountManager.getInstance().refresh();
        }
        serverStarting = false;

    }


}
