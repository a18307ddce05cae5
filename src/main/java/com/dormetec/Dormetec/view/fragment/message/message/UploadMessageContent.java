package com.dormetec.Dormetec.view.fragment.message.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

/**
 * The row a group chat shows while a picture or video uploads; it is never sent. index is the
 * row's place in the list.
 */
public class UploadMessageContent extends MessageContent {
    public int index;

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
    }
}
