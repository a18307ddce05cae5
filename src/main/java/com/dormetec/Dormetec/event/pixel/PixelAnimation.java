/*
 * Carries one pixel animation as public mutable fields: a list of frame byte arrays, a width and
 * height, a speed, a duration, a looping flag and a PixelTextJson text. The constructor stores
 * each argument in the field of the same name, keeping references as given and doing no checks.
 */
package com.dormetec.Dormetec.event.pixel;

import com.dormetec.Dormetec.bean.cloud.PixelTextJson;

import java.util.ArrayList;

/**
 * Pixel动画结构
 */
public class PixelAnimation
{
    public PixelAnimation(int speed,
                          ArrayList<byte[]> frames,
                          int width,
                          int height,
                          PixelTextJson text,
                          boolean looping,
                          int duration)
    {
        this.speed = speed;
        this.frames = frames;
        this.width = width;
        this.height = height;
        this.text = text;
        this.looping = looping;
        this.duration = duration;
    }

    public int speed;

    public int width;

    public int height;

    public int duration;

    public boolean looping;

    public PixelTextJson text;

    public ArrayList<byte[]> frames;
}
