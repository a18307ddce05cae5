// Stand-in for RongCloud's ReferenceMessage: a reply quoting another message.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ReferenceMsg", flag = MessageTag.ISCOUNTED)
public class ReferenceMessage extends MessageContent {

    private String editSendText;
    private String referMsgUserId;
    private MessageContent referenceContent;
    private String referMsgUid;

    public ReferenceMessage() {
    }

    public static ReferenceMessage obtain(String editSendText, String referMsgUserId, MessageContent referenceContent) {
        ReferenceMessage message = new ReferenceMessage();
        message.editSendText = editSendText;
        message.referMsgUserId = referMsgUserId;
        message.referenceContent = referenceContent;
        return message;
    }

    public String getEditSendText() {
        return editSendText;
    }

    public String getReferMsgUserId() {
        return referMsgUserId;
    }

    /** The id of the user whose message is quoted. */
    public String getUserId() {
        return referMsgUserId;
    }

    /** The uid of the quoted message. */
    public String getReferMsgUid() {
        return referMsgUid;
    }

    public void setReferMsgUid(String referMsgUid) {
        this.referMsgUid = referMsgUid;
    }

    public MessageContent getReferenceContent() {
        return referenceContent;
    }

    @Override
    public byte[] encode() {
        // In this stub the message encodes to no bytes and parcels nothing, so a copy loses the
        // sent text, the quoted user and the quoted content. RongCloud's ReferenceMessage carries
        // them.
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<ReferenceMessage> CREATOR = new Parcelable.Creator<ReferenceMessage>() {
        @Override
        public ReferenceMessage createFromParcel(Parcel in) {
            return new ReferenceMessage();
        }

        @Override
        public ReferenceMessage[] newArray(int size) {
            return new ReferenceMessage[size];
        }
    };
}
