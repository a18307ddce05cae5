/*
 * Computes MD5 digests and returns them as 32 lowercase hex characters. Either method returns an
 * empty string if the platform has no MD5 provider.
 */
package com.dormetec.Dormetec.utils;

import java.security.MessageDigest;

public class Md5Util {
    static String TAG = "MD5Util";
    public static String md5Hex(byte[] buffer) {
        String outStr = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        byte[] encryContext = md.digest(buffer);

        StringBuffer buf = new StringBuffer("");
        int i = 0;

        for (i = 0; i < encryContext.length; i++) {
            // Pads bytes below 0x10 so each byte yields two digits: 0x0A becomes "0a", not "a".
            if (((int) encryContext[i] & 0xff) < 0x10) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(((int) encryContext[i] & 0xff)));
        }
        outStr = buf.toString();
        LogUtils.logDebug(TAG,outStr);
        return outStr;
    }

    public static String md5String(String plainContext) {
        String outStr = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }

        // Keeps only the low 8 bits of each char, so text outside ISO-8859-1 is not hashed as its
        // UTF-8 bytes. For example, 'é' contributes 0xE9 and U+3042 contributes 0x42.
        char[] buffer = plainContext.toCharArray();
        byte[] buffer1 = new byte[buffer.length];
        for (int i = 0; i < buffer.length; i++) {
            buffer1[i] = (byte) buffer[i];
        }

        byte[] encryContext = md.digest(buffer1);

        StringBuffer buf = new StringBuffer("");
        int i = 0;

        for (i = 0; i < encryContext.length; i++) {
            if (((int) encryContext[i] & 0xff) < 0x10) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(((int) encryContext[i] & 0xff)));
        }
        outStr = buf.toString();
        return outStr;

    }


}
