// Stand-in for RongCloud's CommandMessage: a command, not shown.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:CmdMsg", flag = MessageTag.ISCOUNTED)
public class CommandMessage extends MessageContent {

    private String name;
    private String data;

    public CommandMessage() {
    }

    public static CommandMessage obtain(String name, String data) {
        CommandMessage message = new CommandMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    public byte[] encode() {
        // In this stub the message encodes to no bytes and parcels nothing, so a parcelled copy
        // has null name and data. RongCloud's CommandMessage encodes and parcels both.
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CommandMessage> CREATOR = new Parcelable.Creator<CommandMessage>() {
        @Override
        public CommandMessage createFromParcel(Parcel in) {
            return new CommandMessage();
        }

        @Override
        public CommandMessage[] newArray(int size) {
            return new CommandMessage[size];
        }
    };
}
