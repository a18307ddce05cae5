// Stand-in for Shopify Checkout Sheet Kit's CheckoutCompletedEvent: a finished purchase (never made by the stand-in).
package com.shopify.checkoutsheetkit.lifecycleevents;

public class CheckoutCompletedEvent {
}
