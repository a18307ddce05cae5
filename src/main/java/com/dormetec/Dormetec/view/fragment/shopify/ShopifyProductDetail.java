/*
 * Holds one product's detail fields. The constructor copies the image and tag lists. id and the
 * variant list are package-visible and not set by the constructor: id starts as an empty string
 * and variants as an empty list.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopifyProductDetail {
    private final String title;
    private final String handle;
    private final String price;
    private final String description;
    private final boolean available;
    private final List<String> images;
    private final List tags;
    String id = "";
    final List<ShopifyProductVariant> variants = new ArrayList<>();

    public ShopifyProductDetail(String title, String handle, String price, String description, boolean available, List<String> images, List tags) {
        this.title = title;
        this.handle = handle;
        this.price = price;
        this.description = description;
        this.available = available;
        // The copies keep later changes to the caller's lists out of this object; null becomes an
        // empty list.
        this.images = images != null ? new ArrayList<>(images) : new ArrayList<>();
        this.tags = tags != null ? new ArrayList<>(tags) : new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public List<ShopifyProductVariant> getVariants() {
        // Returns the field itself rather than a copy, so callers see the same entries that are
        // stored here.
        return variants;
    }

    public String getDescription() {
        return description;
    }

    public String getFirstImage() {
        // Returns an empty string, not null, when there are no images, so callers can check it
        // with isEmpty.
        return images.isEmpty() ? "" : images.get(0);
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public List getTags() {
        // The view cannot be modified; changes attempted through it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableList(tags);
    }
}
