// Stand-in for RongCloud's ChannelClient: per conversation type notification levels, kept in memory, and keys
// removed from the expansion of a message that RongCoreClient stores.
package io.rong.imlib;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ChannelClient {

    private static final ChannelClient INSTANCE = new ChannelClient();

    private final Map<Conversation.ConversationType, IRongCoreEnum.PushNotificationLevel> levels =
            new EnumMap<>(Conversation.ConversationType.class);
    /**
     * Only kept; nothing here ever calls this listener, unlike the real client, which reports
     * ultra-group changes to it.
     */
    private IRongCoreListener.UltraGroupMessageChangeListener ultraGroupListener;

    public static ChannelClient getInstance() {
        return INSTANCE;
    }

    public synchronized void setConversationTypeNotificationLevel(Conversation.ConversationType type,
                                                                  IRongCoreEnum.PushNotificationLevel level,
                                                                  IRongCoreCallback.OperationCallback callback) {
        levels.put(type, level);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void getConversationTypeNotificationLevel(Conversation.ConversationType type,
                                                                  IRongCoreCallback.ResultCallback<IRongCoreEnum.PushNotificationLevel> callback) {
        IRongCoreEnum.PushNotificationLevel level = levels.get(type);
        callback.onSuccess(level != null ? level : IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_DEFAULT);
    }

    public void removeUltraGroupMessageExpansion(String messageUId, List<String> keys, IRongCoreCallback.OperationCallback callback) {
        Message message = RongCoreClient.getInstance().findByUId(messageUId);
        if (message != null && message.getExpansion() != null) {
            message.getExpansion().keySet().removeAll(keys);
        }
        if (callback != null) {
            if (message != null) {
                callback.onSuccess();
            } else {
                callback.onError(IRongCoreEnum.CoreErrorCode.UNKNOWN);
            }
        }
    }

    public void setUltraGroupMessageChangeListener(IRongCoreListener.UltraGroupMessageChangeListener listener) {
        this.ultraGroupListener = listener;
    }
}
