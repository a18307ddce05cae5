/*
 * Sends pixel images and LED matrix data as hex text inside a RongCloud message tagged
 * "Dormetec:CustomMsg". The static senders build a byte array, turn it into hex text and hand it
 * to sendInfo, which wraps it through obtain and sends it as a private message to the app's own
 * account id. Both pixel senders do their conversion on the application executor. The message
 * itself carries only that text: encode writes it as a one-key JSON object in UTF-8, the byte[]
 * constructor reads the "content" key back, and the parcel methods pass content, user info and
 * mention info in a fixed order.
 */
package com.dormetec.Dormetec.view.fragment.message.message;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.CompressUtil;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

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

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "Dormetec:CustomMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RGBMessage extends MessageContent {

    private static final String TAG = "RGBMessage";


    protected RGBMessage(){}

    public static RGBMessage obtain(String content) {
        RGBMessage model = new RGBMessage();
        model.setContent(content);
        return model;
    }

    private String content;

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null content is only logged. org.json's put with a null value drops the key,
            // giving {}.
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

    public static final Creator<RGBMessage> CREATOR = new Creator<RGBMessage>() {
        @Override
        public RGBMessage createFromParcel(Parcel source) {
            return new RGBMessage(source);
        }

        @Override
        public RGBMessage[] newArray(int size) {
            return new RGBMessage[size];
        }
    };

    public RGBMessage(String content) {
        setContent(content);
    }

    /**
     * Returns at once for a null array. The work runs on the application executor, so the message
     * is sent after this method has returned.
     */
    public static void sendRGBImage(int [] data) {
        if(data == null) return;
        GlobalApplication.getInstance().getExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // head byte as hex, followed by the pixel data as hex
                        byte headByte = getPicHeadData(DeviceFunction.GalleryModeEnum.getGalleryMode() == DeviceFunction.GalleryModeEnum.Gallery11 ? 0x1 : 0x3);
                        byte[] pixData = ColorUtils.pixelsToRgbBytes(data);
                        String content = ResourceUtils.bytesToHex(new byte[]{headByte}).concat(ResourceUtils.bytesToHex(pixData));
                        sendInfo(content);
                    }
                }
        );
    }

    /**
     * Returns for a null bean. On the executor, the bean's own byte form is sent as hex with no
     * extra head byte, and nothing is sent when pixelToBytes returns null.
     */
    public static void sendRGBImage(PixelBean pixelBean) {
        if(pixelBean == null) return;
        GlobalApplication.getInstance().getExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        byte[] data = pixelBean.pixelToBytes();

                        if (data == null) {
                            return;
                        }

                        String content = ResourceUtils.bytesToHex(data);
                        sendInfo(content);
                    }
                }
        );

    }

    public static void sendLedMatrix(LedMatrixBean ledMatrixBean) {
        // Serializes the bean to fastjson JSON and compresses it. A null result from compress
        // means nothing is sent.
        byte[] bytes = CompressUtil.compress(JSON.toJSONString(ledMatrixBean));
        if (bytes != null) {
            // Makes room for one head byte before the compressed bytes. For example, 100
            // compressed bytes give a 101-byte array whose first byte is 0x07.
            byte[] data = new byte[1 + bytes.length];
            //头为7
            data[0] = 0x07;
            System.arraycopy(bytes, 0, data, 1, bytes.length);
            String content = ResourceUtils.bytesToHex(data);
            sendInfo(content);
        }
    }

    /**
     * Builds a hex string of "0" plus the status in hex and returns the first byte parsed from it:
     * status 1 gives "01" and status 3 gives "03". Only single-digit statuses give a two-character
     * string, and the callers here pass only 1 or 3.
     */
    private static byte getPicHeadData(int status) {
        StringBuilder sb = new StringBuilder();
        sb.append("0");
        sb.append(Integer.toHexString(status));
        return ResourceUtils.hexStringToBytes(sb.toString())[0];
    }

    private static void sendInfo(String content) {
        RGBMessage rgbMessage = RGBMessage.obtain(content);
        // The target id is the current account id turned into a string, so the message goes to the
        // app's own account in a private conversation.
        Message message = Message.obtain("" + GlobalApplication.getInstance().getAccountId(), Conversation.ConversationType.PRIVATE, rgbMessage);
        // Uses a fixed push text and null push data. The callbacks only log.
        RongCoreClient.getInstance().sendMessage(message, "您收到一条新消息", null, new IRongCoreCallback.ISendMessageCallback() {
            @Override
            public void onSuccess(Message message) {
                //发送消息成功
                LogUtils.logDebug("发送消息成功" + message.getContent().toString());
            }

            @Override
            public void onError(Message message, IRongCoreEnum.CoreErrorCode errorCode) {
                //发送消息失败
                LogUtils.logDebug("发消息回调sendMessage error");
            }

            @Override
            public void onAttached(Message message) {
                LogUtils.logInfo("onattached ", "");
            }
        });
    }


    public RGBMessage(byte[] data) {
        String str = null;

        try {
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(str);
            // Sets content only when the key exists, so a null content, encoded as {}, decodes
            // back to null.
            if (jsonObj.has("content")) setContent(jsonObj.optString("content"));
        } catch (JSONException e) {
            LogUtils.logError("TextMessage", "JSONException " + e.getMessage());
        }

    }


    /**
     * Must read content, user info and mention info in the same order writeToParcel writes them.
     */
    public RGBMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

}
