package com.dormetec.Dormetec.utils.photoPixel;

import java.util.List;

/**
 * The encoded frames of one picked picture, filled by WebPToBitmap through DrawableTarget.
 */
public class PhotoBytesResult {
    public List<byte[]> frames;
    /** Set when the picture had more frames than were encoded. */
    public boolean truncated;
    /** The first frame's display time in milliseconds. */
    public int delay;
}
