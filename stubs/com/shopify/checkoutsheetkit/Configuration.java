// Stand-in for Shopify Checkout Sheet Kit's Configuration: the sheet's settings.
package com.shopify.checkoutsheetkit;

public class Configuration {

    private ColorScheme colorScheme = new ColorScheme.Dark();

    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }
}
