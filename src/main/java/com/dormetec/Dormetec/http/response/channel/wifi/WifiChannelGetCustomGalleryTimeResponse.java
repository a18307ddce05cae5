/*
 * Holds the custom gallery timing settings for the Wi-Fi channel: a show-time mode flag, a
 * single-gallery time and a sound switch, all plain ints. The JSON keys are written in the same
 * PascalCase as the field names, and no field has a mapping annotation. Binding therefore rests on
 * the field and accessor names, so renaming either can change which key fills the value.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetCustomGalleryTimeResponse extends BaseResponseJson {

    /**
     * GalleryShowTimeFlag : 性质：不定
     * <p>
     * 含义：rate 次数、coverTime 固定时间、none
     */
    private int GalleryShowTimeFlag;
    /**
     * SingleGalleyTime : 性质：不定
     * <p>
     * 含义：如上
     */
    private int SingleGalleyTime;
    /**
     * SoundOnOff : 性质：不定
     * <p>
     * 含义：是否有效
     */
    private int SoundOnOff;

    public int getGalleryShowTimeFlag() {
        return GalleryShowTimeFlag;
    }

    public void setGalleryShowTimeFlag(int GalleryShowTimeFlag) {
        this.GalleryShowTimeFlag = GalleryShowTimeFlag;
    }

    public int getSingleGalleyTime() {
        return SingleGalleyTime;
    }

    public void setSingleGalleyTime(int SingleGalleyTime) {
        this.SingleGalleyTime = SingleGalleyTime;
    }

    /**
     * A response without SoundOnOff leaves this at the int default of 0.
     */
    public int getSoundOnOff() {
        return SoundOnOff;
    }

    public void setSoundOnOff(int SoundOnOff) {
        this.SoundOnOff = SoundOnOff;
    }
}
