// Stand-in for Shopify Checkout Sheet Kit's ColorScheme: the checkout sheet's colours.
package com.shopify.checkoutsheetkit;

public abstract class ColorScheme {

    public static class Dark extends ColorScheme {
    }
}
