/*
 * Shows a paged list of catch records for one record type, fetching 20 records per request.
 * fetchRecords asks for the current page. On success it stores totalPages and sends a non-empty
 * list to onRecordsLoaded and an empty one to showNoData; on failure it goes to showLoadFailed.
 * The page field is the shared cursor: pull-to-refresh resets it to 1, load-more moves it forward
 * while it is below totalPages, and a failed later page moves it back. Page 1 replaces the list
 * and ends the refresh or loading state, while later pages append to the list and report to the
 * adapter's load-more module.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.adapter.CatchRecordAdapter;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.CatchRecordPage;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import app.loading.StatusLayout;
import app.util.DividerItemDecoration;
import app.util.ToastUtils;

public class CatchRecordFragment extends LazyFragment {
    /**
     * Page that fetchRecords asks for, counted from 1. The callbacks also read it to tell a
     * first-page result from one that should be appended.
     */
    private int page = 1;
    /**
     * Page count from the last successful response. It stays 0 until then, so an early load-more
     * sees that 1 < 0 is false and ends without sending a request.
     */
    private int totalPages = 0;
    private RecyclerView recyclerView;
    private CatchRecordAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Record filter sent with each request. readArguments sets it from the "type" argument that
     * newInstance stores.
     */
    private int type;

    /**
     * Every record loaded so far across pages. The status layout reads this list through
     * getNetData.
     */
    private List<CatchRecordPage.CatchRecordBean> records = new ArrayList<>();

    /**
     * A failure on page 1 ends the refresh. On later pages, load-more is marked failed and page
     * goes back by one, so the retry asks for the failed page again.
     */
    private void showLoadFailed() {
        if(page == 1){
            stopRefreshing();
        } else {
            page--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * Stops the pull-to-refresh spinner if it is running. Otherwise the status layout is switched
     * to its content view.
     */
    private void stopRefreshing() {
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        } else {
            loadingLayout.showContent();
        }
    }

    private void showNoData() {
        // An empty first page shows the status layout's empty view. An empty later page tells
        // load-more that there is nothing more to load.
        if (page==1){
            stopRefreshing();
            loadingLayout.showEmpty();
        }else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Only called with a non-empty list. Page 1 clears records and gives the adapter the new list.
     * A later page appends to both, so page 2 with 20 items grows records from 20 to 40.
     */
    private void onRecordsLoaded(ArrayList<CatchRecordPage.CatchRecordBean> list  ) {
        if(page == 1){
            records.clear();

        }
        records.addAll(list);
        if(page == 1){
            adapter.setNewData(list);
            stopRefreshing();
        }else{

            adapter.addData(list);
            adapter.getLoadMoreModule().loadMoreComplete();

        }



    }

    /**
     * Stores type under "type" so that readArguments can read it back. Create instances this way
     * so the argument bundle exists.
     */
    public static CatchRecordFragment newInstance(int type) {
        CatchRecordFragment fragment = new CatchRecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void fetchRecords() {
        // The page size is fixed at 20. page and type are read when the call is made, so set page
        // before calling.
        RetrofitService.INSTANCE.createAPINoCache().getCatchRecord(page ,20, type).enqueue(new MyCallback<CatchRecordPage, HttpResult<CatchRecordPage>>() {
            @Override
            public void onSuccess(CatchRecordPage record) {
                // Updated on every success, so the next load-more check uses the latest page
                // count.
                totalPages = record.getTotalPages();
                ArrayList<CatchRecordPage.CatchRecordBean> list = record.getVoList();
                if (list.size()>0){
                    onRecordsLoaded(list);
                }else {
                    showNoData();
                }

            }

            @Override
            public void onAutoLogin() {
                loadingLayout.setLoadingVisible(false);
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx ctx) {
                if (ctx != null && ctx.getErrorMsg() != null) {
                    ToastUtils.showToast(ctx.getErrorMsg());
                }
                // After any toast, showLoadFailed undoes the page step that load-more made.
                showLoadFailed();

            }
        });

    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent. The StatusLayout built below becomes the fragment's root view
        // instead.
        View rootView = inflater.inflate(R.layout.hkyunfragment_catch_recordzzz, null);
        recyclerView = rootView.findViewById(R.id.catch_record_list);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);

        View emptyView = inflater.inflate(R.layout.hkyunlayout_no_noticezzz, null);


        // Wraps the list. onReload fetches the current page again.
        loadingLayout = new StatusLayout(getActivity(), emptyView) {
            @Override
            protected View createEmptyView() {
                return rootView;
            }

            @Override
            public Object getNetData() {
                return records;
            }

            @Override
            protected void onReload() {
                fetchRecords();

            }
        };

        return loadingLayout;
    }

    @Override
    protected void initView() {
        adapter = new CatchRecordAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), OrientationHelper.VERTICAL, R.drawable.hkyunrecycler_line_shazzz, 28));

        recyclerView.setAdapter(adapter);
        recyclerView.setAdapter(adapter);

        // Placeholder that the adapter shows while it holds no items.
        TextView mEmptyView = new TextView(context);
        mEmptyView.setText("数据加载中^_^");
        mEmptyView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(mEmptyView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the fetch so the result replaces the list rather than being
                // appended.
                page = 1;
                fetchRecords();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With totalPages 3, page 2 moves to 3 and fetches it. At page 3 the branch ends
                // load-more without a request.
                if (page < totalPages){
                    page++;
                    fetchRecords();

                }else {
                    adapter.getLoadMoreModule().loadMoreEnd();


                }
            }
        });

        // Load-more does not fire while the first page is too short to fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    protected void loadData() {
        // The first fetch uses page 1 and the type already read from the arguments.
        fetchRecords();

    }


    @Override
    public void readArguments() {
        // Fills type from the bundle that newInstance set up.
        type = getArguments().getInt("type");
    }
}
