/*
 * Holds one cart snapshot and formats its values for display. The constructor copies the line and
 * discount lists and replaces null inputs with empty values, so later changes to the caller's
 * lists do not reach this object. The getters then build display text from the stored fields.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopifyCart {
    private final String cartId;
    private final String checkoutUrl;
    private final List<String> discountCodes;
    private final List<ShopifyCartLine> lines;
    private final String note;
    private final String subtotalAmount;
    private final String subtotalCurrency;
    private final String totalAmount;
    private final String totalCurrency;
    private final int totalQuantity;

    public ShopifyCart(String cartId, String checkoutUrl, int totalQuantity, String subtotalAmount, String subtotalCurrency, String totalAmount, String totalCurrency, List<ShopifyCartLine> lines, List<String> discountCodes, String note) {
        this.cartId = cartId;
        this.checkoutUrl = checkoutUrl;
        this.totalQuantity = totalQuantity;
        this.subtotalAmount = subtotalAmount;
        this.subtotalCurrency = subtotalCurrency;
        this.totalAmount = totalAmount;
        this.totalCurrency = totalCurrency;
        // Copying into a new list means a null or caller-owned list never becomes this object's
        // state.
        this.lines = lines == null ? new ArrayList<>() : new ArrayList<>(lines);
        this.discountCodes = discountCodes == null ? new ArrayList<>() : new ArrayList<>(discountCodes);
        this.note = note == null ? "" : note;
    }

    private static String formatPrice(String currency, String amount) {
        // A missing amount shows "--" whatever the currency is.
        if (amount == null || amount.isEmpty()) {
            return "--";
        }
        StringBuilder sb = new StringBuilder();
        // A null currency leaves a leading space, e.g. (null, "10.00") gives " 10.00", while
        // ("USD", "10.00") gives "USD 10.00".
        sb.append(currency == null ? "" : currency);
        sb.append(" ");
        sb.append(amount);
        return sb.toString();
    }

    public String getCheckoutUrl() {
        return this.checkoutUrl;
    }

    public String getDiscountCodesText() {
        if (this.discountCodes.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Separator goes before every code but the first, e.g. ["A", "B"] becomes "A, B".
        for (int i = 0; i < this.discountCodes.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(this.discountCodes.get(i));
        }
        return sb.toString();
    }

    public List<ShopifyCartLine> getLines() {
        // Callers get a read-only view, so they cannot add or remove lines in this cart.
        return Collections.unmodifiableList(this.lines);
    }

    public String getNote() {
        return this.note;
    }

    public String getSubtotalText() {
        return formatPrice(this.subtotalCurrency, this.subtotalAmount);
    }

    public int getTotalQuantity() {
        return this.totalQuantity;
    }

    public String getTotalText() {
        return formatPrice(this.totalCurrency, this.totalAmount);
    }

    public boolean isEmpty() {
        // Emptiness is judged by the line list, not by totalQuantity.
        return this.lines.isEmpty();
    }
}
