/*
 * Robolectric tests for the photo clipping screen, opened on a 600 by 400 PNG file with type 1.
 * open waits for the clipping frame to be laid out, because the size of the result depends on the
 * frame's size. Pressing done must finish with a file Uri to a square JPEG. Pressing cancel must
 * finish with no result data.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

/**
 * Each test writes its own photo to the cache directory and opens a fresh screen on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipImageActivityTest {

    private static ClipImageActivity open() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class)
                .setData(Uri.fromFile(file)).putExtra("type", 1);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();
        // Width stays 0 until layout, and the done test sizes its check from this frame.
        TestSupport.waitFor(() -> clip.findViewById(R.id.clipViewLayout1).getWidth() > 0);
        return clip;
    }

    @Test
    public void doneReturnsAJpegOfTheFramedPart() throws Exception {
        ClipImageActivity clip = open();
        View frame = clip.findViewById(R.id.clipViewLayout1);
        assertEquals(View.GONE, clip.findViewById(R.id.clipViewLayout2).getVisibility());
        clip.findViewById(R.id.bt_ok).performClick();

        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        Uri result = shadowOf(clip).getResultIntent().getData();
        assertEquals("file", result.getScheme());
        BufferedImage jpeg = ImageIO.read(new File(result.getPath()));
        // The JPEG's side is four fifths of the frame's shorter side; a frame of 400 by 700 gives
        // 320 pixels square.
        int side = Math.min(frame.getWidth(), frame.getHeight()) * 4 / 5;
        assertEquals(side, jpeg.getWidth());
        assertEquals(side, jpeg.getHeight());
    }

    @Test
    public void cancelReturnsNothing() throws Exception {
        ClipImageActivity clip = open();
        clip.findViewById(R.id.btn_cancel).performClick();
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());
        // Cancel sets no result intent, so the caller gets no Uri.
        assertNull(shadowOf(clip).getResultIntent());
    }
}
