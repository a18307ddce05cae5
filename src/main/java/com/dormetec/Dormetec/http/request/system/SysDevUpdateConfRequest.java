/*
 * Gathers twelve integer device settings into one BaseRequestJson body, each mapped by @JSONField
 * to a capitalized JSON key. Every field is a primitive int. A caller that sets only some of them
 * therefore still sends 0 for every other key, so the body always contains all twelve keys. The
 * getters and setters only store and return values; nothing is converted or derived.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SysDevUpdateConfRequest extends BaseRequestJson {


    /**
     * Flag-like settings such as this one are plain ints, not booleans, so any integer is accepted
     * and sent unchanged.
     */
    @JSONField(name = "AutoPowerOff")
    private int autoPowerOff;

    @JSONField(name = "BluetoothAutoConnect")
    private int bluetoothAutoConnect;

    @JSONField(name = "DateFormat")
    private int dateFormat;

    @JSONField(name = "GyrateAngle")
    private int gyrateAngle;

    /**
     * Language is an int here, while WifiSysTimeZoneSearchRequest sends its Language as a String,
     * so a value cannot be copied between the two without conversion.
     */
    @JSONField(name = "Language")
    private int language;

    @JSONField(name = "MirrorFlag")
    private int mirrorFlag;

    @JSONField(name = "NotificationSound")
    private int notificationSound;

    @JSONField(name = "OnOffVolume")
    private int onOffVolume;

    @JSONField(name = "TemperatureMode")
    private int temperatureMode;

    @JSONField(name = "Time24Flag")
    private int time24Flag;

    /**
     * The annotation fixes the key as LTime, whatever the unusual accessor names getlTime and
     * setlTime.
     */
    @JSONField(name = "LTime")
    private int lTime;
    /**
     * In the same way, this value is sent under SProt, apart from the accessor names getsProt and
     * setsProt.
     */
    @JSONField(name = "SProt")
    private int sProt;


    public int getAutoPowerOff() {
        return autoPowerOff;
    }

    public int getBluetoothAutoConnect() {
        return bluetoothAutoConnect;
    }

    public int getDateFormat() {
        return dateFormat;
    }

    public int getGyrateAngle() {
        return gyrateAngle;
    }

    public int getLanguage() {
        return language;
    }

    public int getMirrorFlag() {
        return mirrorFlag;
    }

    public int getNotificationSound() {
        return notificationSound;
    }

    public int getOnOffVolume() {
        return onOffVolume;
    }

    public int getTemperatureMode() {
        return temperatureMode;
    }

    public int getTime24Flag() {
        return time24Flag;
    }

    public int getlTime() {
        return lTime;
    }

    public int getsProt() {
        return sProt;
    }

    public void setAutoPowerOff(int autoPowerOff) {
        this.autoPowerOff = autoPowerOff;
    }

    public void setBluetoothAutoConnect(int bluetoothAutoConnect) {
        this.bluetoothAutoConnect = bluetoothAutoConnect;
    }

    public void setDateFormat(int dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setGyrateAngle(int gyrateAngle) {
        this.gyrateAngle = gyrateAngle;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setMirrorFlag(int mirrorFlag) {
        this.mirrorFlag = mirrorFlag;
    }

    public void setNotificationSound(int notificationSound) {
        this.notificationSound = notificationSound;
    }

    public void setOnOffVolume(int onOffVolume) {
        this.onOffVolume = onOffVolume;
    }

    public void setTemperatureMode(int temperatureMode) {
        this.temperatureMode = temperatureMode;
    }

    public void setTime24Flag(int time24Flag) {
        this.time24Flag = time24Flag;
    }

    public void setlTime(int lTime) {
        this.lTime = lTime;
    }

    public void setsProt(int sProt) {
        this.sProt = sProt;
    }
}
