/*
 * Wraps the Shopify Checkout Sheet Kit so screens can preload and present checkout by URL.
 * ensureConfigured applies the kit configuration once per process and is called by both public
 * entry points, so callers need not call it first. Both resolve an empty URL to the one saved in
 * PreferenceUtil. startCheckout reports completion, cancellation or failure to an optional
 * CheckoutCallback after logging and toasting, and clears the model's cart cache when payment
 * completes.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.text.TextUtils;
import android.util.Log;

import androidx.activity.ComponentActivity;

import com.shopify.checkoutsheetkit.CheckoutException;
import com.shopify.checkoutsheetkit.ColorScheme;
import com.shopify.checkoutsheetkit.Configuration;
import com.shopify.checkoutsheetkit.ConfigurationUpdater;
import com.shopify.checkoutsheetkit.DefaultCheckoutEventProcessor;
import com.shopify.checkoutsheetkit.ShopifyCheckoutSheetKit;
import com.shopify.checkoutsheetkit.lifecycleevents.CheckoutCompletedEvent;

public final class ShopifyCheckoutHelper {
    /**
     * Process-wide flag; once true, later ensureConfigured calls skip configuration.
     */
    private static boolean configured;

    public interface CheckoutCallback {
        void onCanceled();

        void onCompleted();

        void onError(String str);
    }

    private ShopifyCheckoutHelper() {
    }

    public static void ensureConfigured() {
        if (!configured) {
            ShopifyCheckoutSheetKit.configure(new ConfigurationUpdater() {
                @Override
                public void configure(Configuration configuration) {
                    // Dark color scheme is the only setting applied.
                    configuration.setColorScheme(new ColorScheme.Dark());
                }
            });
            configured = true;
        }
    }

    private static void writeLog(String msg) {
        Log.i("ShopifyCheckoutHelper", msg);
        // Each message goes to both the platform log and LogUtils.
        LogUtils.logDebug("ShopifyCheckoutHelper", msg);
    }

    public static void preloadCheckout(ComponentActivity activity, String checkoutUrl) {
        ensureConfigured();
        // Falls back to CheckoutUrlProvider when no URL is given.
        String resolvedUrl = TextUtils.isEmpty(checkoutUrl) ? PreferenceUtil.getCheckoutUrl() : checkoutUrl;
        // With no URL from the caller or from preferences, nothing is preloaded and no error is
        // reported.
        if (!TextUtils.isEmpty(resolvedUrl)) {
            ShopifyCheckoutSheetKit.preload(resolvedUrl, activity);
        }
    }

    public static void startCheckout(ComponentActivity activity, String checkoutUrl, CheckoutCallback callback) {
        ensureConfigured();
        String resolvedUrl = TextUtils.isEmpty(checkoutUrl) ? PreferenceUtil.getCheckoutUrl() : checkoutUrl;
        // Empty URL fails before the sheet opens; the user gets a toast and a non-null callback
        // gets onError with a fixed message.
        if (TextUtils.isEmpty(resolvedUrl)) {
            ToastUtil.showToast("结算链接无效，请先添加商品");
            if (callback != null) {
                callback.onError("checkoutUrl empty");
                return;
            }
            return;
        }
        // The URL is already resolved, so preloadCheckout uses it as is.
        preloadCheckout(activity, resolvedUrl);
        ShopifyCheckoutSheetKit.present(resolvedUrl, activity, new DefaultCheckoutEventProcessor(activity) {
            @Override
            public void onCheckoutCompleted(CheckoutCompletedEvent checkoutCompletedEvent) {
                ShopifyCheckoutHelper.writeLog("checkout completed");
                // Cache is cleared before onCompleted so a reload the callback starts does not
                // reuse the paid cart.
                ShopifyModel.getInstance().clearCartCache();
                ToastUtil.showToast("支付完成");
                CheckoutCallback checkoutCallback = callback;
                if (checkoutCallback != null) {
                    checkoutCallback.onCompleted();
                }
            }

            @Override
            public void onCheckoutCanceled() {
                ShopifyCheckoutHelper.writeLog("checkout canceled");
                CheckoutCallback checkoutCallback = callback;
                if (checkoutCallback != null) {
                    checkoutCallback.onCanceled();
                }
            }

            @Override
            public void onCheckoutFailed(CheckoutException checkoutException) {
                String str;
                // A failure without a message gets a fixed text, so the toast and callback never
                // receive null.
                if (checkoutException.getMessage() == null) {
                    str = "结算失败";
                } else {
                    str = checkoutException.getMessage();
                }
                ShopifyCheckoutHelper.writeLog("checkout failed: " + str);
                ToastUtil.showToast(str);
                CheckoutCallback checkoutCallback = callback;
                if (checkoutCallback != null) {
                    checkoutCallback.onError(str);
                }
            }
        });
    }
}
