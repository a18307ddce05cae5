/*
 * Carries system settings in one reply: an auto power-off value, a song display value, the spirit
 * image and voice indices, and a startup file id. Every setting is an int except StartupFileId, a
 * string.
 */
package com.dormetec.Dormetec.http.response.system;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class SysGetConfResponse extends BaseResponseJson {

    private int AutoPowerOff;
    private int SongDisplay;
    /**
     * An unset index reads as 0, so an absent value cannot be told apart from index 0.
     */
    private int SpiritImageIndex;
    private int SpiritVoiceIndex;
    private String StartupFileId;

    public int getAutoPowerOff() {
        return AutoPowerOff;
    }

    public void setAutoPowerOff(int AutoPowerOff) {
        this.AutoPowerOff = AutoPowerOff;
    }

    public int getSongDisplay() {
        return SongDisplay;
    }

    public void setSongDisplay(int SongDisplay) {
        this.SongDisplay = SongDisplay;
    }

    public int getSpiritImageIndex() {
        return SpiritImageIndex;
    }

    public void setSpiritImageIndex(int SpiritImageIndex) {
        this.SpiritImageIndex = SpiritImageIndex;
    }

    public int getSpiritVoiceIndex() {
        return SpiritVoiceIndex;
    }

    public void setSpiritVoiceIndex(int SpiritVoiceIndex) {
        this.SpiritVoiceIndex = SpiritVoiceIndex;
    }

    public String getStartupFileId() {
        return StartupFileId;
    }

    public void setStartupFileId(String StartupFileId) {
        this.StartupFileId = StartupFileId;
    }
}
