/*
 * Turns a pending push-notification payload into in-app navigation when the login chain reaches
 * this step. The payload is stored in a static field by setNoticeJson and read in handle.
 * handleNotice strips backslashes and parses the text as NoticeCmdJson on the main thread, then
 * routes by conversation type and command. Like, comment and follow commands open their message
 * lists, other system or group notices open the system message screen, ultra-group notices look up
 * the group, and any other type opens a private chat. handle continues the chain right after
 * scheduling this work, without waiting for the navigation.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.utils.LogUtils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.message.MessageGetGroupListResponse;
import com.dormetec.Dormetec.http.response.notice.NoticeCmdJson;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;
import com.dormetec.Dormetec.view.fragment.message.MessageSystemFragment;
import com.dormetec.Dormetec.view.fragment.messageGroup.model.MessageGroupModel;
import com.dormetec.Dormetec.view.fragment.messageTop.MessageCommentFragment;
import com.dormetec.Dormetec.view.fragment.messageTop.MessageFansFragment;
import com.dormetec.Dormetec.view.fragment.messageTop.MessageLikeFragment;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class NoticeChain extends EventChainHandle {
    private static String TAG = NoticeChain.class.getSimpleName();
    /**
     * Static, so a payload set before the chain is built is still visible to the new NoticeChain
     * instance created for the run.
     */
    private static String noticeJson;

    public static void setNoticeJson(String noticeJson) {
        LogUtils.logDebug(TAG, "setNoticeJson " + noticeJson);
        NoticeChain.noticeJson = noticeJson;
    }

    @Override
    public void handle(Object data) {
        BaseActivity activity = (BaseActivity) data;

        LogUtils.logDebug(TAG, "handleRequest " + noticeJson);
        // Navigation is posted to the main thread inside handleNotice, so the next step usually
        // starts before the screen opens.
        handleNotice(noticeJson, activity);
        passToNext(data);
    }

    private void showLike(BaseActivity activity) {
        activity.addFragment(BaseFragment.newInstance(activity, MessageLikeFragment.class));
    }

    private void showComment(BaseActivity activity) {
        activity.addFragment(BaseFragment.newInstance(activity, MessageCommentFragment.class));
    }

    private void showFans(BaseActivity activity) {
        activity.addFragment(BaseFragment.newInstance(activity, MessageFansFragment.class));
    }

    /**
     * 群聊进入,群列表请求
     */
    private void showGroupMessage(BaseActivity activity, NoticeCmdJson json) {
        // A final copy of the activity so the anonymous consumer can capture it.
        final BaseActivity b = activity;
        LogUtils.logDebug(TAG, "groupMessage ");
        // Fetches the group list, and in the callback every group whose id equals the notice's
        // target id opens a group conversation.
        MessageGroupModel.getInstance().getGroupList2(true)
                .subscribe(new Consumer<MessageGetGroupListResponse>() {
                    @Override
                    public void accept(MessageGetGroupListResponse messageGetGroupListResponse) {
                        String messageTargetId = json.getMessageTargetId();
                        for (MessageGetGroupListResponse.ClassifyListBean next : messageGetGroupListResponse.getClassifyList()) {
                            List<MessageGetGroupListResponse.ClassifyListBean.GroupListBean> groupList = next.getGroupList();
                            for (MessageGetGroupListResponse.ClassifyListBean.GroupListBean groupListBean : groupList) {
                                if (groupListBean.getGroupId().equals(messageTargetId)) {
                                    JumpControl.create().openGroupConversation(b, groupListBean);
                                }
                            }
                        }
                    }
                });

    }

    /**
     * 普通聊天模式
     */
    private void showNormalMessage(BaseActivity activity, NoticeCmdJson json) {
        // When kids mode forbids private chat, the notice is ignored and no screen opens.
        if (KidsModel.getInstance().isPrivateChatForbidden()) {
            return;
        }
        LogUtils.logDebug(TAG, "normalMessage ");
        // The notice's numeric message type is mapped to the IM library's conversation type, which
        // decides the private conversation opened.
        Conversation.ConversationType conversationType = Conversation.ConversationType.setValue(json.getMessageType());
        JumpControl.create().openPrivateConversation(activity, json.getMessageTargetId(), conversationType);
    }

    /**
     * 系统通知
     */
    private void showSystemMessage(BaseActivity activity, NoticeCmdJson json) {
        // The fragment gets the target id and conversation type from the notice before it is
        // added, so the system screen opens on that conversation.
        MessageSystemFragment fragment = BaseFragment.newInstance(activity, MessageSystemFragment.class);
        fragment.setTargetId(json.getMessageTargetId());
        Conversation.ConversationType conversationType = Conversation.ConversationType.setValue(json.getMessageType());
        fragment.setConversationType(conversationType);
        LogUtils.logDebug(TAG, "systemMessage " + json.getMessageTargetId() + " " + conversationType);
        activity.addFragment(fragment);
    }

    /**
     * 通知处理
     */
    public void handleNotice(final String cleaned, final BaseActivity activity) {
        LogUtils.logDebug(TAG, "handleNotice222 " + cleaned);
        // Null or empty text means there is no pending notice, and nothing is scheduled.
        if (TextUtils.isEmpty(cleaned)) {
            return;
        }
        // The regex matches a single backslash, so every backslash is removed; {\"command\":\"x\"}
        // becomes {"command":"x"} and can then be parsed as plain JSON.
        String replaceAll = cleaned.replaceAll("\\\\", "");//去掉转义符
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                // Any parse or navigation failure is only logged, and because handle has already
                // called passToNext, the chain is not affected.
                try {
                    NoticeCmdJson json = JSON.parseObject(replaceAll, NoticeCmdJson.class);

                    if (json != null) {
                        //推送类型
                        Conversation.ConversationType type = Conversation.ConversationType.setValue(json.getMessageType());
                        LogUtils.logDebug(TAG, "json " + JSON.toJSONString(json));
                        // SYSTEM and GROUP notices share routing: the command picks a dedicated
                        // list, and unknown commands fall through to the generic system message
                        // screen.
                        if (type == Conversation.ConversationType.SYSTEM || type == Conversation.ConversationType.GROUP) {
                            //系统消息其中的一个
                            if (NoticeCmdJson.MessageLike.equals(json.getCommand())) {
                                showLike(activity);
                            } else if (NoticeCmdJson.MessageComment.equals(json.getCommand())) {
                                showComment(activity);
                            } else if (NoticeCmdJson.MessageFollow.equals(json.getCommand())) {
                                showFans(activity);
                            } else {
                                showSystemMessage(activity, json);
                            }
                        } else if (type == Conversation.ConversationType.ULTRA_GROUP) {
                            //群聊消息
                            showGroupMessage(activity, json);
                        } else {
                            //普通消息
                            showNormalMessage(activity, json);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logError(TAG, "Exception " + e.getMessage());
                }
            }
        });

    }
}
