/*
 * Carries one text field as a RongCloud IM message tagged "Dormetec:PushMsg". encode turns the
 * text into the UTF-8 bytes of a JSON object with a single "content" key, and the byte[]
 * constructor reads that key back. writeToParcel and the Parcel constructor move the same text,
 * plus user info and mention info, across Android parcels. Both must keep the same order: content,
 * then user info, then mention info.
 */
package com.dormetec.Dormetec.view.fragment.message.message;

import com.dormetec.Dormetec.utils.LogUtils;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISCOUNTED and ISPERSISTED make the SDK store the message and count it as unread. The tag value
 * is the type name that both ends must share.
 */
@MessageTag(value = "Dormetec:PushMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class DormetecPushMessage extends MessageContent {

    private static final String TAG = "DormetecPushMessage";

    protected DormetecPushMessage(){}

    public static DormetecPushMessage obtain(String content) {
        DormetecPushMessage model = new DormetecPushMessage();
        model.setContent(content);
        return model;
    }

    private String content;

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null content is only logged. org.json's put with a null value drops the key, so
            // the output is {} and decoding leaves content null.
            if(getContent() == null) LogUtils.logInfo(TAG,"编码的时候数据为空");
            jsonObj.put("content", getContent());
        } catch (JSONException e) {
            LogUtils.logDebug("RGBMessage", "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DormetecPushMessage> CREATOR = new Creator<DormetecPushMessage>() {
        @Override
        public DormetecPushMessage createFromParcel(Parcel source) {
            return new DormetecPushMessage(source);
        }

        @Override
        public DormetecPushMessage[] newArray(int size) {
            return new DormetecPushMessage[size];
        }
    };

    public DormetecPushMessage(String content) {
        setContent(content);
    }

    public DormetecPushMessage(byte[] data) {
        String str = null;

        LogUtils.logDebug(TAG,"DormetecPushMessage " + data);

        try {
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(str);
            // optString only runs when the key exists, so a payload without "content", such as {},
            // leaves the field null.
            if (jsonObj.has("content")) setContent(jsonObj.optString("content"));
        } catch (JSONException e) {
            LogUtils.logError("TextMessage", "JSONException " + e.getMessage());
        }

    }


    /**
     * Reads in exactly the order writeToParcel wrote: content, user info, mention info.
     */
    public DormetecPushMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

}
