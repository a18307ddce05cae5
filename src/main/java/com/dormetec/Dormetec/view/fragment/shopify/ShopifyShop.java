/*
 * Wraps a shop's name, set once by the constructor and returned unchanged.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

public class ShopifyShop {
    private final String name;

    public ShopifyShop(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
