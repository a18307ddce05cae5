/*
 * Stores pixel designs as TYPE_DESIGN messages and turns stored ones back into PixelBeans for
 * display or playback. createDesignVoice saves the design's bytes and speed, posts a refresh event
 * and plays the design on the device at once. playDesign and showDesign both decode through
 * toPixelBean.
 */
package com.dormetec.Dormetec.view.fragment.voiceWifi.model;

import com.dormetec.Dormetec.utils.DbUtils;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.voice.VoiceBean;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import com.dormetec.Dormetec.event.VoiceMessageUpdateEvent;

import org.greenrobot.eventbus.EventBus;

public class VoiceDesignModel {
    public static void createDesignVoice(PixelBean pixelBean) {
        VoiceBean voice = new VoiceBean();
        voice.setVoiceType(VoiceBean.TYPE_DESIGN);
        voice.setSpeed(pixelBean.getSpeed());
        voice.setOwnerUser(BaseRequestJson.staticGetUserId());
        voice.setSourceUser(BaseRequestJson.staticGetUserId());
        voice.setRecordTime(System.currentTimeMillis());
        voice.setGalleryData(pixelBean.pixelToBytes());
        DbUtils.saveRecord("dibot_db", 45, voice);
        EventBus.getDefault().post(new VoiceMessageUpdateEvent());
        playDesign(voice);
    }

    public static void playDesign(VoiceBean voiceBean) {
        PixelBean centerPixelBean = toPixelBean(voiceBean);
        if (centerPixelBean != null) {
            // The play observable is subscribed with no handlers, so its result and errors are not
            // observed here.
            centerPixelBean.playToDevice().subscribe();
        }
    }

    public static void showDesign(VoiceBean voiceBean, StrokeImageView imageView) {
        PixelBean centerPixelBean = toPixelBean(voiceBean);
        if (centerPixelBean != null) {
            imageView.setImageWithPixelBean(centerPixelBean);
        }
    }

    /**
     * Returns null for any non-design type, which makes playDesign and showDesign do nothing for
     * such messages.
     */
    private static PixelBean toPixelBean(VoiceBean voiceBean) {
        PixelBean centerPixelBean = null;
        if (voiceBean.getVoiceType() == VoiceBean.TYPE_DESIGN) {
            byte[] data = voiceBean.getGalleryData();
            centerPixelBean = PixelBean.initWithCloudData(data);
        }
        return centerPixelBean;
    }
}
