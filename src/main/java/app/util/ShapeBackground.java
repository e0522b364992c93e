/*
 * Gives a view a rounded background whose fill and one-pixel stroke use the same color, with the
 * corner radius given in pixels.
 */
package app.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class ShapeBackground {
    public static final ShapeBackground INSTANCE = new ShapeBackground();

    private ShapeBackground() {
    }

    public final void setRoundBorder(View view, int borderColor, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(1, borderColor);
        gradientDrawable.setColor(borderColor);
        // Each call replaces the view's previous background.
        view.setBackgroundDrawable(gradientDrawable);
    }
}
