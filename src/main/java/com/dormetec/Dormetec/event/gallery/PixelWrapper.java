/*
 * Carries one PixelBean reference in a public, reassignable field.
 */
package com.dormetec.Dormetec.event.gallery;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class PixelWrapper {
    public PixelBean pixel;

    public PixelWrapper(PixelBean p) {
        pixel = p;
    }
}
