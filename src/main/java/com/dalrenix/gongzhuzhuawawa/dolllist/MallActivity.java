/*
 * Builds the points-mall screen. After the base class finishes loading, afterDataLoaded sets the
 * header text, hides the logout label, makes the back arrow finish the activity and fills a
 * ViewPager with a single exchange-list fragment. Every view lookup goes through findViewCached,
 * which stores findViewById results in viewCache.
 */
package com.dalrenix.gongzhuzhuawawa.dolllist;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.SignDtlBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.pager.FragmentListPagerAdapter;

public final class MallActivity extends BaseActivity {

    private ArrayList<String> pageTitles;
    private ArrayList<Fragment> pageFragments;
    private FragmentListPagerAdapter pagerAdapter;
    private ArrayList<SignDtlBean.SignDtl> signDtlList;
    /**
     * Maps a view id to the view already found for it, so each id is looked up in the layout once.
     */
    public Map<Integer, View> viewCache;

    public MallActivity() {
        super();
        pageTitles = new ArrayList<>();
        pageFragments = new ArrayList<>();
        viewCache = new LinkedHashMap<>();
    }


    private void setupPlaceholder() {
    }

    private void setupViewPager() {
        // Exchange list built with type 1; it is the only page the adapter gets.
        pageFragments.add(MallDollListFragment.newInstance(1, "兑换"));

        // 设置用于显示每个页面的适配器
        pagerAdapter=new FragmentListPagerAdapter(getSupportFragmentManager(),
                pageFragments,
                pageTitles);

        // The first call finds the pager and caches it, so the lookup on the next line is answered
        // from viewCache.
        ViewPager pager = (ViewPager) findViewCached(R.id.hp_page);
        pager.setAdapter(pagerAdapter);
        ((ViewPager) this.findViewCached(R.id.hp_page)).setOffscreenPageLimit(3);
    }
    private static final void onBackClicked(MallActivity activity, View it) {
        activity.finish();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void configureLayout() {
        setLayoutResId(R.layout.activity_hkyunmallzzz);
    }

    @Override
    public void afterDataLoaded() {
        super.afterDataLoaded();
        TextView title = (TextView) findViewCached(R.id.hkyuntv_mine_titlezzz);
        title.setText("积分商城");

        this.findViewCached(R.id.hkyunmine_tv_loginoutzzz).setVisibility(View.GONE);

        ImageView backButton = (ImageView) findViewCached(R.id.hkyuniv_mine_backzzz);
        backButton.setOnClickListener(v -> onBackClicked(this, v));
        // Each call to afterDataLoaded replaces the list with a new empty one.
        this.signDtlList = new ArrayList<SignDtlBean.SignDtl>();

        setupPlaceholder();
        setupViewPager();
    }

    public View findViewCached(int id) {
        Map<Integer, View> cache = this.viewCache;
        View cached = cache.get(id);
        View view;
        // A missing id returns null without being cached, so later calls search the layout again.
        if (cached == null) {
            view = this.findViewById(id);
            if (view == null) {
                return null;
            }

            cache.put(id, view);
        } else {
            view = cached;
        }

        return view;
    }

}
