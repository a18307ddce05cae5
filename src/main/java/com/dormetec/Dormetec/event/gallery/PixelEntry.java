/*
 * Bundles a title, a PixelBean and a count. The pixel field is public and can be reassigned
 * directly, while title and count are private and only readable through their getters after
 * construction.
 */
package com.dormetec.Dormetec.event.gallery;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class PixelEntry {
    public PixelBean pixel;
    private int count;
    private String title;

    public PixelEntry(String title, PixelBean pixel, int count) {
        this.title = title;
        this.pixel = pixel;
        this.count = count;
    }

    public PixelBean getPixel() {
        return this.pixel;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }
}
