/*
 * Screen that lists catch records in three tabbed pages. afterDataLoaded runs the base work, then
 * the title bar, then initTabsAndPager. initTabsAndPager builds the title list, adds one tab per
 * title, and creates a CatchRecordFragment for each page with arguments 0, 1 and 2 in title order.
 * It then links the TabLayout to a ViewPager through FragmentListPagerAdapter. Views are fetched
 * through the same id-keyed cache used by the agreement screens.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalrenix.gongzhuzhuawawa.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.pager.FragmentListPagerAdapter;
import app.base.BaseActivity;

public final class CatchRecordActivity extends BaseActivity {
    private FragmentListPagerAdapter pagerAdapter;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Page fragments, kept in the same order as titles and passed to the adapter together with
     * them.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles;

    private final void initTitleBar() {
        ((TextView) findCachedViewById(R.id.hkyuntv_mine_titlezzz)).setText(getResources().getString(R.string.hkyuncatch_recordzzz));
        ((TextView) findCachedViewById(R.id.hkyunmine_tv_loginoutzzz)).setText("");
        ((ImageView) findCachedViewById(R.id.hkyuniv_mine_backzzz)).setOnClickListener(view -> finishOnBack(this, view));
    }

    private static final void finishOnBack(CatchRecordActivity activity, View view) {
        activity.finish();
    }

    private final void initTabsAndPager() {
        int titleIndex = 0;
        this.titles = new ArrayList<String>();
        this.titles.add(" 全部 ");
        this.titles.add(getResources().getString(R.string.hkyuncatch_suczzz));
        this.titles.add(getResources().getString(R.string.hkyuncatch_failzzz));
        // size is the last index, not the count. With three titles it is 2, so the loop runs for
        // indexes 0, 1 and 2 and breaks after the third tab. An empty list gives -1 and skips the
        // loop.
        int size = this.titles.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                // titleIndex advances together with i.
                ((TabLayout) findCachedViewById(R.id.hkyuncatch_record_tabLayoutzzz)).addTab(((TabLayout) findCachedViewById(R.id.hkyuncatch_record_tabLayoutzzz)).newTab().setText(this.titles.get(titleIndex)));
                if (i == size) {
                    break;
                }
                i++;
                titleIndex++;
            }
        }
        // Arguments 0, 1 and 2 follow the order of titles, so the first page sits under the first
        // title.
        this.fragments.add(CatchRecordFragment.newInstance(0));
        this.fragments.add(CatchRecordFragment.newInstance(1));
        this.fragments.add(CatchRecordFragment.newInstance(2));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // With three pages, the offscreen limit of 3 set below keeps every page's fragment alive
        // while switching. setupWithViewPager then ties tab selection to page swipes.
        this.pagerAdapter = new FragmentListPagerAdapter(supportFragmentManager, this.fragments, this.titles);
        ((ViewPager) findCachedViewById(R.id.record_page)).setAdapter(this.pagerAdapter);
        ((ViewPager) findCachedViewById(R.id.record_page)).setOffscreenPageLimit(3);
        ((TabLayout) findCachedViewById(R.id.hkyuncatch_record_tabLayoutzzz)).setupWithViewPager((ViewPager) findCachedViewById(R.id.record_page));
    }

    // Looks up a view by id, caching found views
    public View findCachedViewById(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        if (findViewById == null) {
            return null;
        }
        map.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void configureLayout() {
        setLayoutResId(R.layout.activity_hkyuncatch_recordzzz);
    }

    @Override
    public void afterDataLoaded() {
        super.afterDataLoaded();
        initTitleBar();
        initTabsAndPager();
    }
}
