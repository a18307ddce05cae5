/*
 * Carries one product's values from the constructor to the getters unchanged; no field is checked,
 * so a null or empty value passes through as given.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

/**
 * One product of a store list: the fields the product rows and the cart button show.
 */
public class ShopifyProduct {
    private final String handle;
    private final String title;
    /**
     * Kept as text rather than a number, so no rounding or formatting happens here.
     */
    private final String price;
    private final String imageUrl;
    private final String variantId;
    /**
     * Set once in the constructor and read back through isAvailable.
     */
    private final boolean available;

    public ShopifyProduct(String handle, String title, String price, String imageUrl, String variantId, boolean available) {
        this.handle = handle;
        this.title = title;
        this.price = price;
        this.imageUrl = imageUrl;
        this.variantId = variantId;
        this.available = available;
    }

    public String getHandle() {
        return handle;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVariantId() {
        return variantId;
    }

    public boolean isAvailable() {
        return available;
    }
}
