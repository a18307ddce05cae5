/*
 * zlib and zstd compression of byte arrays and UTF-8 text. compressZlib runs a Deflater with
 * default settings until it reports finished. decompress inflates until the stream ends and gives
 * null on malformed data; decompressToString and uncompressZlib both go through it. The zstd pair
 * hands the work to the zstd-jni library, whose decompression is given the original length.
 */
package com.dormetec.Dormetec.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib compression of the pixel and JSON data that the cloud and the devices exchange.
 */
public class CompressUtil {

    public static byte[] compressZlib(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        // The initial capacity is half the input, at least 64 bytes; the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 2));
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        // end() frees the native zlib memory at once instead of leaving it until finalisation.
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] compress(String text) {
        return compressZlib(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The inflated data, or null when the input is no zlib stream. */
    public static byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Without this check, truncated input or a preset dictionary would make inflate
                // keep returning 0 and the loop would never end; breaking returns what was
                // inflated so far.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            LogUtils.logError("CompressUtil", "decompress", e);
            return null;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /** zstd at the library's default level. */
    public static byte[] compressZstd(byte[] data) {
        return com.github.luben.zstd.Zstd.compress(data);
    }

    /** rawLength is the size of the data before compression. */
    public static byte[] decompressZstd(byte[] data, int rawLength) {
        return com.github.luben.zstd.Zstd.decompress(data, rawLength);
    }

    public static byte[] uncompressZlib(byte[] data, int rawLength) {
        return decompress(data);
    }

    public static String decompressToString(byte[] data) {
        byte[] raw = decompress(data);
        return raw == null ? null : new String(raw, StandardCharsets.UTF_8);
    }
}
