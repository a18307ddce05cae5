/*
 * Holds a pixel template in one of two forms. The first constructor sets only the PixelBean. The
 * second sets the frames, text, looping flag and speed and leaves pixel null.
 */
package com.dormetec.Dormetec.event.pixel;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;

import java.util.List;

/**
 * Pixel模板结构
 */
public class PixelTemplate
{

    public PixelTemplate(PixelBean pixel)
    {
        this.pixel = pixel;
    }

    public PixelTemplate(List<byte[]> frames, PixelTextJson text, boolean looping, int speed)
    {
        this.frames = frames;
        this.text = text;
        this.speed = speed;
        this.looping = looping;
    }

    public PixelBean pixel;

    public boolean looping;

    public PixelTextJson text;

    public List<byte[]> frames;

    public int speed;
}
