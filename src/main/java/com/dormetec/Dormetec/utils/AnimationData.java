package com.dormetec.Dormetec.utils;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

/** What JpegIO draws: a work, and the drawing mode the encoders set (1: frames as they are). */
public class AnimationData {
    public PixelBean pixelBean;
    public int mode;
}
