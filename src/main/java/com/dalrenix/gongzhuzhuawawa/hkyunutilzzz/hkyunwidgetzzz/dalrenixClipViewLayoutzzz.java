/*
 * Crops a picked image to a centred square. The ImageView draws the bitmap through `matrix`, and
 * `matrix` and `frame` are the shared state, both in view coordinates. setImageSrc and
 * onSizeChanged reset `matrix` through fitImage so the image covers the frame. Drags in
 * onTouchEvent shift that same matrix. clip replays the matrix onto a frame-sized bitmap moved by
 * the frame's corner, and the FrameView child reads `frame` to shade everything around it.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunutilzzz.hkyunwidgetzzz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image under a square crop frame in the middle; the image can be dragged, and clip()
 * returns the part inside the frame.
 */
public class dalrenixClipViewLayoutzzz extends RelativeLayout {

    private final ImageView imageView;
    /**
     * Maps bitmap pixels to view pixels. The ImageView and clip both use it, so the crop matches
     * what is on screen.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Stays empty until the first onSizeChanged, and until then fitImage does nothing and clip
     * returns null.
     */
    private final Rect frame = new Rect();
    private Bitmap bitmap;
    private float lastX;
    private float lastY;

    public dalrenixClipViewLayoutzzz(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // MATRIX scale type is what makes setImageMatrix take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so it draws on top of the image. Neither child is clickable, so touches
        // fall through to this layout's onTouchEvent.
        addView(new FrameView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageSrc(Uri uri) {
        // A failure to open or decode leaves bitmap null, which clears the image. decodeStream
        // also returns null for data it cannot decode.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        imageView.setImageBitmap(bitmap);
        // Before layout the frame is still empty and this returns at once; onSizeChanged fits the
        // image later.
        fitImage();
    }

    /** The framed part of the image at the frame's size, or null without an image. */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Moves the frame's top-left to 0,0 of the output, so only the framed part lands on the
        // new bitmap.
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, null);
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is four fifths of the shorter side. A 1080×1920 view gives side 864 and frame
        // (108, 528, 972, 1392).
        int side = Math.min(w, h) * 4 / 5;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitImage();
    }

    /** Scales the image to cover the frame and centres it. */
    private void fitImage() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger ratio makes the image cover the frame. For a 2000×1000 bitmap and an 864 px
        // frame, the ratios are 0.432 and 0.864, so the scale is 0.864 and the image is 1728×864.
        float scale = Math.max((float) frame.width() / bitmap.getWidth(), (float) frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Translating after scaling works in view pixels. In the example, with frame centre x 540,
        // the left edge goes to 540 - 864 = -324.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only moves shift the image; DOWN and UP just record the position below.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            imageView.setImageMatrix(matrix);
        }
        // Recorded on every event, so the first move is measured from the ACTION_DOWN point.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the moves of the gesture coming after the DOWN.
        return true;
    }

    /** Dims everything outside the frame and outlines it. */
    private final class FrameView extends View {
        private final Paint shade = new Paint();
        private final Paint border = new Paint();
        private final Path outside = new Path();

        FrameView(Context context) {
            super(context);
            // Black at alpha 150 of 255, so the image stays partly visible outside the frame.
            shade.setColor(Color.argb(150, 0, 0, 0));
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            // The width is 3 raw pixels and does not scale with density.
            border.setStrokeWidth(3);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            outside.reset();
            // With even-odd filling, the inner rectangle cancels the outer one, so only the area
            // outside the frame is shaded.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(frame.left, frame.top, frame.right, frame.bottom, Path.Direction.CW);
            canvas.drawPath(outside, shade);
            canvas.drawRect(frame, border);
        }
    }
}
