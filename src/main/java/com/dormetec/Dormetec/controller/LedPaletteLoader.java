/*
 * Reads the led_color.properties asset into OrderedProperties and turns it into the palette list
 * through LedPalette.fromProperties.
 */
package com.dormetec.Dormetec.controller;

import android.content.Context;

import com.dormetec.Dormetec.controller.palette.LedPalette;
import com.dormetec.Dormetec.utils.OrderedProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LedPaletteLoader {
    public static List<LedPalette> loadPalette(Context context) {
        OrderedProperties propertie = new OrderedProperties();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("led_color.properties");
            propertie.load(inputStream);
            propertie.stringPropertyNames();
            return LedPalette.fromProperties(propertie);
        } catch (IOException e) {
            // A read failure becomes an unchecked IllegalArgumentException, so callers need no try
            // block. The finally block closes the stream whether or not loading succeeded and
            // ignores errors from close.
            throw new IllegalArgumentException("Failed to load the palette config file led_color.properties", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
