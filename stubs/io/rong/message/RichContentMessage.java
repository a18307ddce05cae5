// Stand-in for RongCloud's RichContentMessage: a titled link with an image.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED)
public class RichContentMessage extends MessageContent {

    private String title;
    private String content;
    private String imgUrl;
    private String url;

    public RichContentMessage() {
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
        RichContentMessage message = new RichContentMessage();
        message.title = title;
        message.content = content;
        message.imgUrl = imgUrl;
        message.url = url;
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public byte[] encode() {
        // In this stub the message encodes to no bytes and parcels nothing, so a copy has null
        // title, content, image url and url. RongCloud's RichContentMessage carries them.
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<RichContentMessage> CREATOR = new Parcelable.Creator<RichContentMessage>() {
        @Override
        public RichContentMessage createFromParcel(Parcel in) {
            return new RichContentMessage();
        }

        @Override
        public RichContentMessage[] newArray(int size) {
            return new RichContentMessage[size];
        }
    };
}
