/*
 * Shows the images in a horizontal RecyclerView. A PagerSnapHelper makes every scroll settle on
 * one page. The autoPlay Runnable, posted on this view, scrolls to the next position every
 * INTERVAL_MS and re-posts itself. setImageUrls swaps in a new adapter, jumps to a large starting
 * position and restarts the timer. onDetachedFromWindow stops the timer.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunutilzzz.hkyunwidgetzzz.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.banner.BannerAdapter;

/**
 * An endless, page-snapping row of banner images that moves on by itself every few seconds.
 */
public class BannerLayout extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private static final long INTERVAL_MS = 4000;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private BannerAdapter adapter;
    private OnBannerItemClickListener listener;
    private int imageCount;

    /**
     * Steps one position past the first visible item. Because it posts itself again, a single
     * postDelayed keeps it running until removeCallbacks.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            recyclerView.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() + 1);
            postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUrls(List<String> urls) {
        // Clears any pending autoPlay first, so calling this twice does not leave two loops
        // advancing the banner.
        removeCallbacks(autoPlay);
        imageCount = urls.size();
        adapter = new BannerAdapter(getContext(), urls);
        // Carries over a listener set before any adapter existed, so setOnBannerItemClickListener
        // and setImageUrls may be called in either order.
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
        if (imageCount > 0) {
            int middle = Integer.MAX_VALUE / 2;
            // Jumps to a multiple of imageCount near Integer.MAX_VALUE / 2, so that position
            // modulo imageCount is 0. With 4 images, 1073741823 % 4 = 3 gives 1073741820.
            layoutManager.scrollToPosition(middle - middle % imageCount);
        }
        // A single image gets no automatic paging.
        if (imageCount > 1) {
            postDelayed(autoPlay, INTERVAL_MS);
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the Runnable would keep re-posting itself after the view leaves the window.
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
