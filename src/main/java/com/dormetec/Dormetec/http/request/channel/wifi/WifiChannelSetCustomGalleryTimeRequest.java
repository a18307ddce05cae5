/*
 * Request setting gallery display options for the custom entry chosen by CustomId: a show-time
 * flag, a per-image time under the SingleGalleyTime key, and a sound switch.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelSetCustomGalleryTimeRequest extends BaseChannelRequest {
    /**
     * Uses the same CustomId key as WifiChannelSetCustomIdRequest and WifiChannelSetCustomRequest,
     * so all three send the target entry as one int under one key.
     */
    @JSONField(name = "CustomId")
    private int customId;
    @JSONField(name = "GalleryShowTimeFlag")
    private int galleryShowTimeFlag;
    @JSONField(name = "SingleGalleyTime")
    private int singleGalleyTime;
    @JSONField(name = "SoundOnOff")
    private int soundOnOff;

    public int getCustomId() {
        return this.customId;
    }

    public int getGalleryShowTimeFlag() {
        return this.galleryShowTimeFlag;
    }

    public int getSingleGalleyTime() {
        return this.singleGalleyTime;
    }

    public int getSoundOnOff() {
        return this.soundOnOff;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public void setGalleryShowTimeFlag(int galleryShowTimeFlag) {
        this.galleryShowTimeFlag = galleryShowTimeFlag;
    }

    public void setSingleGalleyTime(int singleGalleyTime) {
        this.singleGalleyTime = singleGalleyTime;
    }

    public void setSoundOnOff(int soundOnOff) {
        this.soundOnOff = soundOnOff;
    }
}
