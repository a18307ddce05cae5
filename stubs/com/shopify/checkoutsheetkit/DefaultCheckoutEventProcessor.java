// Stand-in for Shopify Checkout Sheet Kit's DefaultCheckoutEventProcessor: how a checkout ended.
package com.shopify.checkoutsheetkit;

import android.content.Context;

import com.shopify.checkoutsheetkit.lifecycleevents.CheckoutCompletedEvent;

/**
 * Only the three outcomes here; the kit's class also handles link clicks by default.
 */
public abstract class DefaultCheckoutEventProcessor {

    private final Context context;

    public DefaultCheckoutEventProcessor(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onCheckoutCompleted(CheckoutCompletedEvent checkoutCompletedEvent);

    public abstract void onCheckoutCanceled();

    public abstract void onCheckoutFailed(CheckoutException error);
}
