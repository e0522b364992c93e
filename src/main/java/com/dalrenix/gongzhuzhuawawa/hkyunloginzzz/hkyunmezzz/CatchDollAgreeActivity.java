/*
 * Static screen that shows the privacy agreement layout under a title bar whose back icon closes
 * it. configureLayout supplies the layout. afterDataLoaded runs the base class work first and then
 * initViews, which sets up the header views through a per-activity view cache.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.BaseActivity;

public final class CatchDollAgreeActivity extends BaseActivity {
    /**
     * Maps view ids to found views; entries stay for the activity's lifetime, and missing views
     * are never stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private static final void finishOnBack(CatchDollAgreeActivity activity, View view) {
        activity.finish();
    }

    private final void initViews() {
        ((ImageView) findCachedViewById(R.id.hkyuniv_mine_backzzz)).setOnClickListener(view -> finishOnBack(this, view));
        ((TextView) findCachedViewById(R.id.hkyuntv_mine_titlezzz)).setText("隐私协议");
        ((TextView) findCachedViewById(R.id.hkyunmine_tv_loginoutzzz)).setText("");
    }

    // Looks up a view by id, caching found views
    public View findCachedViewById(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        // A null result is not cached, so an absent id is searched again on every call.
        if (findViewById == null) {
            return null;
        }
        map.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void configureLayout() {
        setLayoutResId(R.layout.activity_hkyuncatch_doll_agreezzz);
    }

    @Override
    public void afterDataLoaded() {
        super.afterDataLoaded();
        initViews();
    }
}
