/*
 * Holds, in one shared instance, the open ultra group's state (group and channel ids, the watched
 * group, the paging cursor and the cached group list), and wraps the chat client's callback calls
 * in Observables for paging history, sending, recalling and deleting. Callers set groupId and
 * channelId before loading or sending, since history, send, unread and interval calls all read
 * them. Each successful send stamps the current time in the local database for its type and for
 * the normal type. The interval checks compare that stamp with the per-group interval found in the
 * cached group list, so intervals stay 0 until getGroupList2 has loaded. Emoji reactions and
 * recently used emoji live in local tables, with reactions keyed by hex-encoded code points.
 */
package com.dormetec.Dormetec.view.fragment.messageGroup.model;

import android.net.Uri;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.message.MessageEmojiBean;
import com.dormetec.Dormetec.bean.message.MessageEmojiBean_Table;
import com.dormetec.Dormetec.bean.message.MessageEmojiHistoryBean;
import com.dormetec.Dormetec.bean.message.MessageEmojiHistoryBean_Table;
import com.dormetec.Dormetec.bean.message.MessageGroupSendTimeBean;
import com.dormetec.Dormetec.bean.message.MessageGroupSendTimeBean.MessageGroupIntervalType;
import com.dormetec.Dormetec.bean.message.MessageGroupSendTimeBean_Table;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.normal.MessageGalleryJson;
import com.dormetec.Dormetec.http.request.message.MessageGroupJoinGroupRequest;
import com.dormetec.Dormetec.http.request.message.MessageGroupRecallMessageRequest;
import com.dormetec.Dormetec.http.response.cloudV2.AtListItem;
import com.dormetec.Dormetec.http.response.message.MessageGetGroupListResponse;
import com.dormetec.Dormetec.http.response.message.MessageGroupMemberExistResponse;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;
import com.dormetec.Dormetec.view.fragment.message.message.GalleryMessage;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.rong.imlib.ChannelClient;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RecallMessageOption;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.ReferenceMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The group chats (RongCloud ultra groups): the group list, one open group's messages, sending,
 * recalling, emoji reactions, report marks and the per-type send intervals.
 */
public class MessageGroupModel {
    /** Expansion key that marks a reported message; its reactions are hidden. */
    public static final String reportTag = "report";
    /**
     * Leading marker of an encoded emoji key; decodeEmojiKey uses it to tell emoji keys from other
     * expansion keys such as reportTag.
     */
    private static final String EMOJI_PREFIX = "E";
    /**
     * Messages per history page; a page that comes back full sets hasMore, so a shorter page ends
     * paging.
     */
    private static final int PAGE_SIZE = 20;
    /** Emoji that may not be sent as a reaction. */
    private static final int[] BLOCKED_EMOJI = {0x1F595};
    /**
     * Created eagerly, so getInstance needs no locking; every caller shares the group fields
     * below.
     */
    private static final MessageGroupModel instance = new MessageGroupModel();

    /**
     * Target of history, send, unread and interval calls and must be set before them;
     * getMessageList reads it when subscribed, the send methods when they are called.
     */
    public String groupId;
    public String groupName;
    /**
     * Channel inside the ultra group that new messages are built for.
     */
    public String channelId;
    /**
     * Group whose incoming messages shouldNotify suppresses; null until watchGroup is called.
     */
    private String watchedGroupId;
    /**
     * Paging cursor: the id of the oldest message loaded so far, or -1 to start from the newest;
     * getMessageList resets it for the latest page and moves it after each non-empty page.
     */
    private int oldestMessageId = -1;
    /**
     * Last list from the server, reused by getGroupList2 and searched by getInterval; null until
     * the first successful load.
     */
    private MessageGetGroupListResponse groupList;

    /**
     * One row of a message list; showTime marks where a time separator goes, while hasDelay and
     * index are not set anywhere in this class.
     */
    public static class MessageInfo {
        public Message message;
        public boolean showTime = true;
        public boolean hasDelay;
        public int index;

        public MessageInfo(Message message) {
            this.message = message;
        }
    }

    /**
     * A page of rows, oldest first; hasMore is true when the page came back full.
     */
    public static class MessageList {
        public List<MessageInfo> messages = new ArrayList<>();
        public boolean hasMore;
    }

    /** A send the chat service refused; errorCode is its CoreErrorCode code. */
    public static class MessageGroupThrow extends Throwable {
        public int errorCode;

        public MessageGroupThrow(int errorCode) {
            super("error " + errorCode);
            this.errorCode = errorCode;
        }
    }

    /** type 0: progress (0-100); type 1: the message is queued; type 2: sent. */
    public static class MessageMediaSendInfo {
        public int type;
        public int progress;
        public Message message;

        MessageMediaSendInfo(int type, int progress, Message message) {
            this.type = type;
            this.progress = progress;
            this.message = message;
        }
    }

    public static MessageGroupModel getInstance() {
        return instance;
    }

    /** The group list by classify; refresh asks the server again, else the last list is reused. */
    public Observable<MessageGetGroupListResponse> getGroupList2(boolean refresh) {
        // A cached list is returned at once without observeOn; with refresh, or before any load,
        // the server is asked.
        if (!refresh && groupList != null) {
            return Observable.just(groupList);
        }
        return BaseParams.postRx("Message/GetGroupList", new BaseRequestJson(), MessageGetGroupListResponse.class)
                .map(new Function<MessageGetGroupListResponse, MessageGetGroupListResponse>() {
                    @Override
                    public MessageGetGroupListResponse apply(MessageGetGroupListResponse response) {
                        // Stored inside map, so only a successful response is cached, and it is in
                        // place before subscribers receive it.
                        groupList = response;
                        return response;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /** A message from someone else in a group that is not open, while group chat is allowed. */
    public Observable<Boolean> shouldNotify(Message message) {
        // String.valueOf makes the user id a string to compare with the sender id; all three
        // conditions must hold, so own messages, the watched group's messages and anything while
        // group chat is forbidden give false. The value is computed at call time, not at
        // subscription.
        return Observable.just(!String.valueOf(BaseRequestJson.staticGetUserId()).equals(message.getSenderUserId())
                && !message.getTargetId().equals(watchedGroupId)
                && !KidsModel.getInstance().isGroupChatForbidden());
    }

    /** The open group; its messages raise no notification. */
    public void watchGroup(String groupId) {
        watchedGroupId = groupId;
    }

    /** Joins the group again on the server when the user is no longer a member. */
    public void rejoinIfNotMember(final String groupId) {
        // The same request, holding only the group id, is sent to both endpoints.
        final MessageGroupJoinGroupRequest request = new MessageGroupJoinGroupRequest();
        request.setGroupId(groupId);
        BaseParams.postRx("Message/GroupMemberExist", request, MessageGroupMemberExistResponse.class)
                .subscribe(new Consumer<MessageGroupMemberExistResponse>() {
                    @Override
                    public void accept(MessageGroupMemberExistResponse response) {
                        // Joins only when the check succeeded (return code 0) and reported no
                        // membership (exist 0); any other answer does nothing, and the join's own
                        // result and errors are not observed.
                        if (response.getReturnCode() == 0 && response.getExist() == 0) {
                            BaseParams.postRx("Message/GroupJoinGroup", request, BaseResponseJson.class).subscribe();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.logError("MessageGroupModel", "rejoin " + throwable.getMessage());
                    }
                });
    }

    /** The newest page (latest) or the page before the oldest one loaded, oldest message first. */
    public Observable<MessageList> getMessageList(final boolean latest) {
        if (latest) {
            // Resetting to -1 makes the client start again from the newest message.
            oldestMessageId = -1;
        }
        return Observable.create(new ObservableOnSubscribe<MessageList>() {
            @Override
            public void subscribe(final ObservableEmitter<MessageList> emitter) {
                // Reads up to PAGE_SIZE messages older than the cursor, which is read at
                // subscription time.
                RongCoreClient.getInstance().getHistoryMessages(Conversation.ConversationType.ULTRA_GROUP, groupId, oldestMessageId, PAGE_SIZE,
                        new IRongCoreCallback.ResultCallback<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> messages) {
                                MessageList list = new MessageList();
                                // A copy is reversed so rows run oldest to newest while the
                                // callback's list stays untouched.
                                List<Message> page = new ArrayList<>(messages);
                                Collections.reverse(page);
                                Message previous = null;
                                for (Message message : page) {
                                    MessageInfo info = new MessageInfo(message);
                                    // The first row always shows its time; each later row is
                                    // compared with the one before. Example: same sender, messages
                                    // 3 and 9 minutes in are 6 minutes apart, over 5, so the time
                                    // shows.
                                    info.showTime = previous == null || needsTimeSeparator(message, previous);
                                    list.messages.add(info);
                                    previous = message;
                                }
                                if (!page.isEmpty()) {
                                    // After the reverse, index 0 is the oldest message, so the
                                    // next older page starts below it; an empty page leaves the
                                    // cursor as it was.
                                    oldestMessageId = page.get(0).getMessageId();
                                }
                                // Example: 20 messages gives true, 13 gives false.
                                list.hasMore = messages.size() == PAGE_SIZE;
                                emitter.onNext(list);
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(IRongCoreEnum.CoreErrorCode e) {
                                // Errors reach subscribers as MessageGroupThrow carrying the
                                // client's code.
                                emitter.onError(new MessageGroupThrow(e.code));
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /** A new sender, or more than five minutes since the message before, starts with its time. */
    public boolean needsTimeSeparator(Message message, Message previous) {
        // String.valueOf turns a null sender into "null", so the equals call cannot throw on it.
        // Math.abs makes order irrelevant; messages 299 s apart give 299000 ms, not over 300000,
        // so no separator, while 301 s apart gets one.
        return !String.valueOf(message.getSenderUserId()).equals(previous.getSenderUserId())
                || Math.abs(message.getSentTime() - previous.getSentTime()) > 5 * 60 * 1000L;
    }

    public void clearUnread() {
        // Marks every message of the open group read; the null callback drops the result.
        RongCoreClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.ULTRA_GROUP, groupId, null);
    }

    public Observable<Message> sendTextMessage(String text, Message reply, List atList) {
        // A reply becomes a ReferenceMessage quoting the replied message's sender and content;
        // otherwise the text is sent plain.
        MessageContent content = reply == null ? TextMessage.obtain(text)
                : ReferenceMessage.obtain(text, reply.getSenderUserId(), reply.getContent());
        // Each item is cast to AtListItem, so the raw list must hold only those; a null or empty
        // list adds no mention.
        if (atList != null && !atList.isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (Object item : atList) {
                ids.add(((AtListItem) item).getAtUserId());
            }
            MentionedInfo mentionedInfo = new MentionedInfo();
            mentionedInfo.setMentionedUserIdList(ids);
            content.setMentionedInfo(mentionedInfo);
        }
        // A successful send counts against the text interval.
        return send(content, MessageGroupIntervalType.MessageGroupIntervalText);
    }

    public Observable<Message> sendGalleryMessage(PixelBean pixelBean) {
        // The gallery item's id, file id and name travel as the message's JSON payload.
        MessageGalleryJson json = new MessageGalleryJson();
        json.setGalleryId(pixelBean.getGalleryId());
        json.setFileId(pixelBean.getFileID());
        json.setGalleryName(pixelBean.getName());
        GalleryMessage galleryMessage = new GalleryMessage();
        galleryMessage.setGalleryJson(json);
        return send(galleryMessage, MessageGroupIntervalType.MessageGroupIntervalPixel);
    }

    /**
     * The message is built at call time from the current groupId and channelId and sent when
     * subscribed; only success records a send time, so a failed send leaves the interval as it
     * was.
     */
    private Observable<Message> send(final MessageContent content, final MessageGroupIntervalType type) {
        final Message message = Message.obtain(groupId, Conversation.ConversationType.ULTRA_GROUP, channelId, content);
        return Observable.create(new ObservableOnSubscribe<Message>() {
            @Override
            public void subscribe(final ObservableEmitter<Message> emitter) {
                // The push text is getMessageText of the content; onAttached is left empty because
                // only the final result is reported.
                RongCoreClient.getInstance().sendMessage(message, getMessageText(content), "", new IRongCoreCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        // Recorded before emitting, so a subscriber checking isIntervalReady on
                        // delivery already sees the new wait.
                        recordSendTime(type);
                        emitter.onNext(message);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Message message, IRongCoreEnum.CoreErrorCode errorCode) {
                        emitter.onError(new MessageGroupThrow(errorCode.code));
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /** Sends a picture, GIF or video of the open group, reporting progress on the way. */
    public Observable<MessageMediaSendInfo> sendMediaMessage3(final Uri uri) {
        String mimeType = MimeTypeUtil.getMimeType(GlobalApplication.getInstance(), uri);
        // Video is chosen by MIME type and GIF by isGif on the uri; anything else is sent as a
        // picture.
        final boolean video = MimeTypeUtil.isVideo(mimeType);
        MessageContent content = video ? SightMessage.obtain(uri, 0)
                : MimeTypeUtil.isGif(uri) ? GIFMessage.obtain(uri) : ImageMessage.obtain(uri);
        final Message message = Message.obtain(groupId, Conversation.ConversationType.ULTRA_GROUP, channelId, content);
        // Emits type 1 when the message is attached, type 0 for each progress step, then type 2
        // with progress 100 on success; no observeOn is applied, so events arrive on the thread
        // the client calls back on.
        return Observable.create(new ObservableOnSubscribe<MessageMediaSendInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<MessageMediaSendInfo> emitter) {
                RongCoreClient.getInstance().sendMediaMessage(message, null, null, new IRongCoreCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onProgress(Message message, int progress) {
                        emitter.onNext(new MessageMediaSendInfo(0, progress, message));
                    }

                    @Override
                    public void onCanceled(Message message) {
                        // A cancel completes the stream without an error and records no send time.
                        emitter.onComplete();
                    }

                    @Override
                    public void onAttached(Message message) {
                        emitter.onNext(new MessageMediaSendInfo(1, 0, message));
                    }

                    @Override
                    public void onSuccess(Message message) {
                        // GIFs and pictures both count against the picture interval.
                        recordSendTime(video ? MessageGroupIntervalType.MessageGroupIntervalVideo : MessageGroupIntervalType.MessageGroupIntervalPicture);
                        emitter.onNext(new MessageMediaSendInfo(2, 100, message));
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Message message, IRongCoreEnum.CoreErrorCode errorCode) {
                        emitter.onError(new MessageGroupThrow(errorCode.code));
                    }
                });
            }
        });
    }

    /** Drops a media message still waiting to be sent. */
    public void cancelSendMedia(Message message) {
        // Cancels the upload, then deletes the stored message by its id.
        RongCoreClient.getInstance().cancelSendMediaMessage(message, null);
        RongCoreClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
    }

    /** Recalls an own message; managers recall any message through the server as well. */
    public void recallMessage(Message message, boolean manager) {
        // The manager flag goes into the recall option; for managers the server is also asked to
        // recall it by target, channel, uid and sent time.
        RongCoreClient.getInstance().recallMessage(message, new RecallMessageOption(true, manager, false), "", null);
        if (manager) {
            recallRemoteMessage(message.getTargetId(), message.getChannelId(), message.getUId(), message.getSentTime());
        }
    }

    /**
     * Success is ignored and failures are only logged; nothing reports back to the caller.
     */
    public void recallRemoteMessage(String targetId, String busChannel, String messageUId, long sentTime) {
        MessageGroupRecallMessageRequest request = new MessageGroupRecallMessageRequest();
        request.setTargetId(targetId);
        request.setBusChannel(busChannel);
        request.setMessageUID(messageUId);
        request.setSentTime(sentTime);
        BaseParams.postRx("Message/GroupRecallMessage", request, BaseResponseJson.class).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson response) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.logError("MessageGroupModel", "recall " + throwable.getMessage());
            }
        });
    }

    /** Deletes every message of the open group, here and on the chat service. */
    public void deleteRemoteMessages() {
        // Loads all local history of the open group (from -1, the newest, with no size limit),
        // then asks the service to delete exactly those messages; errors are dropped.
        RongCoreClient.getInstance().getHistoryMessages(Conversation.ConversationType.ULTRA_GROUP, groupId, -1, Integer.MAX_VALUE,
                new IRongCoreCallback.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        RongCoreClient.getInstance().deleteRemoteMessages(Conversation.ConversationType.ULTRA_GROUP, groupId,
                                messages.toArray(new Message[0]), null);
                    }

                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode e) {
                    }
                });
    }

    /** The text a message shows, copies, translates or quotes. */
    public String getMessageText(MessageContent content) {
        // Text gives its text, a reply the text typed with it, a gallery message its description;
        // any other type gives its extra field, and null content or a null extra gives an empty
        // string.
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof ReferenceMessage) {
            return ((ReferenceMessage) content).getEditSendText();
        }
        if (content instanceof GalleryMessage) {
            return ((GalleryMessage) content).getDescribe();
        }
        return content == null || content.getExtra() == null ? "" : content.getExtra();
    }

    // Emoji reactions: expansion keys hold the emoji's code points in hex.

    public static boolean containsEmoji(String emoji) {
        // True only when the whole string equals one blocked code point; a longer string that
        // contains it does not match.
        for (int codePoint : BLOCKED_EMOJI) {
            if (emoji.equals(new String(Character.toChars(codePoint)))) {
                return true;
            }
        }
        return false;
    }

    public static int[] getEmojiCodePoints() {
        // A copy, so callers cannot change the blocked list.
        return BLOCKED_EMOJI.clone();
    }

    public String encodeEmojiKey(String emoji) {
        StringBuilder key = new StringBuilder(EMOJI_PREFIX);
        // Steps by code point so a surrogate pair makes one hex part, not two. Example: code
        // points 0x41 and 0x42 give E41_42, in lowercase hex.
        for (int i = 0; i < emoji.length(); ) {
            int codePoint = emoji.codePointAt(i);
            key.append(i == 0 ? "" : "_").append(Integer.toHexString(codePoint));
            i += Character.charCount(codePoint);
        }
        return key.toString();
    }

    /** The emoji of an expansion key; other keys, such as reportTag, come back as they are. */
    public String decodeEmojiKey(String key) {
        // An emoji key is split at underscores and each hex part turned back into a code point, so
        // E41_42 gives AB; a prefixed key whose parts are not hex throws NumberFormatException.
        if (!key.startsWith(EMOJI_PREFIX)) {
            return key;
        }
        StringBuilder emoji = new StringBuilder();
        for (String hex : key.substring(EMOJI_PREFIX.length()).split("_")) {
            emoji.appendCodePoint(Integer.parseInt(hex, 16));
        }
        return emoji.toString();
    }

    /** The user's own reaction with this emoji on this message, if any. */
    public MessageEmojiBean queryEmojiBean(Message message, String emoji) {
        // Matches on the message uid and the encoded key, so the lookup uses the same encoding
        // that updateEmojiExpansion stores.
        return SQLite.select().from(MessageEmojiBean.class).where(MessageEmojiBean_Table.uid.eq(message.getUId()))
                .and(MessageEmojiBean_Table.key.eq(encodeEmojiKey(emoji))).querySingle();
    }

    /** Records or removes the user's reaction; an added one also goes to the recent emoji. */
    public void updateEmojiExpansion(Message message, String emoji, boolean isAdd) {
        // Adding an existing reaction or removing a missing one leaves the table as it is.
        MessageEmojiBean bean = queryEmojiBean(message, emoji);
        if (isAdd && bean == null) {
            bean = new MessageEmojiBean();
            bean.setUid(message.getUId());
            bean.setKey(encodeEmojiKey(emoji));
            bean.save();
        } else if (!isAdd && bean != null) {
            bean.delete();
        }
        // Every add raises the recent-emoji count and time, even when the reaction already
        // existed; history is keyed by the emoji itself, not the encoded key.
        if (isAdd) {
            MessageEmojiHistoryBean history = SQLite.select().from(MessageEmojiHistoryBean.class)
                    .where(MessageEmojiHistoryBean_Table.emojiKey.eq(emoji)).querySingle();
            if (history == null) {
                history = new MessageEmojiHistoryBean();
                history.setEmojiKey(emoji);
            }
            history.setCnt(history.getCnt() + 1);
            // Time in whole seconds, stored as an int.
            history.setTime((int) (System.currentTimeMillis() / 1000));
            history.save();
        }
    }

    /** The emoji the user reacted with, most recent first. */
    public List<String> getRecentEmojis() {
        List<MessageEmojiHistoryBean> history = SQLite.select().from(MessageEmojiHistoryBean.class).queryList();
        // Descending by time, so the latest used emoji comes first; the count plays no part in the
        // order.
        Collections.sort(history, new Comparator<MessageEmojiHistoryBean>() {
            @Override
            public int compare(MessageEmojiHistoryBean a, MessageEmojiHistoryBean b) {
                return b.getTime() - a.getTime();
            }
        });
        List<String> emojis = new ArrayList<>();
        for (MessageEmojiHistoryBean bean : history) {
            emojis.add(bean.getEmojiKey());
        }
        return emojis;
    }

    public void addReportTag(Message message) {
        // Creates the expansion map when missing; the mark is set on this Message object only and
        // is not sent to the service here.
        if (message.getExpansion() == null) {
            message.setExpansion(new HashMap<String, String>());
        }
        message.getExpansion().put(reportTag, "1");
    }

    /** The message was checked and kept: its report mark goes. */
    public void clearReportTag(final String messageUId) {
        // Searches the open group's whole local history for the uid, drops the report key from the
        // local copy and asks the service to remove it from the expansion; no match does nothing
        // and errors are ignored.
        RongCoreClient.getInstance().getHistoryMessages(Conversation.ConversationType.ULTRA_GROUP, groupId, -1, Integer.MAX_VALUE,
                new IRongCoreCallback.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        for (Message message : messages) {
                            if (messageUId.equals(message.getUId()) && message.getExpansion() != null) {
                                message.getExpansion().remove(reportTag);
                                ChannelClient.getInstance().removeUltraGroupMessageExpansion(messageUId,
                                        Collections.singletonList(reportTag), null);
                            }
                        }
                    }

                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode e) {
                    }
                });
    }

    // Send intervals: each group allows one message of a type per interval (seconds).

    private int getInterval(MessageGroupIntervalType type) {
        // The interval is 0, meaning no wait, when the list has not loaded, the open group is not
        // in it, or the type has no case.
        if (groupList == null || groupList.getClassifyList() == null) {
            return 0;
        }
        for (MessageGetGroupListResponse.ClassifyListBean classify : groupList.getClassifyList()) {
            if (classify.getGroupList() == null) {
                continue;
            }
            for (MessageGetGroupListResponse.ClassifyListBean.GroupListBean group : classify.getGroupList()) {
                if (group.getGroupId().equals(groupId)) {
                    // MessageGroupIntervalNormal has no case and falls to default, giving 0.
                    switch (type) {
                        case MessageGroupIntervalText:
                            return group.getTextInterval();
                        case MessageGroupIntervalPixel:
                            return group.getPixelInterval();
                        case MessageGroupIntervalPicture:
                            return group.getPictureInterval();
                        case MessageGroupIntervalVideo:
                            return group.getVideoInterval();
                        default:
                            return 0;
                    }
                }
            }
        }
        return 0;
    }

    private MessageGroupSendTimeBean findSendTime(MessageGroupIntervalType type) {
        // One row per group and type, with the type stored by ordinal, so the enum's order must
        // stay fixed for stored rows to keep matching.
        return SQLite.select().from(MessageGroupSendTimeBean.class).where(MessageGroupSendTimeBean_Table.groupId.eq(groupId))
                .and(MessageGroupSendTimeBean_Table.msgType.eq(type.ordinal())).querySingle();
    }

    /** Seconds left before a message of this type may be sent again. */
    private int getRemainingSeconds(MessageGroupIntervalType type) {
        MessageGroupSendTimeBean bean = findSendTime(type);
        if (bean == null) {
            return 0;
        }
        // Example: sent at 1000 s with a 30 s interval; at 1010 it gives 20, and at 1040 the max
        // clamps -10 to 0.
        int now = (int) (System.currentTimeMillis() / 1000);
        return Math.max(0, bean.getSendTime() + getInterval(type) - now);
    }

    public boolean isIntervalReady(MessageGroupIntervalType type) {
        return getRemainingSeconds(type) == 0;
    }

    public String getIntervalText(MessageGroupIntervalType type) {
        // The wait as a plain number of seconds, such as "20".
        return String.valueOf(getRemainingSeconds(type));
    }

    private void recordSendTime(MessageGroupIntervalType type) {
        // Each send stamps both its own type and MessageGroupIntervalNormal for the open group; an
        // existing row is updated instead of duplicated.
        for (MessageGroupIntervalType each : new MessageGroupIntervalType[]{type, MessageGroupIntervalType.MessageGroupIntervalNormal}) {
            MessageGroupSendTimeBean bean = findSendTime(each);
            if (bean == null) {
                bean = new MessageGroupSendTimeBean();
                bean.setGroupId(groupId);
                bean.setMsgType(each.ordinal());
            }
            bean.setSendTime((int) (System.currentTimeMillis() / 1000));
            bean.save();
        }
    }
}
