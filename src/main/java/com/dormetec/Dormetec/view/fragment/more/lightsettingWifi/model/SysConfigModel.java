/*
 * Holds process-wide state for the Wi-Fi light settings screens and round-trips the device system
 * config over HTTP. One lazily created instance keeps an album config and a fixed list of language
 * display names. mergeConfig fetches the current config from Sys/GetConf and overlays values
 * parsed from a JSON string. It then hands the result to pushConfig, which copies it field by
 * field into a set request and posts that to Sys/SetConf on the io scheduler without observing the
 * reply.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.model;

import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.system.SysDevUpdateConfRequest;
import com.dormetec.Dormetec.http.request.system.SysGetConfRequest;
import com.dormetec.Dormetec.http.request.system.WifiSysSetConfRequest;
import com.dormetec.Dormetec.http.response.photoWifi.PhotoGetAlbumConfigResponse;
import com.dormetec.Dormetec.http.response.system.WifiSysGetConfResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SysConfigModel {
    /**
     * Starts as an empty response object, so getAlbumConfig returns non-null until setAlbumConfig
     * is given null.
     */
    private PhotoGetAlbumConfigResponse albumConfig = new PhotoGetAlbumConfigResponse();
    /**
     * Raw list of language names in a fixed order, filled once in the constructor: 18 entries,
     * with English at index 0.
     */
    private List languages = new ArrayList();

    /**
     * Private, so the only instance is the one SingletonInstance creates; the list is built here
     * once, in the order shown.
     */
    private SysConfigModel() {
        this.languages.add("English");
        this.languages.add("简体中文");
        this.languages.add("繁體中文");
        this.languages.add("日本語");
        this.languages.add("Deutsch");
        this.languages.add("ภาษาไทย");
        this.languages.add("Русский");
        this.languages.add("한국어");
        this.languages.add("Tiếng Việt");
        this.languages.add("Français");
        this.languages.add("Türkçe");
        this.languages.add("Español");
        this.languages.add("Português");
        this.languages.add("Bahasa Indonesia");
        this.languages.add("Italiano");
        this.languages.add("Україна");
        this.languages.add("Svenska");
        this.languages.add("Dansk");
    }

    /**
     * Delegates to the holder class, whose static field is created when the holder is first
     * touched. The model is therefore built lazily, and JVM class initialisation makes that
     * creation happen once even under concurrent calls.
     */
    public static SysConfigModel getInstance() {
        return SingletonInstance.getInstance();
    }

    public PhotoGetAlbumConfigResponse getAlbumConfig() {
        return this.albumConfig;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes entries changes it for
     * every other user of the singleton.
     */
    public List getLanguages() {
        return this.languages;
    }

    public void setAlbumConfig(PhotoGetAlbumConfigResponse photoGetAlbumConfigResponse) {
        this.albumConfig = photoGetAlbumConfigResponse;
    }

    /**
     * Builds the set request only from the passed response, so any field the caller left untouched
     * is sent back with the value it had when it was read.
     */
    public void pushConfig(WifiSysGetConfResponse wifiSysGetConfResponse) {
        WifiSysSetConfRequest wifiSysSetConfRequest = new WifiSysSetConfRequest();
        wifiSysSetConfRequest.setForcePostServer(true);
        wifiSysSetConfRequest.setGyrateAngle(wifiSysGetConfResponse.getGyrateAngle());
        wifiSysSetConfRequest.setLatitude(wifiSysGetConfResponse.getLatitude());
        wifiSysSetConfRequest.setLongitude(wifiSysGetConfResponse.getLongitude());
        wifiSysSetConfRequest.setLocationCityId(wifiSysGetConfResponse.getLocationCityId());
        wifiSysSetConfRequest.setLocationCityName(wifiSysGetConfResponse.getLocationCityName());
        wifiSysSetConfRequest.setLocationMode(wifiSysGetConfResponse.getLocationMode());
        wifiSysSetConfRequest.setMirrorFlag(wifiSysGetConfResponse.getMirrorFlag());
        wifiSysSetConfRequest.setStartupFileId(wifiSysGetConfResponse.getStartupFileId());
        wifiSysSetConfRequest.setTime24Flag(wifiSysGetConfResponse.getTime24Flag());
        wifiSysSetConfRequest.setTemperatureMode(wifiSysGetConfResponse.getTemperatureMode());
        wifiSysSetConfRequest.setTimeZoneMode(wifiSysGetConfResponse.getTimeZoneMode());
        wifiSysSetConfRequest.setTimeZoneName(wifiSysGetConfResponse.getTimeZoneName());
        wifiSysSetConfRequest.setTimeZoneValue(wifiSysGetConfResponse.getTimeZoneValue());
        wifiSysSetConfRequest.setDeviceAutoUpdate(wifiSysGetConfResponse.getDeviceAutoUpdate());
        wifiSysSetConfRequest.setHighLight(wifiSysGetConfResponse.getHighLight());
        wifiSysSetConfRequest.setDateFormat(wifiSysGetConfResponse.getDateFormat());
        wifiSysSetConfRequest.setLcdImageArray(wifiSysGetConfResponse.getLcdImageArray());
        wifiSysSetConfRequest.setWhiteBalanceR(wifiSysGetConfResponse.getWhiteBalanceR());
        wifiSysSetConfRequest.setWhiteBalanceG(wifiSysGetConfResponse.getWhiteBalanceG());
        wifiSysSetConfRequest.setWhiteBalanceB(wifiSysGetConfResponse.getWhiteBalanceB());
        wifiSysSetConfRequest.setDisableMic(wifiSysGetConfResponse.getDisableMic());
        wifiSysSetConfRequest.setNotificationSound(wifiSysGetConfResponse.getNotificationSound());
        wifiSysSetConfRequest.setBluetoothAutoConnect(wifiSysGetConfResponse.getBluetoothAutoConnect());
        wifiSysSetConfRequest.setAutoPowerOff(wifiSysGetConfResponse.getAutoPowerOff());
        wifiSysSetConfRequest.setOnOffVolume(wifiSysGetConfResponse.getOnOffVolume());
        wifiSysSetConfRequest.setLanguage(wifiSysGetConfResponse.getLanguage());
        wifiSysSetConfRequest.setLockScreenTime(wifiSysGetConfResponse.getLockScreenTime());
        wifiSysSetConfRequest.setScreenProtection(wifiSysGetConfResponse.getScreenProtection());
        wifiSysSetConfRequest.setShowGrid1632(wifiSysGetConfResponse.getShowGrid1632());
        wifiSysSetConfRequest.setSoundEffectMode(wifiSysGetConfResponse.getSoundEffectMode());
        // Subscribed on the io scheduler with no consumers, so the method returns at once and the
        // reply is discarded; the caller gets no signal of success or failure.
        BaseParams.postRx("Sys/SetConf", wifiSysSetConfRequest, WifiSysGetConfResponse.class).subscribeOn(Schedulers.io()).subscribe();
    }

    // Fetches the current device config, overlays the values from the given JSON and pushes it back.
    public void mergeConfig(final String json) {
        // The fetched response is the base of the merge, so any field not overwritten below is
        // pushed back exactly as the device reported it.
        BaseParams.postRx("Sys/GetConf", new SysGetConfRequest(), WifiSysGetConfResponse.class).subscribe(new Consumer<WifiSysGetConfResponse>() {
            public void accept(WifiSysGetConfResponse wifiSysGetConfResponse) {
                // The JSON is parsed only after the fetch succeeds, inside this callback; its
                // values then overwrite the fetched ones.
                SysDevUpdateConfRequest sysDevUpdateConfRequest = BaseJson.parseObject(json, SysDevUpdateConfRequest.class);
                wifiSysGetConfResponse.setTime24Flag(sysDevUpdateConfRequest.getTime24Flag());
                wifiSysGetConfResponse.setTemperatureMode(sysDevUpdateConfRequest.getTemperatureMode());
                wifiSysGetConfResponse.setDateFormat(sysDevUpdateConfRequest.getDateFormat());
                wifiSysGetConfResponse.setNotificationSound(sysDevUpdateConfRequest.getNotificationSound());
                wifiSysGetConfResponse.setOnOffVolume(sysDevUpdateConfRequest.getOnOffVolume());
                wifiSysGetConfResponse.setBluetoothAutoConnect(sysDevUpdateConfRequest.getBluetoothAutoConnect());
                wifiSysGetConfResponse.setAutoPowerOff(sysDevUpdateConfRequest.getAutoPowerOff());
                wifiSysGetConfResponse.setLanguage(sysDevUpdateConfRequest.getLanguage());
                // The update request calls lock time and screen protection lTime and sProt; here
                // they map onto LockScreenTime and ScreenProtection.
                wifiSysGetConfResponse.setLockScreenTime(sysDevUpdateConfRequest.getlTime());
                wifiSysGetConfResponse.setScreenProtection(sysDevUpdateConfRequest.getsProt());
                // Rotation and mirror are overlaid only when the device reports support for them;
                // otherwise the fetched values are kept and pushed back unchanged.
                if (DeviceFunction.getInstance().supportGyrateAngle) {
                    wifiSysGetConfResponse.setGyrateAngle(sysDevUpdateConfRequest.getGyrateAngle());
                }
                if (DeviceFunction.getInstance().supportMirrorFlag) {
                    wifiSysGetConfResponse.setMirrorFlag(sysDevUpdateConfRequest.getMirrorFlag());
                }
                // Pushes the fetched response object itself, now changed in place by the overlay
                // above.
                SysConfigModel.this.pushConfig(wifiSysGetConfResponse);
            }
        }, new Consumer<Throwable>() {
            // Fetch errors end here and are dropped: on failure nothing is parsed or pushed, and
            // the caller isn't told.
            public void accept(Throwable th) {
            }
        });
    }

    /**
     * Initialization-on-demand holder: the class is not loaded until getInstance first refers to
     * it.
     */
    private static class SingletonInstance {
        private static final SysConfigModel instance = new SysConfigModel();

        static SysConfigModel getInstance() {
            return instance;
        }
    }
}
