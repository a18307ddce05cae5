package com.dormetec.Dormetec.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Decimal helpers: the FM pages step a frequency by 0.1 MHz without binary rounding (87.5 + 0.1
 * gives 87.6, not 87.59999), and the weather query formats coordinates with a dot in any locale.
 */
public class DecimalUtils {

    /** The value plus 0.1, e.g. "87.5" gives 87.6. */
    public static double add2(String value) {
        return new BigDecimal(value).add(new BigDecimal("0.1")).doubleValue();
    }

    /** The value minus 0.1, e.g. "87.6" gives 87.5. */
    public static double subtract2(String value) {
        return new BigDecimal(value).subtract(new BigDecimal("0.1")).doubleValue();
    }

    /** Up to six decimals, dot separator whatever the locale. */
    public static DecimalFormat createFormatter() {
        return new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US));
    }
}
