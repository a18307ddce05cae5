/*
 * Groups a PixelBean with a text label and an int index, all public and reassignable.
 */
package com.dormetec.Dormetec.event.gallery;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class PixelLabel {

    public PixelBean pixel;

    public String label;

    public int index;

    public PixelLabel(PixelBean pixel, String label, int index) {
        this.pixel = pixel;
        this.label = label;
        this.index = index;
    }
}
