/*
 * Sends a burst of 1000 text messages to an ultra group through RongCoreClient, each with the
 * group name attached as JSON extra data. The caller sets fragment, targetId, groupName and
 * senderId before accept runs, and accept just runs the loop. Outcomes arrive through the send
 * callback, which only logs success or the error code under the fragment's tag.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.message.MessageGroupExtraJson;

import io.reactivex.functions.Consumer;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

class GroupMessageSender implements Consumer<Integer> {
    AboutTestFragment fragment;
    String targetId;
    String groupName;
    String senderId;

    public void sendTestMessages(Integer o) throws InterruptedException {
        // Message bodies are the loop index from "0" to "999", and the push content is groupName
        // plus the index. The 200 ms sleep paces the sends, so the loop blocks its thread for
        // about 200 seconds and must not run on the main thread.
        for (int i = 0; i < 1000; i++) {
            MessageContent content = TextMessage.obtain("" + i);
            MessageGroupExtraJson ext = new MessageGroupExtraJson();
            ext.setGroupName(groupName);
            content.setExtra(JSON.toJSONString(ext));
            final Message message = Message.obtain(senderId, Conversation.ConversationType.ULTRA_GROUP, targetId, content);
            message.setCanIncludeExpansion(true);
            RongCoreClient.getInstance().sendMessage(message, groupName + " " + i, "", new IRongCoreCallback.ISendMessageCallback() {

                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    LogUtils.logDebug(fragment.tag, "发送消息成功 " + message);
                }

                @Override
                public void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
                    LogUtils.logDebug(fragment.tag, "发送消息失败 " + coreErrorCode);
                }
            });
            Thread.sleep(200);
        }
    }

    @Override
    public void accept(Integer integer) throws InterruptedException {
        sendTestMessages(integer);
    }
}
