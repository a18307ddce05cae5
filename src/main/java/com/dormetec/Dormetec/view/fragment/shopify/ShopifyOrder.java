/*
 * Holds one order as text values (its number, date, status and total price) with the titles of its
 * items; the constructor sets each field once and the getters hand them back unchanged, with no
 * parsing or checks, so nulls pass through.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import java.util.List;

public class ShopifyOrder {
    private final String orderNumber;
    private final String date;
    private final String status;
    private final String totalPrice;
    /**
     * Stored as passed, not copied: getItemTitles returns this same list, so a change made through
     * either reference shows in both.
     */
    private final List<String> itemTitles;

    public ShopifyOrder(String orderNumber, String date, String status, String totalPrice, List<String> itemTitles) {
        this.orderNumber = orderNumber;
        this.date = date;
        this.status = status;
        this.totalPrice = totalPrice;
        this.itemTitles = itemTitles;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public List<String> getItemTitles() {
        return itemTitles;
    }
}
