/*
 * Device configuration snapshot returned by the server, made of 37 fields of display, sound, time,
 * location and startup settings. Most are integer codes; the rest are a few strings, two floats
 * and a list of strings. Every field is a plain getter and setter pair with no validation and no
 * JSON annotation. The class also implements Serializable, so a whole snapshot can travel through
 * Java serialization.
 */
package com.dormetec.Dormetec.http.response.system;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape; adding, removing or retyping a field changes it, and previously serialized
 * instances then fail to deserialize. If BaseResponseJson is not itself Serializable, its fields
 * are not written and are rebuilt through its no-argument constructor.
 */
public class WifiSysGetConfResponse extends BaseResponseJson implements Serializable {

    /**
     * No field is initialized, so keys absent from the response leave ints at 0, floats at 0.0,
     * and strings and the list at null; a 0 here cannot be told apart from a missing value.
     */
    private int DisableMic;
    private int TemperatureMode;
    /**
     * The time zone is described by this value string, TimeZoneName and the integer TimeZoneMode;
     * the two strings have the same names and types as the pair in SearchListItem.
     */
    private String TimeZoneValue;
    /**
     * Location comes as this integer mode plus a city id, a city name, Latitude and Longitude; the
     * coordinates are float here while CityListBean stores double, so assigning a city's
     * coordinates to them needs an explicit narrowing cast.
     */
    private int LocationMode;
    private int DateFormat;
    /**
     * Startup settings are spread over this file id, StartUpClockOnOff, startUpClockId and
     * startUpClockImageFileId; the accessor getStartupFileId uses a lowercase u while the clock
     * accessors spell StartUp.
     */
    private String StartupFileId;
    private int ColorTemp;
    private int ScreenProtection;
    private String TimeZoneName;
    private int StartUpClockOnOff;
    /**
     * White balance is split into three integer channels, WhiteBalanceR, WhiteBalanceG and
     * WhiteBalanceB, which are declared apart from one another and read and written only through
     * three separate accessor pairs.
     */
    private int WhiteBalanceB;
    private int HighLight;
    private float Longitude;
    private String LocationCityName;
    private int TimeZoneMode;
    private int Language;
    private int WhiteBalanceR;
    private int LocationCityId;
    private float Latitude;
    private int GyrateAngle;
    private int Time24Flag;
    private int ShowGrid1632;
    private int Wind;
    private int MirrorFlag;
    private int LockScreenTime;
    private int SoundEffectMode;
    private int notificationSound;
    private int onOffVolume;
    private int startUpClockId;
    private int autoPowerOff;
    private String startUpClockImageFileId;
    private int bluetoothAutoConnect;
    private int DeviceAutoUpdate;
    private int galleryShowTimeFlag;
    private int WhiteBalanceG;
    private int channelIndex;
    /**
     * Stays null when the response has no such entry; iterating it without a null check then
     * throws NullPointerException.
     */
    private List<String> LcdImageArray;

    public int getAutoPowerOff() {
        return autoPowerOff;
    }

    public int getBluetoothAutoConnect() {
        return bluetoothAutoConnect;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public int getColorTemp() {
        return ColorTemp;
    }

    public int getDateFormat() {
        return DateFormat;
    }

    public int getDeviceAutoUpdate() {
        return DeviceAutoUpdate;
    }

    public int getDisableMic() {
        return DisableMic;
    }

    public int getGalleryShowTimeFlag() {
        return galleryShowTimeFlag;
    }

    public int getGyrateAngle() {
        return GyrateAngle;
    }

    public int getHighLight() {
        return HighLight;
    }

    public int getLanguage() {
        return Language;
    }

    public float getLatitude() {
        return Latitude;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list also change this
     * object.
     */
    public List<String> getLcdImageArray() {
        return LcdImageArray;
    }

    public int getLocationCityId() {
        return LocationCityId;
    }

    public String getLocationCityName() {
        return LocationCityName;
    }

    public int getLocationMode() {
        return LocationMode;
    }

    public int getLockScreenTime() {
        return LockScreenTime;
    }

    public float getLongitude() {
        return Longitude;
    }

    public int getMirrorFlag() {
        return MirrorFlag;
    }

    public int getNotificationSound() {
        return notificationSound;
    }

    public int getOnOffVolume() {
        return onOffVolume;
    }

    public int getScreenProtection() {
        return ScreenProtection;
    }

    public int getShowGrid1632() {
        return ShowGrid1632;
    }

    public int getSoundEffectMode() {
        return SoundEffectMode;
    }

    public int getStartUpClockId() {
        return startUpClockId;
    }

    public String getStartUpClockImageFileId() {
        return startUpClockImageFileId;
    }

    public int getStartUpClockOnOff() {
        return StartUpClockOnOff;
    }

    public String getStartupFileId() {
        return StartupFileId;
    }

    public int getTemperatureMode() {
        return TemperatureMode;
    }

    public int getTime24Flag() {
        return Time24Flag;
    }

    public int getTimeZoneMode() {
        return TimeZoneMode;
    }

    public String getTimeZoneName() {
        return TimeZoneName;
    }

    public String getTimeZoneValue() {
        return TimeZoneValue;
    }

    public int getWhiteBalanceB() {
        return WhiteBalanceB;
    }

    public int getWhiteBalanceG() {
        return WhiteBalanceG;
    }

    public int getWhiteBalanceR() {
        return WhiteBalanceR;
    }

    public int getWind() {
        return Wind;
    }

    public void setAutoPowerOff(int autoPowerOff) {
        this.autoPowerOff = autoPowerOff;
    }

    public void setBluetoothAutoConnect(int bluetoothAutoConnect) {
        this.bluetoothAutoConnect = bluetoothAutoConnect;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setColorTemp(int ColorTemp) {
        this.ColorTemp = ColorTemp;
    }

    public void setDateFormat(int DateFormat) {
        this.DateFormat = DateFormat;
    }

    public void setDeviceAutoUpdate(int DeviceAutoUpdate) {
        this.DeviceAutoUpdate = DeviceAutoUpdate;
    }

    public void setDisableMic(int DisableMic) {
        this.DisableMic = DisableMic;
    }

    public void setGalleryShowTimeFlag(int galleryShowTimeFlag) {
        this.galleryShowTimeFlag = galleryShowTimeFlag;
    }

    public void setGyrateAngle(int GyrateAngle) {
        this.GyrateAngle = GyrateAngle;
    }

    public void setHighLight(int HighLight) {
        this.HighLight = HighLight;
    }

    public void setLanguage(int Language) {
        this.Language = Language;
    }

    public void setLatitude(float Latitude) {
        this.Latitude = Latitude;
    }

    public void setLcdImageArray(List<String> LcdImageArray) {
        this.LcdImageArray = LcdImageArray;
    }

    public void setLocationCityId(int LocationCityId) {
        this.LocationCityId = LocationCityId;
    }

    public void setLocationCityName(String LocationCityName) {
        this.LocationCityName = LocationCityName;
    }

    public void setLocationMode(int LocationMode) {
        this.LocationMode = LocationMode;
    }

    public void setLockScreenTime(int LockScreenTime) {
        this.LockScreenTime = LockScreenTime;
    }

    public void setLongitude(float Longitude) {
        this.Longitude = Longitude;
    }

    public void setMirrorFlag(int MirrorFlag) {
        this.MirrorFlag = MirrorFlag;
    }

    public void setNotificationSound(int notificationSound) {
        this.notificationSound = notificationSound;
    }

    public void setOnOffVolume(int onOffVolume) {
        this.onOffVolume = onOffVolume;
    }

    public void setScreenProtection(int ScreenProtection) {
        this.ScreenProtection = ScreenProtection;
    }

    public void setShowGrid1632(int ShowGrid1632) {
        this.ShowGrid1632 = ShowGrid1632;
    }

    public void setSoundEffectMode(int SoundEffectMode) {
        this.SoundEffectMode = SoundEffectMode;
    }

    public void setStartUpClockId(int startUpClockId) {
        this.startUpClockId = startUpClockId;
    }

    public void setStartUpClockImageFileId(String startUpClockImageFileId) {
        this.startUpClockImageFileId = startUpClockImageFileId;
    }

    public void setStartUpClockOnOff(int StartUpClockOnOff) {
        this.StartUpClockOnOff = StartUpClockOnOff;
    }

    public void setStartupFileId(String StartupFileId) {
        this.StartupFileId = StartupFileId;
    }

    public void setTemperatureMode(int TemperatureMode) {
        this.TemperatureMode = TemperatureMode;
    }

    public void setTime24Flag(int Time24Flag) {
        this.Time24Flag = Time24Flag;
    }

    public void setTimeZoneMode(int TimeZoneMode) {
        this.TimeZoneMode = TimeZoneMode;
    }

    public void setTimeZoneName(String TimeZoneName) {
        this.TimeZoneName = TimeZoneName;
    }

    public void setTimeZoneValue(String TimeZoneValue) {
        this.TimeZoneValue = TimeZoneValue;
    }

    public void setWhiteBalanceB(int WhiteBalanceB) {
        this.WhiteBalanceB = WhiteBalanceB;
    }

    public void setWhiteBalanceG(int WhiteBalanceG) {
        this.WhiteBalanceG = WhiteBalanceG;
    }

    public void setWhiteBalanceR(int WhiteBalanceR) {
        this.WhiteBalanceR = WhiteBalanceR;
    }

    public void setWind(int Wind) {
        this.Wind = Wind;
    }
}
