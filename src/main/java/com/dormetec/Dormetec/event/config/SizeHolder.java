/*
 * Carries a width and height pair, both final after construction.
 */
package com.dormetec.Dormetec.event.config;

public class SizeHolder {
    public final int width;
    public final int height;

    public SizeHolder(int w, int h) {
        width = w;
        height = h;
    }
}
