/*
 * Encodes text into a 400×400 QR bit matrix with zxing's QRCodeWriter. Each module becomes a black
 * or white pixel, and the resulting bitmap is set on the given ImageView. An encoding failure
 * clears the image instead. One shared instance with no state serves every caller.
 */
package qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a text as a QR code image (zxing).
 */
public final class QrCodeHelper {

    private static final QrCodeHelper INSTANCE = new QrCodeHelper();
    private static final int SIZE = 400;

    private QrCodeHelper() {
    }

    public static QrCodeHelper getInstance() {
        return INSTANCE;
    }

    public void showQrCode(Activity activity, String text, ImageView imageView) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Pixels are stored row by row: x 5 on row 2 goes to index 2 × 400 + 5 = 805.
                    // A set bit is drawn black.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            imageView.setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            imageView.setImageBitmap(null);
        }
    }
}
