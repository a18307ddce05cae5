// Stand-in for RongCloud's Message: a message of a conversation, its content and its delivery state.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Message implements Parcelable {

    public enum MessageDirection {
        SEND(1), RECEIVE(2);

        private final int value;

        MessageDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SentStatus {
        SENDING(10), FAILED(20), SENT(30), RECEIVED(40), READ(50), DESTROYED(60), CANCELED(70);

        private final int value;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class ReceivedStatus {
        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isRead() {
            return (flag & 1) == 1;
        }

        public void setRead() {
            flag |= 1;
        }
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String channelId = "";
    private int messageId;
    private String uId;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private String senderUserId;
    private ReceivedStatus receivedStatus = new ReceivedStatus(0);
    private SentStatus sentStatus = SentStatus.SENDING;
    private long receivedTime;
    private long sentTime;
    private String objectName;
    private MessageContent content;
    private String extra;
    private boolean canIncludeExpansion;
    private Map<String, String> expansion;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, String channelId, MessageContent content) {
        Message message = obtain(targetId, type, content);
        message.channelId = channelId;
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isCanIncludeExpansion() {
        return canIncludeExpansion;
    }

    public void setCanIncludeExpansion(boolean canIncludeExpansion) {
        this.canIncludeExpansion = canIncludeExpansion;
    }

    public Map<String, String> getExpansion() {
        return expansion;
    }

    public void setExpansion(Map<String, String> expansion) {
        this.expansion = expansion == null ? null : new HashMap<>(expansion);
    }

    public boolean isRead() {
        return receivedStatus.isRead();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Only the ids travel through a Parcel; the content stays with the stored message. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(conversationType == null ? -1 : conversationType.ordinal());
        dest.writeString(targetId);
        dest.writeInt(messageId);
        dest.writeString(uId);
        dest.writeString(senderUserId);
        dest.writeLong(sentTime);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            // A Message read back from a Parcel is a new object and not the stored one. Its
            // content and objectName are null, channelId is "", and its direction, statuses and
            // expansion are the defaults, since only the six written fields come back. The real
            // Message parcels its content and state too.
            Message message = new Message();
            int type = in.readInt();
            // The ordinal written by writeToParcel is turned back into the type, and -1 gives
            // null.
            message.conversationType = type < 0 ? null : Conversation.ConversationType.values()[type];
            message.targetId = in.readString();
            message.messageId = in.readInt();
            message.uId = in.readString();
            message.senderUserId = in.readString();
            message.sentTime = in.readLong();
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
