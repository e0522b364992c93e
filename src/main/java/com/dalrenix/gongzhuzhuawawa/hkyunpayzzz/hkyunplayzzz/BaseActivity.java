/*
 * Base activity that runs a fixed setup sequence in onCreate. It sets the subclass's layout, binds
 * views with ButterKnife, then calls the setup hooks in a set order, with afterViews last.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so every hook can use context.
        context = this;
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views inside it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initParams();
        initData();
        initToolbar();
        initViews();
        initListeners();
        afterViews();
    }

    protected abstract int getLayoutId();

    protected void initParams() {

    }

    protected void initData() {

    }

    protected void initToolbar() {

    }

    protected abstract void initViews();

    protected void initListeners() {

    }

    protected void afterViews() {

    }
}
