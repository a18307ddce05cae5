/*
 * Defines a RongIM custom message that carries a gallery reference (gallery id, file id and name)
 * in a private conversation. sendGallery copies a PixelBean into a MessageGalleryJson, wraps it in
 * a GalleryMessage and sends it with its describe string as push text. On the wire, encode turns
 * the JSON into UTF-8 bytes and the byte[] constructor parses them back. writeToParcel and the
 * Parcel constructor move the gallery JSON, user info and mentioned info through a Parcel in one
 * fixed order.
 */
package com.dormetec.Dormetec.view.fragment.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.normal.MessageGalleryJson;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import io.rong.common.ParcelUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Registered under the tag "Dormetec:GalleryMessage". The message body is a MessageGalleryJson
 * serialized to UTF-8 JSON.
 */
@MessageTag(value = "Dormetec:GalleryMessage", flag = 3)
public class GalleryMessage extends MessageContent {
    private final static String TAG = "GalleryMessage";

    /**
     * Starts as an empty object, so the no-arg path has something to describe and encode. The
     * byte[] constructor replaces it, and it keeps this default when parsing throws.
     */
    private MessageGalleryJson galleryJson = new MessageGalleryJson();

    public GalleryMessage(byte[] data) {
        try {
            // Decoding or parse errors are only logged, so the constructor never throws and the
            // empty default stays in place.
            String jsonStr = new String(data, "UTF-8");
            galleryJson = JSON.parseObject(jsonStr, MessageGalleryJson.class);
        } catch (Exception e) {
            LogUtils.logError(TAG, "GalleryMessage " + e.getMessage());
        }
    }

    /**
     * A null pixelBean sends nothing. Otherwise only the gallery id, file id and name are copied
     * into the message.
     */
    public static void sendGallery(PixelBean pixelBean, String targetId) {
        if (pixelBean != null) {
            MessageGalleryJson galleryJson = new MessageGalleryJson();
            galleryJson.setGalleryId(pixelBean.getGalleryId());
            galleryJson.setFileId(pixelBean.getFileID());
            galleryJson.setGalleryName(pixelBean.getName());
            GalleryMessage messageGallery = new GalleryMessage();
            messageGallery.setGalleryJson(galleryJson);

            // The push text is getDescribe(), so it contains the gallery name, and the push data
            // is an empty string. The callback only logs the send failure or success; onAttached
            // does nothing.
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, messageGallery, messageGallery.getDescribe(), "", new IRongCallback.ISendMessageCallback() {
                @Override
                public void onError(Message paramMessage, RongIMClient.ErrorCode paramErrorCode) {
                    LogUtils.logError(TAG, "发送失败 " + paramMessage.getContent() + " " + paramErrorCode.getMessage());
                }

                @Override
                public void onSuccess(Message paramMessage) {
                    LogUtils.logInfo(TAG, "发送成功 " + paramMessage.getContent());
                }

                @Override
                public void onAttached(Message paramMessage) {

                }
            });
        }
    }

    /**
     * 将消息的属性构造成json串
     *
     * @return json串的utf-8的byte[]
     */
    @Override
    public byte[] encode() {
        try {
            // Produces the same UTF-8 JSON format the byte[] constructor parses. The method
            // returns null if serialization throws.
            return JSON.toJSONString(galleryJson).getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.logError(TAG, "encode " + e.getMessage());
        }
        return null;
    }

    public String getDescribe() {
        // Example: for a gallery named Sunset the text is "[" + the common_pixoo string +
        // "]:Sunset".
        return "[" + ResourceUtils.getStringRes(R.string.common_pixoo) + "]:" + getGalleryJson().getGalleryName();
    }

    public MessageGalleryJson getGalleryJson() {
        return galleryJson;
    }

    public void setGalleryJson(MessageGalleryJson galleryJson) {
        this.galleryJson = galleryJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is gallery JSON string, user info, mentioned info. The Parcel
        // constructor reads in exactly this order, so any new field must go at the same position
        // on both sides.
        try {
            ParcelUtils.writeToParcel(dest, JSON.toJSONString(galleryJson));
        } catch (Exception e) {
        }
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    public GalleryMessage() {

    }

    /**
     * Reads the three values in the order writeToParcel wrote them. If JSON parsing throws,
     * galleryJson keeps its empty default.
     */
    public GalleryMessage(Parcel in) {
        try {
            setGalleryJson(JSON.parseObject(ParcelUtils.readFromParcel(in), MessageGalleryJson.class));
        } catch (Exception e) {
        }
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * Android uses this to rebuild GalleryMessage objects and arrays from a Parcel through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<GalleryMessage> CREATOR = new Parcelable.Creator<GalleryMessage>() {

        public GalleryMessage createFromParcel(Parcel source) {
            return new GalleryMessage(source);
        }

        public GalleryMessage[] newArray(int size) {
            return new GalleryMessage[size];
        }
    };
}
