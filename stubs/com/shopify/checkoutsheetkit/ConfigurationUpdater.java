// Stand-in for Shopify Checkout Sheet Kit's ConfigurationUpdater: changes the sheet's settings.
package com.shopify.checkoutsheetkit;

public interface ConfigurationUpdater {
    void configure(Configuration configuration);
}
