// Stand-in for Shopify Checkout Sheet Kit: there is no store checkout here; present() reports a failure and never
// completes a purchase.
package com.shopify.checkoutsheetkit;

import androidx.activity.ComponentActivity;

public final class ShopifyCheckoutSheetKit {

    private static final Configuration CONFIGURATION = new Configuration();

    private ShopifyCheckoutSheetKit() {
    }

    public static void configure(ConfigurationUpdater updater) {
        updater.configure(CONFIGURATION);
    }

    public static Configuration getConfiguration() {
        return CONFIGURATION;
    }

    /** Nothing to load ahead. */
    public static void preload(String checkoutUrl, ComponentActivity context) {
    }

    public static void present(String checkoutUrl, ComponentActivity context, DefaultCheckoutEventProcessor processor) {
        processor.onCheckoutFailed(new CheckoutException("Checkout is not available"));
    }
}
