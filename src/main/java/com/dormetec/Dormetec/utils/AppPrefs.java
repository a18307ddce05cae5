/*
 * Static accessors over one private SharedPreferences file named by PREF_NAME, the same file name
 * DevicePrefs opens, so keys from both classes share a single namespace. Each getter opens the
 * file through GlobalApplication and reads one key with a fallback, and each setter opens an
 * editor, writes one key and finishes with commit (a blocking write that reports success) or apply
 * (an asynchronous write). Byte arrays are kept as hex text through ResourceUtils, and request or
 * response objects are kept as fastjson strings, where an empty string means nothing is saved.
 * Some keys get a suffix of the current user id, the current device id or a caller string, so one
 * setting holds a separate value for each suffix.
 */
package com.dormetec.Dormetec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.cloudV2.MallBuyRequest;
import com.dormetec.Dormetec.http.request.user.LogSendLogRequest;
import com.dormetec.Dormetec.http.response.user.GetStartLogoResponse;

public class AppPrefs {

    /**
     * File name shared with DevicePrefs; a new key added here must not equal any key written there
     * or through setFlag, or the two would overwrite each other.
     */
    private final static String PREF_NAME = "Dormetec";

    private final static String SP_IS_PREPARE_DATABASE_KEY = "com.cheerchip.aurabox.SP_IS_PREPARE_DATABASE_KEY";

    private final static String SP_WIFI_PASSWORD = "com.dormetec.dibot.SP_WIFI_PASSWORD";

    private static final String IS_TEST_SERVER = "com.dormetec.DORMETEC.SP_TEST_SERVER";
    private static final String IS_TEST_VERSION = "com.dormetec.DORMETEC.SP_TEST_VERSION";
    /**
     * Public so other code can refer to this key; the value under it is hex text made by
     * setStartLogo, not raw bytes.
     */
    public final static String SP_START_LOGO = "com.dormetec.DORMETEC.SP_START_LOGO.NEW";
    private final static String SP_SAVE_START_ADV = "SP_SAVE_START_ADV";
    private static final String SP_TIME_MANAGER_OPEN = "com.dormetec.DORMETEC.SP_TIME_MANAGER_OPEN";

    private static final String SP_MANAGER_MODE = "SP_MANAGER_MODE";

    private static final String SP_FILL_GAME_GUIDE = "SP_FILL_GAME_GUIDE";
    private static final String SP_FILL_GAME_TEMP_DATA = "SP_FILL_GAME_TEMP_DATA";

    private final static String SP_SAVE_GalleryAdvert_LAST_INDEX = "SP_SAVE_GalleryAdvert_LAST_INDEX";
    private final static String SP_SAVE_MATCH_INDEX = "SP_SAVE_MATCH_INDEX";

    private final static String SP_SAVE_ANNOUNCE_LAST_INDEX = "SP_SAVE_ANNOUNCE_LAST_INDEX";

    private final static String SP_SELECT_DEVICE_ID = "SP_SELECT_DEVICE_ID";

    private final static String SP_DEVICE_UPDATE_DIALOG = "SP_DEVICE_UPDATE_DIALOG";

    private final static String SP_CLOUD_FILTER = "SP_CLOUD_FILTER";

    private final static String SP_REQUEST_LOCATION = "SP_REQUEST_LOCATION";

    private final static String SP_LOTTERY_NOT_SHOW = "SP_LOTTERY_NOT_SHOW";

    private final static String SP_SAVE_CLOUD_GUIDE = "SP_SAVE_CLOUD_GUIDE";

    private final static String SP_SAVE_BOARD_COLOR = "SP_SAVE_BOARD_COLOR";

    private final static String SP_SAVE_DEFAULT_HISTORY_COLOR = "SP_SAVE_DEFAULT_HISTORY_COLOR";

    private final static String SP_LOGIN_AGREEMENT = "SP_LOGIN_AGREEMENT";

    private final static String SP_SHOW_EXPLAIN = "SP_SHOW_EXPLAIN";

    private final static String SP_SAVE_SHARE_WEB = "SP_SAVE_SHARE_WEB";

    private final static String SP_SAVE_SEND_LOG = "SP_SAVE_SEND_LOG";

    private final static String SP_SAVE_MALL_BUY = "SP_SAVE_MALL_BUY";

    /**
     * The "-1" fallback is what callers see before setPrepareDatabaseKey has ever run.
     */
    public static String getPrepareDatabaseKey() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(SP_IS_PREPARE_DATABASE_KEY, "-1");
    }

    public static void setPrepareDatabaseKey(String prepareKey) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_IS_PREPARE_DATABASE_KEY, prepareKey);
        // commit blocks until the key is on disk, so the new value survives even if the process
        // ends right after this call.
        editor.commit();
    }

    /**
     * Helper used only by the Wi-Fi password accessors; the other methods open the same file name
     * inline, which reaches the same stored data.
     */
    private static SharedPreferences getPrefs() {
        return GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getWifiPassword() {
        // Falls back to an empty string rather than null, so callers can use the result without a
        // null check.
        return getPrefs().getString(SP_WIFI_PASSWORD, "");
    }

    public static void setWifiPassword(String password) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(SP_WIFI_PASSWORD, password);
        // apply returns before the disk write finishes; the in-memory value is updated at once, so
        // an immediate getWifiPassword still sees it.
        editor.apply();
    }

    public static boolean isTestServer() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(IS_TEST_SERVER, false);
    }

    public static void setTestServer(boolean isTestServer) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_TEST_SERVER, isTestServer);
        editor.commit();
        // Runs after the commit, so anything initServerUrls reads from these preferences already
        // sees the new flag.
        GlobalApplication.getInstance().initServerUrls();
    }

    public static boolean isTestVersion() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(IS_TEST_VERSION, false);
    }

    public static void setTestVersion(boolean isTestVersion) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_TEST_VERSION, isTestVersion);
        editor.commit();
    }

    /**
     * Returns null when no logo has been stored; otherwise the stored hex text is decoded back
     * into the bytes given to setStartLogo.
     */
    public static byte[] getStartLogo(){

        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String startLogoStr= prefs.getString(SP_START_LOGO, null);
        if (startLogoStr == null) {
            return null;
        }
        byte[] data = ResourceUtils.hexStringToBytes(startLogoStr);
        return data;
    }

    public static void setStartLogo(byte[] data){
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // SharedPreferences cannot hold byte arrays, so the bytes are kept as hex text and
        // getStartLogo reverses this with hexStringToBytes.
        editor.putString(SP_START_LOGO, ResourceUtils.bytesToHex(data));
        editor.commit();
    }

    /**
     * An absent key reads as "", which the isEmpty check turns into null before fastjson is asked
     * to parse anything.
     */
    public static GetStartLogoResponse getStartAdv(){

        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String startLogoStr= prefs.getString(SP_SAVE_START_ADV, "");
        if (TextUtils.isEmpty(startLogoStr)) {
            return null;
        }
        return JSON.parseObject(startLogoStr, GetStartLogoResponse.class);
    }

    public static void setStartAdv(GetStartLogoResponse startAdvRequest){
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The whole response object is serialised to one JSON string, so every field fastjson
        // writes is restored by getStartAdv.
        editor.putString(SP_SAVE_START_ADV, JSON.toJSONString(startAdvRequest));
        editor.commit();
    }

    public static boolean isTimeManagerOpen() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so the feature reads as off until setTimeManagerOpen(true) has been
        // called.
        return prefs.getBoolean(SP_TIME_MANAGER_OPEN, false);
    }

    public static void setTimeManagerOpen(boolean isTestServer) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_TIME_MANAGER_OPEN, isTestServer);
        editor.commit();
    }

    /**
     * Stores the index with commit; getGalleryAdvertLastIndex returns 0 until this has been called
     * once.
     */
    public static void setGalleryAdvertLastIndex(int pageCount) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SP_SAVE_GalleryAdvert_LAST_INDEX, pageCount);
        editor.commit();
    }

    public static int getGalleryAdvertLastIndex() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(SP_SAVE_GalleryAdvert_LAST_INDEX, 0);
    }

    public static void setMatchIndex(int pageCount) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SP_SAVE_MATCH_INDEX, pageCount);
        // Uses apply, unlike the gallery and announce index setters beside it that use commit.
        editor.apply();
    }

    public static int getMatchIndex() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(SP_SAVE_MATCH_INDEX, 0);
    }

    public static void setAnnounceLastIndex(int pageCount) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SP_SAVE_ANNOUNCE_LAST_INDEX, pageCount);
        editor.commit();
    }

    public static int getAnnounceLastIndex() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(SP_SAVE_ANNOUNCE_LAST_INDEX, 0);
    }

    /**
     * One-way flag: only true is ever written here, so once shown the guide stays marked as shown.
     */
    public static void setFillGameGuideShown() {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_FILL_GAME_GUIDE, true);
        editor.commit();
    }

    public static boolean isFillGameGuideShown() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(SP_FILL_GAME_GUIDE, false);
    }

    public static void setFillGameTempData(String filter,byte[] fillGameData) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key is the fixed prefix plus the caller's filter, so each filter keeps its own data;
        // for filter "A" the key is "SP_FILL_GAME_TEMP_DATAA".
        editor.putString(SP_FILL_GAME_TEMP_DATA+filter, ResourceUtils.bytesToHex(fillGameData));
        editor.apply();
    }

    /**
     * Reads the entry for the same prefix-plus-filter key used by setFillGameTempData and decodes
     * it from hex.
     */
    public static byte[] getFillGameTempData(String filter) {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String hexData = prefs.getString(SP_FILL_GAME_TEMP_DATA+filter, "");
        // Any exception while decoding the stored text is caught and turned into null, the same
        // result as having nothing saved.
        try {
            // A missing key reads as "", which isBlank treats as nothing saved, giving null
            // without trying to decode.
            if (!ResourceUtils.isBlank(hexData)) {
                return ResourceUtils.hexStringToBytes(hexData);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void removeFillGameTempData(String filter) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes the key outright, so a later getFillGameTempData for the same filter finds ""
        // and returns null.
        editor.remove(SP_FILL_GAME_TEMP_DATA+filter);
        editor.apply();
    }

    public static boolean isManagerMode() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so manager mode counts as on until setManagerMode(false) is stored.
        return prefs.getBoolean(SP_MANAGER_MODE, true);
    }

    public static void setManagerMode(boolean cloudNotify) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_MANAGER_MODE, cloudNotify);
        editor.commit();
    }

    public static void setSelectDeviceId(String selectDeviceId) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key carries the current user id, so each signed-in user keeps a separate selected
        // device; for user id 42 the key is "SP_SELECT_DEVICE_ID42".
        editor.putString(SP_SELECT_DEVICE_ID + BaseRequestJson.staticGetUserId(), selectDeviceId);
        editor.commit();
    }

    public static String getSelectDeviceId() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Reads under the current user id, so after a user switch this returns that user's device,
        // or "" if that user has none saved.
        return prefs.getString(SP_SELECT_DEVICE_ID+BaseRequestJson.staticGetUserId(), "");
    }

    public static boolean setCloudFilter(int sortValue, int filterValue) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as "filter@sort", in the reverse order of the parameters; setCloudFilter(1, 15)
        // stores "15@1".
        editor.putString(SP_CLOUD_FILTER, filterValue + "@" + sortValue);
        // Returns commit's result, true when the write reached disk.
        return editor.commit();
    }

    public static boolean isLotteryShown() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The stored flag means "do not show", so it is negated; with nothing stored the flag
        // reads false and the lottery counts as shown.
        return !prefs.getBoolean(SP_LOTTERY_NOT_SHOW, false);
    }

    public static void setLotteryNotShow() {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_LOTTERY_NOT_SHOW, true);
        editor.apply();
    }

    public static String getCloudFilter() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Fallback "15@1" follows the setter's "filter@sort" format, so by default the filter part
        // is 15 and the sort part is 1.
        return prefs.getString(SP_CLOUD_FILTER, 15+"@"+1);
    }

    public static boolean isCloudGuideShown(String key) {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Each guide name gets its own key; a guide never marked by setCloudGuideShown reads as
        // not shown.
        return prefs.getBoolean(SP_SAVE_CLOUD_GUIDE+key, false);
    }

    public static void setCloudGuideShown(String guide) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_SAVE_CLOUD_GUIDE+guide, true);
        editor.commit();
    }

    public static void setDeviceUpdateDialog(boolean deviceUpdate) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key includes the device id read at call time, so the choice is kept per device and
        // must be set while the intended device is current.
        editor.putBoolean(SP_DEVICE_UPDATE_DIALOG+ DeviceManager.getInstance().getDeviceId(), deviceUpdate);
        editor.commit();
    }

    public static boolean isDeviceUpdateDialog() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true for a device with no stored choice, and reads under whatever device id
        // is current when called.
        return prefs.getBoolean(SP_DEVICE_UPDATE_DIALOG+DeviceManager.getInstance().getDeviceId(), true);
    }

    public static void incrementRequestLocation() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Reads the current count and writes it back plus one in one editor; starting from nothing
        // the first call stores 1 and the second stores 2.
        editor.putInt(SP_REQUEST_LOCATION, prefs.getInt(SP_REQUEST_LOCATION, 0) + 1);
        editor.commit();
    }

    public static int getRequestLocation() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(SP_REQUEST_LOCATION, 0);
    }

    public static void setBoardColor(int color) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SP_SAVE_BOARD_COLOR, color);
        editor.commit();
    }

    public static int getBoardColor() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // -1 stands for nothing stored; as Color.WHITE is the int -1 (0xFFFFFFFF), an explicitly
        // saved white also ends up returning white.
        int color = prefs.getInt(SP_SAVE_BOARD_COLOR, -1);
        if(color == -1) {
            return Color.WHITE;
        }else {
            return color;
        }
    }

    public static boolean isDefaultHistoryColor() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true; disableDefaultHistoryColor is the only method here that changes it,
        // and only to false.
        return prefs.getBoolean(SP_SAVE_DEFAULT_HISTORY_COLOR, true);
    }

    public static void disableDefaultHistoryColor() {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_SAVE_DEFAULT_HISTORY_COLOR, false);
        editor.commit();
    }

    /**
     * Writes a boolean under any caller-chosen key in the shared file, so the flag name must not
     * equal a key used by another accessor.
     */
    public static void setFlag(String flag,boolean isSet) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(flag, isSet);
        editor.commit();
    }

    public static boolean isFlagSet(String flag) {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, unlike most boolean getters in this class, so an unknown flag reads as
        // set.
        return prefs.getBoolean(flag, true);
    }

    public static boolean isLoginAgreement(){
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so the agreement counts as not accepted until setLoginAgreement(true)
        // is stored.
        return prefs.getBoolean(SP_LOGIN_AGREEMENT, false);
    }

    public static void setLoginAgreement(boolean enabled) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_LOGIN_AGREEMENT, enabled);
        editor.commit();
    }

    public static boolean isShowExplain() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so the explanation counts as shown until setShowExplain(false) is
        // stored.
        return prefs.getBoolean(SP_SHOW_EXPLAIN, true);
    }

    public static void setShowExplain(boolean show) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_SHOW_EXPLAIN, show);
        editor.commit();
    }

    /**
     * Reads the flag and then marks it set, so the very first call returns false and every later
     * call returns true.
     */
    public static boolean isShareWeb(){
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean isShareWEb= prefs.getBoolean(SP_SAVE_SHARE_WEB, false);
        setShareWeb();
        return isShareWEb;
    }

    public static void setShareWeb() {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_SAVE_SHARE_WEB, true);
        // apply updates the in-memory value at once, so the next isShareWeb sees true even before
        // the disk write ends.
        editor.apply();
    }

    public static void setSendLog(LogSendLogRequest sendLog) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The log request is kept as one JSON string until clearSendLog empties it.
        editor.putString(SP_SAVE_SEND_LOG, JSON.toJSONString(sendLog));
        editor.commit();
    }

    /**
     * Returns null when the key is absent or cleared, otherwise a new object parsed from the
     * stored JSON.
     */
    public static LogSendLogRequest getSendLog(){
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String startLogoStr= prefs.getString(SP_SAVE_SEND_LOG, "");
        if (TextUtils.isEmpty(startLogoStr)) {
            return null;
        }
        return JSON.parseObject(startLogoStr, LogSendLogRequest.class);
    }

    public static void clearSendLog(){
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writes "" instead of removing the key; getSendLog treats "" the same as absent and
        // returns null.
        editor.putString(SP_SAVE_SEND_LOG, "");
        editor.commit();
    }

    public static void setMallBuy(MallBuyRequest mallBuy) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Overwrites any earlier saved request; nothing in this class clears this key.
        editor.putString(SP_SAVE_MALL_BUY, JSON.toJSONString(mallBuy));
        editor.commit();
    }

    /**
     * Same empty-means-absent rule as getSendLog, so null is returned until setMallBuy has stored
     * something.
     */
    public static MallBuyRequest getMallBuy(){
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String startLogoStr= prefs.getString(SP_SAVE_MALL_BUY, "");
        if (TextUtils.isEmpty(startLogoStr)) {
            return null;
        }
        return JSON.parseObject(startLogoStr, MallBuyRequest.class);
    }
}
