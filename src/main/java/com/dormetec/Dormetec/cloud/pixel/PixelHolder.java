/*
 * Wraps one PixelBean in a public field set by the constructor.
 */
package com.dormetec.Dormetec.cloud.pixel;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class PixelHolder
{
    public PixelHolder(PixelBean pixel)
    {
        this.pixel = pixel;
    }

    public PixelBean pixel;
}
