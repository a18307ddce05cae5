// Stand-in for RongCloud's IRongCoreEnum: error codes, push levels and database states of the IM client.
package io.rong.imlib;

public class IRongCoreEnum {

    /**
     * Only seven codes exist here; the real enum has many more.
     */
    public enum CoreErrorCode {
        UNKNOWN(-1, "unknown"),
        RC_NET_UNAVAILABLE(30002, "IM service is not available"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        FORBIDDEN_IN_ULTRA_GROUP(24412, "forbidden in ultra group"),
        RC_GIF_MSG_SIZE_LIMIT_EXCEED(34003, "GIF too large"),
        RC_FRIEND_IN_MY_BLACK_LIST(22406, "friend is in my blacklist"),
        RC_FRIEND_IN_OTHER_BLACK_LIST(22407, "friend has me in the blacklist");

        public final int code;
        private final String message;

        CoreErrorCode(int code, String message) {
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

    public enum ConnectionErrorCode {
        RC_NET_UNAVAILABLE, RC_CONN_TOKEN_INCORRECT, RC_CONNECTION_EXIST
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public enum PushNotificationLevel {
        PUSH_NOTIFICATION_LEVEL_ALL_MESSAGE, PUSH_NOTIFICATION_LEVEL_DEFAULT, PUSH_NOTIFICATION_LEVEL_MENTION,
        PUSH_NOTIFICATION_LEVEL_BLOCKED
    }
}
