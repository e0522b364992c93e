/*
 * A base for pages that load their data only once the view exists and the page is shown.
 * onCreateView builds the view through createView, binds the fields, then runs readArguments and
 * initView before marking the view as created. setUserVisibleHint and onActivityCreated each try
 * to load. The first attempt that finds both flags set calls loadData and clears them.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.loading.StatusLayout;
import app.util.Logger;

public abstract class LazyFragment extends Fragment {
    public Context context;
    private Unbinder butterKnifeUnBinder;
    /**
     * 视图创建完成
     */
    private boolean viewCreated;
    private boolean visibleToUser;
    protected StatusLayout loadingLayout;

    private void tryLoadData() {
        //判断视图创建和可见状态
        if (viewCreated && visibleToUser) {
            //加载数据,走到这里说明来到了展示页
            loadData();
            //然后修改状态,只加载一次不需要更新(有下拉刷新另当别论)
            viewCreated = false;
            // Clearing both flags stops later visibility changes from loading again. Another load
            // happens only after a new onCreateView followed by a new visible hint.
            visibleToUser = false;
            Logger.logError("start loading data");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //进行数据加载操作
        tryLoadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = createView(inflater);

        //在创建view时，对View对象进行绑定
        butterKnifeUnBinder = ButterKnife.bind(this, view);
        // Binding comes first so that bound fields are ready. readArguments then runs before
        // initView, so subclasses can use argument values while setting up their views.
        readArguments();
        initView();
        viewCreated = true;
        return view;
    }

    public void readArguments() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on the same binding throws. Each onCreateView creates a fresh binding,
        // so this call runs once per binding.
        if (butterKnifeUnBinder != null) {
            butterKnifeUnBinder.unbind();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            //未进行数据加载 才进行加载
            tryLoadData();
        } else {
            visibleToUser = false;
        }

    }

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 初始化view
     */
    abstract protected View createView(LayoutInflater inflater);

    protected abstract void initView();
}
