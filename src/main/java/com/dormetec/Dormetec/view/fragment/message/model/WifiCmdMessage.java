/*
 * Defines a RongIM custom message whose whole body is a JSON string that this class never parses
 * or checks. encode turns the string into UTF-8 bytes, and the byte[] constructor turns received
 * bytes back into the string. Callers fill and read the string through setJson and getJson, and
 * the Parcel path carries only that string.
 */
package com.dormetec.Dormetec.view.fragment.message.model;

import android.os.Parcel;

import com.dormetec.Dormetec.utils.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "Dormetec:WifiCmdMessage", flag = 0)
public class WifiCmdMessage extends MessageContent {
    private final static String TAG = "WifiCmdMessage";

    private String json;

    public WifiCmdMessage(byte[] data) {
        try {
            // A decoding failure is logged, and json stays null.
            json = new String(data, "UTF-8");
        } catch (Exception e) {
            LogUtils.logError(TAG, "GalleryMessage " + e.getMessage());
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
            // The caught exception covers both an unset json and an encoding failure; either way
            // the method returns null.
            return json.getBytes("UTF-8");
        } catch (Exception e) {
            LogUtils.logError(TAG, "encode " + e.getMessage());
        }
        return null;
    }


    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written, matching the single read in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, json);
    }

    public WifiCmdMessage() {

    }

    public WifiCmdMessage(Parcel in) {
        json = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<WifiCmdMessage> CREATOR = new Creator<WifiCmdMessage>() {

        public WifiCmdMessage createFromParcel(Parcel source) {
            return new WifiCmdMessage(source);
        }

        public WifiCmdMessage[] newArray(int size) {
            return new WifiCmdMessage[size];
        }
    };
}
