/*
 * Static helpers for the shop WebView: one applies browser and cookie settings, and two sort URLs
 * into shop hosts and non-web schemes for ShopFragment's navigation routing.
 */
package com.dormetec.Dormetec.view.fragment.shop;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class ShopWebHelper {
    /**
     * Each entry matches a host exactly or as a dot-separated suffix.
     */
    private static final String[] SHOP_DOMAINS = {
            "shop.example",
            "shopinternational.example",
            "myshopify.com",
            "shopify.com",
            "shop.app",
            "shopifycdn.com",
            "cdn.shopify.com"
    };

    private ShopWebHelper() {
    }

    public static void applySettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String ua = settings.getUserAgentString();
        // The marker is appended only when absent, so applying the settings twice to the same
        // WebView doesn't repeat it.
        if (ua == null || !ua.contains("ShopApp/Android")) {
            settings.setUserAgentString(ua + " ShopApp/Android");
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are set per WebView, while setAcceptCookie applies to the shared
        // CookieManager.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    public static boolean isShopDomain(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null || host.isEmpty()) {
            return false;
        }
        String lower = host.toLowerCase();
        for (String domain : SHOP_DOMAINS) {
            // "m.shop.example" ends with ".shop.example" and matches. "othershop.example" neither
            // equals "shop.example" nor ends with ".shop.example", so that entry doesn't match it.
            if (lower.equals(domain) || lower.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppScheme(String url) {
        return url != null
                && !url.startsWith("http://")
                && !url.startsWith("https://");
    }
}
