/*
 * Shares a pixel-art gallery reference in a private chat as a RongCloud message tagged
 * "Dormetec:GalleryMessage". sendGallery copies the gallery id, file id and name from a PixelBean
 * into a MessageGalleryJson, wraps it in this message and sends it with getDescribe as the push
 * text. encode and the byte[] constructor carry that object as fastjson UTF-8 JSON. writeToParcel
 * and the Parcel constructor pass it as a JSON string, followed by user info and mention info.
 * When parsing fails, the decoding constructors fall back to an empty MessageGalleryJson.
 */
package com.dormetec.Dormetec.view.fragment.message.message;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.normal.MessageGalleryJson;

import io.rong.common.ParcelUtils;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

@MessageTag(value = "Dormetec:GalleryMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GalleryMessage extends MessageContent {
    private final static String TAG = "GalleryMessage";
    /**
     * Starts as an empty object, so a message built with the no-arg constructor can encode before
     * setGalleryJson is called.
     */
    private MessageGalleryJson galleryJson = new MessageGalleryJson();

    public GalleryMessage() {
    }

    public GalleryMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            this.galleryJson = JSON.parseObject(jsonStr, MessageGalleryJson.class);
        } catch (Exception e) {
            LogUtils.logError(TAG, "GalleryMessage " + e.getMessage());
        }
        // Covers both a thrown parse error and a parse that returns null, so the field is non-null
        // after construction.
        if (this.galleryJson == null) this.galleryJson = new MessageGalleryJson();
    }

    /**
     * Returns without sending when pixelBean is null. chatId is the peer of the private
     * conversation, and the send callbacks only log the result.
     */
    public static void sendGallery(PixelBean pixelBean, String chatId) {
        if(pixelBean == null) return;
        MessageGalleryJson messageGalleryJson = new MessageGalleryJson();
        messageGalleryJson.setGalleryId(pixelBean.getGalleryId());
        messageGalleryJson.setFileId(pixelBean.getFileID());
        messageGalleryJson.setGalleryName(pixelBean.getName());
        GalleryMessage galleryMessage = new GalleryMessage();
        galleryMessage.setGalleryJson(messageGalleryJson);
        Message message = Message.obtain(chatId, Conversation.ConversationType.PRIVATE, galleryMessage);
        // Passes getDescribe as the push content and an empty string as push data.
        RongCoreClient.getInstance().sendMessage(message, galleryMessage.getDescribe(), "", new IRongCoreCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                //发送消息成功
                LogUtils.logDebug(TAG, "发送成功 " + message.getContent());
            }

            @Override
            public void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
                //发送消息失败
                LogUtils.logError(TAG, "发送失败 " + message.getContent() + " " + coreErrorCode.getMessage());
            }
        });
    }

    @Override
    public byte[] encode() {
        byte[] bytes = null;
        try {
            bytes = JSON.toJSONString(this.galleryJson).getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.logError(TAG, "encode " + e.getMessage());
        }
        return bytes;
    }


    /**
     * Builds the push text from the localized pixel_art string in brackets, adding a colon and the
     * gallery name when one is set. With the name "Sunset" the result is the bracketed label
     * followed by ":Sunset". With no name, or a null gallery object, it is just the bracketed
     * label.
     */
    public String getDescribe(){
        String desc="["+ResourceUtils.getStringRes(R.string.pixel_art)+"]";
        if(this.galleryJson!=null&&!TextUtils.isEmpty(this.galleryJson.getGalleryName())){
            desc+=":"+this.galleryJson.getGalleryName();
        }
        return desc;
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
        try {
            // Written as a JSON string first, which the Parcel constructor reads back before the
            // user and mention info.
            ParcelUtils.writeToParcel(dest, JSON.toJSONString(this.galleryJson));
        } catch (Exception e) {

        }
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    public static final Creator<GalleryMessage> CREATOR = new Creator<GalleryMessage>() {
        @Override
        public GalleryMessage createFromParcel(Parcel source) {
            return new GalleryMessage(source);
        }

        @Override
        public GalleryMessage[] newArray(int size) {
            return new GalleryMessage[size];
        }
    };

    /**
     * Restores the gallery object from the JSON string, replacing a failed or null parse with an
     * empty one. It then reads user info and mention info in the order writeToParcel wrote them.
     */
    public GalleryMessage(Parcel in) {
        try {
            MessageGalleryJson tmp = JSON.parseObject(ParcelUtils.readFromParcel(in), MessageGalleryJson.class);
            this.setGalleryJson(tmp);
        } catch (Exception e) {

        }
        if (this.galleryJson == null) {
            this.galleryJson = new MessageGalleryJson();
        }
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }
}
