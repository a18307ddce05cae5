/*
 * Pairs a PixelBean with an int index in two public fields set by the constructor.
 */
package com.dormetec.Dormetec.event.pixel;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

public class PixelIndex
{
    public PixelIndex(PixelBean pixel, int index)
    {
        this.pixel = pixel;
        this.index = index;
    }

    public PixelBean pixel;

    public int index;
}
