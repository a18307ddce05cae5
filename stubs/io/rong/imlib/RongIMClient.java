// Stand-in for RongCloud's RongIMClient (older API): its error codes, callbacks and connection listener.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    private static ConnectionStatusListener connectionStatusListener;

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        RC_NET_UNAVAILABLE(30002, "IM service is not available");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public void onTokenIncorrect() {
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT,
            SERVER_INVALID
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    /**
     * RongCoreClient's connect and logout report only to their own listener, not to this one. In
     * the real SDK, a listener set here hears connection changes.
     */
    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    static void notifyConnected(boolean connected) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(connected ? ConnectionStatusListener.ConnectionStatus.CONNECTED
                    : ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }
}
