/*
 * Defines the chat message type that carries LED image data to the paired buddy, plus static
 * helpers that build and send it. Each helper turns its input into bytes, hex-encodes them and
 * passes the string to sendInfo. sendInfo wraps it in a private-conversation message addressed to
 * the cached buddy's user id. The JSON and Parcel round trips use a single content field, followed
 * by sender and mention info in a fixed order.
 */
package com.dormetec.Dormetec.view.fragment.chat;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.CompressUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;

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

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decoding is keyed by the tag value "Dormetec:CustomMsg", and the wire form is JSON {"content":
 * ...}. Every send helper below puts a hex string into content.
 */
@MessageTag(flag= MessageTag.ISCOUNTED,value = "Dormetec:CustomMsg")

public class RGBMessage extends MessageContent {
    private static final String TAG = "RGBMessage";

    private String content;


    protected RGBMessage() {
    }

    /**
     * Turns the value into a hex string with a leading "0", converts that to bytes and keeps the
     * first byte. The only caller passes 1 or 3, so 1 gives "01" and byte 0x01, and 3 gives "03"
     * and byte 0x03.
     */
    private static byte getPicHeadData(int pictureDataSize) {
        String hex = Integer.toHexString(pictureDataSize);
        hex = "0" + hex;
        return (ResourceUtils.hexStringToBytes(hex))[0];
    }
    /**
     * 创建 RGBMessage 对象。
     *
     * @param content 消息内容。
     * @return        RGBMessage 对象。
     */
    public static RGBMessage obtain(String content) {
        RGBMessage model = new RGBMessage();
        model.setContent(content);

        return model;
    }

    /**
     * Buddy info is read at send time, and the user id becomes the string target id. The escaped
     * string is passed as the push text, with null push data. The callbacks only log, so callers
     * are never told whether the send succeeded.
     */
    private static void sendInfo(String content){
        RGBMessage RGBMessage = obtain(content);
        Message message = Message.obtain(""+ GlobalApplication.getInstance().getBuddyInfo().getUserId(), Conversation.ConversationType.PRIVATE, RGBMessage);

        RongIM.getInstance().sendMessage(message, "\u60a8\u6536\u5230\u4e00\u6761\u65b0\u6d88\u606f", null, new IRongCallback.ISendMessageCallback()
        {
            @Override
            public void onAttached(Message message)
            {
                LogUtils.logVerbose("onattached ", "");
            }

            @Override
            public void onSuccess(Message message)
            {
                LogUtils.logDebug("\u53d1\u9001\u6d88\u606f\u6210\u529f" +message.getContent().toString());

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode code)
            {
                LogUtils.logDebug("\u53d1\u6d88\u606f\u56de\u8c03sendMessage error");
            }
        });
    }

    /**
     * 发送压缩后的 LED 矩阵数据
     *
     * @param ledMatrix LED 矩阵
     */
    public static void sendLedMatrix(LedMatrixBean ledMatrix) {
        // The matrix is serialized with fastjson, compressed, prefixed with the type byte 0x07 and
        // hex-encoded. For example, compressed bytes [a, b, c] become [0x07, a, b, c], sent as
        // "07" followed by their hex. If compression returns null, nothing is sent. Unlike the
        // image helpers, this runs on the caller's thread.
        String ledMatrixJson = JSON.toJSONString(ledMatrix);
        byte[] compressStringBs = CompressUtil.compress(ledMatrixJson);
        if (null != compressStringBs) {
            byte[] sendBs = new byte[compressStringBs.length + 1];
            sendBs[0] = 0x07;
            System.arraycopy(compressStringBs, 0, sendBs, 1, compressStringBs.length);
            sendInfo(ResourceUtils.bytesToHex(sendBs));
        }
    }
    /**
     * 发送pixel图片
     *
     * @param pixel 图片
     */
    public static void sendRGBImage(final PixelBean pixel) {
        // A null pixel is ignored. Conversion and sending run on the application executor, off the
        // caller's thread. If the byte result is null, nothing is sent.
        if(pixel==null)
            return;
        // 这边做成了异步的方式
        GlobalApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                byte[] sendData = pixel.pixelToBytes();
                if (null != sendData) {
                    sendInfo(ResourceUtils.bytesToHex(sendData));
                }
            }
        });
    }
    /**
     * 发送像素数组图片，前面带图片头
     *
     * @param bytes 像素数组
     */
    public static void sendRGBImage(final int[] bytes) {
        if(bytes==null)
            return;

        // 这边做成了异步的方式
        GlobalApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                    // The header byte is 0x01 in Gallery11 mode and 0x03 otherwise. The initial
                    // 0x01 is overwritten in both branches.
                    byte picSign = 0x01;
                    if (DeviceFunction.GalleryModeEnum.getGalleryMode() == DeviceFunction.GalleryModeEnum.Gallery11) {
                        picSign = 0x01;
                    } else {
                        picSign = 0x03;
                    }
                // The message is the one-byte header in hex followed by the RGB bytes of the
                // pixels in hex, for example "03" followed by the pixel data.
                String sendHex = ResourceUtils.byteToHex(getPicHeadData(picSign)).concat(ResourceUtils.bytesToHex(ColorUtils.pixelsToRgbBytes(bytes)));
                sendInfo(sendHex);
            }

        });

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public static final Parcelable.Creator<RGBMessage> CREATOR = new Parcelable.Creator() {

        public RGBMessage createFromParcel(Parcel source) {
            return new RGBMessage(source);
        }

        public RGBMessage[] newArray(int size) {
            return new RGBMessage[size];
        }
    };

    public RGBMessage(String content) {
        setContent(content);
    }

    /**
     * 从 Parcel 中读取消息。
     *
     * @param in 消息所在的 Parcel
     */
    public RGBMessage(Parcel in) {
        // Reads the fields in the order writeToParcel wrote them.
        setContent(ParcelUtils.readFromParcel(in));
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * 构造函数。
     *
     * @param data 消息数据。
     */
    public RGBMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // A missing key or malformed JSON leaves content null; the JSON error is only logged.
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
            if(getContent()==null)
                LogUtils.logVerbose(TAG,"\u7f16\u7801\u7684\u65f6\u5019\u6570\u636e\u4e3a\u7a7a");
            // A null content removes the key from the JSON, so the payload becomes {} and decodes
            // back to null content.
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
}
