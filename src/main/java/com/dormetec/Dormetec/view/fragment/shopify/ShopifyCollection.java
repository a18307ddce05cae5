/*
 * Immutable value for one store collection, filled by ShopifyModel.loadCollections from the
 * collection id, its title and its image URL, which is empty without an image.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

public class ShopifyCollection {
    private final String id;
    private final String title;
    private final String imageUrl;

    public ShopifyCollection(String id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
