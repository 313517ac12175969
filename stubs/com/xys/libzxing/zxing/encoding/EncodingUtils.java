// Stand-in for the libzxing wrapper's QR encoder (com.xys.libzxing, not on Maven Central), on zxing
// core's QRCodeWriter.
package com.xys.libzxing.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/** Draws QR codes into bitmaps. */
public final class EncodingUtils {

    private EncodingUtils() {
    }

    /**
     * A widthPix x heightPix ARGB_8888 bitmap of content as a black-on-white QR code (UTF-8, error
     * correction level H). A non-null logoBm is drawn in the middle at a fifth of the code's size,
     * which level H still reads through.
     *
     * @throws WriterException when content does not fit in a QR code
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm)
            throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logoBm != null && logoBm.getWidth() > 0 && logoBm.getHeight() > 0) {
            int side = Math.min(width, height) / 5;
            float scale = Math.min((float) side / logoBm.getWidth(), (float) side / logoBm.getHeight());
            int logoWidth = Math.round(logoBm.getWidth() * scale);
            int logoHeight = Math.round(logoBm.getHeight() * scale);
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            new Canvas(bitmap).drawBitmap(logoBm, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return bitmap;
    }
}
