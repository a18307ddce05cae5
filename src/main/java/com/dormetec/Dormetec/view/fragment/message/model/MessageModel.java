package com.dormetec.Dormetec.view.fragment.message.model;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.message.MessageGetCustomInfoRequest;
import com.dormetec.Dormetec.http.request.message.MessageGetUnReadCntRequest;
import com.dormetec.Dormetec.http.response.message.MessageGetConversationListResponse;
import com.dormetec.Dormetec.http.response.message.MessageGetCustomInfoResponse;
import com.dormetec.Dormetec.http.response.message.MessageUnReadResponse;
import com.dormetec.Dormetec.utils.CommonUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The messages tab's state: unread counts of comments, likes and fans (the badge on the tab),
 * the customer-service user and the options of the open private conversation.
 */
public class MessageModel {
    private static final MessageModel instance = new MessageModel();

    /** The customer-service account; its conversation skips the message check. */
    public int customUserId;
    public int commentUnreadCount;
    public int fansUnreadCount;
    public int likeUnreadCount;
    private boolean chatEnabled;
    private boolean listVisible;

    private MessageModel() {
    }

    public static MessageModel getInstance() {
        return instance;
    }

    /**
     * Loads the unread counts (and the customer-service user once); emits the badge text, "" when
     * nothing is unread.
     */
    public Observable<String> getUnreadCountObservable() {
        if (customUserId == 0) {
            MessageGetCustomInfoRequest request = new MessageGetCustomInfoRequest();
            request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
            BaseParams.postRx("Message/GetCustomInfo", request, MessageGetCustomInfoResponse.class).subscribe(new Consumer<MessageGetCustomInfoResponse>() {
                @Override
                public void accept(MessageGetCustomInfoResponse response) {
                    customUserId = response.getCustomUserId();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                }
            });
        }
        return BaseParams.postRx("Message/GetUnReadCnt", new MessageGetUnReadCntRequest(), MessageUnReadResponse.class)
                .map(new Function<MessageUnReadResponse, String>() {
                    @Override
                    public String apply(MessageUnReadResponse response) {
                        commentUnreadCount = response.getCommentUnReadCnt();
                        likeUnreadCount = response.getLikeUnReadCnt();
                        fansUnreadCount = response.getFansUnReadCnt();
                        int count = commentUnreadCount + likeUnreadCount + fansUnreadCount;
                        return count == 0 ? "" : String.valueOf(count);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /** The private conversations of the user, newest first as the server sends them. */
    public Observable<MessageGetConversationListResponse> getConversationList() {
        return BaseParams.postRx("Message/GetConversationList", new BaseRequestJson(), MessageGetConversationListResponse.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Whether the signed-in user may send messages. */
    public Observable<Boolean> checkMessageFlag() {
        return Observable.just(GlobalApplication.getInstance().getChatEnabled());
    }

    public boolean isSpecialUser(int userId) {
        return userId != 0 && userId == customUserId;
    }

    /** Conversations with the customer-service account get the extra send options. */
    public boolean isLimitedUser(int userId) {
        return isSpecialUser(userId);
    }

    public void setFlags(boolean chatEnabled, boolean listVisible) {
        this.chatEnabled = chatEnabled;
        this.listVisible = listVisible;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isListVisible() {
        return listVisible;
    }
}
