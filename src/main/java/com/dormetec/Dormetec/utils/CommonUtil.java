/*
 * Static helpers shared across the app: byte-array packing and parsing in either byte order, array
 * appending, keyboard and list-scrolling help, locale, country and region lookups, and device and
 * screen checks. The byte helpers pair up: appendInt builds a buffer of the requested width
 * through writeInt, which passes 4-byte values to writeInt32, writes 1-byte values itself and
 * passes every other width to writeInt16. The read methods decode the same layouts. The country
 * code from getCountryCode feeds getRegionId and isOverseas. Several methods take the application
 * singleton from GlobalApplication instead of a Context argument.
 */
package com.dormetec.Dormetec.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class CommonUtil {
    private static String TAG = "SystemUtil";

    /**
     * The result is sized as the list length times the first array's length, so every array must
     * be that same length and the list must not be empty; three 16-byte arrays give 48 bytes,
     * copied in list order.
     */
    public static byte[] concatAll(List<byte[]> data) {
        int len = 0;
        len = data.size() * data.get(0).length;
        byte[] result = new byte[len];
        int start = 0;
        for (byte[] d : data) {
            System.arraycopy(d, 0, result, start, d.length);
            start += d.length;
        }
        return result;
    }

    /**
     * Lets a caller on any thread hand work to the main thread. The returned Disposable is not
     * kept, which is why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    public static void subscribeOnMainThread(io.reactivex.functions.Consumer<Integer> consumer) {
        // emits once on the main thread
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer);

    }

    /**
     * Focus is requested first so the keyboard attaches to this field, and afterwards the caret is
     * moved to the end of the existing text.
     */
    public static void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Masking each byte with 0xFF stops sign extension, so the result stays within 0 to 65535;
     * bytes 0x12, 0x34 give 0x1234 (4660) big-endian and 0x3412 little-endian.
     */
    public static int readUnsignedShort(byte[] bytes, int offset, boolean isBigEndian) {
        if (isBigEndian) {
            return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
        } else {
            return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8);
        }
    }

    /**
     * The same layout as readUnsignedShort, but the cast to short restores the sign: bytes 0xFF,
     * 0xFE read big-endian give 0xFFFE, which is -2.
     */
    public static short readShort(byte[] bytes, int offset, boolean isBigEndian) {
        if (isBigEndian)
            return (short) (((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF));
        else
            return (short) ((bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8));
    }

    /**
     * An item at or above the first visible row, or below the last, is jumped to with
     * scrollToPosition. An item already on screen is scrolled by its child view's top offset so it
     * lands at the top.
     */
    public static void scrollToItem(LinearLayoutManager linearLayoutManager, RecyclerView recyclerView, int n) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();

        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // The child index is counted from the first visible item, so with firstItem = 10 and n
            // = 13 the fourth child's top is used.
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
        }
    }

    /**
     * When there is nothing to append, target itself is returned, not a copy. Otherwise a new
     * array holds target followed by appendTarget, and target must not be null.
     */
    public static byte[] appendBytes(byte[] target, byte[] appendTarget) {
        if (appendTarget == null || appendTarget.length == 0)
            return target;
        byte[] newBytes = new byte[target.length + appendTarget.length];
        System.arraycopy(target, 0, newBytes, 0, target.length);
        System.arraycopy(appendTarget, 0, newBytes, target.length, appendTarget.length);
        return newBytes;
    }

    /**
     * Copies length bytes of source from start into a new array and appends that. A length of 0
     * returns target unchanged through appendBytes.
     */
    public static byte[] appendBytesRange(byte[] target, byte[] source, int start, int length) {
        byte[] subBytes = new byte[length];
        System.arraycopy(source, start, subBytes, 0, length);
        byte[] newBytes = appendBytes(target, subBytes);
        return newBytes;
    }

    /**
     * Encodes value in byteLength bytes using the writeInt widths and appends them; 258 with
     * length 2 big-endian appends 0x01, 0x02.
     */
    public static byte[] appendInt(byte[] source, int value, int byteLength, boolean isBigEndian) {
        byte[] bytes = new byte[byteLength];
        writeInt(value, byteLength, bytes, 0, isBigEndian);
        bytes = appendBytes(source, bytes);
        return bytes;
    }

    /**
     * Follows the same rules as appendBytes, including returning target itself when appendTarget
     * is null or empty.
     */
    public static int[] appendInts(int[] target, int[] appendTarget) {
        if (appendTarget == null || appendTarget.length == 0)
            return target;
        int[] newInts = new int[target.length + appendTarget.length];
        System.arraycopy(target, 0, newInts, 0, target.length);
        System.arraycopy(appendTarget, 0, newInts, target.length, appendTarget.length);
        return newInts;
    }

    /**
     * Follows the same rules as appendBytes; only the String references are copied, not the
     * strings themselves.
     */
    public static String[] appendStrings(String[] target, String[] appendTarget) {
        if (appendTarget == null || appendTarget.length == 0)
            return target;
        String[] result = new String[target.length + appendTarget.length];
        System.arraycopy(target, 0, result, 0, target.length);
        System.arraycopy(appendTarget, 0, result, target.length, appendTarget.length);
        return result;
    }

    /**
     * Neither array may be null. Arrays of different lengths are unequal without any byte
     * comparison, and two empty arrays are equal.
     */
    public static boolean bytesEqual(byte[] b1, byte[] b2) {
        if (b1.length != b2.length)
            return false;
        for (int i = 0; i < b1.length; i++) {
            if (b1[i] != b2[i])
                return false;
        }
        return true;
    }

    /**
     * Looks the class up again by name and calls its no-argument constructor. A missing class or a
     * failed or inaccessible constructor is printed, and null is returned, so callers must check
     * for null.
     */
    public static Object newInstance(Class<?> clazz) {
        Object obj = null;
        try {
            Class<?> c = Class.forName(clazz.getName());
            try {
                obj = c.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static void fillInts(int[] n, int v) {
        for (int i = 0; i < n.length; i++)
            n[i] = v;
    }

    /**
     * Bytes 0x00, 0x00, 0x01, 0x00 give 256. A first byte of 0x80 or more gives a negative int,
     * because that byte fills bit 31.
     */
    public static int readIntBigEndian(byte[] bytes, int offset) {
        int value = ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16) |
                ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
        return value;
    }

    /**
     * Reads exactly four bytes from offset, in the same big-endian layout as readIntBigEndian or
     * in the reverse order.
     */
    public static long readLong(byte[] b, int offset, boolean bigEndian) {
        if (bigEndian)
            //java默认是大端
            return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16) | ((b[offset + 2] & 0xFF) << 8) | ((b[offset + 3] & 0xFF));
        else
            //小端
            return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8) | ((b[offset + 2] & 0xFF) << 16) | ((b[offset + 3] & 0xFF) << 24);
    }

    /**
     * 获取AppName
     */
    public static synchronized String getAppName(Context context) {
        // Reads the label resource id from this package's own application info and resolves it to
        // a string. Any failure is printed and a fixed fallback name is returned. The method is
        // synchronized on the class, so concurrent callers take turns.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "Dormetec";
        }

    }

    public static String getCountryCode(Context context) {
        String CountryID = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM state of 1 is TelephonyManager.SIM_STATE_ABSENT. With no SIM, the country comes
        // from the configuration locale instead of the SIM.
        if (manager != null && 1 == manager.getSimState()) {
            CountryID = context.getResources().getConfiguration().locale.getCountry();
            LogUtils.logDebug("locale", "locale--->>>" + CountryID);
            return CountryID;
        } else {
            // Without a TelephonyManager, or when the SIM reports no country, the empty CountryID
            // is returned.
            if (manager == null) {
                return CountryID;
            }

            if (null == manager.getSimCountryIso()) {
                return CountryID;
            }
            // The SIM reports a lower-case ISO code, so "us" becomes "US" here, matching the
            // locale branch.
            CountryID = manager.getSimCountryIso().toUpperCase();
            LogUtils.logDebug("ss", "CountryID--->>>" + CountryID);
            return CountryID;
        }

    }

    /**
     * Matches this process's pid against the running app processes. The result is null when the
     * ActivityManager or its process list is unavailable, or when no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null || activityManager.getRunningAppProcesses() == null)
            return null;
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Uses the first configured locale on Android N and later, and the single legacy locale before
     * that. Other languages return their bare code, such as "en".
     */
    public static String getLanguage2(Context context) {
        Locale curLocale;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            curLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            curLocale = context.getResources().getConfiguration().locale;
        }
        String lan = curLocale.getLanguage();
        // Chinese is split by country: CN and SG map to "zh-hans", and every other country maps to
        // "zh-hant".
        if (lan.equals("zh")) {
            String country = context.getResources().getConfiguration().locale.getCountry();
            if (country.equals("CN") || country.equals("SG")) {
                lan = "zh-hans";
            } else {
                lan = "zh-hant";
            }
        }
        LogUtils.logDebug(TAG, "lang " + lan);
        return lan;
    }

    /**
     * Maps the current country code through Constant.countryCodes to a numeric id. A blank code,
     * an unmapped country, an unparsable id or any exception gives 0.
     */
    public static int getRegionId() {
        // Called before the lookup so the countryCodes table is filled before get reads it.
        Constant.initCountryCodes();
        try {
            String c = getCountryCode(GlobalApplication.getInstance());
            if (ResourceUtils.isBlank(c))
                return 0;
            String rid = Constant.countryCodes.get(c.toUpperCase());
            if (ResourceUtils.isBlank(rid))
                return 0;
            int id = Integer.parseInt(rid);
            LogUtils.logDebug("123", "regionId " + id);
            return id;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Hashes the whole array with SHA-1 and hex-encodes the 20-byte digest through
     * ResourceUtils.bytesToHex. The result is an empty string if SHA-1 is unavailable.
     */
    public static String sha1Hex(byte[] encryptText) {
        String hexStr = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(encryptText);
            hexStr = ResourceUtils.bytesToHex(messageDigest.digest());
            LogUtils.logDebug(TAG, "自己计算的密文 : sha1 : " + hexStr);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexStr;
    }

    /**
     * 跳转至应用商店
     */
    public static void openMarket(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the field's focus, then hides the keyboard using the activity's decor-view token, so
     * it closes for whichever view in that window held it.
     */
    public static void hideKeyboard(Activity activity, EditText nickNameEt) {
        nickNameEt.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Widths 4 and 1 are handled here, and any other value, including 2, writes two bytes through
     * writeInt16. A single byte keeps only the low 8 bits, so 300 becomes 44.
     */
    public static void writeInt(int n, int byteLength, byte[] bytes, int offset, boolean isBigEndian) {
        if (byteLength == 4) {
            writeInt32(n, bytes, offset, isBigEndian);
        } else if (byteLength == 1) {
            bytes[offset] = (byte) (n & 0xFF);
        } else {
            writeInt16(n, bytes, offset, isBigEndian);
        }
    }

    /**
     * Writes four bytes from offset, so offset + 3 must lie inside bytes; 0x01020304 is written 01
     * 02 03 04 big-endian and 04 03 02 01 little-endian.
     */
    public static void writeInt32(int n, byte[] bytes, int offset, boolean isBigEndian) {
        if (isBigEndian) {
            bytes[offset++] = (byte) ((n >> 24) & 0xFF);
            bytes[offset++] = (byte) ((n >> 16) & 0xFF);
            bytes[offset++] = (byte) ((n >> 8) & 0xFF);
            bytes[offset] = (byte) (n & 0xFF);
        } else {
            bytes[offset++] = (byte) (n & 0xFF);
            bytes[offset++] = (byte) ((n >> 8) & 0xFF);
            bytes[offset++] = (byte) ((n >> 16) & 0xFF);
            bytes[offset] = (byte) ((n >> 24) & 0xFF);
        }
    }

    /**
     * Only the low 16 bits are kept, so 0x12345 big-endian writes 0x23, 0x45.
     */
    public static void writeInt16(int n, byte[] bytes, int offset, boolean isBigEndian) {
        if (isBigEndian) {
            bytes[offset++] = (byte) ((n >> 8) & 0xFF);
            bytes[offset] = (byte) (n & 0xFF);
        } else {
            bytes[offset++] = (byte) (n & 0xFF);
            bytes[offset] = (byte) ((n >> 8) & 0xFF);
        }
    }

    /**
     * Null and empty arrays both count as all zero, and the scan stops at the first nonzero byte.
     */
    public static boolean isAllZero(byte[] a) {
        boolean zero = true;
        if (a != null) {
            for (byte b : a) {
                if (b != 0) {
                    zero = false;
                    break;
                }
            }
        }
        return zero;
    }

    /**
     * Keeps the low 8 bits, so 255 becomes (byte) -1.
     */
    public static byte toByte(int i) {
        return (byte) (i & 0xFF);
    }

    /**
     * Undoes sign extension, so (byte) -1 gives 255.
     */
    public static int toUnsignedInt(byte b) {
        return b & 0x000000FF;
    }

    /**
     * Widens without sign extension, so -1 gives 4294967295.
     */
    public static long toUnsignedLong(int value) {
        return value & 0xFFFFFFFFL;
    }

    /** Tablets and other devices whose smallest screen side is 600 dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Multi-window mode exists only from API 24 (N), and only an Activity can report it, so any
     * other Context or an older device gives false.
     */
    public static boolean isSplitScreen(Context context) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                && context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    /** The banners have fixed heights for the full screen width, so split screen shows none. */
    public static boolean isBannerEnabled(Context context) {
        return !isSplitScreen(context);
    }

    /**
     * getPackageInfo throws for an unknown package, and that exception is turned into false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the JVM default locale, not a Context configuration, so it follows Locale.setDefault.
     */
    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isEnglish() {
        return "en".equals(Locale.getDefault().getLanguage());
    }

    /** Users outside China use the overseas server, with e-mail accounts and without the mainland content rules. */
    public static boolean isOverseas() {
        // Any value other than exactly "CN" counts as overseas, including the result when no
        // country can be found.
        return !"CN".equals(getCountryCode(GlobalApplication.getInstance()));
    }

    public static boolean isChinaServer() {
        return !isOverseas();
    }

    /** Collection, export and account items need a signed-in user. */
    public static boolean shouldHidePersonalItems() {
        return !GlobalApplication.getInstance().isLoggedIn();
    }

    /** Sound can play through a Bluetooth speaker or headset even with no device connected. */
    public static boolean isAudioConnected() {
        // Only the A2DP Bluetooth and wired-headset routes are checked, and a missing AudioManager
        // gives false.
        android.media.AudioManager audioManager = (android.media.AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && (audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn());
    }

    /** Reads the stream to its end. */
    public static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        // Copies in 8 KB chunks until read reports no more bytes. The stream is left open for the
        // caller to close, and the whole content is held in memory.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
