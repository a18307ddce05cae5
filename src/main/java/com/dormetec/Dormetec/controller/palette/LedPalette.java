package com.dormetec.Dormetec.controller.palette;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A named colour table for the generators' values 0 to 255. Read from led_color.properties, where
 * each entry is name = comma-separated colours (#RRGGBB) spread evenly over the 256 values.
 */
public class LedPalette {
    private final String name;
    private final int index;
    private final int[] colors = new int[256];

    public LedPalette(String name, int index, int[] stops) {
        this.name = name;
        this.index = index;
        for (int i = 0; i < 256; i++) {
            float pos = stops.length == 1 ? 0 : i * (stops.length - 1) / 255f;
            int a = (int) pos;
            int b = Math.min(a + 1, stops.length - 1);
            float t = pos - a;
            colors[i] = Color.rgb(mix(Color.red(stops[a]), Color.red(stops[b]), t),
                    mix(Color.green(stops[a]), Color.green(stops[b]), t), mix(Color.blue(stops[a]), Color.blue(stops[b]), t));
        }
    }

    private static int mix(int a, int b, float t) {
        return (int) (a + (b - a) * t);
    }

    /** In the order the properties list them; stringPropertyNames of OrderedProperties keeps it. */
    public static List<LedPalette> fromProperties(Properties properties) {
        List<LedPalette> palettes = new ArrayList<>();
        for (String key : properties.stringPropertyNames()) {
            String[] parts = properties.getProperty(key).split(",");
            int[] stops = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                stops[i] = Color.parseColor(parts[i].trim());
            }
            palettes.add(new LedPalette(key, palettes.size(), stops));
        }
        return palettes;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int[] getColors() {
        return colors;
    }

    /** The 256 colours as RGB bytes, the colour table of the LED movie encoder. */
    public byte[] toBytes() {
        byte[] rgb = new byte[colors.length * 3];
        for (int i = 0; i < colors.length; i++) {
            rgb[i * 3] = (byte) Color.red(colors[i]);
            rgb[i * 3 + 1] = (byte) Color.green(colors[i]);
            rgb[i * 3 + 2] = (byte) Color.blue(colors[i]);
        }
        return rgb;
    }

    public int colorOf(int value) {
        return colors[value & 0xFF];
    }
}
