// Stand-in for RongCloud IMKit 4.x's RongIM: the older entry point, on the local RongCoreClient stand-in.
package io.rong.imkit;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Connects locally at once. */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        RongCoreClient.connect(token, new IRongCoreCallback.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                callback.onSuccess(userId);
            }

            @Override
            public void onError(IRongCoreEnum.ConnectionErrorCode errorCode) {
                // Every error becomes RC_NET_UNAVAILABLE here, as in sendMessage and adapt,
                // whatever code the core client gave; IMKit passes on the actual error.
                callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
            }

            @Override
            public void onDatabaseOpened(IRongCoreEnum.DatabaseOpenStatus code) {
            }
        });
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * isCacheUserInfo is ignored here; in IMKit it decides whether the kit caches the user info
     * the provider returns.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /**
     * Empty here; IMKit registers the provider to draw messages of its type.
     */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
    }

    /**
     * Empty here; IMKit registers the type so the client can send and parse it.
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void logout() {
        RongCoreClient.getInstance().logout();
    }

    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        RongCoreClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCoreCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(Message message, IRongCoreEnum.CoreErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(message, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                }
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void deleteMessages(int[] messageIds, final RongIMClient.ResultCallback<Boolean> callback) {
        RongCoreClient.getInstance().deleteMessages(messageIds, adapt(callback));
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongCoreClient.getInstance().clearMessages(type, targetId, adapt(callback));
    }

    private static IRongCoreCallback.ResultCallback<Boolean> adapt(final RongIMClient.ResultCallback<Boolean> callback) {
        return callback == null ? null : new IRongCoreCallback.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                callback.onSuccess(done);
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode e) {
                callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
            }
        };
    }
}
