/*
 * Wraps a PixelBean in a public field that receivers read or reassign directly.
 */
package com.dormetec.Dormetec.event.cloud;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class CloudPixelHolder {
    public PixelBean pixelBean;

    public CloudPixelHolder(PixelBean pixelBean) {
        this.pixelBean = pixelBean;
    }
}
