/*
 * Reads every frame of a GIF file as a bitmap cropped to the width:height ratio, for PhotosHandle
 * when it detects a GIF.
 */
package com.dormetec.Dormetec.utils.photoPixel;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.photoPixel.gif.GifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class GifFileReader implements PhotosHandle.BitmapFileReader {
    private String tag = GifFileReader.class.getSimpleName();

    @Override
    public List<Bitmap> readFrames(File file, int width, int height) {
        List<Bitmap> bitmapList = new ArrayList<>();
        // A null or missing file gives an empty list rather than an error.
        if (file == null || !file.exists()) {
            return bitmapList;
        }
        GifDecoder gifDecoder = new GifDecoder();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        int status = gifDecoder.read(inputStream);
        // Status 0 is the only case treated as success; any other status returns the empty list.
        // Frames whose crop yields null are dropped, so the list can be shorter than the GIF's
        // frame count.
        if (status == 0) {
            GifDecoder.GifFrame[] frames = gifDecoder.getFrames();
            for (int i = 0; i < frames.length; i++) {
                GifDecoder.GifFrame gifFrame = frames[i];
                Bitmap bitmap = gifFrame.bitmap;
                bitmap = BitmapUtil.cropToRatio(bitmap, width, height, false);
                if (bitmap != null) {
                    bitmapList.add(bitmap);
                }
            }
        }
        return bitmapList;
    }
}
