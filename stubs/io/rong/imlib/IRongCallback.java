// Stand-in for RongCloud's IRongCallback: the send callback of the older API.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class IRongCallback {

    public interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
