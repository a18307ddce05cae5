/*
 * Builds and sends text messages. createTextVoice saves a TYPE_TEXT record for the current user
 * that starts out played and not sending. sendText posts a message's text to "Voice/SendText"
 * together with the user's nickname and the display settings from preferences.
 */
package com.dormetec.Dormetec.view.fragment.voiceWifi.model;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.voice.VoiceBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.voice.VoiceSendTextRequest;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import java.io.UnsupportedEncodingException;

public class TextModel {
    public static VoiceBean createTextVoice(String text) {
        VoiceBean voiceBean = new VoiceBean();
        voiceBean.setOwnerUser(BaseRequestJson.staticGetUserId());
        voiceBean.setSourceUser(BaseRequestJson.staticGetUserId());
        voiceBean.setIsPlay(true);
        voiceBean.setSending(false);
        voiceBean.setSendFail(false);
        voiceBean.setVoiceType(VoiceBean.TYPE_TEXT);
        voiceBean.setText(text);
        // recordTime is taken as the current time in milliseconds, like other messages.
        voiceBean.setRecordTime(System.currentTimeMillis());
        DbUtils.saveRecord("dibot_db", 45, voiceBean);
        return voiceBean;
    }

    public static void sendText(VoiceBean voiceBean) {
        VoiceSendTextRequest request = new VoiceSendTextRequest();
        try {
            // Strings are sent as Base64 of their UTF-16LE bytes, two bytes per character here:
            // "Hi" becomes 48 00 69 00 and then "SABpAA==". Every Java platform must support
            // UTF-16LE, so the catch is not expected to run.
            request.setText(ResourceUtils.base64Encode(voiceBean.getText().getBytes("UTF-16LE")));
            request.setNickName(ResourceUtils.base64Encode(GlobalApplication.getInstance().getUserInfo().getNickname().getBytes("UTF-16LE")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.setSpeed(PreferenceUtil.getTextSpeed());
        // Both colors are sent as Base64 of the RGB bytes that ColorUtils returns.
        request.setTextColor(ResourceUtils.base64Encode(ColorUtils.colorToRgbBytes(PreferenceUtil.getTextColor())));
        request.setBackground(ResourceUtils.base64Encode(ColorUtils.colorToRgbBytes(PreferenceUtil.getTextBackground())));
        // Success needs no handling. A failure only sets flags on the in-memory bean, and nothing
        // here saves them.
        BaseParams.postRx("Voice/SendText", request, BaseResponseJson.class).subscribe(response -> {
        }, throwable -> {
            voiceBean.setSending(false);
            voiceBean.setSendFail(true);
        });
    }
}
