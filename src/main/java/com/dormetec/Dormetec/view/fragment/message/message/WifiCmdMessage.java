/*
 * Carries a raw JSON command string as a RongCloud message tagged "Dormetec:WifiCmdMessage", with
 * no JSON wrapping. encode returns the string's UTF-8 bytes, and the byte[] constructor decodes
 * them back unchanged. Its flag is NONE, so the SDK neither stores nor counts it. The parcel form
 * holds only the string, not user info or mention info.
 */
package com.dormetec.Dormetec.view.fragment.message.message;

import com.dormetec.Dormetec.utils.LogUtils;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 自定义的Wifi命令消息
 */
@MessageTag(value = "Dormetec:WifiCmdMessage",flag = MessageTag.NONE)
public class WifiCmdMessage extends MessageContent {

    private final static String TAG = "WifiCmdMessage";
    /**
     * Holds the command text exactly as it was sent or received.
     */
    private String json;

    public WifiCmdMessage() {
    }

    /**
     * A decoding failure is logged and leaves json null.
     */
    public WifiCmdMessage(byte[] data) {
        try {
            json = new String(data, "UTF-8");
        } catch (Exception e) {
            LogUtils.logError(TAG, "GalleryMessage " + e.getMessage());
        }

    }

    @Override
    public byte[] encode() {
        byte[] bytes = null;
        try {
            bytes = json.getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.logError(TAG, "encode " + e.getMessage());
        }
        return bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, json);
    }

    public static final Creator<WifiCmdMessage> CREATOR = new Creator<WifiCmdMessage>() {
        @Override
        public WifiCmdMessage createFromParcel(Parcel source) {
            return new WifiCmdMessage(source);
        }

        @Override
        public WifiCmdMessage[] newArray(int size) {
            return new WifiCmdMessage[size];
        }
    };

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    public WifiCmdMessage(Parcel in) {
        this.json = ParcelUtils.readFromParcel(in);
    }
}
