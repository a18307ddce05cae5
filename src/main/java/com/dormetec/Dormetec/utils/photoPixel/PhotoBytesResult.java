package com.dormetec.Dormetec.utils.photoPixel;

import java.util.List;

/**
 * The encoded frames of one picked picture, filled by WebPToBitmap through DrawableTarget.
 */
public class PhotoBytesResult {
    public List<byte[]> frames;
}
