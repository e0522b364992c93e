/*
 * Checks the QR screen from end to end. The activity is built through its full lifecycle with a
 * known invitation code, and the bitmap in its image view is decoded back with ZXing. The screen
 * must then close both on a tap on its root layout and on the back key.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QR screen (IMGActivity, started with the String extra "invitationCode"). */
@RunWith(RobolectricTestRunner.class)
public class IMGActivityTest {

    /**
     * Runs the activity through setup so its views and QR bitmap exist before any assertion. Each
     * call yields a new instance.
     */
    private static IMGActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGActivity.class).putExtra("invitationCode", "100023");
        return Robolectric.buildActivity(IMGActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCodeAsAQrImageAndClosesOnATapOrBack() throws Exception {
        IMGActivity a = open();
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.hkyunimg_qr_code999)).getDrawable()).getBitmap();
        // The pixels are copied into an ARGB int array because RGBLuminanceSource reads that form.
        // If the code cannot be decoded, decode throws, so an unreadable image fails the test just
        // as a wrong text would.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        assertEquals("100023", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        a.findViewById(R.id.ll_base).performClick();
        assertTrue(a.isFinishing());
        // A second instance is needed because the first is already finishing after the tap, so a
        // back key there would prove nothing.
        IMGActivity b = open();
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
    }
}
