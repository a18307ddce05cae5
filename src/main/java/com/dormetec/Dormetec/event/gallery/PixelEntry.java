package com.dormetec.Dormetec.event.gallery;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class PixelEntry {
    public PixelBean pixel;
    private int count;
    private String title;

    /**
     * The argument order is title, bean, count, which differs from the field order; pixel is also
     * public.
     */
    public PixelEntry(String t, PixelBean b, int c) {
        this.title = t;
        this.pixel = b;
        this.count = c;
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
