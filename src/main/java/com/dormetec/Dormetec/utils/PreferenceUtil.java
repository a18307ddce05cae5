/*
 * Keeps the app's lasting settings and one-time flags in one private SharedPreferences file,
 * behind named static getters and setters that all rest on a few typed key helpers. The store is
 * fetched from the application on every call, and the writes made here apply in the background,
 * except saveFlags, which commits. Objects such as the daily mission, the weather city and the
 * tool order are stored as fastjson text and the logo as base64; each comes back null when unset.
 * A few values live only in static fields for the running session, and several settings are handed
 * on to AppPrefs instead of using keys here.
 */
package com.dormetec.Dormetec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.request.cloudV2.MallBuyRequest;
import com.dormetec.Dormetec.http.response.cloudV2.EveryDayMissionResponse;
import com.dormetec.Dormetec.http.response.system.WeatherSearchCityResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings and one-time flags, in the same store as AppPrefs; settings that AppPrefs
 * already keeps are read and written through it.
 */
public class PreferenceUtil {

    /**
     * Every key below lives in this one file, so renaming it would make every getter return its
     * default as if nothing had ever been stored.
     */
    private final static String PREF_NAME = "Dormetec";

    /** Counters and the chosen screen of the running session; they are not stored. */
    public static int playCount;
    public static int sendCount;
    public static int eqAniSendCount;
    /**
     * Only getLcdArray reads this: 0 or less picks all five screens, and 1 to 5 picks one screen.
     */
    public static int lcdIndex;

    /**
     * Not cached in a field, so it works only while GlobalApplication.getInstance() returns the
     * running application.
     */
    private static SharedPreferences getPrefs() {
        return GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * Unset keys read as false, which the one-time flags rely on: on a fresh install every guide
     * and tip counts as not yet shown.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * For settings that start switched on until the user turns them off.
     */
    public static boolean getBooleanDefaultTrue(String key) {
        return getBoolean(key, true);
    }

    /**
     * apply() changes the in-memory values at once and writes the file later, so a read right
     * after the write already sees the new value.
     */
    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * defValue is returned only when the key is absent; a stored empty string comes back as it is.
     * A key must keep one type, because reading it as another type throws ClassCastException.
     */
    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    /** Its callers read the danmaku text colour ("#RRGGBB"): unset, it is white, as on the Bluetooth danmaku page. */
    public static String getString(String key) {
        return getString(key, "#FFFFFF");
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * Private, so callers reach int values only through the named settings below; the same rule of
     * one type per key holds.
     */
    private static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    private static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    /** Flags that a guide or tip was shown once, by name. */
    public static boolean isShown(String key) {
        // The prefix keeps these flags apart from plain keys, so isShown("X") and getBoolean("X")
        // are two different entries.
        return getBoolean("SP_SHOWN_" + key);
    }

    public static void setShown(String key, boolean shown) {
        putBoolean("SP_SHOWN_" + key, shown);
    }

    public static boolean isTestServer() {
        return AppPrefs.isTestServer();
    }

    public static void setTestServer(boolean testServer) {
        AppPrefs.setTestServer(testServer);
    }

    public static boolean isTestMode() {
        return AppPrefs.isTestVersion();
    }

    /**
     * setFlag always passes true, so this class can set a flag but offers no way to clear one.
     */
    public static boolean isFlagSet(String flag) {
        return AppPrefs.isFlagSet(flag);
    }

    public static void setFlag(String flag) {
        AppPrefs.setFlag(flag, true);
    }

    /** Writes the pending flags to disk now. */
    public static void saveFlags() {
        getPrefs().edit().commit();
    }

    public static boolean hasShownFillGameGuide() {
        return AppPrefs.isFillGameGuideShown();
    }

    public static void setFillGameGuideShown() {
        AppPrefs.setFillGameGuideShown();
    }

    public static byte[] getFillGameTempData(String filter) {
        return AppPrefs.getFillGameTempData(filter);
    }

    public static void saveFillGameTempData(String filter, byte[] data) {
        AppPrefs.setFillGameTempData(filter, data);
    }

    public static void clearFillGameTempData(String filter) {
        AppPrefs.removeFillGameTempData(filter);
    }

    public static MallBuyRequest getMallBuyRequest() {
        return AppPrefs.getMallBuy();
    }

    public static int getAnnLastIndex() {
        return AppPrefs.getAnnounceLastIndex();
    }

    public static void setAnnLastIndex(int index) {
        AppPrefs.setAnnounceLastIndex(index);
    }

    public static int getMatchInfoIndex() {
        return AppPrefs.getMatchIndex();
    }

    public static void setMatchInfoIndex(int index) {
        AppPrefs.setMatchIndex(index);
    }

    public static void saveAgreementAccepted() {
        AppPrefs.setLoginAgreement(true);
    }

    /** Whether the user has accepted the first start's terms (saveAgreementAccepted). */
    public static boolean hasLoggedIn() {
        return AppPrefs.isLoginAgreement();
    }

    public static void setLoggedIn(boolean loggedIn) {
        putBoolean("SP_HAS_LOGGED_IN", loggedIn);
    }

    /** The device switch of the settings screen, kept in the app. */
    public static void saveSwitchState(boolean on) {
        putBoolean("SP_SWITCH_STATE", on);
    }

    public static void saveMallBuyRequest(MallBuyRequest request) {
        AppPrefs.setMallBuy(request);
    }

    public static int getRegisterCount() {
        // Reads 0 until addRegisterCount first runs; for example, a stored 2 becomes 3 on the next
        // add.
        return getInt("SP_REGISTER_COUNT", 0);
    }

    public static void addRegisterCount() {
        putInt("SP_REGISTER_COUNT", getRegisterCount() + 1);
    }

    /** Each read adds one to the stored count, so only the very first read answers 1. */
    public static int getLaunchCount() {
        // Example: an empty store reads 0, then stores and returns 1; the next call stores and
        // returns 2, and so on.
        int count = getInt("SP_LAUNCH_COUNT", 0) + 1;
        putInt("SP_LAUNCH_COUNT", count);
        return count;
    }

    public static void setServerRegion(int region) {
        putInt("SP_SERVER_REGION", region);
    }

    public static boolean isTestUpgrade() {
        return getBoolean("SP_TEST_UPGRADE");
    }

    public static boolean isRongServerSwitched() {
        return getBoolean("SP_RONG_SERVER_SWITCHED");
    }

    public static void setRongServerSwitched(boolean switched) {
        putBoolean("SP_RONG_SERVER_SWITCHED", switched);
    }

    public static boolean isVoiceEnabled() {
        // True on a fresh install, so voice stays on until the user turns it off.
        return getBoolean("SP_VOICE_ENABLED", true);
    }

    public static void setVoiceEnabled(boolean enabled) {
        putBoolean("SP_VOICE_ENABLED", enabled);
    }

    public static boolean isSoundOn() {
        // Reads the same key as isVoiceEnabled and has no value of its own.
        return isVoiceEnabled();
    }

    public static boolean isAutoPlayToDevice() {
        return getBoolean("SP_AUTO_PLAY_TO_DEVICE");
    }

    public static boolean isAutoSendEnabled() {
        // Reads the same key as isAutoPlayToDevice, so it is false until that key is set.
        return isAutoPlayToDevice();
    }

    public static boolean isShowPreviewGuide() {
        return getBoolean("SP_SHOW_PREVIEW_GUIDE", true);
    }

    public static void setShowPreviewGuide(boolean show) {
        putBoolean("SP_SHOW_PREVIEW_GUIDE", show);
    }

    public static boolean isLcdDialogShown() {
        return getBoolean("SP_LCD_DIALOG_SHOWN");
    }

    public static void setLcdDialogShown(boolean shown) {
        putBoolean("SP_LCD_DIALOG_SHOWN", shown);
    }

    public static boolean isLevelTipsShown() {
        return getBoolean("SP_LEVEL_TIPS_SHOWN");
    }

    public static void setLevelTipsShown(boolean shown) {
        putBoolean("SP_LEVEL_TIPS_SHOWN", shown);
    }

    public static boolean isDiscoverGuideShown() {
        return getBoolean("SP_DISCOVER_GUIDE_SHOWN");
    }

    public static void setDiscoverGuideShown() {
        putBoolean("SP_DISCOVER_GUIDE_SHOWN", true);
    }

    public static boolean isBindTipShown() {
        return getBoolean("SP_BIND_TIP_SHOWN");
    }

    public static void setBindTipShown() {
        putBoolean("SP_BIND_TIP_SHOWN", true);
    }

    public static boolean needInitColorPickerHistory() {
        // Negated, so it answers true until setColorPickerHistoryInited runs once and false from
        // then on.
        return !getBoolean("SP_COLOR_PICKER_HISTORY_INITED");
    }

    public static void setColorPickerHistoryInited() {
        putBoolean("SP_COLOR_PICKER_HISTORY_INITED", true);
    }

    public static EveryDayMissionResponse getEveryDayMission() {
        String json = getString("SP_EVERY_DAY_MISSION", null);
        // An absent key gives null without any parsing; otherwise fastjson rebuilds the object
        // from the text that saveEveryDayMission stored.
        return json == null ? null : JSON.parseObject(json, EveryDayMissionResponse.class);
    }

    public static void saveEveryDayMission(EveryDayMissionResponse response) {
        // Each save replaces the earlier mission under the same key.
        putString("SP_EVERY_DAY_MISSION", JSON.toJSONString(response));
    }

    /** The clock screen's 12/24 hour display: 1 for 12 hours. */
    public static int getShowMode() {
        // Unset reads 0, so the default is not the 12-hour form.
        return getInt("SP_SHOW_MODE", 0);
    }

    /** Which of the five status icons show their second form (1) on the device. */
    public static int[] getShowConfig() {
        int[] config = new int[5];
        for (int i = 0; i < config.length; i++) {
            // One int key for each icon, with the suffix 0 to 4; an icon that was never set reads
            // 0, its first form.
            config[i] = getInt("SP_SHOW_CONFIG_" + i, 0);
        }
        return config;
    }

    public static void setShowConfig(boolean second, int index) {
        // Stores 1 for the second form and 0 otherwise. getShowConfig reads only indexes 0 to 4,
        // so a value saved under any other index is kept but never returned.
        putInt("SP_SHOW_CONFIG_" + index, second ? 1 : 0);
    }

    public static void setShowConfigChanged(int changed) {
        putInt("SP_SHOW_CONFIG_CHANGED", changed);
    }

    public static void setLcdBrightnessMode(int mode) {
        putInt("SP_LCD_BRIGHTNESS_MODE", mode);
    }

    public static boolean isAutoSnoozeEnabled() {
        return getBoolean("SP_AUTO_SNOOZE");
    }

    public static void setAutoSnoozeEnabled(boolean enabled) {
        putBoolean("SP_AUTO_SNOOZE", enabled);
    }

    public static void setResetFlag(boolean reset) {
        putBoolean("SP_RESET_FLAG", reset);
    }

    public static boolean isCustomLogoSet(int index) {
        return getBoolean("SP_CUSTOM_LOGO_" + index);
    }

    public static void setCustomLogoSet(int index, boolean set) {
        putBoolean("SP_CUSTOM_LOGO_" + index, set);
    }

    public static void setClockFlag(int clockId, boolean flag) {
        putBoolean("SP_CLOCK_FLAG_" + clockId, flag);
    }

    public static void clearClock(int clockId) {
        // Removes the key instead of writing false, so a later read gets the getter's default.
        getPrefs().edit().remove("SP_CLOCK_FLAG_" + clockId).apply();
    }

    /** The screens a drawing goes to: the one chosen last (counted from 1), else all five. */
    public static int[] getLcdArray() {
        int[] lcdArray = new int[5];
        for (int i = 0; i < lcdArray.length; i++) {
            // Example: lcdIndex 3 gives {0,0,1,0,0}, and lcdIndex 0 gives {1,1,1,1,1}; lcdIndex 7
            // matches no slot and gives all zeros.
            lcdArray[i] = lcdIndex <= 0 || lcdIndex == i + 1 ? 1 : 0;
        }
        return lcdArray;
    }

    public static String getGalleryFilter(boolean importGallery) {
        // The import gallery and the normal gallery keep separate filters; each is an empty string
        // until set.
        return getString(importGallery ? "SP_GALLERY_FILTER_IMPORT" : "SP_GALLERY_FILTER", "");
    }

    public static boolean isPreviewEnabled() {
        return getBoolean("SP_PREVIEW_ENABLED", true);
    }

    public static void setPreviewEnabled(boolean enabled) {
        putBoolean("SP_PREVIEW_ENABLED", enabled);
    }

    public static boolean isPlannerOpen() {
        return getBoolean("SP_PLANNER_OPEN");
    }

    public static void setPlannerOpen(boolean open) {
        putBoolean("SP_PLANNER_OPEN", open);
    }

    public static boolean isPlannerEnabled() {
        return getBoolean("SP_PLANNER_ENABLED");
    }

    public static void setPlannerEnabled(boolean enabled) {
        putBoolean("SP_PLANNER_ENABLED", enabled);
    }

    public static int getVoiceTextColor() {
        // Colours are ARGB ints, so the defaults are opaque white text on an opaque black
        // background.
        return getInt("SP_VOICE_TEXT_COLOR", 0xFFFFFFFF);
    }

    public static void setVoiceTextColor(int color) {
        putInt("SP_VOICE_TEXT_COLOR", color);
    }

    public static int getVoiceBackgroundColor() {
        return getInt("SP_VOICE_BACKGROUND_COLOR", 0xFF000000);
    }

    public static void setVoiceBackgroundColor(int color) {
        putInt("SP_VOICE_BACKGROUND_COLOR", color);
    }

    public static int getVoiceSpeed() {
        return getInt("SP_VOICE_SPEED", 0);
    }

    public static void setVoiceSpeed(int speed) {
        putInt("SP_VOICE_SPEED", speed);
    }

    /** The text message settings are those of the voice message screen. */
    public static int getTextSpeed() {
        // These getters have no keys of their own: setVoiceSpeed and the voice colour setters
        // change what they return.
        return getVoiceSpeed();
    }

    public static int getTextColor() {
        return getVoiceTextColor();
    }

    public static int getTextBackground() {
        return getVoiceBackgroundColor();
    }

    public static int getWeatherLocateMode() {
        return getInt("SP_WEATHER_LOCATE_MODE", 0);
    }

    public static void setWeatherLocateMode(int mode) {
        putInt("SP_WEATHER_LOCATE_MODE", mode);
    }

    /** The city picked for the weather when the locate mode is "select a city"; null until one is picked. */
    public static WeatherSearchCityResponse.CityListBean getWeatherCity() {
        String json = getString("SP_WEATHER_CITY", null);
        // Same pattern as the daily mission: null when absent, otherwise parsed from the JSON that
        // setWeatherCity stored.
        return json == null ? null : JSON.parseObject(json, WeatherSearchCityResponse.CityListBean.class);
    }

    public static void setWeatherCity(WeatherSearchCityResponse.CityListBean city) {
        putString("SP_WEATHER_CITY", JSON.toJSONString(city));
    }

    public static int getWeatherLongitude() {
        // Stored as whole ints; longitude and latitude both read 0 until they are set.
        return getInt("SP_WEATHER_LONGITUDE", 0);
    }

    public static void setWeatherLongitude(int longitude) {
        putInt("SP_WEATHER_LONGITUDE", longitude);
    }

    public static int getWeatherLatitude() {
        return getInt("SP_WEATHER_LATITUDE", 0);
    }

    public static void setWeatherLatitude(int latitude) {
        putInt("SP_WEATHER_LATITUDE", latitude);
    }

    public static boolean isGalleryHome() {
        return getBoolean("SP_GALLERY_HOME");
    }

    public static int getPickerShape() {
        return getInt("SP_PICKER_SHAPE", 0);
    }

    public static void setPickerShape(int shape) {
        putInt("SP_PICKER_SHAPE", shape);
    }

    public static boolean isPickerLocked() {
        return getBoolean("SP_PICKER_LOCKED");
    }

    public static void setPickerLocked(boolean locked) {
        putBoolean("SP_PICKER_LOCKED", locked);
    }

    public static boolean isRgbMode() {
        return getBoolean("SP_PICKER_RGB_MODE");
    }

    public static void setRgbMode(boolean rgb) {
        putBoolean("SP_PICKER_RGB_MODE", rgb);
    }

    public static void setPickedColor(int color) {
        putInt("SP_PICKED_COLOR", color);
    }

    public static boolean isAddFrameEnabled() {
        return getBoolean("SP_ADD_FRAME_ENABLED", true);
    }

    public static boolean isCopyOnAddFrame() {
        return getBoolean("SP_COPY_ON_ADD_FRAME");
    }

    public static boolean isFreedomMode() {
        return getBoolean("SP_DESIGN_FREEDOM_MODE");
    }

    public static void setFreedomMode(boolean freedom) {
        putBoolean("SP_DESIGN_FREEDOM_MODE", freedom);
    }

    public static boolean isLayerSetting() {
        return getBoolean("SP_DESIGN_LAYER_SETTING");
    }

    public static void setLayerSetting(boolean layer) {
        putBoolean("SP_DESIGN_LAYER_SETTING", layer);
    }

    /** The order of the drawing tools, as enum ordinals; null while the default order is in use. */
    public static List<Integer> getControlToolOrder() {
        String json = getString("SP_CONTROL_TOOL_ORDER", "");
        // The empty string is the unset state and skips parsing. It and a stored empty list both
        // give null, so callers only need to test for null.
        List<Integer> order = json.isEmpty() ? null : JSON.parseArray(json, Integer.class);
        return order == null || order.isEmpty() ? null : order;
    }

    public static void saveControlTypes(List<?> types) {
        List<Integer> order = new ArrayList<>();
        for (Object type : types) {
            // Each element must be an enum constant, or the cast throws ClassCastException. Only
            // ordinals are stored, so reordering that enum's constants changes which tool each
            // stored number means; for example, tools with ordinals 1 then 0 are stored as
            // "[1,0]".
            order.add(((Enum<?>) type).ordinal());
        }
        putString("SP_CONTROL_TOOL_ORDER", JSON.toJSONString(order));
    }

    public static long getGroupReadTime(String groupId) {
        // One long per group id, 0 until setGroupReadTime stores one.
        return getPrefs().getLong("SP_GROUP_READ_TIME_" + groupId, 0L);
    }

    public static void setGroupReadTime(String groupId, long time) {
        getPrefs().edit().putLong("SP_GROUP_READ_TIME_" + groupId, time).apply();
    }

    /** The boot logo drawn for the device, as pixel bytes. */
    public static byte[] getLogoData() {
        String data = getString("SP_LOGO_DATA", "");
        // An empty string means no logo and gives null; otherwise ResourceUtils decodes the base64
        // that saveLightPixel encoded under the same key.
        return data.isEmpty() ? null : ResourceUtils.base64Decode(data);
    }

    public static void saveLightPixel(byte[] data) {
        putString("SP_LOGO_DATA", ResourceUtils.base64Encode(data));
    }

    public static int getCustomEqCount() {
        return getInt("SP_CUSTOM_EQ_COUNT", 0);
    }

    public static void setCustomEqCount(int count) {
        putInt("SP_CUSTOM_EQ_COUNT", count);
    }

    public static boolean isCelsius() {
        return getBoolean("SP_TEMPERATURE_CELSIUS", true);
    }

    public static void setTemperatureCelsius(boolean celsius) {
        putBoolean("SP_TEMPERATURE_CELSIUS", celsius);
    }

    public static boolean isShakeEnabled() {
        return getBoolean("SP_SHAKE_ENABLED");
    }

    public static void setShakeEnabled(boolean enabled) {
        putBoolean("SP_SHAKE_ENABLED", enabled);
    }

    public static void setLightState(boolean on) {
        putBoolean("SP_LIGHT_STATE", on);
    }

    public static void setWarmLight(boolean warm) {
        putBoolean("SP_WARM_LIGHT", warm);
    }

    /** The tip texts shown once for the FM and car screens; null clears them. */
    public static void setFmTip(String tip) {
        putString("SP_FM_TIP", tip);
    }

    public static String getCarTipFlag() {
        // Null while the key is absent.
        return getString("SP_CAR_TIP_FLAG", null);
    }

    public static void setCarTipFlag(String flag) {
        putString("SP_CAR_TIP_FLAG", flag);
    }

    public static int getSelectedIndex() {
        return getInt("SP_SELECTED_INDEX", 0);
    }

    public static int getCurrentIndex() {
        // Reads the same key as getSelectedIndex; after reset() removes that key, both read 0
        // again.
        return getSelectedIndex();
    }

    public static String getLastAddress() {
        return getString("SP_LAST_ADDRESS", "");
    }

    public static String getDefaultDeviceId() {
        return getString("SP_DEFAULT_DEVICE_ID", "");
    }

    public static String getCheckoutUrl() {
        return getString("SP_CHECKOUT_URL", "");
    }

    /** Forgets the last device: its address and selected channel. */
    public static void reset() {
        // Both keys are removed in one editor and one apply, so they are cleared together.
        getPrefs().edit().remove("SP_LAST_ADDRESS").remove("SP_SELECTED_INDEX").apply();
    }

    public static String getImageName(int index) {
        return getString("SP_IMAGE_NAME_" + index, "");
    }

    public static void saveImageName(int index, String name) {
        putString("SP_IMAGE_NAME_" + index, name);
    }

    public static int getLastPromptedAppVersion() {
        return getInt("SP_LAST_PROMPTED_APP_VERSION", 0);
    }

    public static void setLastPromptedAppVersion(int version) {
        putInt("SP_LAST_PROMPTED_APP_VERSION", version);
    }

    /** Whether the drawing tool's first-use guide is still to be shown. */
    public static boolean needsGuide(Enum<?> toolType) {
        // The key is "SP_SHOWN_TOOL_GUIDE_" plus the constant's name, not its ordinal, so
        // reordering the constants keeps guides marked, while renaming a constant shows its guide
        // again.
        return !isShown("TOOL_GUIDE_" + toolType.name());
    }

    public static void markGuideShown(Enum<?> toolType) {
        setShown("TOOL_GUIDE_" + toolType.name(), true);
    }

    public static boolean needsGradientGuide() {
        // Reading also marks the guide as shown, so only the first call ever returns true; a
        // caller that asks and then does not show the guide will never be offered it again.
        boolean needed = !isShown("GRADIENT_GUIDE");
        setShown("GRADIENT_GUIDE", true);
        return needed;
    }

    public static boolean isAuxiliaryLineEnabled() {
        // True on a fresh install, so the auxiliary line starts on.
        return getBoolean("SP_AUXILIARY_LINE", true);
    }
}
