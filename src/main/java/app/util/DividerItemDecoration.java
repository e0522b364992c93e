/*
 * Reserves the divider's thickness after each item in getItemOffsets and paints into that gap in
 * onDraw; both read the drawable's intrinsic size, so the space and the drawn line match.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable between a list's items: below each item for a vertical list (orientation 1),
 * right of each for a horizontal one (0). The line is inset by margin pixels at both ends.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;
    private final int margin;

    public DividerItemDecoration(Context context, int orientation, int drawableRes, int margin) {
        this.orientation = orientation;
        // One drawable serves every item; onDraw resets its bounds before each draw.
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL (1) is handled as horizontal.
        if (orientation == RecyclerView.VERTICAL) {
            // Only the bottom (or right) edge gets space, so the last item has a divider after it
            // too.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently laid out are walked, so dividers are drawn for visible items
        // only.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                // The line starts at the child's bottom, inside the gap reserved above; with a
                // width of 1080, no padding and margin 16 it spans x 16 to 1064.
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight() - margin, top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop() + margin,
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom() - margin);
            }
            divider.draw(c);
        }
    }
}
