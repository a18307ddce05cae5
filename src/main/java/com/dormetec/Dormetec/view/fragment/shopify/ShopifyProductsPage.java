/*
 * Holds one page of product results, a more-pages flag and a cursor. The constructor copies the
 * list and maps a null list or cursor to an empty one, so neither getter returns null.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopifyProductsPage {
    private final List<ShopifyProduct> products;
    private final boolean hasMore;
    private final String cursor;

    public ShopifyProductsPage(List<ShopifyProduct> products, boolean hasMore, String cursor) {
        this.products = products == null ? new ArrayList<>() : new ArrayList<>(products);
        this.hasMore = hasMore;
        this.cursor = cursor == null ? "" : cursor;
    }

    public List<ShopifyProduct> getProducts() {
        // A read-only view over the private copy, so callers cannot change the stored page.
        return Collections.unmodifiableList(products);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public String getCursor() {
        return cursor;
    }
}
