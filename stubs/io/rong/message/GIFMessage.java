// Stand-in for RongCloud's GIFMessage: an animated GIF. Sent locally, the file stays where it is and its remote address is the local one.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:GIFMsg", flag = MessageTag.ISCOUNTED)
public class GIFMessage extends MediaMessageContent {

    public GIFMessage() {
    }

    public static GIFMessage obtain(Uri uri) {
        GIFMessage message = new GIFMessage();
        message.setLocalPath(uri);
        message.setMediaUrl(uri);
        return message;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the two addresses are parcelled, and encode gives no bytes; the library's
        // GIFMessage also keeps its size and dimensions.
        dest.writeParcelable(getLocalPath(), 0);
        dest.writeParcelable(getMediaUrl(), 0);
    }

    public static final Parcelable.Creator<GIFMessage> CREATOR = new Parcelable.Creator<GIFMessage>() {
        @Override
        public GIFMessage createFromParcel(Parcel in) {
            GIFMessage message = new GIFMessage();
            message.setLocalPath(in.readParcelable(Uri.class.getClassLoader()));
            message.setMediaUrl(in.readParcelable(Uri.class.getClassLoader()));
            return message;
        }

        @Override
        public GIFMessage[] newArray(int size) {
            return new GIFMessage[size];
        }
    };
}
