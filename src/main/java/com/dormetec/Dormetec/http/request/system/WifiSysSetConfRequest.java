/*
 * Collects 32 device settings into one BaseRequestJson body, each bound by @JSONField to a
 * capitalized JSON key. Of these, 25 are primitive ints and two are floats, and they serialize as
 * 0 when never set. The four Strings and the image list start out null. It shares ten keys with
 * SysDevUpdateConfRequest, such as AutoPowerOff and Language, and adds location, time zone, white
 * balance, display and startup image settings.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class WifiSysSetConfRequest extends BaseRequestJson {

    /**
     * Int settings like this one carry whatever integer the caller passes; nothing here limits
     * them to 0 or 1.
     */
    @JSONField(name = "AutoPowerOff")
    private int autoPowerOff;

    @JSONField(name = "BluetoothAutoConnect")
    private int bluetoothAutoConnect;

    /**
     * ColorTemp and the WhiteBalanceR, G and B fields are separate ints, so setting one does not
     * adjust the others.
     */
    @JSONField(name = "ColorTemp")
    private int colorTemp;

    @JSONField(name = "DateFormat")
    private int dateFormat;

    @JSONField(name = "DeviceAutoUpdate")
    private int deviceAutoUpdate;

    /**
     * Like the other int toggles, DisableMic holds any integer, and 0 is what goes out when it is
     * never set.
     */
    @JSONField(name = "DisableMic")
    private int disableMic;

    @JSONField(name = "GyrateAngle")
    private int gyrateAngle;

    @JSONField(name = "HighLight")
    private int highLight;

    /**
     * Language is an int here, whereas WifiSysTimeZoneSearchRequest sends Language as a String, so
     * values cannot be moved between them without conversion.
     */
    @JSONField(name = "Language")
    private int language;

    /**
     * This is stored as a 32-bit float, which keeps about seven significant digits. Near 45,
     * adjacent floats are 2^-18 apart, about 0.0000038, so finer digits of a coordinate are
     * rounded away.
     */
    @JSONField(name = "Latitude")
    private float latitude;

    /**
     * The list is serialized as a JSON array of strings under LcdImageArray, and it stays null
     * until set.
     */
    @JSONField(name = "LcdImageArray")
    private List<String> lcdImageArray;

    /**
     * LocationCityId and LocationCityName are set independently; nothing keeps the id and the name
     * consistent with each other or with Latitude and Longitude.
     */
    @JSONField(name = "LocationCityId")
    private int locationCityId;

    @JSONField(name = "LocationCityName")
    private String locationCityName;

    /**
     * LocationMode is only an int stored beside the other location fields; this class does not
     * choose between city and coordinates based on it.
     */
    @JSONField(name = "LocationMode")
    private int locationMode;

    /**
     * LockScreenTime is an int with no unit conversion or range check in this class.
     */
    @JSONField(name = "LockScreenTime")
    private int lockScreenTime;

    /**
     * This float has the same precision limit as Latitude: near 121, adjacent floats are 2^-17
     * apart, about 0.0000076.
     */
    @JSONField(name = "Longitude")
    private float longitude;

    @JSONField(name = "MirrorFlag")
    private int mirrorFlag;

    @JSONField(name = "NotificationSound")
    private int notificationSound;

    @JSONField(name = "OnOffVolume")
    private int onOffVolume;

    @JSONField(name = "ScreenProtection")
    private int screenProtection;

    @JSONField(name = "ShowGrid1632")
    private int showGrid1632;

    @JSONField(name = "SoundEffectMode")
    private int soundEffectMode;

    /**
     * The string id is held as given and stays null until set; nothing checks it against the
     * entries of LcdImageArray.
     */
    @JSONField(name = "StartupFileId")
    private String startupFileId;

    @JSONField(name = "TemperatureMode")
    private int temperatureMode;

    @JSONField(name = "Time24Flag")
    private int time24Flag;

    /**
     * TimeZoneMode, TimeZoneName and TimeZoneValue are set separately and not checked against each
     * other. The mode starts at 0, while the name and value are Strings that start as null.
     */
    @JSONField(name = "TimeZoneMode")
    private int timeZoneMode;

    @JSONField(name = "TimeZoneName")
    private String timeZoneName;

    @JSONField(name = "TimeZoneValue")
    private String timeZoneValue;

    /**
     * Each white balance channel is its own int with no range clamp here, so out-of-range values
     * pass through.
     */
    @JSONField(name = "WhiteBalanceB")
    private int whiteBalanceB;

    @JSONField(name = "WhiteBalanceG")
    private int whiteBalanceG;

    @JSONField(name = "WhiteBalanceR")
    private int whiteBalanceR;

    /**
     * Wind is a plain int like the other settings, and it is serialized as 0 if never set.
     */
    @JSONField(name = "Wind")
    private int wind;


    public int getAutoPowerOff() {
        return autoPowerOff;
    }

    public int getBluetoothAutoConnect() {
        return bluetoothAutoConnect;
    }

    public int getColorTemp() {
        return colorTemp;
    }

    public int getDateFormat() {
        return dateFormat;
    }

    public int getDeviceAutoUpdate() {
        return deviceAutoUpdate;
    }

    public int getDisableMic() {
        return disableMic;
    }

    public int getGyrateAngle() {
        return gyrateAngle;
    }

    public int getHighLight() {
        return highLight;
    }

    public int getLanguage() {
        return language;
    }

    public float getLatitude() {
        return latitude;
    }

    /**
     * Returns the same list object that was set, so a caller editing the result also changes what
     * this request serializes.
     */
    public List<String> getLcdImageArray() {
        return lcdImageArray;
    }

    public int getLocationCityId() {
        return locationCityId;
    }

    public String getLocationCityName() {
        return locationCityName;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public int getLockScreenTime() {
        return lockScreenTime;
    }

    public float getLongitude() {
        return longitude;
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

    public int getScreenProtection() {
        return screenProtection;
    }

    public int getShowGrid1632() {
        return showGrid1632;
    }

    public int getSoundEffectMode() {
        return soundEffectMode;
    }

    public String getStartupFileId() {
        return startupFileId;
    }

    public int getTemperatureMode() {
        return temperatureMode;
    }

    public int getTime24Flag() {
        return time24Flag;
    }

    public int getTimeZoneMode() {
        return timeZoneMode;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public String getTimeZoneValue() {
        return timeZoneValue;
    }

    public int getWhiteBalanceB() {
        return whiteBalanceB;
    }

    public int getWhiteBalanceG() {
        return whiteBalanceG;
    }

    public int getWhiteBalanceR() {
        return whiteBalanceR;
    }

    public int getWind() {
        return wind;
    }

    public void setAutoPowerOff(int autoPowerOff) {
        this.autoPowerOff = autoPowerOff;
    }

    public void setBluetoothAutoConnect(int bluetoothAutoConnect) {
        this.bluetoothAutoConnect = bluetoothAutoConnect;
    }

    public void setColorTemp(int colorTemp) {
        this.colorTemp = colorTemp;
    }

    public void setDateFormat(int dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDeviceAutoUpdate(int deviceAutoUpdate) {
        this.deviceAutoUpdate = deviceAutoUpdate;
    }

    public void setDisableMic(int disableMic) {
        this.disableMic = disableMic;
    }

    public void setGyrateAngle(int gyrateAngle) {
        this.gyrateAngle = gyrateAngle;
    }

    public void setHighLight(int highLight) {
        this.highLight = highLight;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * when the request is serialized.
     */
    public void setLcdImageArray(List<String> lcdImageArray) {
        this.lcdImageArray = lcdImageArray;
    }

    public void setLocationCityId(int locationCityId) {
        this.locationCityId = locationCityId;
    }

    public void setLocationCityName(String locationCityName) {
        this.locationCityName = locationCityName;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public void setLockScreenTime(int lockScreenTime) {
        this.lockScreenTime = lockScreenTime;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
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

    public void setScreenProtection(int screenProtection) {
        this.screenProtection = screenProtection;
    }

    public void setShowGrid1632(int showGrid1632) {
        this.showGrid1632 = showGrid1632;
    }

    public void setSoundEffectMode(int soundEffectMode) {
        this.soundEffectMode = soundEffectMode;
    }

    public void setStartupFileId(String startupFileId) {
        this.startupFileId = startupFileId;
    }

    public void setTemperatureMode(int temperatureMode) {
        this.temperatureMode = temperatureMode;
    }

    public void setTime24Flag(int time24Flag) {
        this.time24Flag = time24Flag;
    }

    public void setTimeZoneMode(int timeZoneMode) {
        this.timeZoneMode = timeZoneMode;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public void setTimeZoneValue(String timeZoneValue) {
        this.timeZoneValue = timeZoneValue;
    }

    public void setWhiteBalanceB(int whiteBalanceB) {
        this.whiteBalanceB = whiteBalanceB;
    }

    public void setWhiteBalanceG(int whiteBalanceG) {
        this.whiteBalanceG = whiteBalanceG;
    }

    public void setWhiteBalanceR(int whiteBalanceR) {
        this.whiteBalanceR = whiteBalanceR;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }
}
