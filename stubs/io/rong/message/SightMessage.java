// Stand-in for RongCloud's SightMessage: a short video. Sent locally, the file stays where it is and its remote address is the local one.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MediaMessageContent {

    private int duration;

    public SightMessage() {
    }

    public static SightMessage obtain(Uri uri, int duration) {
        SightMessage message = new SightMessage();
        message.setLocalPath(uri);
        message.setMediaUrl(uri);
        message.duration = duration;
        return message;
    }

    /** The video's preview image; the stand-in has none. */
    public Uri getThumbUri() {
        return null;
    }

    public int getDuration() {
        return duration;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // duration is not parcelled, so a copy read back has zero; the library's SightMessage
        // keeps it and encodes its fields, where this gives no bytes.
        dest.writeParcelable(getLocalPath(), 0);
        dest.writeParcelable(getMediaUrl(), 0);
    }

    public static final Parcelable.Creator<SightMessage> CREATOR = new Parcelable.Creator<SightMessage>() {
        @Override
        public SightMessage createFromParcel(Parcel in) {
            SightMessage message = new SightMessage();
            message.setLocalPath(in.readParcelable(Uri.class.getClassLoader()));
            message.setMediaUrl(in.readParcelable(Uri.class.getClassLoader()));
            return message;
        }

        @Override
        public SightMessage[] newArray(int size) {
            return new SightMessage[size];
        }
    };
}
