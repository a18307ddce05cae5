package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import java.util.List;

public class GifImageInfo {
    private List<GifImageData> frames;
    private int count;

    /**
     * count is stored as passed and is never checked against the size of frames.
     */
    public GifImageInfo(int w, List<GifImageData> frames) {
        this.count = w;
        this.frames = frames;
    }

    public List<GifImageData> getFrames() {
        return frames;
    }


    public int getCount() {
        return count;
    }
}
