// Stand-in for RongCloud's ImageMessage: an image. Sent locally, the file stays where it is and its remote address is the local one.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MediaMessageContent {

    private Uri thumUri;

    public ImageMessage() {
    }

    public static ImageMessage obtain(Uri uri) {
        ImageMessage message = new ImageMessage();
        message.setLocalPath(uri);
        message.setMediaUrl(uri);
        message.thumUri = uri;
        return message;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // thumUri is not parcelled, so a copy read back has a null thumbnail; the library's
        // ImageMessage keeps it.
        dest.writeParcelable(getLocalPath(), 0);
        dest.writeParcelable(getMediaUrl(), 0);
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            ImageMessage message = new ImageMessage();
            message.setLocalPath(in.readParcelable(Uri.class.getClassLoader()));
            message.setMediaUrl(in.readParcelable(Uri.class.getClassLoader()));
            return message;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
