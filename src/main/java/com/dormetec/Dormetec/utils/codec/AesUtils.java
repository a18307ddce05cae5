/*
 * Encrypts and decrypts byte arrays with AES in CBC mode without padding, using one static key and
 * one static initialization vector for both directions. encrypt zero-fills its input up to a
 * multiple of 16 bytes before ciphering. decrypt returns the plaintext with any such trailing
 * zeros still present, so callers must know the real content length. Both methods are synchronized
 * and build a fresh Cipher on each call.
 */
package com.dormetec.Dormetec.utils.codec;

import com.dormetec.Dormetec.utils.LogUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static String key="AES_KEY_16_BYTES";
    private static String TAG = "AesUtils";

    static byte[] iv = {0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38,
            0x39, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36};

    public static synchronized byte[] decrypt(byte[] input) throws Exception {
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // With NoPadding, doFinal throws if the input length is not a multiple of 16, so callers
        // must pass block-aligned ciphertext.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        byte[] decrypted = cipher.doFinal(input);
        return decrypted;

    }

    public static synchronized byte[] encrypt(byte[] cleartext) throws Exception {
        byte[] newByte = cleartext;
        // Remainder against the 16-byte AES block. For example, a 20-byte input gives 4, so a
        // 32-byte copy is made whose last 12 bytes stay zero.
        int zeroByteLen = cleartext.length % 16;
        //填充零  START
        if (zeroByteLen != 0) {
            newByte = new byte[cleartext.length + (16 - zeroByteLen)];
            System.arraycopy(cleartext, 0, newByte, 0, cleartext.length);
        }
        //填充零  END
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        LogUtils.logDebug(TAG, "newByte " + newByte.length);
        LogUtils.logDebug(TAG, "blockSize " + cipher.getBlockSize());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(newByte);
        return encrypted;
    }

}
