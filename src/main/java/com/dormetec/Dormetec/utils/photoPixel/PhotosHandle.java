/*
 * Converts picture files into one device byte stream. Each file is read as a GIF (all frames) or
 * as a still image (one frame), and the current BitmapConverter scales each frame. The bytes are
 * joined in file and frame order. loadPhotos reads and converts on the io scheduler and delivers
 * the result on the Android main thread, while setConverterType swaps the converter.
 */
package com.dormetec.Dormetec.utils.photoPixel;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.utils.CommonUtil;

import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotosHandle {
    private String tag = "PhotosUtils";
    /**
     * Starts as grid scaling; setConverterType replaces it.
     */
    private BitmapConverter bitmapConverter = new NormalBitmapConverter();
    private BitmapFileReader imageFileReader = new ImageFileReader();
    private BitmapFileReader gifFileReader = new GifFileReader();

    public interface BitmapConverter {
        /**
         * Turns one frame into device bytes for a width by height pixel target with strX tiles per
         * edge.
         */
        byte[] convert(Bitmap bitmap, int width, int height, int strX);
    }

    public interface BitmapFileReader {
        /**
         * Returns the file's frames cropped to the width:height ratio; an empty list means nothing
         * usable.
         */
        List<Bitmap> readFrames(File file, int width, int height);
    }

    /**
     * Targets 16 pixels per tile: pixel width width*16, pixel height strX*16, and width tiles per
     * edge. With width 2 and strX 2, each frame becomes 32 by 32 pixels in 2 by 2 tiles.
     */
    private byte[] convertBitmap(Bitmap srcBitmap, int width, int strX) {

        return bitmapConverter.convert(srcBitmap, width * 16, strX * 16, width);
    }

    /**
     * Joins the frames' bytes in iteration order, so a GIF's frames stay in sequence.
     */
    private byte[] convertBitmapList(List<Bitmap> bitmaps, int width, int strX) {
        Iterator<Bitmap> iterator = bitmaps.iterator();
        List<byte[]> bytesList = new ArrayList<>();
        while (iterator.hasNext()) {
            byte[] bytes = convertBitmap(iterator.next(), width, strX);
            bytesList.add(bytes);
        }
        return CommonUtil.concatAll(bytesList);
    }

    /**
     * A file counts as GIF only if it starts with "GIF8" and its last byte is ';', the GIF
     * trailer. The last byte is reached by skipping all but one of the bytes still available after
     * the header. Any exception gives false.
     */
    public boolean isGifFile(File file) {
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            int marker[] = new int[5];
            marker[0] = fileInputStream.read();
            marker[1] = fileInputStream.read();
            marker[2] = fileInputStream.read();
            marker[3] = fileInputStream.read();
            fileInputStream.skip(fileInputStream.available() - 1);
            marker[4] = fileInputStream.read();
            fileInputStream.close();

            if (marker[0] == 'G' && marker[1] == 'I'
                    && marker[2] == 'F' && marker[3] == '8'
                    && marker[4] == ';') {
                return true;
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Emits one byte array holding every file's data in list order, since toList keeps the input
     * order. A null or missing file contributes an empty frame list. The height argument goes on
     * as the strX factor, so the pixel height is height*16.
     */
    public Single<byte[]> loadPhotos(ArrayList<File> list, final int width, final int height) {
        return io.reactivex.Flowable.fromIterable(list).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<File, List<Bitmap>>() {
            @Override
            public List<Bitmap> apply(File file) throws Exception {
                if (file != null && file.exists()) {
                    if (isGifFile(file)) {
                        return gifFileReader.readFrames(file, width, height);
                    } else {
                        return imageFileReader.readFrames(file, width, height);
                    }
                } else {
                    return new ArrayList<>();
                }
            }
        }).map(new io.reactivex.functions.Function<List<Bitmap>, byte[]>() {
            @Override
            public byte[] apply(List<Bitmap> bitmaps) throws Exception {
                byte[] bytes = convertBitmapList(bitmaps, width, height);
                return bytes;
            }
        }).toList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<List<byte[]>, byte[]>() {
                    @Override
                    public byte[] apply(List<byte[]> bytes) throws Exception {
                        return CommonUtil.concatAll(bytes);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Normal samples the picture onto the tile grid; Planet samples 28 circle centres.
     */
    public enum eBitMapToDataType {
        Normal,
        Planet
    }

    /**
     * Each frame reads the converter when it is converted, so the choice applies to frames
     * converted after this call.
     */
    public void setConverterType(eBitMapToDataType eBitMapToDataType) {
        switch (eBitMapToDataType) {
            case Normal:
                bitmapConverter = new NormalBitmapConverter();
                break;
            case Planet:
                bitmapConverter = new PlanetBitmapConverter();
                break;
        }
    }
}
