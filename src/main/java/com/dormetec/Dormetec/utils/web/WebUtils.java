/*
 * Opens a URL in another app through a VIEW intent. For links starting with one of a fixed set of
 * prefixes, it tries a custom app scheme first.
 */
package com.dormetec.Dormetec.utils.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dormetec.Dormetec.utils.LogUtils;

public class WebUtils {
    private static String tag = "WebUtils";

    /**
     * Matches by case-sensitive prefix against the fixed list.
     */
    private static boolean isTaobaoUrl(String url) {
        String[] taobaoUrls = {
                "https://taoquan.taobao.com/",
                "https://m.tb.cn",
                "http://tb.cn/",
                "https://uland.taobao.com/",
                "https://detail.tmall.com/",
                "https://shop.example/"

        };
        for (int i = 0; i < taobaoUrls.length; i++) {
            if (url.startsWith(taobaoUrls[i])) {
                return true;
            }
        }
        return false;
    }


    /**
     * startActivity throws ActivityNotFoundException when no app handles the URI, and the callers
     * catch it.
     */
    private static void startViewIntent(Context context, String urlStr) throws Exception {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(urlStr);
        intent.setData(content_url);
        context.startActivity(intent);

    }

    public static void openWebUrl(Context context, String url) {
        LogUtils.logDebug(tag, "openWebUrOpenWeb " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isTaobaoUrl(url)) {
            String s = url.replace("https://", "taobao://");
            try {
                startViewIntent(context, s);
            } catch (Exception e) {
                try {
                    startViewIntent(context, url);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                e.printStackTrace();
            }
        } else {
            try {
                startViewIntent(context, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
