package com.dormetec.Dormetec.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Md5UtilTest {
    /** The login sends the password as its MD5 in lowercase hex; bytes below 0x10 keep their leading zero. */
    @Test
    public void passwordDigestIsLowercaseHexWithLeadingZeros() {
        assertEquals("5f4dcc3b5aa765d61d8327deb882cf99", Md5Util.md5String("password"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util.md5String("a"));
    }
}
