package com.dormetec.Dormetec.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.dormetec.Dormetec.GlobalApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.InputStream;

/**
 * QR codes: reading one from pixels or a picture, and drawing one as pixels or into a view.
 */
public class QrCodeUtils {

    /** The QR code in the pixels, or null when there is none. */
    public static Result decodeQrPixels(int[] pixels, int width, int height) {
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The QR code in the picture at this path or content uri, or null. */
    public static Result decodeQrFile(String path) {
        Bitmap bitmap;
        if (path.startsWith("content:") || path.startsWith("file:")) {
            bitmap = BitmapUtil.decodeUri(Uri.parse(path), GlobalApplication.getInstance());
        } else {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            return null;
        }
        return decodeQrPixels(BitmapUtil.toPixels(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    /** The text as a black-on-white QR code of (widthCnt x 16) by (heightCnt x 16) pixels. */
    public static int[] encodeQrPixels(String text, int widthCnt, int heightCnt) {
        int width = widthCnt * 16;
        int height = heightCnt * 16;
        int[] pixels = new int[width * height];
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        } catch (Exception e) {
            LogUtils.logError("QrCodeUtils", "encodeQrPixels", e);
        }
        return pixels;
    }

    /** Shows the text's QR code in the view, at the view's width (or 300 pixels before layout). */
    public static void showQrCode(String text, ImageView view) {
        int size = view.getWidth() > 0 ? view.getWidth() : 300;
        showQrCode(text, view, size, size);
    }

    /** Shows the text's QR code in the view, drawn width x height pixels. */
    public static void showQrCode(String text, ImageView view, int width, int height) {
        int widthCnt = Math.max(1, width / 16);
        int heightCnt = Math.max(1, height / 16);
        int[] pixels = encodeQrPixels(text, widthCnt, heightCnt);
        view.setImageBitmap(Bitmap.createBitmap(pixels, widthCnt * 16, heightCnt * 16, Bitmap.Config.ARGB_8888));
    }
}
