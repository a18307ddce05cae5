/*
 * Writes a GIF89a stream in a fixed order. start writes the signature. The first addFrame writes
 * the logical screen at that frame's size and, when a repeat count is set, the looping extension.
 * Each addFrame then writes a graphic control block and an image with its own 256-entry colour
 * table and LZW data. finish writes the trailer. setRepeat counts only before the first frame, and
 * setDelay applies to frames added after it.
 */
package com.dormetec.Dormetec.utils.photoPixel.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes an animated GIF (GIF89a): each added frame gets its own 256-colour table of its most
 * frequent colours and is LZW-coded; all frames take the size of the first.
 */
public class GifEncoder {

    private OutputStream out;
    /**
     * Milliseconds; the file stores it in hundredths of a second.
     */
    private int delay = 100;
    private int repeat = -1;
    private int width;
    private int height;
    private boolean firstFrame = true;
    /**
     * Set only by the File constructor, so finish closes only streams this class opened.
     */
    private boolean ownsStream;

    public GifEncoder() {
    }

    /** Writes the GIF into the file, which finish closes. */
    public GifEncoder(java.io.File file) throws IOException {
        start(new java.io.FileOutputStream(file));
        ownsStream = true;
    }

    /** Time each following frame is shown, in milliseconds. */
    public void setDelay(int delayMs) {
        this.delay = delayMs;
    }

    /** How often the animation repeats: 0 for ever; without a call it plays once. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * Also resets firstFrame, so the next frame writes a new screen descriptor; returns false when
     * the signature write fails.
     */
    public boolean start(OutputStream out) {
        this.out = out;
        firstFrame = true;
        try {
            writeString("GIF89a");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void setOutputStream(OutputStream out) {
        start(out);
    }

    /** quality is the colour sampling of other encoders; every pixel is used here. */
    public boolean addFrame(Bitmap frame, int quality) {
        return addFrame(frame);
    }

    public boolean addFrame(Bitmap frame) {
        if (out == null || frame == null) {
            return false;
        }
        try {
            if (firstFrame) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeShort(width);
                writeShort(height);
                out.write(0x70); // no global colour table, 8 bits of colour resolution
                // Background colour index and pixel aspect ratio follow, both 0.
                out.write(0);
                out.write(0);
                // A repeat of -1 writes no looping extension. Otherwise the extension's sub-block
                // is 3 bytes, id 1 and the 16-bit loop count, followed by a 0 terminator.
                if (repeat >= 0) {
                    out.write(new byte[]{0x21, (byte) 0xFF, 11});
                    writeString("NETSCAPE2.0");
                    out.write(new byte[]{3, 1});
                    writeShort(repeat);
                    out.write(0);
                }
                firstFrame = false;
            }
            // Frames of any other size are scaled to the first frame's size.
            Bitmap image = frame.getWidth() == width && frame.getHeight() == height
                    ? frame : Bitmap.createScaledBitmap(frame, width, height, true);
            int[] pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] palette = buildPalette(pixels);
            byte[] indices = mapToPalette(pixels, palette);

            // Graphic control extension with no transparency or disposal. The delay is rounded to
            // hundredths: 100 ms gives 10 and 25 ms gives 3. The unused transparent index and the
            // block terminator follow.
            out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
            writeShort(Math.round(delay / 10f));
            out.write(0);
            out.write(0);

            out.write(0x2C);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            out.write(0x87); // local colour table of 256 entries
            // The 256 entries go out as red, green and blue bytes; alpha is dropped.
            for (int color : palette) {
                out.write((color >> 16) & 0xFF);
                out.write((color >> 8) & 0xFF);
                out.write(color & 0xFF);
            }
            writeLzw(indices);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (out == null) {
            return false;
        }
        try {
            out.write(0x3B);
            out.flush();
            if (ownsStream) {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The 256 most frequent colours, counted at 5 bits a channel. */
    private static int[] buildPalette(int[] pixels) {
        int[] counts = new int[32768];
        for (int p : pixels) {
            counts[key(p)]++;
        }
        Integer[] keys = new Integer[32768];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = i;
        }
        // Most frequent first. The sort is stable, so keys with equal counts stay in ascending
        // order.
        Arrays.sort(keys, (a, b) -> counts[b] - counts[a]);
        int[] palette = new int[256];
        for (int i = 0; i < 256; i++) {
            int k = keys[i];
            // Each key becomes its colour with the low 3 bits of each channel cleared, and an
            // unseen key becomes black. For example, 0xFF8040 has key 32264 and palette colour
            // 0xF88040.
            palette[i] = counts[k] == 0 ? 0 : (((k >> 10) & 31) << 19) | (((k >> 5) & 31) << 11) | ((k & 31) << 3);
        }
        return palette;
    }

    /**
     * Packs the top 5 bits of red, green and blue into 15 bits; alpha is ignored.
     */
    private static int key(int color) {
        return (((color >> 19) & 31) << 10) | (((color >> 11) & 31) << 5) | ((color >> 3) & 31);
    }

    /**
     * Finds the nearest palette entry by squared RGB distance, the lowest index winning ties. The
     * answer is cached per 15-bit key, so every pixel sharing a key gets the index found for the
     * first of them.
     */
    private static byte[] mapToPalette(int[] pixels, int[] palette) {
        int[] cache = new int[32768];
        Arrays.fill(cache, -1);
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int k = key(pixels[i]);
            if (cache[k] < 0) {
                int r = (pixels[i] >> 16) & 0xFF, g = (pixels[i] >> 8) & 0xFF, b = pixels[i] & 0xFF;
                int best = 0, bestDistance = Integer.MAX_VALUE;
                for (int j = 0; j < palette.length; j++) {
                    int dr = r - ((palette[j] >> 16) & 0xFF), dg = g - ((palette[j] >> 8) & 0xFF), db = b - (palette[j] & 0xFF);
                    int distance = dr * dr + dg * dg + db * db;
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = j;
                    }
                }
                cache[k] = best;
            }
            // Indices above 127 wrap to negative bytes and are read back with & 0xFF.
            indices[i] = (byte) cache[k];
        }
        return indices;
    }

    /** The image data: 8-bit LZW codes in sub-blocks of at most 255 bytes. */
    private void writeLzw(byte[] indices) throws IOException {
        // Codes 0 to 255 are palette indices, 256 clears and 257 ends, so new strings start at 258
        // and codes start 9 bits wide.
        final int minCodeSize = 8;
        final int clear = 1 << minCodeSize;
        final int end = clear + 1;
        out.write(minCodeSize);
        BlockWriter writer = new BlockWriter(out);
        java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
        int codeSize = minCodeSize + 1;
        int next = end + 1;
        writer.write(clear, codeSize);
        int prefix = indices.length == 0 ? -1 : indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int c = indices[i] & 0xFF;
            // The current string's code and the next index form one key; codes stay below 4096, so
            // the key fits in 20 bits.
            int combined = (prefix << 8) | c;
            Integer code = table.get(combined);
            if (code != null) {
                prefix = code;
                continue;
            }
            // The string plus c is new: the string's code goes out and, while room remains, the
            // longer string gets the next code.
            writer.write(prefix, codeSize);
            if (next < 4096) {
                table.put(combined, next++);
                // The width grows once a code beyond its range has been assigned: after code 512
                // is added, next is 513 and codes go out 10 bits wide.
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // With all 4096 codes in use, a clear code restarts the table at 9-bit codes.
                writer.write(clear, codeSize);
                table.clear();
                codeSize = minCodeSize + 1;
                next = end + 1;
            }
            prefix = c;
        }
        // An empty frame writes only the clear and end codes.
        if (prefix >= 0) {
            writer.write(prefix, codeSize);
        }
        writer.write(end, codeSize);
        writer.flush();
        out.write(0);
    }

    private static class BlockWriter {
        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int blockSize;
        private int bits;
        private int bitCount;

        BlockWriter(OutputStream out) {
            this.out = out;
        }

        /**
         * Packs codes least significant bit first, as GIF needs. At most 7 bits wait between
         * calls, so a 12-bit code never overflows the int.
         */
        void write(int code, int size) throws IOException {
            bits |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                put(bits & 0xFF);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        private void put(int b) throws IOException {
            block[blockSize++] = (byte) b;
            // Each 255-byte sub-block goes out as soon as it fills, after its length byte.
            if (blockSize == 255) {
                out.write(255);
                out.write(block, 0, 255);
                blockSize = 0;
            }
        }

        /**
         * Pads the last partial byte with zeros and writes the shorter final sub-block.
         */
        void flush() throws IOException {
            if (bitCount > 0) {
                put(bits & 0xFF);
                bits = 0;
                bitCount = 0;
            }
            if (blockSize > 0) {
                out.write(blockSize);
                out.write(block, 0, blockSize);
                blockSize = 0;
            }
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }
}
