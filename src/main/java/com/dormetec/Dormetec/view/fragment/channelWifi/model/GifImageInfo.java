/*
 * Pairs a list of decoded Bitmap frames with a count, which the constructor takes as its first
 * argument, w.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import android.graphics.Bitmap;

import java.util.List;

public class GifImageInfo {
    private List<Bitmap> frames;
    private int count;

    public GifImageInfo(int w, List<Bitmap> frames) {
        this.count = w;
        this.frames = frames;
    }

    public List<Bitmap> getFrames() {
        return frames;
    }


    public int getCount() {
        return count;
    }
}
