/*
 * Immutable view of one cart line that formats its title, unit price and subtotal for display.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

public class ShopifyCartLine {
    private final String currency;
    private final String imageUrl;
    private final String lineId;
    private final String productId;
    private final String productTitle;
    private final int quantity;
    private final String unitPrice;
    private final String variantTitle;

    public ShopifyCartLine(String lineId, String productId, String productTitle, String variantTitle, String imageUrl, String unitPrice, String currency, int quantity) {
        this.lineId = lineId;
        this.productId = productId;
        this.productTitle = productTitle;
        this.variantTitle = variantTitle;
        this.imageUrl = imageUrl;
        this.unitPrice = unitPrice;
        this.currency = currency;
        this.quantity = quantity;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLineId() {
        return this.lineId;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getSubtotalText() {
        String str = this.unitPrice;
        if (str == null || str.isEmpty()) {
            return "--";
        }
        try {
            // Multiplies the parsed unit price by the quantity, e.g. "12.5" and 3 give "USD
            // 37.50"; String.format without a locale follows the device default for the decimal
            // separator.
            return this.currency + " " + String.format("%.2f", Double.valueOf(Double.parseDouble(this.unitPrice) * ((double) this.quantity)));
        } catch (NumberFormatException e) {
            // A price that is not a number falls back to the plain unit price text.
            return getUnitPriceText();
        }
    }

    public String getTitle() {
        // The variant named "Default Title" counts as no variant, e.g. ("Shirt", "Red") gives
        // "Shirt - Red" but ("Shirt", "Default Title") gives "Shirt".
        if (this.variantTitle == null || this.variantTitle.isEmpty() || "Default Title".equals(this.variantTitle)) {
            return this.productTitle;
        }
        return this.productTitle + " - " + this.variantTitle;
    }

    public String getUnitPriceText() {
        String str = this.unitPrice;
        if (str == null || str.isEmpty()) {
            return "--";
        }
        return this.currency + " " + this.unitPrice;
    }
}
