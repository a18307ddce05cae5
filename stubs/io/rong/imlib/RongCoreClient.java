// Stand-in for RongCloud's RongCoreClient: no IM server here. Connecting works locally, sent messages are kept in
// memory per conversation (so a conversation shows what was sent), and nothing is ever received.
package io.rong.imlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.InitOption;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RecallMessageOption;
import io.rong.message.RecallNotificationMessage;

public class RongCoreClient {

    private static final RongCoreClient INSTANCE = new RongCoreClient();
    private static final List<OnReceiveMessageWrapperListener> RECEIVE_LISTENERS = new ArrayList<>();
    private static final List<Class<? extends MessageContent>> MESSAGE_TYPES = new ArrayList<>();
    private static IRongCoreListener.OnRecallMessageListener recallListener;
    private static IRongCoreListener.ConnectionStatusListener connectionStatusListener;
    private static boolean connected;
    private static String userId;

    private final List<Message> messages = new ArrayList<>();
    private int nextMessageId = 1;

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here: the app key and options are ignored, and connect works without it. The
     * real client must be initialized with an app key before it can connect.
     */
    public static void init(Context context, String appKey, InitOption option) {
    }

    /**
     * Only collects the classes and nothing here reads them, so content of any class can be sent.
     */
    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        MESSAGE_TYPES.addAll(types);
    }

    /**
     * Connects locally at once: the database is open and the user is "connected". The token names the user: the API
     * server stand-in hands out "im-" and the user's id.
     */
    public static void connect(String token, IRongCoreCallback.ConnectCallback callback) {
        connected = true;
        // The user id is whatever follows the first '-': "im-u42" gives "u42". A token with no '-'
        // has indexOf -1, so the whole token becomes the id.
        userId = token.substring(token.indexOf('-') + 1);
        callback.onDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        callback.onSuccess(userId);
        notifyStatus(IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /**
     * Listeners are only kept; nothing here ever calls them, since no message arrives.
     */
    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        RECEIVE_LISTENERS.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        RECEIVE_LISTENERS.remove(listener);
    }

    public static void setOnRecallMessageListener(IRongCoreListener.OnRecallMessageListener listener) {
        recallListener = listener;
    }

    public static void setConnectionStatusListener(IRongCoreListener.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    private static void notifyStatus(IRongCoreListener.ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    public void logout() {
        connected = false;
        notifyStatus(IRongCoreListener.ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    /** Stores the message as sent by the connected user, with a new id, uid and send time. */
    private synchronized Message store(Message message) {
        message.setMessageId(nextMessageId++);
        message.setSenderUserId(userId);
        message.setUId(UUID.randomUUID().toString());
        message.setSentTime(System.currentTimeMillis());
        message.setMessageDirection(Message.MessageDirection.SEND);
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        message.setObjectName(tag == null ? null : tag.value());
        message.setSentStatus(Message.SentStatus.SENT);
        messages.add(message);
        return message;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCoreCallback.ISendMessageCallback callback) {
        // The send finishes on the calling thread before this returns, with onAttached and then
        // onSuccess. The real client sends over the network and reports later.
        store(message);
        if (callback != null) {
            callback.onAttached(message);
            callback.onSuccess(message);
        }
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCoreCallback.ISendMediaMessageCallback callback) {
        store(message);
        if (callback != null) {
            callback.onAttached(message);
            // Progress jumps straight to 100 in a single call, with no steps in between.
            callback.onProgress(message, 100);
            callback.onSuccess(message);
        }
    }

    /** Media goes out at once here (sendMediaMessage), so no send is ever left to cancel. */
    public void cancelSendMediaMessage(Message message, IRongCoreCallback.OperationCallback callback) {
        if (callback != null) {
            callback.onError(IRongCoreEnum.CoreErrorCode.UNKNOWN);
        }
    }

    /** The stored message of that uid, or null. */
    synchronized Message findByUId(String uId) {
        for (Message message : messages) {
            if (uId != null && uId.equals(message.getUId())) {
                return message;
            }
        }
        return null;
    }

    private static boolean inConversation(Message message, Conversation.ConversationType type, String targetId) {
        return message.getConversationType() == type && targetId != null && targetId.equals(message.getTargetId());
    }

    /** Up to count messages of the conversation older than oldestMessageId (-1: the newest), newest first. */
    public synchronized void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                                int count, IRongCoreCallback.ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
            Message message = messages.get(i);
            if (inConversation(message, type, targetId) && (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId)) {
                result.add(message);
            }
        }
        callback.onSuccess(result);
    }

    public synchronized void deleteMessages(int[] messageIds, IRongCoreCallback.ResultCallback<Boolean> callback) {
        boolean removed = false;
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
            int id = it.next().getMessageId();
            for (int messageId : messageIds) {
                if (id == messageId) {
                    it.remove();
                    removed = true;
                    break;
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public synchronized void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] toDelete,
                                                  IRongCoreCallback.OperationCallback callback) {
        for (Message message : toDelete) {
            messages.remove(message);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Removes every message of the conversation. */
    public synchronized void clearMessages(Conversation.ConversationType type, String targetId,
                                           IRongCoreCallback.ResultCallback<Boolean> callback) {
        boolean removed = messages.removeIf(message -> inConversation(message, type, targetId));
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                                       IRongCoreCallback.ResultCallback<Boolean> callback) {
        for (Message message : messages) {
            if (inConversation(message, type, targetId)) {
                message.getReceivedStatus().setRead();
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Replaces the message's content with a recall notice (or deletes it when the option says so). */
    public synchronized void recallMessage(Message message, RecallMessageOption option, String pushContent,
                                           IRongCoreCallback.ResultCallback<RecallNotificationMessage> callback) {
        boolean delete = option != null && option.isDelete();
        RecallNotificationMessage notice = new RecallNotificationMessage(message.getSenderUserId(),
                System.currentTimeMillis(), message.getObjectName(), null, delete);
        if (delete) {
            messages.remove(message);
        } else {
            message.setContent(notice);
        }
        if (callback != null) {
            callback.onSuccess(notice);
        }
    }
}
