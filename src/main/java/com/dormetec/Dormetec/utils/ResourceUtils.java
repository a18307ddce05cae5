/*
 * Static helpers for Base64 and hex conversion with a hex-dump formatter, for resource and file
 * access through GlobalApplication.getInstance(), and for text parsing, validation and tag
 * extraction. The hex writers share the lowercase HEX_DIGITS table. hexStringToBytes reads each
 * character through hexCharToNibble, and getCutIndex measures each prefix with getBytesLength.
 */
package com.dormetec.Dormetec.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.dormetec.Dormetec.GlobalApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ResourceUtils {

    private static String TAG = "StringUtils";

    //Base64解码
    public static byte[] base64Decode(String data) {
        // The text must be valid Base64, or Android's decoder throws IllegalArgumentException.
        byte[] decode = Base64.decode(data, Base64.NO_WRAP);
        return decode;
    }

    public static String base64Encode(byte[] data) {
        // A null array gives "" rather than an exception, and NO_WRAP keeps the output on one
        // line.
        if (data == null) return "";
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    //将数据写入外部缓存目录下upload文件夹中的文件
    public static File writeToUploadFile(String filename, byte[] data) {
        // The name is trimmed so that stray spaces stay out of the path; data must be non-null
        // because its length is read.
        filename = filename.trim();
        File externalCacheDir = GlobalApplication.getInstance().getExternalCacheDir();
        File fd_upload = new File(externalCacheDir + "/upload");
        // mkdir creates only the single upload level under the external cache directory.
        if (!fd_upload.exists()) {
            fd_upload.mkdir();
        }
        File sdcardFile = new File(externalCacheDir + "/upload/" + filename);
        // Any old file of the same name is deleted first, so the file holds only the new bytes.
        if (sdcardFile.exists()) {
            sdcardFile.delete();
        }
        FileOutputStream sdFos = null;
        // Open and write errors are printed rather than thrown, and the File is returned either
        // way; finally closes the stream whenever it was opened.
        try {
            sdFos = new FileOutputStream(sdcardFile);
            sdFos.write(data, 0, data.length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sdFos != null) try {
                sdFos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sdcardFile;
    }

    /**
     * Writes two lowercase digits per byte, so {0x0A, (byte)0xFF} gives "0aff"; a null or empty
     * array gives null, not "".
     */
    public static String toHexString(byte[] b) {

        StringBuilder sb = new StringBuilder("");
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255, so (byte)0xFF becomes "ff"
                // rather than "ffffffff".
                String hex = Integer.toHexString(b[i] & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
        } else {
            return null;
        }
        return sb.toString();
    }

    /**
     * The index in the uppercase digit string is the nibble value, so callers must uppercase
     * first, as hexStringToBytes does.
     */
    static private byte hexCharToNibble(char c) {
        final String hex = "0123456789ABCDEF";
        int i = hex.indexOf(c);
        return (byte) i;
    }

    public static int getColor2(int color) {
        // Resolves a color resource id to its ARGB int through the application's resources.
        return GlobalApplication.getInstance().getResources().getColor(color);
    }

    final private static char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Converts byte into hex string.
     * @param data the byte to be converted
     * @return the converted hex string
     */
    public static String byteToHex(byte data) {
        // The & 0x0F after the shift drops sign extension: (byte)0xA5 shifts to -6, which masks to
        // 10, giving "a5".
        StringBuilder buf = new StringBuilder(2);
        buf.append(HEX_DIGITS[(data >> 4) & 0x0F]);
        buf.append(HEX_DIGITS[data & 0x0F]);
        return buf.toString();
    }

    /**
     * Converts byte array into hex string.
     * @param data the byte array to be converted
     * @return the converted hex string
     */
    final public static String bytesToHex(byte[] data) {
        // Uses the same per-byte conversion as byteToHex in one buffer; an empty array gives "",
        // and a null one throws on data.length.
        int len = data.length;
        StringBuilder buf = new StringBuilder(len * 2);

        for (int j = 0; j < len; j++) {
            buf.append(HEX_DIGITS[(data[j] >> 4) & 0x0F]);
            buf.append(HEX_DIGITS[data[j] & 0x0F]);
        }

        return buf.toString();
    }

    /**
     * Writes 16 bytes per line, as "0000 - 0015: ", then uppercase hex pairs, three spaces and an
     * ASCII column; a null array gives null.
     */
    public static String hexDump(final byte[] datain)
    {
        // check arg
        if (datain == null )
        {
            return null;
        }

        int len = datain.length;

        // This is only an initial capacity; the builder grows if the text runs longer.
        StringBuilder result = new StringBuilder(len * 4 + (len + 15) / 16 * 17
                + (16 - len % 16) * 3 );

        int idx = 0;
        // position inside the current 16-byte line
        int pos = 0;
        byte[] array = new byte[16];
        // Labels are four-digit offsets, and a label always names a full 16-byte range, even on a
        // short last line.
        DecimalFormat formatter = new DecimalFormat("0000");

        for (byte b : datain)
        {
            if (idx % 16 == 0)
            {
                result.append(formatter.format(idx));
                result.append(" - ");
                result.append(formatter.format(idx + 15));
                result.append(": " );
                pos = 0;
            }
            result.append("0123456789ABCDEF".charAt((b & 0xf0) >> 4));
            result.append("0123456789ABCDEF".charAt(b & 0x0f));
            result.append(' ');
            // array holds the current line's bytes for the ASCII column; pos restarts at each
            // line, so on a partial line only the first pos entries are current.
            array[pos] = b;
            ++pos;
            ++idx;
            if (idx % 16 == 0) {
                result.append("   ");
                for (int i = 0; i < 16; i++) {
                    // Bytes of 0x80 and above are negative as Java bytes, so they fail this test
                    // and print as '.'.
                    if (array[i] >= 32 && array[i] <= 126)
                    result.append((char) (array[i] & 0xFF));
                    else
                        result.append('.');
                }
                result.append( '\n');
            }
        }

        // Pads the hex area of a partial last line before its ASCII column. With 20 bytes, pos is
        // 4, so 13 three-space groups and then 4 characters are added. After a full line pos is
        // 16, and both loops are skipped.
        for (int i = 0; pos < 16 && i <= 16 - pos; i++)
        {
            result.append( "   ");
        }
        for( int i=0; pos < 16 && i<pos; ++i) {
            if (array[i] >= 32 && array[i] <= 126)
                result.append((char) (array[i] & 0xFF));
            else
                result.append('.');
        }

        return result.toString();
    }



    public static String getStringRes(int resId){
        return GlobalApplication.getInstance().getString(resId);
    }

    /** A string by its resource name, as the discover items give theirs. */
    public static String getStringRes(String name) {
        GlobalApplication app = GlobalApplication.getInstance();
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    public static String[] getStringArrayRes(int arrayId) {
        return GlobalApplication.getInstance().getResources().getStringArray(arrayId);
    }

    public static String getJoinedStringArray(int arrayId) {
        // Every element is followed by "\n", the last one too: {"a","b"} gives "a\nb\n".
        String strings[] = getStringArrayRes(arrayId);
        StringBuilder sb = new StringBuilder("");
        for (String string : strings) {
            sb.append(string).append("\n");
        }
        return sb.toString();
    }

    /**
     * Turns seconds into zero-padded "mm:ss", or "hh:mm:ss" once there is at least one hour: 125
     * gives "02:05", 3725 gives "01:02:05".
     */
    public static String formatDuration(int s) {
        int hour = s / 3600;
        int min = (s / 60) % 60;
        int sec = s % 60;
        String hours = hour < 10 ? new String("0" + hour) : new String("" + hour);
        String mins = min < 10 ? new String("0" + min) : new String("" + min);
        String secs = sec < 10 ? new String("0" + sec) : new String("" + sec);
        if (hour == 0) {
            return new String(mins + ":" + secs);
        }
        return new String(hours + ":" + mins + ":" + secs);
    }

    public static byte[] hexStringToBytes(String hexString) {
        // Null or "" returns null rather than an empty array.
        if ((hexString == null) || hexString.equals("")) {
            return null;
        }
        // Uppercasing lets lowercase input match hexCharToNibble's uppercase table.
        hexString = hexString.toUpperCase();
        // Each byte takes two characters, and an odd trailing character is ignored, so "ABC" gives
        // {(byte)0xAB}.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            int c0 = hexCharToNibble(hexChars[pos]);
            int c1 = hexCharToNibble(hexChars[pos + 1]);
            d[i] = (byte) ((c0 << 4) | c1);
        }
        return d;
    }



    /**
     * 判断字符串是否为空
     *
     * @return true为空或只含空白
     */
    public static boolean isBlank(String str) {
        // str must be non-null because it is trimmed; trim strips spaces, tabs and newlines, so
        // text made only of these counts as blank.
        String str_new = str.trim();
        if (TextUtils.isEmpty(str_new)) {
            return true;
        }
        if (TextUtils.isEmpty(str_new.replaceAll(" ", ""))) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为数字
     */
    public static boolean isNumeric(String str) {
        // Every character must pass Character.isDigit, which also accepts non-ASCII digits; a sign
        // or a decimal point fails, so "-5" and "1.5" are false.
        if(TextUtils.isEmpty(str)){
            return false;
        }
        int i = 0;
        for (i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    //判断是否是邮箱
    public static boolean isEmail(String email){
        return email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    }

    public static void printInts(String msg, int[] arr) {
        System.out.printf("%s ", msg);
        for (int i = 0; i < arr.length; i++) {
            System.out.printf("%d ", arr[i]);
        }
        System.out.print("\n");
    }

    public static void printBytes(byte[] arr) {
        for (int i = 0; i < arr.length; i++) {
            // %x prints a byte as unsigned, so -1 shows as "ff", and %2x pads 10 to " a"; a line
            // break follows every 16th byte.
            System.out.printf("%2x ", arr[i]);
            if (i % 16 == 15) {
                System.out.print("\n");
            }
        }
        System.out.print("\n");
    }

    public static void printBytesWithWidth(byte[] arr, int width) {
        for (int i = 0; i < arr.length; i++) {
            System.out.printf("%2x ", arr[i]);
            // width must be positive because i % width is taken; a break follows every width-th
            // byte.
            if (i % width == width-1) {
                System.out.print("\n");
            }
        }
        System.out.print("\n");
    }

    public static void printBytesFrom(byte[] arr, int from) {
        for (int i = from; i < arr.length; i++) {
            System.out.printf("%2x ", arr[i]);
            // Breaks follow the absolute index, so starting at 10 puts 6 bytes on the first line.
            if (i % 16 == 15) {
                System.out.print("\n");
            }
        }
        System.out.print("\n");
    }

    /**
     * At the first part that is not an integer, the array is returned as filled so far, with the
     * rest left 0: "1#2#x#4" gives {1, 2, 0, 0}.
     */
    public static int[] splitToIntArray(String input){
        String[] split = input.split("#");
        int [] result = new int[split.length];
        int i=0;
        for (String item : split){
            int value = 0;
            try {
                value = Integer.valueOf(item);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return result;
            }
            result[i++] = value;
        }
        return result;
    }

    /**
     * Keeps the first occurrence of each character, in order: "banana" gives "ban".
     */
    public static String distinctChars(String old) {
        StringBuffer newStr = new StringBuffer();
        List<Character> list = new ArrayList<Character>();
        char[] arr1 = old.toCharArray();
        for (int s = 0; s < arr1.length; s++) {
            if (!list.contains(arr1[s])) {
                newStr.append(arr1[s]);
                list.add(arr1[s]);
            }
        }
        return newStr.toString();
    }

    /** 0 when the text is empty or no whole number. */
    public static int parseInt(String value) {
        try {
            // Surrounding whitespace is trimmed. A null value fails on trim, and that exception is
            // caught too, so null also gives 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        try {
            // Trims the text and gives 0 for null or unparsable text.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static float parseFloat(String value) {
        try {
            // Float.parseFloat also accepts forms such as "1e3" and "NaN", while "1,5" gives 0.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static boolean isPhoneNumber(String phone) {
        // Allows an optional leading '+' and then 5 to 15 digits only; spaces, dashes and null
        // fail.
        return phone != null && phone.matches("\\+?[0-9]{5,15}");
    }

    /** The words that follow a '#' in the text, without the '#'. */
    public static List<String> getTags(String text) {
        List<String> tags = new ArrayList<>();
        // A tag runs until whitespace or the next '#', so "#a #b#c" yields a, b and c; null text
        // gives an empty list.
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("#([^#\\s]+)").matcher(text == null ? "" : text);
        while (matcher.find()) {
            tags.add(matcher.group(1));
        }
        return tags;
    }

    /** The tag being typed at the cursor: the text after the last '#' before it, or "" when there is none. */
    public static String getInputTag(android.widget.EditText editText) {
        String text = editText.getText().toString();
        // Clamps the cursor into 0..length, so a negative selection start reads as 0.
        int cursor = Math.max(0, Math.min(editText.getSelectionStart(), text.length()));
        String before = text.substring(0, cursor);
        int hash = before.lastIndexOf('#');
        if (hash < 0) {
            return "";
        }
        String tag = before.substring(hash + 1);
        // The tag must be non-empty and contain no whitespace, so a cursor right after "#" or
        // after "#tag " returns "".
        return tag.matches("[^\\s#]+") ? tag : "";
    }

    public static String listToJson(List<String> list) {
        return new com.google.gson.Gson().toJson(list);
    }

    /** Byte length of the text in UTF-8, or in the device's two-byte form when utf8 is false. */
    public static int getBytesLength(String text, boolean utf8) {
        if (text == null) {
            return 0;
        }
        // "Aé" counts as 3 bytes in UTF-8 and 4 otherwise.
        return utf8 ? text.getBytes(java.nio.charset.StandardCharsets.UTF_8).length : text.length() * 2;
    }

    /** The longest prefix length of the text whose byte length (as getBytesLength counts) stays within maxBytes. */
    public static int getCutIndex(String text, int maxBytes, boolean utf8) {
        int index = 0;
        // Each step re-measures the whole prefix one character longer and stops at the first that
        // exceeds maxBytes; for "aé€" with 3 UTF-8 bytes the result is 2. text must be non-null.
        while (index < text.length() && getBytesLength(text.substring(0, index + 1), utf8) <= maxBytes) {
            index++;
        }
        return index;
    }
}
