/*
 * Wraps a PixelBean in a private field with no setter, so receivers can read it through
 * getPixelBean but cannot replace it.
 */
package com.dormetec.Dormetec.event.view;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class ViewPixelHolder {
    private PixelBean pixelBean;

    public ViewPixelHolder(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }

    public PixelBean getPixelBean() {
        return this.pixelBean;
    }
}
