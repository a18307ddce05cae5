/*
 * Carries one PixelBean reference in a public, reassignable field.
 */
package com.dormetec.Dormetec.event.design;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class PixelHolder {
    public PixelBean pixel;

    public PixelHolder(PixelBean p) {
        pixel = p;
    }
}
