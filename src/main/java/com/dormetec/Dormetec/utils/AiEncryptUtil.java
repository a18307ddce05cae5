package com.dormetec.Dormetec.utils;

import android.util.Base64;

import com.dormetec.Dormetec.utils.codec.AesUtils;

import java.nio.charset.StandardCharsets;

/**
 * The AiEncryption value of the AI requests: the text (the user id) encrypted with the app's AES
 * key (AesUtils), as Base64 without line breaks.
 */
public class AiEncryptUtil {

    public static String encrypt(String text) throws Exception {
        return Base64.encodeToString(AesUtils.encrypt(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
