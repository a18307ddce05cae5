// Stand-in for RongCloud's RecallNotificationMessage: the notice left where a message was recalled.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISCOUNTED)
public class RecallNotificationMessage extends MessageContent {

    private String operatorId;
    private long recallTime;
    private String originalObjectName;
    private String recallContent;
    private boolean isDelete;

    public RecallNotificationMessage() {
    }

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName, String recallContent, boolean isDelete) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
        this.originalObjectName = originalObjectName;
        this.recallContent = recallContent;
        this.isDelete = isDelete;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public long getRecallTime() {
        return recallTime;
    }

    public String getOriginalObjectName() {
        return originalObjectName;
    }

    public String getRecallContent() {
        return recallContent;
    }

    public boolean isDelete() {
        return isDelete;
    }

    @Override
    public byte[] encode() {
        // In this stub the message encodes to no bytes and parcels nothing, so a copy loses the
        // operator, recall time and content and reads isDelete as false. RongCloud's class carries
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

    public static final Parcelable.Creator<RecallNotificationMessage> CREATOR = new Parcelable.Creator<RecallNotificationMessage>() {
        @Override
        public RecallNotificationMessage createFromParcel(Parcel in) {
            return new RecallNotificationMessage();
        }

        @Override
        public RecallNotificationMessage[] newArray(int size) {
            return new RecallNotificationMessage[size];
        }
    };
}
