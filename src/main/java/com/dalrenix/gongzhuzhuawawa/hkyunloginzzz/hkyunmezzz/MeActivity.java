/*
 * Hosts the personal-info screen. configureLayout gives the base class the activity_hkmezzz
 * layout. afterDataLoaded then adds a MeInfoFragment into hkyunfragment_layoutzzz under the tag
 * "meinfo". onDestroy only logs the event.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.dalrenix.gongzhuzhuawawa.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.BaseActivity;

public final class MeActivity extends BaseActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();

    private void initFragment() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("test", " MeActivity onDestroy()");
    }

    @Override
    public void configureLayout() {
        setLayoutResId(R.layout.activity_hkmezzz);
    }

    @Override
    public void afterDataLoaded() {
        super.afterDataLoaded();
        initFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // add places a new fragment on each call, and commit runs asynchronously, so the fragment
        // is attached later on the main thread.
        transaction.add(R.id.hkyunfragment_layoutzzz, new MeInfoFragment(), "meinfo");
        transaction.commit();
    }
}
