// Stand-in for the Weibo SDK's Utility: a fresh id for shared content.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
