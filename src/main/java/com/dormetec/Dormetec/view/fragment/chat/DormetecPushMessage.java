/*
 * Defines a custom chat message whose only payload is a content string. That string travels as
 * UTF-8 JSON through encode() and the byte[] constructor, and between components through
 * writeToParcel and the Parcel constructor. The parcel holds content, then sender info, then
 * mention info, and the Parcel constructor reads them back in that order, so the two must change
 * together. obtain and the String constructor build instances for local use.
 */
package com.dormetec.Dormetec.view.fragment.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormetec.Dormetec.utils.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decoding is keyed by the tag value "Dormetec:PushMsg", and both ends must use the same string. The
 * payload is JSON with a single "content" key, which encode() writes and the byte[] constructor
 * reads back.
 */
@MessageTag(flag= MessageTag.ISCOUNTED,value = "Dormetec:PushMsg")
public class DormetecPushMessage extends MessageContent {
    private static final String TAG = "DormetecPushMessage";

    private String content;

    protected DormetecPushMessage(){}

    public DormetecPushMessage(byte[] data) {
        LogUtils.logDebug(TAG, "DormetecPushMessage " + data);
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // JSON without a content key leaves content null. Malformed JSON is only logged and
            // also leaves it null, so the object is still built.
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }
        } catch (JSONException e) {
            LogUtils.logInfo("TextMessage", "JSONException " + e.getMessage());
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // A null content is only logged. org.json's put with a null value removes the key, so
            // the payload becomes {} and decodes back to null content.
            if(getContent()==null)
                LogUtils.logVerbose(TAG,"\u7f16\u7801\u7684\u65f6\u5019\u6570\u636e\u4e3a\u7a7a");
            jsonObj.put("content", getContent());

        } catch (JSONException e) {
            LogUtils.logDebug("RGBMessage", "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding fails.
        return null;
    }

    /**
     * 创建 DormetecPushMessage 对象。
     *
     * @param content 消息内容。
     * @return DormetecPushMessage 对象。
     */
    public static DormetecPushMessage obtain(String content) {
        DormetecPushMessage model = new DormetecPushMessage();
        model.setContent(content);

        return model;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 0, because no file descriptors are written to the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
    }

    /**
     * Android rebuilds parcelled instances through this creator, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DormetecPushMessage> CREATOR = new Parcelable.Creator() {
        public DormetecPushMessage createFromParcel(Parcel source) {
            return new DormetecPushMessage(source);
        }

        public DormetecPushMessage[] newArray(int size) {
            return new DormetecPushMessage[size];
        }
    };

    public DormetecPushMessage(String content) {
        setContent(content);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public DormetecPushMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }
}
