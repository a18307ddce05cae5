// Stand-in for BurstLinker: writes an animated GIF (looping, one local palette per frame, LZW) frame by frame.
package com.bilibili.burstlinker;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BurstLinker {

    private OutputStream out;
    private int width;
    private int height;

    /** Opens the file and writes the GIF header for a canvas of width x height that loops forever. */
    public void init(int width, int height, String path) throws GifEncodeException {
        if (width <= 0 || height <= 0 || width > 0xFFFF || height > 0xFFFF) {
            throw new GifEncodeException("bad size " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            out.write("GIF89a".getBytes("US-ASCII"));
            writeShort(width);
            writeShort(height);
            out.write(0x00); // no global colour table
            out.write(0);
            out.write(0);
            out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
        } catch (IOException e) {
            throw new GifEncodeException("cannot write " + path, e);
        }
    }

    /**
     * Adds a frame shown for delayMs at (left, top). Quantizer and dither modes are not told apart: a frame of at
     * most 256 colours keeps them exactly, others are reduced to 3-3-2 bit colours; half-transparent pixels become
     * transparent.
     */
    public void connect(Bitmap image, int quantizerType, int ditherType, int left, int top, int delayMs) throws GifEncodeException {
        if (out == null) {
            throw new GifEncodeException("init was not called");
        }
        int w = Math.min(image.getWidth(), width - left);
        int h = Math.min(image.getHeight(), height - top);
        if (w <= 0 || h <= 0) {
            throw new GifEncodeException("frame outside the canvas");
        }
        int[] argb = new int[w * h];
        image.getPixels(argb, 0, w, 0, 0, w, h);
        try {
            writeFrame(argb, w, h, left, top, delayMs);
        } catch (IOException e) {
            throw new GifEncodeException("cannot write frame", e);
        }
    }

    /** Ends the GIF and closes the file. */
    public void release() {
        if (out == null) {
            return;
        }
        try {
            out.write(0x3B);
            out.close();
        } catch (IOException e) {
            // the file stays incomplete
        }
        out = null;
    }

    private void writeFrame(int[] argb, int w, int h, int left, int top, int delayMs) throws IOException {
        Map<Integer, Integer> palette = new LinkedHashMap<>();
        boolean transparent = false;
        for (int pixel : argb) {
            if (pixel >>> 24 < 0x80) {
                transparent = true;
            } else if (palette.size() <= 256) {
                palette.putIfAbsent(pixel & 0xFFFFFF, palette.size());
            }
        }
        // This stands in for the library's chosen quantizer: the loop above stops adding at 257
        // entries, so size plus a transparency slot tells whether exact colours fit, and 255
        // colours plus transparency is the most that stays exact.
        boolean exact = palette.size() + (transparent ? 1 : 0) <= 256;
        int[] colours;
        if (exact) {
            colours = new int[palette.size()];
            for (Map.Entry<Integer, Integer> entry : palette.entrySet()) {
                colours[entry.getValue()] = entry.getKey();
            }
        } else {
            colours = new int[transparent ? 255 : 256];
            for (int i = 0; i < colours.length; i++) {
                colours[i] = (i >> 5 & 7) * 255 / 7 << 16 | (i >> 2 & 7) * 255 / 7 << 8 | (i & 3) * 255 / 3;
            }
        }
        int transparentIndex = transparent ? colours.length : -1;
        int used = colours.length + (transparent ? 1 : 0);
        int bits = 1;
        while (1 << bits < used) {
            bits++;
        }
        byte[] indices = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int pixel = argb[i];
            if (pixel >>> 24 < 0x80) {
                indices[i] = (byte) transparentIndex;
            } else if (exact) {
                indices[i] = (byte) (int) palette.get(pixel & 0xFFFFFF);
            } else {
                // Takes the top 3 bits of red, 3 of green and 2 of blue, so 0xFF8040 gives index
                // 7<<5|4<<2|1 = 241, whose palette entry above is 255, 145, 85; the library would
                // quantize and dither by the given modes instead.
                indices[i] = (byte) ((pixel >> 21 & 7) << 5 | (pixel >> 13 & 7) << 2 | (pixel >> 6 & 3));
            }
        }
        // graphic control extension: delay in hundredths of a second, transparency, restore to background
        out.write(new byte[]{0x21, (byte) 0xF9, 0x04, (byte) (2 << 2 | (transparent ? 1 : 0))});
        writeShort(Math.max(0, delayMs / 10));
        out.write(transparent ? transparentIndex : 0);
        out.write(0);
        // image descriptor with a local colour table of 2^bits entries
        out.write(0x2C);
        writeShort(left);
        writeShort(top);
        writeShort(w);
        writeShort(h);
        out.write(0x80 | (bits - 1));
        for (int i = 0; i < 1 << bits; i++) {
            int colour = i < colours.length ? colours[i] : 0;
            out.write(colour >> 16 & 0xFF);
            out.write(colour >> 8 & 0xFF);
            out.write(colour & 0xFF);
        }
        writeLzw(indices, Math.max(2, bits));
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write(value >> 8 & 0xFF);
    }

    /** GIF's variable-width LZW, in sub-blocks of at most 255 bytes. */
    private void writeLzw(byte[] indices, int minCodeSize) throws IOException {
        out.write(minCodeSize);
        BitWriter writer = new BitWriter();
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int codeSize = minCodeSize + 1;
        int next = end + 1;
        Map<Integer, Integer> table = new HashMap<>();
        writer.write(clear, codeSize);
        int prefix = indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int k = indices[i] & 0xFF;
            int key = prefix << 8 | k;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writer.write(prefix, codeSize);
            if (next > (1 << codeSize) - 1 && codeSize < 12) {
                codeSize++;
            }
            if (next < 4096) {
                table.put(key, next++);
            } else {
                writer.write(clear, codeSize);
                table.clear();
                next = end + 1;
                codeSize = minCodeSize + 1;
            }
            prefix = k;
        }
        writer.write(prefix, codeSize);
        if (next > (1 << codeSize) - 1 && codeSize < 12) {
            codeSize++;
        }
        writer.write(end, codeSize);
        byte[] data = writer.toByteArray();
        for (int offset = 0; offset < data.length; offset += 255) {
            int length = Math.min(255, data.length - offset);
            out.write(length);
            out.write(data, offset, length);
        }
        out.write(0);
    }

    /** Packs codes least significant bit first. */
    private static final class BitWriter {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int buffer;
        private int count;

        void write(int code, int size) {
            buffer |= code << count;
            count += size;
            while (count >= 8) {
                bytes.write(buffer & 0xFF);
                buffer >>>= 8;
                count -= 8;
            }
        }

        byte[] toByteArray() {
            if (count > 0) {
                bytes.write(buffer & 0xFF);
                buffer = 0;
                count = 0;
            }
            return bytes.toByteArray();
        }
    }
}
