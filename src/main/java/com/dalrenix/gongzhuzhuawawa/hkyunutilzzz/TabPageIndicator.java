/*
 * Keeps a row of tab TextViews in step with a ViewPager, with the selected index `current` as the
 * one piece of state every path shares. setTab rebuilds the tabs from the titles. A tap or
 * setCurrentPosition moves the pager, and the pager's onPageSelected writes `current` back. Each
 * of these paths ends in refresh, which restyles every tab, scrolls the selected one toward the
 * centre and redraws. onDraw then paints the slider under the selected tab from that tab's
 * laid-out bounds.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunutilzzz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tab titles over a ViewPager: a tap opens that page, and the current page's
 * title is shown larger, in its own colour, over a slider line.
 */
public class TabPageIndicator extends HorizontalScrollView {

    /**
     * The scroll view's only child; the tabs sit in it left to right.
     */
    private final LinearLayout tabsLayout;
    private final Paint sliderPaint = new Paint();
    /**
     * Mirrors the children of tabsLayout in the same order, so a list index is also the page
     * position.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * May point past the last tab, for example before setTab runs; refresh and onDraw check it
     * against tabs.size() first.
     */
    private int current;
    /**
     * Sizes are in sp, because refresh applies them with COMPLEX_UNIT_SP.
     */
    private float textSize = 15;
    private float selectTextSize = 17;
    private int selectTextColor = 0xFF333333;
    private int unSelectTextColor = 0xFF999999;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw unless this flag is cleared, and then the slider would never be
        // painted.
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        sliderPaint.setColor(0xFF333333);
    }

    public void setTab(ArrayList<String> titles) {
        tabsLayout.removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // 12 dp on each side; at density 2 that is 24 px. onDraw insets the slider by this
            // padding, so the bar spans only the text.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            // The captured position is fixed per tab, so a tap always selects the index the tab
            // was built with.
            tab.setOnClickListener(v -> setCurrentPosition(position));
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            tabs.add(tab);
        }
        refresh();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                refresh();
            }
        });
    }

    public void setCurrentPosition(int position) {
        current = position;
        // A position the adapter does not have still restyles the tabs but leaves the pager where
        // it is. When the pager does move, its onPageSelected runs refresh again with the same
        // `current`.
        if (viewPager != null && viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position);
        }
        refresh();
    }

    public void setSliderColor(int color) {
        sliderPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textSize = size;
        refresh();
    }

    public void setSelectTextSize(float size) {
        selectTextSize = size;
        refresh();
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
        refresh();
    }

    public void setUnSelectTextColor(int color) {
        unSelectTextColor = color;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean selected = i == current;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectTextSize : textSize);
            tab.setTextColor(selected ? selectTextColor : unSelectTextColor);
        }
        if (current < tabs.size()) {
            View tab = tabs.get(current);
            // Centres the tab. With a view 1080 px wide and a tab at left 900 that is 200 px wide,
            // the target is 900 - 440 = 460. smoothScrollTo keeps the target within the scrollable
            // range, so early tabs just scroll to 0.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (current < tabs.size()) {
            View tab = tabs.get(current);
            // The slider is 3 dp tall and sits on the bottom edge. It is drawn in content
            // coordinates, so it scrolls together with its tab.
            float height = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft() + tab.getPaddingLeft(), getHeight() - height,
                    tab.getRight() - tab.getPaddingRight(), getHeight(), sliderPaint);
        }
    }
}
