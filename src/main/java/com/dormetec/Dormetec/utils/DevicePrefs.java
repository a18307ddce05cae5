/*
 * Static accessors for the current device address, login details, last device types and editor
 * hint flags, mostly kept in the same preferences file name that AppPrefs uses, plus two string
 * values kept in a second file named by Constant.notificationTag. Several keys come from Constant
 * rather than from literals in this class. Each getter reads one key with a fallback and each
 * setter writes one key through commit or apply. The device address uses a placeholder string as a
 * cleared marker, and the email list is spread over a count key plus one key per index. The editor
 * hint and pixel tool flags default to true, and the methods here only ever write false to them.
 */
package com.dormetec.Dormetec.utils;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.content.Context;
import android.content.SharedPreferences;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView;

import java.util.ArrayList;

public class DevicePrefs {

    /**
     * Same file name as AppPrefs, so keys here share a namespace with the keys written there.
     */
    private final static String PREF_NAME = "Dormetec";

    private final static String SP_CUR_ADDRESS_KEY = "com.cheerchip.aurabox.SP_CUR_ADDRESS_KEY";

    private final static String SP_EMAIL_ARRAY_SIZE = "com.cheerchip.timebox.SP_EMAIL_ARRAY_SIZE";
    private final static String SP_EMAIL_ARRAY = "com.cheerchip.timebox.SP_EMAIL_ARRAY";
    private final static String SP_EMAIL = "com.cheerchip.timebox.SP_EMAIL";
    private final static String SP_MEMORIAL_NAME = "com.cheerchip.timebox.SP_MEMORIAL_NAME";

    private final static String SP_AUTO_LOGIN = "com.cheerchip.timebox.SP_AUTO_LOGIN";

    private final static String SP_LAST_BLUETOOTH_DEVICE_TYPE = "com.cheerchip.aurabox.SP_LAST_BLUETOOTH_DEVICE_TYPE";
    private final static String SP_LAST_DEVICE_TYPE = "com.cheerchip.aurabox.SP_LAST_DEVICE_TYPE";

    private static final String TEMPMODE = "com.cheerchip.aurabox.TEMPMODE";
    private static final String SHAKEMODE = "com.cheerchip.aurabox.SHAKEMODE";
    /**
     * Key text comes from Constant; it is read and written only through saveSettingIntAlt and
     * getSettingIntAlt here.
     */
    private static final String tempSaveKey = Constant.fragmentTrackKey;

    private static final String notificationTag = Constant.notificationTag;
    private static final String gameTipSaveKey=Constant.gameTipSaveKey;
    private static final String fmTipSaveKey=Constant.fmTipSaveKey;
    private static final String lightMakeKey = Constant.lightMakeSizeKey;


    public static void saveCurDeviceAddress(String address) {
        // A null address is ignored and the previously stored address stays in place.
        if (address == null)
            return;

        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        LogUtils.logDebug("octopus.SharedPerferenceUtils", "saveCurDeviceAddress " + address);
        editor.putString(SP_CUR_ADDRESS_KEY, address);
        editor.commit();
    }

    public static String getCurDeviceAddress() {

        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing key gives null, and the placeholder written by clearCurDeviceAddress also
        // gives null, so callers see one "no device" value.
        String addString = prefs.getString(SP_CUR_ADDRESS_KEY, null);
        if (addString == null)
            return null;
        else if (addString.equals("0:0:0:0:0:0")) {
            return null;
        } else
            return addString;
    }

    public static void clearCurDeviceAddress() {

        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writes the placeholder rather than removing the key; getCurDeviceAddress maps it back to
        // null.
        editor.putString(SP_CUR_ADDRESS_KEY, "0:0:0:0:0:0");
        editor.commit();
    }

    public static void saveEmailList(ArrayList<String> emailList) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The count is written with the entries; a list of two stores size 2 plus keys
        // SP_EMAIL_ARRAY0 and SP_EMAIL_ARRAY1, and entries left from a longer earlier list lie
        // beyond the count and are not read.
        editor.putInt(SP_EMAIL_ARRAY_SIZE, emailList.size());
        for (int i = 0; i < emailList.size(); i++) {
            editor.putString(SP_EMAIL_ARRAY + i, emailList.get(i));
        }

        editor.apply();
    }

    public static ArrayList<String> getEmailList() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // With no count stored the size is 0 and an empty list is returned, never null.
        int size = prefs.getInt(SP_EMAIL_ARRAY_SIZE, 0);

        ArrayList<String> arrayList = new ArrayList<String>();

        for (int i = 0; i < size; i++) {
            String emailString = prefs.getString(SP_EMAIL_ARRAY + i, null);
            // Stops at the first index with no stored entry, so the list can be shorter than the
            // stored count.
            if (emailString == null)
                break;
            arrayList.add(emailString);
        }

        return arrayList;
    }

    public static void saveEmail(String email) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Single email, kept apart from the indexed email list above.
        editor.putString(SP_EMAIL, email);
        editor.commit();
    }

    public static String getEmail() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Falls back to "" when no email is saved.
        return prefs.getString(SP_EMAIL, "");
    }

    public static boolean isAutoLogin() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Defaults to false, so auto-login is off until setAutoLogin(true) is stored.
        return prefs.getBoolean(SP_AUTO_LOGIN, false);
    }

    public static void setAutoLogin(boolean autoLogin) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_AUTO_LOGIN, autoLogin);
        editor.commit();
    }

    public static void saveLastBluetoothDeviceType(DeviceFunction.DeviceTypeEnum type) {
        // For this one enum constant nothing is written, so the previously stored Bluetooth type
        // is kept.
        if (type == DeviceFunction.DeviceTypeEnum.Pixoo64Wifi) {
            return;
        }
        // The enum is stored as its int value; getLastBluetoothDeviceType returns that int, not
        // the enum.
        int typeInt = DeviceFunction.DeviceTypeEnum.getValue(type);
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SP_LAST_BLUETOOTH_DEVICE_TYPE, typeInt);
        editor.apply();
    }

    public static int getLastBluetoothDeviceType() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // When nothing is stored, the int value of a fixed enum constant is returned as the
        // default type.
        return prefs.getInt(SP_LAST_BLUETOOTH_DEVICE_TYPE, DeviceFunction.DeviceTypeEnum.Tivoo._value);
    }

    public static void saveLastDeviceType(DeviceFunction.DeviceTypeEnum type) {
        // Unlike saveLastBluetoothDeviceType, every type is stored here with no exception.
        int typeInt = DeviceFunction.DeviceTypeEnum.getValue(type);
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SP_LAST_DEVICE_TYPE, typeInt);
        editor.apply();
    }

    public static int getLastDeviceType() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(SP_LAST_DEVICE_TYPE, DeviceFunction.DeviceTypeEnum.Tivoo._value);
    }

    public static void saveMemorialName(int id, String name) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // One key per id; for id 3 the name is stored under the prefix followed by "3".
        editor.putString(SP_MEMORIAL_NAME + id, name);
        editor.commit();
    }

    public static String getMemorialName(int id) {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns null for an id that has never been named.
        return prefs.getString(SP_MEMORIAL_NAME + id, null);
    }


    /**
     * Parses the comma-free text stored under Constant.intArraySaveKey through
     * ResourceUtils.splitToIntArray and returns null when the key is absent; no method in this
     * class writes that key.
     */
    public static int[] getSavedIntArray() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String valueString = prefs.getString(Constant.intArraySaveKey, null);

        if (valueString == null) {
            return null;
        }

        return ResourceUtils.splitToIntArray(valueString);

    }


    public static void saveSettingIntAlt(int value) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(tempSaveKey, value);
        // Written with apply; getSettingIntAlt returns 0 until a value has been stored.
        editor.apply();
    }

    public static int getSettingIntAlt() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(tempSaveKey, 0);
    }

    public static void saveShakeMode(boolean enabled) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SHAKEMODE, enabled);
        editor.commit();
    }

    public static boolean isShakeMode() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so shake mode is off until saveShakeMode(true) is stored.
        return prefs.getBoolean(SHAKEMODE, false);
    }

    public static void saveTempMode(boolean enabled) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(TEMPMODE, enabled);
        editor.commit();
    }

    public static boolean isTempMode() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, unlike shake mode, so temp mode counts as on until saveTempMode(false)
        // is stored.
        return prefs.getBoolean(TEMPMODE, true);
    }


    public static void saveConfigValue(String configValue) {
        // Opens a different preferences file, named by notificationTag, not PREF_NAME, so this
        // value lives apart from every other key in the class.
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(notificationTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(fmTipSaveKey, configValue);
        editor.commit();
    }

    public static void saveConfigValueAlt(String configValue) {
        // Same separate file as saveConfigValue, but under the game tip key, so the two values
        // never overwrite each other.
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(notificationTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(gameTipSaveKey, configValue);
        editor.commit();
    }

    public static String getSavedConfigValue() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(notificationTag, Context.MODE_PRIVATE);
        // Returns null when nothing has been saved under this key in the separate file.
        return prefs.getString(fmTipSaveKey,null);
    }

    public static String getSavedConfigValueAlt() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(notificationTag, Context.MODE_PRIVATE);
        // Reads the game tip key from the same separate file, null when nothing is stored.
        return prefs.getString(gameTipSaveKey,null);
    }

    public static void saveSettingInt(int value) {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Written with commit under the key from Constant.lightMakeSizeKey; getSettingInt returns
        // 0 until then.
        editor.putInt(lightMakeKey, value);
        editor.commit();
    }

    public static int getSettingInt() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(lightMakeKey, 0);
    }

    /**
     * A tool with no stored flag reads as true; returns a boxed Boolean built from the primitive,
     * so it is never null.
     */
    public static Boolean isPixelToolEnabled(BaseGridView.PixelToolType type) {
        String key = getPixelToolKey(type);
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, true);
    }

    public static void disablePixelTool(BaseGridView.PixelToolType type) {
        String key = getPixelToolKey(type);
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only false is ever written, so once disabled a tool flag stays false through these
        // methods.
        editor.putBoolean(key, false);
        editor.commit();
    }

    /**
     * Maps each tool type to its own preference key; isPixelToolEnabled and disablePixelTool both
     * go through it so they agree on the key.
     */
    private static String getPixelToolKey(BaseGridView.PixelToolType type) {
        String key;
        switch (type) {
            case PixelToolTypeFill:
                key = "design_tools_fill";
                break;
            case PixelToolTypeSuction:
                key = "design_tools_pick";
                break;
            case PixelToolTypeCir:
                key = "design_tools_circle";
                break;
            case PixelToolTypeLine:
                key = "design_tools_line";
                break;
            case PixelToolTypeText:
                key = "design_tools_text";
                break;
            case PixelToolTypeMove:
                key = "design_tools_move";
                break;
            case PixelToolTypeRect:
                key = "design_tools_rectf";
                break;
            case PixelToolTypeMirror:
                key = "design_tools_mirror";
                break;
            default:
                // Every type not listed above shares this one key, so disabling any unlisted tool
                // disables all of them.
                key = "TOOL_NORMAL";
                break;
        }
        return key;
    }

    /**
     * Writes false to the next-frame hint flag; isDesignToolsNextFrame reads true until this runs.
     */
    public static void clearDesignToolsNextFrame() {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("design_tools_next_frame", false);
        editor.commit();
    }

    public static Boolean isDesignToolsNextFrame() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so the hint counts as pending until clearDesignToolsNextFrame has
        // stored false.
        return prefs.getBoolean("design_tools_next_frame", true);
    }

    /**
     * Writes false to the animation hint flag read by isDesignToolsAnimation.
     */
    public static void clearDesignToolsAnimation() {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("design_tools_animation", false);
        editor.commit();
    }

    public static Boolean isDesignToolsAnimation() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true until clearDesignToolsAnimation has stored false.
        return prefs.getBoolean("design_tools_animation", true);
    }

    /**
     * Writes false to the rec hint flag read by isDesignToolsRec.
     */
    public static void clearDesignToolsRec() {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("design_tools_rec", false);
        editor.commit();
    }

    public static Boolean isDesignToolsRec() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true until clearDesignToolsRec has stored false.
        return prefs.getBoolean("design_tools_rec", true);
    }

    /**
     * Writes false to the edit tip flag read by isAniTipsEdit.
     */
    public static void clearAniTipsEdit() {
        SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ani_tips_edit", false);
        editor.commit();
    }

    public static Boolean isAniTipsEdit() {
        SharedPreferences prefs = GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true until clearAniTipsEdit has stored false.
        return prefs.getBoolean("ani_tips_edit", true);
    }

    /** The frame-switch guide of the design editor is shown once. */
    public static boolean shouldShowFrameGuide() {
        // The stored flag means "already shown", so it is negated; with no key stored it reads
        // false and the guide is shown.
        return !GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("SP_FRAME_GUIDE_SHOWN", false);
    }

    public static void setFrameGuideShown() {
        // Chains edit, put and apply in one expression; the in-memory value changes at once, so
        // shouldShowFrameGuide returns false right after.
        GlobalApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean("SP_FRAME_GUIDE_SHOWN", true).apply();
    }
}
