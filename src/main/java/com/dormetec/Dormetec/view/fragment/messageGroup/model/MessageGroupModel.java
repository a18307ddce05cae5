package com.dormetec.Dormetec.view.fragment.messageGroup.model;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.message.MessageGetGroupListResponse;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.rong.imlib.model.Message;

/** The group chats (RongCloud ultra groups) the messages tab lists and opens. */
public class MessageGroupModel {
    private static final MessageGroupModel instance = new MessageGroupModel();
    private MessageGetGroupListResponse groupList;

    public static MessageGroupModel getInstance() {
        return instance;
    }

    /** The group list by classify; refresh asks the server again, else the last list is reused. */
    public Observable<MessageGetGroupListResponse> getGroupList2(boolean refresh) {
        if (!refresh && groupList != null) {
            return Observable.just(groupList);
        }
        return BaseParams.postRx("Message/GetGroupList", new BaseRequestJson(), MessageGetGroupListResponse.class)
                .map(new Function<MessageGetGroupListResponse, MessageGetGroupListResponse>() {
                    @Override
                    public MessageGetGroupListResponse apply(MessageGetGroupListResponse response) {
                        groupList = response;
                        return response;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /** A group message from someone else, while group chat is allowed, is worth a notification. */
    public Observable<Boolean> shouldNotify(Message message) {
        return Observable.just(!String.valueOf(BaseRequestJson.staticGetUserId()).equals(message.getSenderUserId())
                && !KidsModel.getInstance().isGroupChatForbidden());
    }
}
