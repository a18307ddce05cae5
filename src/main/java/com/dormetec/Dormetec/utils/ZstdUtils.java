package com.dormetec.Dormetec.utils;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignFrameDataModel;
import com.github.luben.zstd.Zstd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * zstd for the newer cloud formats, and the mixed encodings that fall back to an image codec for
 * frames zstd cannot bring under their share of the size budget. Entry types: 0 zstd, 1 JPEG,
 * 2 WebP.
 */
public class ZstdUtils {
    public static final int TYPE_ZSTD = 0;
    public static final int TYPE_JPEG = 1;
    public static final int TYPE_WEBP = 2;
    /** Size budget of a whole work on the device, shared out over its frames. */
    private static final int BUDGET = 614400;

    /** Frames each as one entry (type, data); totalLength counts 5 header bytes per entry. */
    public static class MixResult {
        public final List<byte[]> dataList = new ArrayList<>();
        public final List<Integer> typeList = new ArrayList<>();
        public final AtomicInteger totalLength = new AtomicInteger();
    }

    /** Per frame, its layers as entries; totalLength counts 5 header bytes per entry. */
    public static class LayerMixResult {
        public final List<List<byte[]>> dataLists = new ArrayList<>();
        public final List<List<Integer>> typeLists = new ArrayList<>();
        public final AtomicInteger totalLength = new AtomicInteger();
    }

    /** Each frame's zstd data and its length before compression. */
    public static class FrameResult {
        public final List<byte[]> dataList = new ArrayList<>();
        public final List<Integer> rawLengths = new ArrayList<>();
    }

    public static byte[] compress(byte[] data, int level) {
        return Zstd.compress(data, level);
    }

    public static byte[] compressDefault(byte[] data) {
        return Zstd.compress(data);
    }

    public static byte[] compressString(String text) {
        return text == null ? null : Zstd.compress(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A frame's saved layer data: its file, else the copy kept in memory. */
    private static byte[] readFrame(DesignFrameDataModel.FrameFile frameFile) {
        File file = frameFile.file;
        try {
            if (file != null && file.exists()) {
                return Files.readAllBytes(file.toPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frameFile.backupData != null ? frameFile.backupData : new byte[0];
    }

    public static FrameResult compressFrames(List<DesignFrameDataModel.FrameFile> frameFiles) {
        FrameResult result = new FrameResult();
        for (DesignFrameDataModel.FrameFile frameFile : frameFiles) {
            byte[] raw = readFrame(frameFile);
            result.dataList.add(Zstd.compress(raw));
            result.rawLengths.add(raw.length);
        }
        return result;
    }

    /** The image codec's bytes for the picture, quality lowered in steps of 5 until under limit (at most 8 tries). */
    private static byte[] imageBytes(Bitmap bitmap, Bitmap.CompressFormat format, int limit) {
        byte[] bytes = new byte[0];
        for (int quality = 100, i = 0; i < 8; i++, quality -= 5) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(format, quality, out);
            bytes = out.toByteArray();
            if (bytes.length < limit) {
                break;
            }
        }
        return bytes;
    }

    private static void add(List<byte[]> data, List<Integer> types, AtomicInteger total, byte[] bytes, int type) {
        data.add(bytes);
        types.add(type);
        total.addAndGet(5 + bytes.length);
    }

    /** Each frame zstd-compressed at level, or as JPEG of the drawn frame when that stays over its share. */
    public static MixResult encodeJpegZstdMix(List<byte[]> frames, PixelBean pixelBean, int level) {
        MixResult result = new MixResult();
        if (frames.isEmpty()) {
            return result;
        }
        int share = BUDGET / frames.size();
        List<Bitmap> bitmaps = null;
        for (int i = 0; i < frames.size(); i++) {
            byte[] zstd = Zstd.compress(frames.get(i), level);
            if (zstd.length <= share) {
                add(result.dataList, result.typeList, result.totalLength, zstd, TYPE_ZSTD);
                continue;
            }
            if (bitmaps == null) {
                JpegIO jpegIO = new JpegIO();
                AnimationData data = new AnimationData();
                data.pixelBean = pixelBean;
                jpegIO.setData(data);
                bitmaps = jpegIO.decodeBitmaps(false);
            }
            add(result.dataList, result.typeList, result.totalLength, imageBytes(bitmaps.get(i), Bitmap.CompressFormat.JPEG, share), TYPE_JPEG);
        }
        return result;
    }

    /**
     * Each frame's layers (layerLen bytes of RGB each) zstd-compressed at level, or as WebP when
     * that is smaller.
     */
    public static LayerMixResult encodeWebpZstdMix(List<DesignFrameDataModel.FrameFile> frameFiles, int level, int layerLen) {
        LayerMixResult result = new LayerMixResult();
        int side = (int) Math.sqrt(layerLen / 3.0);
        for (DesignFrameDataModel.FrameFile frameFile : frameFiles) {
            byte[] raw = readFrame(frameFile);
            List<byte[]> data = new ArrayList<>();
            List<Integer> types = new ArrayList<>();
            for (int offset = 0; layerLen > 0 && offset + layerLen <= raw.length; offset += layerLen) {
                byte[] layer = new byte[layerLen];
                System.arraycopy(raw, offset, layer, 0, layerLen);
                byte[] zstd = Zstd.compress(layer, level);
                byte[] webp = null;
                if (side * side * 3 == layerLen) {
                    Bitmap bitmap = Bitmap.createBitmap(ColorUtils.bytesToPixels(layer), side, side, Bitmap.Config.ARGB_8888);
                    webp = imageBytes(bitmap, Bitmap.CompressFormat.WEBP, zstd.length);
                }
                if (webp != null && webp.length < zstd.length) {
                    add(data, types, result.totalLength, webp, TYPE_WEBP);
                } else {
                    add(data, types, result.totalLength, zstd, TYPE_ZSTD);
                }
            }
            result.dataLists.add(data);
            result.typeLists.add(types);
        }
        return result;
    }

    /** Writes a frame's layer data to its file; the bytes are also the frame's copy in memory. */
    private static byte[] writeFrame(File file, byte[] raw) throws java.io.IOException {
        Files.write(file.toPath(), raw);
        return raw;
    }

    /** Frames as compressFrames gives them (compressed length, raw length, data each) into the files, one per frame. */
    public static List<byte[]> decodeFrames(byte[] data, List<File> files) throws java.io.IOException {
        List<byte[]> frames = new ArrayList<>();
        int offset = 0;
        for (int i = 0; i < files.size() && offset + 8 <= data.length; i++) {
            int length = CommonUtil.readIntBigEndian(data, offset);
            int rawLength = CommonUtil.readIntBigEndian(data, offset + 4);
            byte[] compressed = new byte[length];
            System.arraycopy(data, offset + 8, compressed, 0, length);
            offset += 8 + length;
            frames.add(writeFrame(files.get(i), Zstd.decompress(compressed, rawLength)));
        }
        return frames;
    }

    /** Layers as encodeWebpZstdMix gives them (type, length, data each; layerCnts per frame) into the files, one per frame. */
    public static List<byte[]> decodeWebpZstdMix(byte[] data, List<File> files, List<Integer> layerCnts) throws java.io.IOException {
        List<byte[]> frames = new ArrayList<>();
        int offset = 0;
        for (int i = 0; i < files.size() && i < layerCnts.size(); i++) {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            for (int j = 0; j < layerCnts.get(i) && offset + 5 <= data.length; j++) {
                int type = data[offset] & 0xFF;
                int length = CommonUtil.readIntBigEndian(data, offset + 1);
                byte[] entry = new byte[length];
                System.arraycopy(data, offset + 5, entry, 0, length);
                offset += 5 + length;
                if (type == TYPE_WEBP) {
                    Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(entry, 0, length);
                    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    frame.write(ColorUtils.pixelsToRgbBytes(pixels));
                } else {
                    frame.write(Zstd.decompress(entry, (int) Zstd.decompressedSize(entry)));
                }
            }
            frames.add(writeFrame(files.get(i), frame.toByteArray()));
        }
        return frames;
    }
}
