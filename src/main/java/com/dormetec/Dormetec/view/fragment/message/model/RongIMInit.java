/*
 * Keeps one shared connection to the RongCloud IM SDK and routes every incoming message to the
 * rest of the app. initRongLib must run first: it sets up the SDK, registers the custom message
 * types and sets the initialized flag. Only then can connectRongCloud or sendBuddyUpdate do
 * anything. Once a connect succeeds, listeners are added that pass messages, recalls and
 * ultra-group changes to handleReceivedMessage or straight to EventBus events. From there,
 * messages fan out to local notifications, Bluetooth device commands, pixel playback and buddy
 * dialogs, with timestamp fields limiting how often each of these fires.
 */
package com.dormetec.Dormetec.view.fragment.message.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.MessageEvent;

import com.dormetec.Dormetec.utils.ApplicationHelper;
import com.dormetec.Dormetec.utils.NotificationHelper;
import com.dormetec.Dormetec.utils.lifecycle.ActivityTracker;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.chat.RongImHandler;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.event.MessageTopEvent;
import com.dormetec.Dormetec.event.PrivateMessageEvent;
import com.dormetec.Dormetec.event.UltraGroupMessageEvent;
import com.dormetec.Dormetec.event.UltraGroupMessageUpdateEvent;
import com.dormetec.Dormetec.event.UltraGroupRecallMessageEvent;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.message.MessageGroupExtraJson;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.response.chat.GetBuddyInfoResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.notice.NoticeCmdJson;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.chat.model.ChatRequestWrapper;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.chat.DormetecPushMessage;
import com.dormetec.Dormetec.view.fragment.message.message.GalleryMessage;
import com.dormetec.Dormetec.view.fragment.message.message.RGBMessage;
import com.dormetec.Dormetec.view.fragment.message.message.WifiCmdMessage;
import com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupModel;
import com.dormetec.Dormetec.notification.NotificationPrefs;

import io.rong.imlib.ChannelClient;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.InitOption;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.CommandMessage;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * 融云SDK初始化管理（单例）
 */
public class RongIMInit {
    /**
     * Time of the last pixel playback, used by playReceivedPixel to allow at most one playback per
     * second; being static, it is shared across all instances.
     */
    static long lastPixelPlayTime;
    /**
     * Lazily created singleton returned by getInstance.
     */
    static RongIMInit instance;
    /**
     * Time of the last handled "Command" message; handleCommandMessage drops any such message that
     * arrives within 2000 ms of it.
     */
    private long lastCommandTime;
    private final String buddyUpdateCommand;
    /**
     * Set to true only at the end of initRongLib; connectRongCloud and sendBuddyUpdate return
     * early while it is false.
     */
    private boolean initialized;
    /**
     * True only between a successful connect callback and disconnect().
     */
    private boolean connected;
    /**
     * Set while a connect call is in flight so that a second connectRongCloud call cannot start a
     * parallel attempt; cleared by both connect callbacks.
     */
    private boolean connecting;
    /**
     * Time of the last private-message notification attempt, giving a 2000 ms window in
     * notifyPrivateMessage.
     */
    private long lastNoticeTime;
    /**
     * Time of the last background ultra-group notification, checked against a 60000 ms window.
     */
    private long lastBackgroundNoticeTime;
    /**
     * Source of the per-message decision on whether an ultra-group message should raise a
     * background notification.
     */
    private MessageGroupModel messageGroupModel;

    /**
     * Starts with all flags false and all throttle timestamps at zero, so the first message of
     * each kind always passes its time check.
     */
    public RongIMInit() {
        this.initialized = false;
        this.connected = false;
        this.connecting = false;
        this.messageGroupModel = MessageGroupModel.getInstance();
        this.buddyUpdateCommand = "Buddy update";
        this.lastNoticeTime = 0L;
        this.lastBackgroundNoticeTime = 0L;
        this.lastCommandTime = 0L;
    }

    /**
     * Synchronized, so callers that race on the first access still share one instance.
     */
    public static synchronized RongIMInit getInstance() {
        if (null == instance)
            instance = new RongIMInit();
        return instance;
    }

    /**
     * Reports only the flag set by this class's connect callback and cleared by disconnect(), not
     * a live query to the SDK.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Maps true to the SDK default push level and false to blocked for every private conversation;
     * the change is asynchronous and its outcome is only logged.
     */
    public void setPrivateNotificationEnabled(boolean enabled) {
        ChannelClient.getInstance()
                .setConversationTypeNotificationLevel(Conversation.ConversationType.PRIVATE,
                        enabled ? IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_DEFAULT
                                : IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_BLOCKED,
                        new IRongCoreCallback.OperationCallback() {
                            public void onSuccess() {
                                LogUtils.logDebug("RongIMInit", "setPrivateChatNotification ok");
                            }

                            public void onError(IRongCoreEnum.CoreErrorCode e) {
                                LogUtils.logError("RongIMInit", "setPrivateChatNotification error " + e);
                            }
                        });
    }

    /**
     * Same mapping as the private setting, applied to ultra-group conversations.
     */
    public void setGroupNotificationEnabled(boolean enabled) {
        ChannelClient.getInstance()
                .setConversationTypeNotificationLevel(Conversation.ConversationType.ULTRA_GROUP,
                        enabled ? IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_DEFAULT
                                : IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_BLOCKED,
                        new IRongCoreCallback.OperationCallback() {
                            public void onSuccess() {
                                LogUtils.logDebug("RongIMInit", "setGroupChatNotification ok");
                            }

                            public void onError(IRongCoreEnum.CoreErrorCode e) {
                                LogUtils.logError("RongIMInit", "setGroupChatNotification error " + e);
                            }
                        });
    }

    /**
     * Sends a CommandMessage named "Buddy update" with empty data to the current buddy's user id.
     * On the receiving side, handleCommandMessage sees data without "Command" and that name, so it
     * refetches buddy info. Nothing is sent before initialization, and the send result is ignored.
     */
    public void sendBuddyUpdate() {
        if (!initialized)
            return;
        CommandMessage updateCmd = CommandMessage.obtain("Buddy update", "");
        Message message =
                Message.obtain(String.valueOf(GlobalApplication.getInstance().getBuddyInfo().getUserId()), Conversation.ConversationType.PRIVATE, updateCmd);
        RongCoreClient.getInstance().sendMessage(message, null, null, new IRongCoreCallback.ISendMessageCallback() {
            public void onAttached(Message message) {
            }

            public void onSuccess(Message s) {
            }

            public void onError(Message message, IRongCoreEnum.CoreErrorCode errorCode) {
            }
        });
    }

    /**
     * Wraps handleReceivedMessage so that any exception is logged instead of escaping into the
     * SDK's callback thread.
     */
    private final OnReceiveMessageWrapperListener messageListener = new OnReceiveMessageWrapperListener() {
        public void onReceivedMessage(Message msg, ReceivedProfile profile) {
            try {
                handleReceivedMessage(msg);
            } catch (Exception e) {
                LogUtils.logError("RongIMInit", "handleReceivedMessage error " + e);
            }
        }
    };

    /**
     * Connects only when the library is initialized, not already connected or connecting, and the
     * token is non-empty; otherwise the call does nothing. The callbacks run later, outside this
     * lock. On error only connecting is cleared, so a later call can retry with the same or a new
     * token.
     */
    public synchronized void connectRongCloud(String token) {
        if (initialized && !connected && !connecting &&
                !TextUtils.isEmpty(token)) {
            connecting = true;
            LogUtils.logDebug("RongIMInit", "RongIMConnect");
            RongCoreClient.connect(token, new IRongCoreCallback.ConnectCallback() {
                public void onDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus status) {
                }

                @Override
                public void onSuccess(String s) {
                    LogUtils.logDebug("RongIMInit", "融云连接成功 " + s);
                    connecting = false;
                    connected = true;
                    // Listeners are attached only after a successful connect, so no messages are
                    // routed before the connection exists.
                    addRongListeners();
                }

                public void onError(IRongCoreEnum.ConnectionErrorCode errorCode) {
                    connecting = false;
                    LogUtils.logDebug("RongIMInit", "!!!!!!!! onError !!!!!!!!");
                }
            });
        }
    }

    private void addRongListeners() {
        // Removing before adding keeps repeated successful connects from registering the same
        // listener twice and so handling each message twice.
        RongCoreClient.removeOnReceiveMessageListener(messageListener);
        RongCoreClient.addOnReceiveMessageListener(messageListener);
        RongCoreClient.setOnRecallMessageListener(new IRongCoreListener.OnRecallMessageListener() {
            // Swaps the original content for the recall notice, so subscribers of
            // PrivateMessageEvent see a recall notification content. Returning false leaves the
            // SDK's own recall handling unchanged.
            public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
                if (null != message && null != recallNotificationMessage)
                    message.setContent(recallNotificationMessage);
                PrivateMessageEvent messageEvent = new PrivateMessageEvent(message);
                EventBusUtils.post(messageEvent);
                return false;
            }
        });
        // Expansion updates and edits both become UltraGroupMessageUpdateEvent; recalls become
        // UltraGroupRecallMessageEvent. None of them pass through handleReceivedMessage.
        ChannelClient.getInstance()
                .setUltraGroupMessageChangeListener(new IRongCoreListener.UltraGroupMessageChangeListener() {
                    public void onUltraGroupMessageExpansionUpdated(List<Message> messageList) {
                        UltraGroupMessageUpdateEvent expansionUpdateEvent = new UltraGroupMessageUpdateEvent(messageList);
                        EventBusUtils.post(expansionUpdateEvent);
                    }

                    public void onUltraGroupMessageModified(List<Message> messageList) {
                        UltraGroupMessageUpdateEvent expansionUpdateEvent = new UltraGroupMessageUpdateEvent(messageList);
                        EventBusUtils.post(expansionUpdateEvent);
                    }

                    public void onUltraGroupMessageRecalled(List<Message> messageList) {
                        UltraGroupRecallMessageEvent onUltraGroupRecallMessageEvent = new UltraGroupRecallMessageEvent(messageList);
                        EventBusUtils.post(onUltraGroupRecallMessageEvent);
                    }
                });
    }

    /**
     * Does nothing unless the application allows logout. initialized stays true, so a later
     * connectRongCloud can reconnect without another initRongLib.
     */
    public synchronized void disconnect() {
        if (!GlobalApplication.getInstance().canLogout())
            return;
        if (connected) {
            RongCoreClient.getInstance().logout();
            connected = false;
            connecting = false;
        }
    }

    /**
     * Idempotent once it has completed. An exception from SDK init is only logged, and message
     * type registration, the status listener and initialized = true still follow. Push is turned
     * off in the init options, and the app key depends on whether the test server preference is
     * set.
     */
    public synchronized void initRongLib(Application application) {
        if (initialized)
            return;
        LogUtils.logDebug("RongIMInit", "initLib");
        try {
            ApplicationHelper.init(application);
            InitOption initOption = (new InitOption.Builder()).enablePush(false).build();
            RongCoreClient.init(application,
                    PreferenceUtil.isTestServer() ? "YOUR_RONG_APP_KEY_1" : "YOUR_RONG_APP_KEY_2",
                    initOption);
        } catch (Exception e) {
            LogUtils.logDebug("RongIMInit", "e " + e.getMessage());
        }
        // Registers the app's own content classes so the SDK can decode them into RGBMessage,
        // GalleryMessage and the others instead of unknown content.
        List<Class<? extends MessageContent>> messageList = new ArrayList<>();
        messageList.add(RGBMessage.class);
        messageList.add(GalleryMessage.class);
        messageList.add(DormetecPushMessage.class);
        messageList.add(WifiCmdMessage.class);
        RongCoreClient.registerMessageType(messageList);
        List<Class<? extends MessageContent>> vttConfigBeans = new ArrayList<>();
        vttConfigBeans.add(SightMessage.class);
        RongCoreClient.registerMessageType(vttConfigBeans);
        // Connection status changes go to RongStatusListener, not to the connected flag kept here.
        RongCoreClient.setConnectionStatusListener(new RongStatusListener());
        initialized = true;
    }

    /**
     * Dispatches one received message. A private TextMessage received in the background first
     * triggers the Bluetooth device notice. Ultra-group messages then go only to
     * notifyUltraGroupMessage; every other conversation type falls through the chain below. For
     * example, a private TextMessage whose extra is "Apply buddy from alice" posts a
     * PrivateMessageEvent and then opens the apply dialog for "alice". The boolean result is
     * always true and the listener ignores it.
     */
    private boolean handleReceivedMessage(Message message) {
        MessageContent content = message.getContent();
        LogUtils.logDebug("RongIMInit", "onReceived " + content.getClass());
        if (ActivityTracker.isInBackground() && content instanceof TextMessage &&
                message
                        .getConversationType() == Conversation.ConversationType.PRIVATE)
            notifyTimeBoxDevice();
        if (message
                .getConversationType() == Conversation.ConversationType.ULTRA_GROUP) {
            notifyUltraGroupMessage(message);
        } else {
            if (
                    message.getConversationType() == Conversation.ConversationType.PRIVATE &&
                            (
                                    content instanceof TextMessage ||
                                            content instanceof ImageMessage ||
                                            content instanceof GIFMessage ||
                                            content instanceof SightMessage ||
                                            content instanceof RecallNotificationMessage ||
                                            content instanceof RichContentMessage)) {
                notifyPrivateMessage(message);
                // The extra field of a text message carries buddy-action text; a text without an
                // extra is only notified.
                if (content instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) content;
                    String text = textMessage.getExtra();
                    if (!TextUtils.isEmpty(text)) {
                        handleBuddyAction(text);
                        return true;
                    }
                }
                return true;
            }
            // Reached only by private messages that are not among the standard content types
            // above, or by non-private messages.
            if (message
                    .getConversationType() == Conversation.ConversationType.PRIVATE &&
                    (content instanceof RGBMessage || content instanceof GalleryMessage)) {
                playReceivedPixel(message, content);
                notifyPrivateMessage(message);
            } else if (content instanceof CommandMessage) {
                handleCommandMessage(message);
            } else if (content instanceof CommandNotificationMessage) {
                CommandNotificationMessage cmdNoti = (CommandNotificationMessage) content;
                // The notification's data string is passed as-is to the push event handler.
                RongImHandler.handlePushEvent(cmdNoti.getData());
            } else if (content instanceof WifiCmdMessage) {
                WifiCmdMessage cmdNoti = (WifiCmdMessage) content;
                RongImHandler.handlePushEvent(cmdNoti.getJson());
            }
        }
        return true;
    }

    /**
     * Always posts the group event, so open screens update whatever the app state. Notifications
     * are considered only in the background, after the asynchronous shouldNotify check and the
     * per-minute window. The window timestamp is set only when a notification is actually built.
     */
    private void notifyUltraGroupMessage(Message message) {
        EventBusUtils.post(new UltraGroupMessageEvent(message));
        if (ActivityTracker.isInBackground())
            this.messageGroupModel.shouldNotify(message).subscribe(new Consumer<Boolean>() {
                public void accept(Boolean shouldNotify) {
                    // at most one background notification per minute
                    if (!shouldNotify || System.currentTimeMillis() - lastBackgroundNoticeTime < 60000L)
                        return;
                    lastBackgroundNoticeTime = System.currentTimeMillis();
                    LogUtils.logDebug("RongIMInit", "后台通知");
                    MessageContent content = message.getContent();
                    NoticeCmdJson cmd = new NoticeCmdJson();
                    cmd.setMessageType(message.getConversationType().getValue());
                    cmd.setMessageTargetId(message.getTargetId());
                    cmd.setMessageChannelId(message.getChannelId());
                    String groupName = "";
                    // The group name comes from the content's JSON extra. A missing or unparsable
                    // extra leaves the title empty and the group name unset in the payload, but
                    // the notification is still shown.
                    if (!TextUtils.isEmpty(content.getExtra())) {
                        try {
                            MessageGroupExtraJson gConfig = JSON.parseObject(content.getExtra(), MessageGroupExtraJson.class);
                            groupName = gConfig.getGroupName();
                            cmd.setMessageGroupName(gConfig.getGroupName());
                        } catch (Exception ignored) {
                        }
                    }
                    String text = describeContent(content);

                    // The NoticeCmdJson is serialized into the notification together with
                    // HomeActivity, carrying conversation type, target id, channel id and group
                    // name.
                    NotificationHelper.showNotification(GlobalApplication.getInstance().getTopActivity(), HomeActivity.class, groupName, text, JSON.toJSONString(cmd));
                }
            });
    }

    /**
     * The PrivateMessageEvent is posted before the throttle, so only the notification is limited.
     * lastNoticeTime is updated even in the foreground: for example, a message at t=0 while
     * visible and a second one 1500 ms later after going to background gives no notification for
     * the second.
     */
    private void notifyPrivateMessage(final Message message) {
        EventBusUtils.post(new PrivateMessageEvent(message));
        if (System.currentTimeMillis() - lastNoticeTime < 2000L)
            return;
        lastNoticeTime = System.currentTimeMillis();
        final MessageContent content = message.getContent();
        if (ActivityTracker.isInBackground()) {
            final NoticeCmdJson cmd = new NoticeCmdJson();
            cmd.setMessageType(message.getConversationType().getValue());
            cmd.setMessageTargetId(message.getTargetId());
            // The sender id string is parsed to an int for the profile lookup. A null response or
            // non-zero return code drops the notification, and on success the sender's nickname
            // becomes its title.
            CloudModelV2.getInstance().getSomeoneInfo(ResourceUtils.parseInt(message.getSenderUserId()), true)
                    .subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
                        public void accept(GetSomeoneInfoResponseV2 res) {
                            if (null == res || res.getReturnCode() != 0)
                                return;
                            String text = describeContent(content);
                            NotificationHelper.showNotification(GlobalApplication.getInstance().getTopActivity(), HomeActivity.class, res.getNickName(), text, JSON.toJSONString(cmd));
                        }
                    });
        }
    }

    /**
     * Sends the notification command to the Bluetooth device with no payload, and only when that
     * notification type is enabled in the app's preferences.
     */
    private void notifyTimeBoxDevice() {
        if (NotificationPrefs
                .isNotificationEnabled(Constant.NOTIFICATION.NOTIFICATION_TIMEBOX)) {
            byte[] bytes = CmdManager.buildCmd(Constant.NOTIFICATION.NOTIFICATION_TIMEBOX.getCmd_code(), null);
            BluetoothManager3.getInstance().sendCommand(bytes);
            LogUtils.logDebug("RongIMInit", "notifyDevice");
        }
    }

    /**
     * Plays a received image on the device, but only if the 1000 ms window has passed and the
     * sender is the current buddy. For example, buddy id 42 and sender id "42" pass, while any
     * other sender is dropped. The time stamp is updated before the sender check, so a drop from
     * another sender still blocks playback for a second. Decoding runs on the RxJava io scheduler.
     */
    private void playReceivedPixel(final Message message, final MessageContent content) {
        if (System.currentTimeMillis() - lastPixelPlayTime < 1000L)
            return;
        lastPixelPlayTime = System.currentTimeMillis();
        GetBuddyInfoResponse res = GlobalApplication.getInstance().getBuddyInfo();
        if (res == null ||
                res.getUserId() != ResourceUtils.parseInt(message.getSenderUserId()))
            return;
        Observable.just(1)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    public void accept(Integer i) {
                        PixelBean pixelBean;
                        // RGB content is base64 cloud data decoded in place; gallery content only
                        // holds a file id that PixelBean loads itself.
                        if (content instanceof RGBMessage) {
                            RGBMessage rgbMessage = (RGBMessage) content;
                            String json = rgbMessage.getContent();
                            pixelBean = PixelBean.initWithCloudData(ResourceUtils.base64Decode(json));
                        } else {
                            GalleryMessage galleryMessage = (GalleryMessage) content;
                            pixelBean = PixelBean.initWithFileId(galleryMessage.getGalleryJson().getFileId());
                        }
                        // skip images whose size does not fit the connected device mode
                        if (pixelBean == null || pixelBean.getWidth() == 16
                                && DeviceFunction.BlueModeEnum.getMode() != DeviceFunction.BlueModeEnum.NewMode ||
                                pixelBean.getWidth() == 11
                                        && DeviceFunction.BlueModeEnum.getMode() != DeviceFunction.BlueModeEnum.OldMode) {
                            return;
                        }
                        LogUtils.logDebug("RongIMInit", "play pixelBean");
                        // Subscribed without handlers, so playback results and errors are not
                        // observed here.
                        pixelBean.playToDevice().subscribe();
                    }
                });
    }

    /**
     * A CommandMessage whose data contains "Command" is treated as a notice. Such notices are
     * throttled to one per 2000 ms, and the timestamp is set before parsing, so a message that
     * fails to parse still uses up the window. Parse errors are swallowed. Otherwise a command
     * named "Buddy update", as sent by sendBuddyUpdate, only refreshes buddy info, and its
     * callbacks do nothing.
     */
    private void handleCommandMessage(Message message) {
        CommandMessage commandMessage = (CommandMessage) message.getContent();
        if (commandMessage.getData().contains("Command")) {
            if (System.currentTimeMillis() - lastCommandTime < 2000L)
                return;
            lastCommandTime = System.currentTimeMillis();
            LogUtils.logDebug("RongIMInit", "CommandNotifyHandle " + commandMessage.getData() + " " + commandMessage.getName());
            try {
                NoticeCmdJson noticeCmdJson = JSON.parseObject(commandMessage.getData(), NoticeCmdJson.class);
                if (noticeCmdJson != null) {
                    if (noticeCmdJson.funIsMessageTopEvent()) {
                        MessageTopEvent topEvent = new MessageTopEvent();
                        EventBusUtils.post(topEvent);
                    }
                    // Target id and conversation type from the received message replace whatever
                    // the parsed JSON held, so the notification payload points back at the
                    // conversation that carried the command.
                    noticeCmdJson.setMessageTargetId(message.getTargetId());
                    noticeCmdJson.setMessageType(message.getConversationType().getValue());
                    if (ActivityTracker.isInBackground())
                        NotificationHelper.showNotification(GlobalApplication.getInstance().getTopActivity(), HomeActivity.class, "", commandMessage.getName(), JSON.toJSONString(noticeCmdJson));
                }
            } catch (Exception ignored) {
            }
        } else if ("Buddy update".equals(commandMessage.getName())) {
            ChatRequestWrapper.fetchBuddyInfo(new ChatRequestWrapper.BuddyInfoCallback() {
                public void onSuccess2(GetBuddyInfoResponse res) {
                }

                public void onFailure() {
                }
            });
        }
    }

    /**
     * Picks a buddy action by the text's prefix and uses its last space-separated word as the
     * other party's name. If there is no top activity, nothing happens at all; for "Remove buddy
     * from", that means the history and buddy state are also left as they are. Text matching no
     * prefix has no effect.
     */
    private void handleBuddyAction(String text) {
        final String tmp = extractLastToken(text);
        if (tmp == null)
            return;
        final Activity activity = GlobalApplication.getInstance().getTopActivity();
        if (activity == null)
            return;
        // indexOf(...) == 0 is a starts-with test; the positive button confirms the request and
        // the negative one refuses it for the extracted name.
        if (text.indexOf("Apply buddy from ") == 0) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    buildTimeBoxDialog(ResourceUtils.getStringRes(R.string.rong_im_init_build_time_box_dialog), tmp)
                            .setPositiveButton(ResourceUtils.getStringRes(R.string.rong_im_init_positive_button), new View.OnClickListener() {
                                public void onClick(View v) {
                                    ChatRequestWrapper.confirmBuddy(tmp);
                                }
                            })
                            .setNegativeButton(ResourceUtils.getStringRes(R.string.rong_im_init_negative_button), new View.OnClickListener() {
                                public void onClick(View v) {
                                    ChatRequestWrapper.refuseBuddy(tmp);
                                }
                            })
                            .show();
                }
            });
            return;
        }
        if (text.indexOf("Remove buddy from ") == 0) {
            // Local chat history and buddy state are cleared before the dialog shows, and then the
            // buddy info is fetched again from the server.
            ChatRequestWrapper.clearChatHistory();
            GlobalApplication.getInstance().setBuddyInfo(new GetBuddyInfoResponse());
            GlobalApplication.getInstance().setHasBuddy(false);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    buildTimeBoxDialog(ResourceUtils.getStringRes(R.string.rong_im_init_build_time_box_dialog_4), tmp)
                            .setPositiveButton(ResourceUtils.getStringRes(R.string.rong_im_init_positive_button), new View.OnClickListener() {
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
            });
            MessageEvent msg = new MessageEvent("REMOVE_MSG");
            // Posted as sticky so that subscribers registering after this point still receive the
            // removal.
            EventBus.getDefault().postSticky(msg);
            ChatRequestWrapper.fetchBuddyInfo(new ChatRequestWrapper.BuddyInfoCallback() {
                public void onSuccess2(GetBuddyInfoResponse res) {
                }

                public void onFailure() {
                }
            });
            return;
        }
        // A refusal only informs the user; its single button just closes the dialog.
        if (text.indexOf("Refuse buddy from ") == 0) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    buildTimeBoxDialog(ResourceUtils.getStringRes(R.string.rong_im_init_build_time_box_dialog_3), tmp)
                            .setPositiveButton(ResourceUtils.getStringRes(R.string.rong_im_init_positive_button), new View.OnClickListener() {
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
            });
            return;
        }
        if (text.indexOf("Confirm buddy from ") == 0) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    buildTimeBoxDialog(ResourceUtils.getStringRes(R.string.rong_im_init_build_time_box_dialog_2), tmp)
                            .setPositiveButton(ResourceUtils.getStringRes(R.string.rong_im_init_positive_button), new View.OnClickListener() {
                                // Tapping the button shows a non-cancelable loading dialog while
                                // buddy info is refetched. The dialog is dismissed on both success
                                // and failure, and APPLY_MSG is posted only for a non-null result.
                                public void onClick(View v) {
                                    Activity currentActivity = GlobalApplication.getInstance().getTopActivity();
                                    final TimeBoxDialog dialog = new TimeBoxDialog(currentActivity).builder(false).setLoading("").show();
                                    ChatRequestWrapper.fetchBuddyInfo(new ChatRequestWrapper.BuddyInfoCallback() {
                                        public void onSuccess2(GetBuddyInfoResponse res) {
                                            dialog.dismiss();
                                            if (res == null)
                                                return;
                                            MessageEvent msg = new MessageEvent("APPLY_MSG");
                                            EventBus.getDefault().post(msg);
                                        }

                                        public void onFailure() {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }).show();
                }
            });
        }
    }

    /**
     * Dialog text is the name followed by the title string, and the dialog cannot be dismissed by
     * back or outside touch, so only its buttons close it.
     */
    private TimeBoxDialog buildTimeBoxDialog(String title, String name) {
        return (new TimeBoxDialog(GlobalApplication.getInstance().getTopActivity())).builder()
                .setMsg(name + title)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false);
    }

    /**
     * Splits on single spaces and returns the last element. "Apply buddy from alice " yields
     * "alice" because split drops trailing empty strings, and a text with no spaces is returned
     * whole.
     */
    private String extractLastToken(String text) {
        String[] tmp_array = text.split(" ");
        LogUtils.logDebug("tmp_array" + tmp_array.toString());
        String tmp = tmp_array[tmp_array.length - 1];
        LogUtils.logDebug("tmp" + tmp);
        return tmp;
    }

    /**
     * Delegates to PrivateChatModel so notification text matches the text used for the same
     * content type in private chat.
     */
    private String describeContent(MessageContent content) {
        return PrivateChatModel.getContentText(content);
    }

    /**
     * Reads the current push levels for private and ultra-group conversations and only logs them;
     * it changes no state.
     */
    public void logNotificationLevels() {
        ChannelClient.getInstance()
                .getConversationTypeNotificationLevel(Conversation.ConversationType.PRIVATE, new IRongCoreCallback.ResultCallback<IRongCoreEnum.PushNotificationLevel>() {
                    public void onSuccess(IRongCoreEnum.PushNotificationLevel level) {
                        LogUtils.logDebug("RongIMInit", "getNotification private " + level);
                    }

                    public void onError(IRongCoreEnum.CoreErrorCode e) {
                        LogUtils.logError("RongIMInit", "getNotification error " + e);
                    }
                });
        ChannelClient.getInstance()
                .getConversationTypeNotificationLevel(Conversation.ConversationType.ULTRA_GROUP, new IRongCoreCallback.ResultCallback<IRongCoreEnum.PushNotificationLevel>() {
                    public void onSuccess(IRongCoreEnum.PushNotificationLevel level) {
                        LogUtils.logDebug("RongIMInit", "getNotification group " + level);
                    }

                    public void onError(IRongCoreEnum.CoreErrorCode e) {
                        LogUtils.logError("RongIMInit", "getNotification error " + e);
                    }
                });
    }
}
