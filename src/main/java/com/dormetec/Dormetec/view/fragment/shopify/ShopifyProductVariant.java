/*
 * An immutable value describing one product variant: its id, title, price, currency and
 * availability. The detail spinner uses its toString as each row's label.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

public class ShopifyProductVariant {
    private final String variantId;
    private final String title;
    private final String price;
    private final String currency;
    private final boolean available;

    public ShopifyProductVariant(String variantId, String title, String price, String currency, boolean available) {
        this.variantId = variantId;
        this.title = title;
        this.price = price;
        this.currency = currency;
        this.available = available;
    }

    /**
     * For example, currency "USD" and price "12.00" give "USD 12.00"; a null or empty price gives
     * "--" whatever the currency.
     */
    public String getPriceText() {
        if (price == null || price.isEmpty()) {
            return "--";
        }
        return currency + " " + price;
    }

    public String getId() {
        return variantId;
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public String toString() {
        // A title of "Default Title" is treated like no title, so the label is just the price; a
        // title of "Red" gives "Red (USD 12.00)".
        if (title == null || title.isEmpty() || "Default Title".equals(title)) {
            return getPriceText();
        }
        return title + " (" + getPriceText() + ")";
    }
}
