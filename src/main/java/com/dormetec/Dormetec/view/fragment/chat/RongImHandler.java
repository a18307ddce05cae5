/*
 * Connects the app to the RongIM chat SDK: it registers custom message types and an extension
 * module, connects with a token, and routes each received message by its content class. Text
 * messages carry buddy requests in their extra field and open dialogs. RGB messages are decoded
 * into pixel images and played on the device. Command messages post events or feed a delayed,
 * deduplicated queue of JSON push events, and command notifications raise a system notification
 * while the app is in the background. Queued push events sit in a static map guarded by one lock
 * and, after a fixed delay, trigger device, alarm, planner, channel or user refreshes.
 */
package com.dormetec.Dormetec.view.fragment.chat;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.device.DeviceManager;
import com.dormetec.Dormetec.event.alarm.AlarmDelAllEvent;
import com.dormetec.Dormetec.event.misc.TextWrapper;
import com.dormetec.Dormetec.event.view.ViewFlagSink;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.gallery.GalleryReserved;
import com.dormetec.Dormetec.event.gallery.GallerySpare;
import com.dormetec.Dormetec.event.planner.PlannerCloseEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.NotifyJson;
import com.dormetec.Dormetec.http.request.channel.ChannelSetConfNotification;
import com.dormetec.Dormetec.http.response.chat.GetBuddyInfoResponse;
import com.dormetec.Dormetec.http.response.notice.NoticeCmdJson;
import com.dormetec.Dormetec.http.response.planner.TimePlanChangeResponse;
import com.dormetec.Dormetec.dida.alarm.cloud.AlarmCloudManager;
import com.dormetec.Dormetec.model.SystemSettingsManager;
import com.dormetec.Dormetec.model.UserManager;
import com.dormetec.Dormetec.voice.sync.VoiceSyncModel;
import com.dormetec.Dormetec.notification.NotificationPrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.Md5Util;
import com.dormetec.Dormetec.utils.NotificationHelper;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.lifecycle.ActivityTracker;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.chat.extension.DormetecExtensionModule;
import com.dormetec.Dormetec.view.fragment.chat.provider.RGBMessageProvider;
import com.dormetec.Dormetec.view.fragment.chat.model.ChatRequestWrapper;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.light.channel.repo.ChannelRepository;
import com.dormetec.Dormetec.view.fragment.planner.dida.presenter.DidaPlannerPresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class RongImHandler {

    /**
     * Used twice: as the timer delay after each queued push event, and as the minimum age an entry
     * must reach before the flush dispatches it. An entry refreshed during the wait is therefore
     * skipped by the earlier timer.
     */
    private static int dedupDelayMillis =1000;
    /**
     * Pending push events keyed by the MD5 of their JSON text, so identical payloads share one
     * slot and a newer copy replaces the older one instead of adding a second entry.
     */
    private static ConcurrentHashMap<String,PendingMessage> pendingMessages = new ConcurrentHashMap<>();
    /**
     * Guards both the insert in scheduleNotifyFlush and the whole flush loop, so an entry is
     * removed under the same lock that dispatched it and a later timer cannot dispatch it again.
     */
    private static Object lock = new Object();

    /**
     * One queued push event: content is the raw JSON later passed to handlePushEvent, and
     * timestamp is the wall-clock time in milliseconds of its latest arrival.
     */
    static class PendingMessage{
        public String content;
        public long timestamp;

    }

    /**
     * Handles buddy commands carried in a text message's extra string, matched by prefix. The last
     * space-separated word is taken as the other user's name, e.g. "Apply buddy from alice" yields
     * "alice". Nothing happens when there is no top activity, and a string matching none of the
     * four prefixes is ignored.
     */
    private static void handleBuddyCommand(String cmdMsg){
        String tmp = extractLastToken(cmdMsg);
        if(tmp==null) return;
        // This activity is only used for runOnUiThread; each dialog is built on whatever activity
        // is on top when the runnable executes.
        Activity currentActivity = GlobalApplication.getInstance().getTopActivity();
        if(currentActivity==null) return;
        // indexOf(...)==0 means the string starts with this prefix.
        if(cmdMsg.indexOf("Apply buddy from ")==0){
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Agree and disagree both pass the name to the wrapper. With cancel and
                    // outside touch disabled, one of these two buttons is the only way to close
                    // the dialog.
                    new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity()).builder()
                            .setMsg(tmp + ResourceUtils.getStringRes(R.string.tx_to_be_buddy))
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setPositiveButton(ResourceUtils.getStringRes(R.string.tx_agree), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ChatRequestWrapper.confirmBuddy(tmp);
                                }
                            })
                            .setNegativeButton(ResourceUtils.getStringRes(R.string.tx_disagree), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ChatRequestWrapper.refuseBuddy(tmp);
                                }
                            }).show();
                }
            });
        }else if(cmdMsg.indexOf("Remove buddy from ")==0){
            // Local buddy state is reset at once, before the dialog shows: chat history is
            // cleared, buddy info is replaced by an empty response and the has-buddy flag is
            // cleared.
            ChatRequestWrapper.clearChatHistory();
            GetBuddyInfoResponse response=new GetBuddyInfoResponse();
            GlobalApplication.getInstance().setBuddyInfo(response);
            GlobalApplication.getInstance().setHasBuddy(false);
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity()).builder()
                            .setMsg(tmp + ResourceUtils.getStringRes(R.string.tx_secrect_close))
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setPositiveButton(ResourceUtils.getStringRes(R.string.tx_agree), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).show();
                }
            });
            // Posted sticky, so a chat screen that registers later still receives the removal.
            EventBus.getDefault().postSticky(new TextWrapper("REMOVE_MSG"));

            // Re-reads buddy info; both callbacks are empty, so the result is not used here.
            ChatRequestWrapper.fetchBuddyInfo(new ChatRequestWrapper.BuddyInfoCallback() {
                @Override
                public void onSuccess2(GetBuddyInfoResponse response) {

                }

                @Override
                public void onFailure() {

                }
            });
        }else if(cmdMsg.indexOf("Refuse buddy from ")==0){
            // Informational only: the single button does nothing beyond closing the dialog.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TimeBoxDialog dlg = new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity()).builder()
                            .setMsg(tmp + ResourceUtils.getStringRes(R.string.tx_to_be_buddy_refused))
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setPositiveButton(ResourceUtils.getStringRes(R.string.tx_agree), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                    dlg.show();
                }
            });

        }else if(cmdMsg.indexOf("Confirm buddy from ")==0){
            // On confirmation, the button reloads buddy info before notifying the chat UI.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity()).builder()
                            .setMsg(tmp + ResourceUtils.getStringRes(R.string.tx_to_be_buddy_succeed))
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setPositiveButton(ResourceUtils.getStringRes(R.string.tx_agree), new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Shadows the outer variable and reads the top activity again
                                    // at click time, which may differ from the one on top when the
                                    // command arrived.
                                    Activity currentActivity = GlobalApplication.getInstance().getTopActivity();
                                    // Loading dialog, dismissed below on both success and failure.
                                    TimeBoxDialog dialog = new TimeBoxDialog(currentActivity).builder().setLoading("").show();
                                    ChatRequestWrapper.fetchBuddyInfo(new ChatRequestWrapper.BuddyInfoCallback() {
                                        @Override
                                        public void onFailure() {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onSuccess2(GetBuddyInfoResponse response) {
                                            dialog.dismiss();
                                            // A null response dismisses the loading dialog but
                                            // posts nothing.
                                            if (response == null) {
                                                return;
                                            }
                                            // Not sticky, unlike NEW_MSG and REMOVE_MSG, so only
                                            // subscribers registered at this moment receive it.
                                            EventBus.getDefault().post(new TextWrapper("APPLY_MSG"));
                                        }
                                    });
                                }
                            }).show();
                }
            });
        }
    }

    /**
     * Routes a CommandMessage by its name alone; its data part is not read.
     */
    private static void handleCommandMessage(MessageContent content){
        CommandMessage commandMessage = (CommandMessage)content;
        // A name containing "Notify" is not handled here but queued, and the name string itself
        // becomes the JSON that handlePushEvent later parses.
        if(commandMessage.getName().contains("Notify")){
            RongImHandler.scheduleNotifyFlush(commandMessage.getName());
        }else if("Buddy update".equals(commandMessage.getName())){
            ChatRequestWrapper.fetchBuddyInfo(new ChatRequestWrapper.BuddyInfoCallback() {
                @Override
                public void onSuccess2(GetBuddyInfoResponse response) {
                }

                @Override
                public void onFailure() {
                }
            });
        }else if("NewComment".equals(commandMessage.getName())){
            EventBus.getDefault().post(new GalleryReserved());
        }else if("NewLetter".equals(commandMessage.getName())){
            // Besides the event, a new-letter flag is set on the cloud model.
            EventBus.getDefault().post(new GallerySpare());
            CloudHttpModel.getInstance().setNewLetter(true);
        }
    }

    /**
     * Shows a system notification for a command notification only while the app is in the
     * background; in the foreground it is only logged.
     */
    private static void handleCommandNotification(CommandNotificationMessage commandMessage){
        LogUtils.logDebug("RongIMInit", "CommandMessageHandle " + commandMessage.getData() + " " + commandMessage.getName());
        if (ActivityTracker.isInBackground()) {
            try {
                // The parsed object only checks that the data parses as NoticeCmdJson; the
                // notification receives the raw name and data. Any parse error is swallowed and no
                // notification appears.
                NoticeCmdJson cmdJson = JSON.parseObject(commandMessage.getData(), NoticeCmdJson.class);
                if (cmdJson != null) {
                    NotificationHelper.showNotification(GlobalApplication.getInstance().getTopActivity(),
                            HomeActivity.class,
                            CommonUtil.getAppName(GlobalApplication.getInstance()),
                            commandMessage.getName(),
                            commandMessage.getData());
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Dispatches one push event JSON to the matching refresh by its event string. The timestamp
     * check drops events older than the stored login timestamp: with a stored 1000, an event
     * stamped 900 is discarded, while a stored 0 lets every event through. Unmatched events do
     * nothing.
     */
    @SuppressLint("CheckResult")
    public static void  handlePushEvent(String json){
        NotifyJson notifyJson = JSON.parseObject(json, NotifyJson.class);
        if (GlobalApplication.getInstance().getUserInfo().getTimeStamp()!=0 && notifyJson.getTimeStamp() < GlobalApplication.getInstance().getUserInfo().getTimeStamp()) {
            LogUtils.logDebug("RongIMInit", "登陆之前的旧信息，抛弃掉");
            return;
        } else {
            LogUtils.logDebug("RongIMInit", "已处理 " + notifyJson.getEvent());
        }
        // Device-scoped branches below act only when the event's device id is the selected device;
        // the rest apply regardless of device.
        if (notifyJson.getEvent().equals("Device/ShareDevice")) {
            // Observable.just(1) with observeOn(io) runs the device-list request and state refresh
            // on an io thread; the user fetch after it runs on the caller's thread.
            Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    DeviceManager.getInstance().requestDeviceListRx().subscribe();
                    DeviceManager.getInstance().refreshDeviceState();
                }
            });
            UserManager.getInstance().fetchOtherUsers();
        } else if (notifyJson.getEvent().equals("Voice/Upload")) {
            if (DeviceManager.getInstance().isSelectedDevice(notifyJson.getDeviceId())) {
                VoiceSyncModel.syncVoiceList();
            }
        } else if (notifyJson.getEvent().equals("Device/ConnectApp")) {
            // Connect-app and disconnect events pass the whole JSON on, so the device manager
            // reads its own fields.
            DeviceManager.getInstance().onConnectAppNotify(json);
        } else if (notifyJson.getEvent().equals("App/DelUser")) {
            Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    DeviceManager.getInstance().requestDeviceListRx().subscribe();
                }
            });
            UserManager.getInstance().fetchOtherUsers();
        } else if (notifyJson.getEvent().equals("Device/Connect")) {
            Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    DeviceManager.getInstance().requestDeviceListRx().subscribe();
                    // Only a connect of the selected device posts the view flag, and it is posted
                    // from the io thread.
                    if (DeviceManager.getInstance().isSelectedDevice(notifyJson.getDeviceId())) {
                        EventBusUtils.post(new ViewFlagSink(true));
                    }
                }
            });
        } else if (notifyJson.getEvent().equals("Device/Disconnect")) {
            DeviceManager.getInstance().onDisconnectNotify(json);
        } else if (notifyJson.getEvent().equals("Sys/Set")) {
            if (DeviceManager.getInstance().isSelectedDevice(notifyJson.getDeviceId())){
                SystemSettingsManager.getInstance().fetchConf();
            }
        } else if (notifyJson.getEvent().equals("Device/SetName") || notifyJson.getEvent().equals("Device/SetPlace")) {
            Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    DeviceManager.getInstance().requestDeviceListRx().subscribe();
                }
            });
        } else if (notifyJson.getEvent().equals("Device/Unbind") || notifyJson.getEvent().equals("Device/BindUser")) {
            // Unlike the other list refreshes, this one subscribes on the calling thread with no
            // scheduler switch.
            DeviceManager.getInstance().requestDeviceListRx().subscribe();
        } else if (notifyJson.getEvent().equals("Alarm/Change")) {
            if (DeviceManager.getInstance().isSelectedDevice(notifyJson.getDeviceId())) {
                AlarmCloudManager.getInstance().syncAlarms();
            }
        } else if (notifyJson.getEvent().equals("Alarm/DelAll")) {
            if (DeviceManager.getInstance().isSelectedDevice(notifyJson.getDeviceId())) {
                EventBusUtils.post(new AlarmDelAllEvent());
            }
        } else if (notifyJson.getEvent().equals("TimePlan/Change")) {
            if (DeviceManager.getInstance().isSelectedDevice(notifyJson.getDeviceId())) {
                // Re-parses the same JSON as a TimePlanChangeResponse to get the plan id the
                // presenter reloads.
                TimePlanChangeResponse timePlanChangeResponse = JSON.parseObject(json, TimePlanChangeResponse.class);
                DidaPlannerPresenter.getInstance().updatePlannerData(timePlanChangeResponse.getPlanID());
            }
        } else if (notifyJson.getEvent().equals("TimePlan/Close")) {
            if (DeviceManager.getInstance().isSelectedDevice(notifyJson.getDeviceId())) {
                EventBusUtils.post(new PlannerCloseEvent());
            }
        } else if (notifyJson.getEvent().equals("Channel/SetConfig")) {
            if (DeviceManager.getInstance().isSelectedDevice(notifyJson.getDeviceId())) {
                // The JSON is re-parsed to get the single channel index to reload, whereas
                // Channel/EditAll below reloads all channels, with the all flag set and index 0.
                ChannelSetConfNotification data = JSON.parseObject(json, ChannelSetConfNotification.class);
                ChannelRepository.getInstance().fetchConfig(false, data.getChannelIndex());
            }
        } else if (notifyJson.getEvent().equals("Channel/EditAll")) {
            if (DeviceManager.getInstance().isSelectedDevice(notifyJson.getDeviceId())) {
                ChannelRepository.getInstance().fetchConfig(true, 0);
            }
        }
    }

    /**
     * Plays a base64 pixel image from an RGB message on the device. On an io thread it first posts
     * StopSandEvent, then waits 100 ms before decoding, so the stop is posted before any frame is
     * sent.
     */
    @SuppressLint("CheckResult")
    private static void playCloudPixel(String content){
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<Integer, Integer>() {
                                                                   @Override
                                                                   public Integer apply(Integer integer) throws Exception {
                                                                       EventBus.getDefault().post(new StopSandEvent());
                                                                       return integer;
                                                                   }
                                                               }
        ).delay(100, TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The content is base64 text, and decoding happens here on the io thread rather
                // than in the receive listener.
                PixelBean bean = PixelBean.initWithCloudData(ResourceUtils.base64Decode(content));
                // Width decides which Bluetooth mode an image needs. A 16-wide image plays only in
                // NewMode and an 11-wide one only in OldMode, so a 16-wide image in OldMode is
                // dropped silently. Any other width passes both checks.
                if (bean.getWidth() == 16 &&
                        DeviceFunction.BlueModeEnum.getMode() != DeviceFunction.BlueModeEnum.NewMode) {
                    return;
                }
                if (bean.getWidth() == 11 &&
                        DeviceFunction.BlueModeEnum.getMode() != DeviceFunction.BlueModeEnum.OldMode) {
                    return;
                }
                LogUtils.logDebug("RongIMInit", "play pixelBean");
                bean.playToDevice().subscribe();
            }
        });
    }

    /**
     * Connects with the given token and installs the receive listener only after success, so this
     * class handles no messages until connected. Error and bad-token outcomes are only logged.
     */
    public static void connectRongIM(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.logDebug("RongIMInit", "msg " +msg);
                RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                    /**
                     * 收到消息的处理。
                     */
                    @Override
                    public boolean onReceived(Message message, int left) {
                        MessageContent content = message.getContent();
                        LogUtils.logDebug("RongIMInit", "onReceived "+content.getClass());

                        // In the background only a TextMessage notifies the device: the outer
                        // check admits RGB messages, but the inner one excludes them again.
                        if (ActivityTracker.isInBackground()) {
                            if (content instanceof TextMessage || content instanceof RGBMessage) {
                                if (!(content instanceof RGBMessage)) {
                                    notifyTimeboxDevice();
                                }
                            }
                        }
                        // Posted sticky, so a chat screen opened later can still see that a new
                        // message arrived.
                        if (content instanceof TextMessage || content instanceof RGBMessage) {
                            EventBus.getDefault().postSticky(new TextWrapper("NEW_MSG"));
                        }
                        if (content instanceof TextMessage) {
                            String cmdMsg = ((TextMessage) content).getExtra();
                            // A text without extra is a plain chat message and gets no buddy
                            // handling; returning here still reports the message as handled.
                            if(cmdMsg==null) return true;
                            handleBuddyCommand(cmdMsg);
                        } else if (content instanceof RGBMessage){
                            LogUtils.logDebug("RGBMessage");
                            RongImHandler.playCloudPixel(((RGBMessage) content).getContent());
                        } else if (content instanceof CommandMessage) {
                            RongImHandler.handleCommandMessage(content);
                        } else if (content instanceof CommandNotificationMessage) {
                            RongImHandler.handleCommandNotification((CommandNotificationMessage) content);
                        } else if (content instanceof DormetecPushMessage) {
                        }

                        // Returns true for every message, including unmatched types and
                        // DormetecPushMessage, whose branch is empty.
                        return true;
                    }
                });

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.logDebug("RongIMInit", "!!!!!!!! onError !!!!!!!!" + errorCode.getMessage());
            }

            @Override
            public void onTokenIncorrect() {
                LogUtils.logDebug("RongIMInit", "!!!!!!!! onTokenIncorrect !!!!!!!!");
            }
        });
    }

    /**
     * Resolves a RongIM user id to a name and avatar. The current user's id gets the stored
     * nickname and user URI, the buddy's id gets the buddy's nickname and URI, and any other id
     * gets null. Ids are compared as strings, so numeric id 42 matches "42".
     */
    public static void initUserInfoProvider() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                LogUtils.logDebug("RongIMInit", "getUserInfo " + s);
                // The buddy branch relies on this holding the current buddy's id; after a buddy
                // removal it is the empty response set in handleBuddyCommand.
                GetBuddyInfoResponse rsp = GlobalApplication.getInstance().getBuddyInfo();
                LogUtils.logDebug("RongIMInit", "getUserUri " + GlobalApplication.getInstance().getUserUri());
                LogUtils.logDebug("RongIMInit", "getBuddyUri " + GlobalApplication.getInstance().getBuddyUri());
                LogUtils.logDebug("RongIMInit", "getUserId " + BaseRequestJson.staticGetUserId());
                if (s.equals(String.valueOf(BaseRequestJson.staticGetUserId()))) {
                    UserInfo userInfo;
                    userInfo = new UserInfo(s, GlobalApplication.getInstance().getUserInfo().getNickname(), GlobalApplication.getInstance().getUserUri());
                    LogUtils.logDebug("RongIMInit", "Userid return ");
                    return userInfo;
                } else if (s.equals(String.valueOf(rsp.getUserId()))) {
                    UserInfo userInfo = new UserInfo(s, GlobalApplication.getInstance().getBuddyInfo().getNickName(), GlobalApplication.getInstance().getBuddyUri());
                    LogUtils.logDebug("RongIMInit", "BuddyId return ");
                    return userInfo;
                } else {
                    return null;
                }
            }
        }, true);
    }

    /**
     * Queues a push event for delayed, deduplicated dispatch. Each call stores the payload under
     * the MD5 of its text with the current time and starts its own timer. Example: copies at t=0
     * and t=400 share a key, so the second replaces the first. The t=0 timer fires at 1000, sees
     * age 600 and skips it; the t=400 timer fires at 1400, sees age 1000 and dispatches it once.
     */
    private static void scheduleNotifyFlush(String name){
        synchronized (lock){
            String md5 = Md5Util.md5String(name);
            PendingMessage pendingNotification = new PendingMessage();
            pendingNotification.content = name;
            pendingNotification.timestamp = System.currentTimeMillis();
            pendingMessages.remove(md5);
            pendingMessages.put(md5,pendingNotification);
            // Handle each notification only once no newer copy of it arrived within the delay
            Observable.timer(dedupDelayMillis, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // handlePushEvent runs while the lock is held, so a slow handler delays new
                    // inserts in scheduleNotifyFlush until it returns.
                    synchronized (lock) {
                        // Removing keys from a ConcurrentHashMap while iterating its entry set
                        // does not throw, since its iterators tolerate concurrent modification.
                        Iterator<Map.Entry<String, PendingMessage>> it = RongImHandler.pendingMessages.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, PendingMessage> entry = it.next();
                            PendingMessage pendingNotification = entry.getValue();
                           long timediff = System.currentTimeMillis()-pendingNotification.timestamp;
                           // Any entry old enough is dispatched, even one whose own timer has not
                           // fired yet, so one timer can dispatch several different events.
                           if(timediff>= RongImHandler.dedupDelayMillis){
                               RongImHandler.handlePushEvent(pendingNotification.content);
                               RongImHandler.pendingMessages.remove(entry.getKey());
                           }else{
                               LogUtils.logDebug("RongIMInit", "时间未到不处理");
                           }
                        }
                        LogUtils.logDebug("RongIMInit","map size " + RongImHandler.pendingMessages.size());
                    }
                }
            });
        }
    }

    /**
     * Returns the text after the last space, or the whole string when it contains none; "Confirm
     * buddy from bob" gives "bob".
     */
    private static String extractLastToken(String s) {
        String[] tmp_array = s.split(" ");
        LogUtils.logDebug("tmp_array"+tmp_array.toString());
        String tmp = tmp_array[tmp_array.length - 1];
        LogUtils.logDebug("tmp" + tmp);
        return tmp;
    }

    /**
     * Registers the custom RGB and push message types and the RGB message template, replaces the
     * SDK's default extension module with the app's own, and installs the connection status
     * listener.
     */
    public static void  initRongIM(Application GlobalApp) {

        RongIM.registerMessageType(RGBMessage.class);
        RongIM.registerMessageType(DormetecPushMessage.class);
        RongIM.registerMessageTemplate(new RGBMessageProvider(GlobalApp.getApplicationContext()));


        // The replacement happens only when a default module is found; with a null list or no
        // default module, the app's module is not registered.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new DormetecExtensionModule());
            }
        }


        RongIMClient.setConnectionStatusListener(new ChatConnectionListener());
    }


    /**
     * Sends a notify command to the paired device over the serial Bluetooth link when the timebox
     * notification type is enabled in preferences. The command carries that type's code and no
     * payload.
     */
    private static void notifyTimeboxDevice() {
        Constant.NOTIFICATION type = Constant.NOTIFICATION.NOTIFICATION_TIMEBOX;
        if (NotificationPrefs.isNotificationEnabled(type)) {
            byte[] data = CmdManager.buildCmd(type.getCmd_code(), null);
            SppService.getInstance().writeAsync(data);

            LogUtils.logDebug("RongIMInit", "notifyTimeboxDevice");
        }
    }




    /**
     * Sends the current buddy a private command message named "Buddy update" with empty data,
     * which the receiver handles in handleCommandMessage by reloading buddy info. Send results go
     * to empty callbacks. The target id comes from the stored buddy info, so that must be set
     * before calling.
     */
    public static void sendBuddyUpdate(){
        CommandMessage commandMessage = CommandMessage.obtain("Buddy update", "");
        Message myMessage = Message.obtain(String.valueOf(GlobalApplication.getInstance().getBuddyInfo().getUserId()), Conversation.ConversationType.PRIVATE, commandMessage);

        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }


}
