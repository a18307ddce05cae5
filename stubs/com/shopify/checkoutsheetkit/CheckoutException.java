// Stand-in for Shopify Checkout Sheet Kit's CheckoutException: a checkout that could not go on.
package com.shopify.checkoutsheetkit;

public class CheckoutException extends Exception {

    public CheckoutException(String message) {
        super(message);
    }
}
