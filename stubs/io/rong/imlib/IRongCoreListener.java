// Stand-in for RongCloud's IRongCoreListener: recall, ultra-group and connection listeners.
package io.rong.imlib;

import java.util.List;

import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

public class IRongCoreListener {

    /**
     * RongCoreClient only stores this listener; no recall ever arrives, so it is never called,
     * unlike in the SDK.
     */
    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public interface UltraGroupMessageChangeListener {
        void onUltraGroupMessageExpansionUpdated(List<Message> messages);

        void onUltraGroupMessageModified(List<Message> messages);

        void onUltraGroupMessageRecalled(List<Message> messages);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT,
            CONN_USER_BLOCKED, SIGN_OUT, SUSPEND, TIMEOUT
        }

        void onChanged(ConnectionStatus status);
    }
}
