/*
 * Encodes a text with QRCodeWriter into a size-by-size matrix, using UTF-8 and a one-module
 * margin, then copies it into an ARGB_8888 bitmap. Encoding errors and bad arguments end in null
 * instead of an exception.
 */
package com.didichuxing.drivercommunity.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text as a black-on-white QR code bitmap of the given side; null when it can't be encoded.
 */
public class QrCodeEncoder {

    public static Bitmap encodeAsBitmap(String content, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        // QRCodeWriter throws IllegalArgumentException for empty content or a negative size; both
        // end in null, like a WriterException.
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The matrix is read x first while the array is row-major; e.g. with size 200, the
                // point x=5, y=2 lands at index 405.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
