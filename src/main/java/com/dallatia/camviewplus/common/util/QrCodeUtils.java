/*
 * Encodes text with zxing into a BitMatrix, then copies it into an ARGB bitmap. Encoding errors
 * propagate to the caller as WriterException.
 */
package com.dallatia.camviewplus.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/** QR code bitmaps through zxing. */
public final class QrCodeUtils {
    private QrCodeUtils() {
    }

    /** A size x size black-on-white QR code of text (UTF-8, margin 1). */
    public static Bitmap createQrCode(String text, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 keeps a quiet zone one module wide.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        // Pixels are stored row by row at index y * size + x, so reading matrix.get(x, y) in this
        // order matches the bitmap's layout. For size 240 the array holds 57,600 entries.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
