/*
 * Decodes device replies that arrive as JSON strings on a static blocking queue, on a single
 * background thread, and routes each one by its "command" field. Handlers update shared caches
 * (ToolModel, SystemSettingsManager, ChannelRepository, a DBFlow sleep cache) and post EventBus
 * events. MqttParams produces the strings, and start and stop manage the thread and the
 * isConnected flag. Replies whose deviceId is empty or differs from the selected device are
 * dropped before any handler runs. All state is static and shared across the app.
 */
package com.dormetec.Dormetec.http.mqtt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.sleep.DidaSleepCacheBean;
import com.dormetec.Dormetec.event.config.DrawingPadStateEvent;
import com.dormetec.Dormetec.event.view.ViewIndex;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.ledframe.LedFrameMarkerC;
import com.dormetec.Dormetec.model.SystemSettingsManager;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.response.channel.ChannelGetCurrentResponse;
import com.dormetec.Dormetec.http.response.channel.ChannelGetSongInfoResponse;
import com.dormetec.Dormetec.http.response.channel.ChannelGetVolumeResponse;
import com.dormetec.Dormetec.http.response.draw.DrawSyncResponse;
import com.dormetec.Dormetec.http.response.sleep.DIdaSleepGetResponse;
import com.dormetec.Dormetec.http.response.system.SysGetBrightnessResponse;
import com.dormetec.Dormetec.http.response.system.SysSetBrightnessResponse;
import com.dormetec.Dormetec.http.response.tool.ToolsGetNoiseStatusResponse;
import com.dormetec.Dormetec.http.response.tool.ToolsGetScoreBoardResponse;
import com.dormetec.Dormetec.http.response.tool.ToolsGetStopWatchResponse;
import com.dormetec.Dormetec.http.response.tool.ToolsGetTimerResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.fragment.light.channel.repo.ChannelRepository;
import com.dormetec.Dormetec.view.fragment.tool.model.ToolModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.concurrent.LinkedBlockingQueue;

public class MqttService {
    private static DecoderThread decoderThread;
    /**
     * Volatile so flag changes made by start and stop on other threads are seen by the decoder
     * loop.
     */
    private static volatile boolean isConnected = false;
    private static String TAG = "mqttService";
    /**
     * Unbounded queue, so add never blocks the broker thread that produces data.
     */
    private static LinkedBlockingQueue<String> dataQueue = new LinkedBlockingQueue();

    public static void addDataQueue(String data) {
        dataQueue.add(data);
    }

    private static class DecoderThread extends Thread {
        @Override
        public void run() {

            // take blocks while the queue is empty; an interrupt from stop ends the thread. Other
            // exceptions, such as a parse failure, are logged and the loop continues with the next
            // string.
            while (isConnected) {
                try {
                    handleReceive(dataQueue.take());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    LogUtils.logInfo(TAG, "e " + e.getMessage());
                }
            }
        }
    }

    private static void handleReceive(String command) {
        // Parsed first as the base type only to read deviceId and command; each handler re-parses
        // the full string into its own response type.
        BaseResponseJson baseResponseJson = BaseJson.parseObject(
                command, BaseResponseJson.class);
        if (TextUtils.isEmpty(baseResponseJson.getDeviceId()) || !baseResponseJson.getDeviceId().equals(DeviceManager.getInstance().getSelectedDeviceId())) {
            LogUtils.logDebug(TAG, "返回的报文非选择的设备，忽略");
            return;
        }

        if (TextUtils.isEmpty(baseResponseJson.getCommand())) {
            LogUtils.logDebug(TAG, "返回的报文command为空");
            return;
        }
        if (baseResponseJson.getCommand().equals("Draw/ExitSync")) {
            handleSyncSend(command);
        } else if (baseResponseJson.getCommand().equals("Led/Stop")) {
            handleLedStop(command);
        } else if (baseResponseJson.getCommand().equals("Sys/GetBrightness")) {
            handleSysGetBrightness(command);
        } else if (baseResponseJson.getCommand().equals("Sys/SetBrightness")) {
            handleSysSetBrightness(command);
        } else if (baseResponseJson.getCommand().equals("Tools/GetTimer")) {
            handleToolsGetTimer(command);
        } else if (baseResponseJson.getCommand().equals("Tools/GetNoiseStatus")) {
            handleToolsGetNoiseStatus(command);
        } else if (baseResponseJson.getCommand().equals("Tools/GetScoreBoard")) {
            handleToolsGetScoreBoard(command);
        } else if (baseResponseJson.getCommand().equals("Tools/GetStopWatch")) {
            handleToolsGetStopWatch(command);
        } else if (baseResponseJson.getCommand().equals("Channel/GetCurrent")) {
            handleChannelGetCurrent(command);
        } else if (baseResponseJson.getCommand().equals("Channel/SetCurrent")) {
            handleChannelGetCurrent(command);
        } else if (baseResponseJson.getCommand().equals("Sleep/Get")) {
            handleSleepGet(command);
        } else if (baseResponseJson.getCommand().equals("Channel/GetSongInfo")) {
            handleChannelGetSongInfo(command);
        } else if (baseResponseJson.getCommand().equals("Channel/GetVolume")) {
            ChannelGetVolumeResponse channelGetVolumeResponse = BaseJson.parseObject(command, ChannelGetVolumeResponse.class);
            ChannelRepository.getInstance().onChannelChanged(channelGetVolumeResponse.getVolume());
        }
    }

    private static void handleChannelGetSongInfo(String command) {
        ChannelGetSongInfoResponse response = BaseJson.parseObject(command, ChannelGetSongInfoResponse.class);
        EventBusUtils.post(response);
    }


    /**
     * Posts the response, then asynchronously replaces the first cached sleep row found with one
     * holding the current user id and this response as JSON. If the query fails, the new row is
     * saved without deleting anything.
     */
    private static void handleSleepGet(String command) {
        final DIdaSleepGetResponse response = BaseJson.parseObject(command, DIdaSleepGetResponse.class);

        EventBusUtils.post(response);
        // Replace the cached sleep settings with the received ones
        com.raizlabs.android.dbflow.sql.queriable.AsyncQuery query = SQLite.select().from(DidaSleepCacheBean.class).async();
        query.querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<DidaSleepCacheBean>() {
            @Override
            public void onSingleQueryResult(QueryTransaction transaction, @Nullable DidaSleepCacheBean didaSleepCacheBean) {
                if (didaSleepCacheBean != null) {
                    didaSleepCacheBean.delete();
                }
                DidaSleepCacheBean bean = new DidaSleepCacheBean();
                bean.setUserId(BaseRequestJson.staticGetUserId());
                bean.setSleepJson(JSON.toJSONString(response));
                bean.async().save();
            }
        });
        query.error(new Transaction.Error() {
            @Override
            public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                DidaSleepCacheBean bean = new DidaSleepCacheBean();
                bean.setUserId(BaseRequestJson.staticGetUserId());
                bean.setSleepJson(JSON.toJSONString(response));
                bean.async().save();
            }
        });
        query.execute();
    }


    /**
     * Acts only on the success code. It posts the event only when the change was made by a
     * different user id, and stores the channel index in both cases.
     */
    private static void handleChannelGetCurrent(String command) {
        ChannelGetCurrentResponse channelGetCurrentResponse = BaseJson.parseObject(command, ChannelGetCurrentResponse.class);
        if (channelGetCurrentResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
            if (channelGetCurrentResponse.getSetUserId() != BaseRequestJson.staticGetUserId()) {
                EventBusUtils.post(channelGetCurrentResponse);
            }
            ChannelRepository.getInstance().saveCurrentChannel(channelGetCurrentResponse.getChannelIndex());
        }
    }

    /**
     * Updates the cached brightness and notifies views only for successful changes made by another
     * user id.
     */
    private static void handleSysSetBrightness(String command) {
        SysSetBrightnessResponse sysSetBrightnessResponse = BaseJson.parseObject(command, SysSetBrightnessResponse.class);
        if (sysSetBrightnessResponse.getReturnCode() == 0 && sysSetBrightnessResponse.getSetUserId() != BaseRequestJson.staticGetUserId()) {
            SystemSettingsManager.getInstance().getBrightnessCache().setBrightness(sysSetBrightnessResponse.getBrightness());
            EventBusUtils.post(new ViewIndex(sysSetBrightnessResponse.getBrightness()));
        }
    }

    /**
     * A non-zero return code leaves the stored stopwatch state unchanged; the other Tools handlers
     * below follow the same rule.
     */
    private static void handleToolsGetStopWatch(String command) {
        ToolsGetStopWatchResponse toolsGetStopWatchResponse = BaseJson.parseObject(command, ToolsGetStopWatchResponse.class);
        if(toolsGetStopWatchResponse.getReturnCode()==0)
        ToolModel.getInstance().setStopWatchResponse(toolsGetStopWatchResponse);
    }

    private static void handleToolsGetScoreBoard(String command) {
        ToolsGetScoreBoardResponse toolsGetScoreBoardResponse = BaseJson.parseObject(command, ToolsGetScoreBoardResponse.class);
        if(toolsGetScoreBoardResponse.getReturnCode() ==0)
        ToolModel.getInstance().setScoreBoardResponse(toolsGetScoreBoardResponse);
    }

    private static void handleToolsGetTimer(String command) {
        ToolsGetTimerResponse toolsGetTimerResponse = BaseJson.parseObject(command, ToolsGetTimerResponse.class);
        if(toolsGetTimerResponse.getReturnCode()==0)
        ToolModel.getInstance().setTimerResponse(toolsGetTimerResponse);
    }

    private static void handleToolsGetNoiseStatus(String command) {
        ToolsGetNoiseStatusResponse toolsGetNoiseStatusResponse = BaseJson.parseObject(command, ToolsGetNoiseStatusResponse.class);
        if(toolsGetNoiseStatusResponse.getReturnCode()==0)
        ToolModel.getInstance().setNoiseStatusResponse(toolsGetNoiseStatusResponse);
    }

    /**
     * On success the whole cached brightness object is replaced and views receive the new level.
     */
    private static void handleSysGetBrightness(String command) {
        SysGetBrightnessResponse sysGetBrightnessResponse = BaseJson.parseObject(command, SysGetBrightnessResponse.class);
        if (sysGetBrightnessResponse.getReturnCode() == 0) {
            SystemSettingsManager.getInstance().setBrightnessCache(sysGetBrightnessResponse);
            EventBusUtils.post(new ViewIndex(sysGetBrightnessResponse.getBrightness()));
        }
    }

    /**
     * Only replies addressed to this user matter; a non-zero return code posts a default
     * DrawingPadStateEvent.
     */
    private static void handleSyncSend(String command) {
        DrawSyncResponse drawSyncResponse = BaseJson.parseObject(command, DrawSyncResponse.class);
        if (drawSyncResponse.getUserId() == BaseRequestJson.staticGetUserId()) {
            if (drawSyncResponse.getReturnCode() != 0) {
                LogUtils.logDebug(TAG, "不在画板状态");
                DrawingPadStateEvent config = new DrawingPadStateEvent();
                EventBusUtils.post(config);
            }
        }
    }

    /**
     * Reuses the draw-sync response type only to read the user id; for this user, an
     * LedFrameMarkerC event is posted.
     */
    private static void handleLedStop(String command) {
        DrawSyncResponse drawSyncResponse = BaseJson.parseObject(command, DrawSyncResponse.class);
        if (drawSyncResponse.getUserId() == BaseRequestJson.staticGetUserId()) {
            LogUtils.logDebug(TAG, "退出LED");
            EventBusUtils.post(new LedFrameMarkerC());
        }
    }

    public static boolean isConnected() {
        return isConnected;
    }

    public static void setConnected(boolean connected) {
        isConnected = connected;
    }

    /**
     * The flag is set before the thread starts so its loop does not exit at once. A thread is only
     * created when none is referenced, so repeated calls start one decoder.
     */
    public static void start() {
        isConnected = true;
        if (decoderThread == null) {
            decoderThread = new DecoderThread();
            decoderThread.start();
        }
    }

    /**
     * Drops pending strings and interrupts the thread to wake it from a blocking take. The
     * reference is cleared so the next start creates a fresh thread.
     */
    public static void stop() {
        dataQueue.clear();
        isConnected = false;
        if (decoderThread != null) {
            decoderThread.interrupt();
        }
        decoderThread = null;
    }
}
