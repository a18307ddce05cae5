/*
 * Holds the subscribe gallery timing: the show-time mode flag and a single-gallery time, both
 * unannotated ints that read 0 when absent. It has the same keys as
 * WifiChannelGetCustomGalleryTimeResponse, minus SoundOnOff.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetSubscribeGalleryTimeResponse extends BaseResponseJson {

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
}
