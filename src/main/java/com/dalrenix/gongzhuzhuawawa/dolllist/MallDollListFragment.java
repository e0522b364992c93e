/*
 * Shows a two-column grid of doll machine rooms, fetched page by page from the room list endpoint
 * with a fixed filter string. It adds pull-to-refresh, load-more paging and a header that shows a
 * coin balance. The fragment's root is a StatusLayout that wraps the list view; createView builds
 * it, and initView wires the adapter, header and listeners onto the views createView found.
 * loadData, onRefresh and onReload all set filterText again and ask for page 1. The load-more
 * listener shares the page field with loadRooms, whose replies go to appendDolls, showEmpty or
 * showLoadFailed; each of these handles page 1 through the refresh state and later pages through
 * the adapter's footer.
 */
package com.dalrenix.gongzhuzhuawawa.dolllist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.bean.DollBean;
import com.dalrenix.gongzhuzhuawawa.bean.DollRoomBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.adpater.DollGridAdapter;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.RechargeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.CatchDollKotlinCustomActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.CatchDollKotlinCustomExchangeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment.LazyFragment;
import com.dalrenix.gongzhuzhuawawa.hkyunutilzzz.hkyunwidgetzzz.VerticalSwipeRefreshLayout;

import java.util.ArrayList;

import app.loading.StatusLayout;
import app.util.ToastUtils;
import app.util.UserSession;

public class MallDollListFragment extends LazyFragment {

    private RecyclerView recyclerView;
    private VerticalSwipeRefreshLayout refreshLayout;
    private StatusLayout stateLayout;
    private DollGridAdapter adapter;
    /**
     * Rows loaded so far, kept beside the adapter's own data; the StatusLayout reads this list
     * through getNetData.
     */
    private ArrayList<DollBean> dollList = new ArrayList<>();
    /**
     * Current 1-based page: set to 1 by a reload, raised by the load-more listener and lowered
     * after a failed later page. Replies compare their requested page against it.
     */
    public  int page = 1;
    /**
     * Page count from the last successful reply; while it is 0 the load-more listener ends paging
     * at once, because page 1 is not below 0.
     */
    private int totalPages = 0;
    private View headView;
    private TextView balanceText;

    private int filter = 0;
    private String filterText;

    // loadType 1 reloads from the first page, 2 loads the next page
    private void loadRooms(final int loadType) {
        if (loadType == 1) {
            page = 1;
        }


        // Requests ten rooms per page. The page number is read at call time, so callers must set
        // it before calling. A reply for a page that is no longer the current one (a refresh came
        // after it) is dropped.
        final int requestedPage = page;
        RetrofitService.INSTANCE.createAPINoCache().getRoomList(0,"",filterText,page,10).enqueue(new MyCallback<DollRoomBean, HttpResult<DollRoomBean>>() {

            @Override
            public void onSuccess(DollRoomBean dollRoomBean) {
                // Example: load-more asks for page 3, then a pull-to-refresh resets page to 1 and
                // requests it; the late page-3 reply sees 3 != 1 and returns without touching the
                // list.
                if (requestedPage != page) {
                    return;
                }
                // totalPages is stored before the emptiness check, so even an empty reply updates
                // the paging limit.
                totalPages = dollRoomBean.getTotalPages();
                final ArrayList<DollBean> dataList = dollRoomBean.getVoList();
                // An empty first page only ends the refresh; an empty later page marks the footer
                // as finished so no more loads fire.
                if (dataList.size() > 0) {
                    appendDolls(dataList);
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx ctx) {
                if (requestedPage != page) {
                    return;
                }
                // The refresh or footer state is reset before the toast, so it happens even when
                // the error context or its message is null.
                showLoadFailed();
                if (ctx!=null&&ctx.getErrorMsg()!=null) {
                    ToastUtils.showToast(ctx.getErrorMsg());
                }
            }

            @Override
            public void onAutoLogin() {

            }
        });
    }

    /**
     * Ends a page-1 load: if the swipe spinner is showing it is stopped, otherwise control passes
     * to stateLayout.loadData() instead.
     */
    private void finishRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            stateLayout.loadData();
        }


    }

    private void showEmpty() {
        if (page == 1) {
            finishRefresh();

        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * On page 1 both the kept list and the adapter data are replaced and the refresh is ended; on
     * later pages rows are appended and the footer is told the load completed so it can fire
     * again.
     */
    private void appendDolls(ArrayList<DollBean> dolls) {
        if (page == 1) {
            dollList.clear();
        }
        dollList.addAll(dolls);
        if (page == 1) {
            adapter.setNewData(dolls);
            finishRefresh();
        } else {
            adapter.addData(dolls);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    // A failed later page steps page back, so the footer's retry asks for the same page again.
    private void showLoadFailed() {
        if (page == 1) {
            finishRefresh();

        } else {
            page -= 1;
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    private String videoIp = "";

    /**
     * Packs filter and a fixed filter string under the keys that readArguments reads back with the
     * same names.
     */
    public static MallDollListFragment newInstance(int filter,String type) {
        MallDollListFragment f = new MallDollListFragment();
        Bundle b = new Bundle();
        b.putInt("filter", filter);
        b.putString("strfilter", "兑换");
        f.setArguments(b);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("DollListPageFragment", "onResume()");

    }

    @Override
    protected View createView(LayoutInflater inflater) {

        // Inflated without a parent; the StatusLayout built below becomes the fragment's root and
        // hands this list view out through createEmptyView.
        View contentView = inflater.inflate(R.layout.hkyunfragment_dollzzz,null);
        recyclerView = contentView.findViewById(R.id.doll_recycler_list);
        refreshLayout = contentView.findViewById(R.id.refresh);
        Log.i("DollListPageFragment", "setContentView()");


        View notesEmptyView = inflater.inflate(R.layout.hkyunlayout_no_noticezzz,null);
        // createEmptyView returns the list content, getNetData exposes dollList, and onReload
        // restarts from page 1 with the fixed filter.
        stateLayout = new StatusLayout(getActivity(),notesEmptyView) {

            @Override
            protected View createEmptyView() {
                return contentView;
            }

            @Override
            public Object getNetData() {
                return dollList;
            }

            @Override
            protected void onReload() {
                filterText =  "兑换";
                loadRooms(1);
            }
        };
        return stateLayout;
    }

    @Override
    protected void initView() {
        // initView dereferences recyclerView and refreshLayout, so createView must have run before
        // it.
        adapter = new DollGridAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2,
                GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.hkyunmall_head_viewzzz,null);
        headView.setVisibility(View.VISIBLE);
        // The header is added before any data arrives; its balance text is wired further down.
        adapter.addHeaderView(headView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                filterText =  "兑换";
                loadRooms(1);
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With totalPages 3, pages 2 and 3 are each requested in turn; once page is 3 the
                // footer is ended without a request.
                if (page < totalPages) {
                    page += 1;
                    loadRooms(2);
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
        // Load-more does not fire while the rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent;



                // machines whose name is marked as exchange open the exchange screen
                String name = adapter.getData().get(position).getName();
                if (name.contains("（兑换")){
                    intent = new Intent(getActivity(), CatchDollKotlinCustomExchangeActivity.class);

                }else {
                    intent = new Intent(getActivity(), CatchDollKotlinCustomActivity.class);
                }
                // Every extra is read from the tapped row at the same position used for the name
                // check above.
                intent.putExtra("machineId", adapter.getData().get(position).getMachineId());
                intent.putExtra("imagePath", adapter.getData().get(position).getImagePath());
                 intent.putExtra("VideoIP",videoIp);
                startActivity(intent);
            }
        });

        balanceText = headView.findViewById(R.id.hkyundtl_btnzzz);
        balanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RechargeActivity.class);

                startActivity(intent);
            }
        });
        // The shown balance is balance minus sendamount, each cut to int first: 120.7 and 20.5
        // give 120 - 20 = 100. It is set once here and left unset when no user info is held.
        UserSession userSession =  UserSession.INSTANCE;
        if (userSession.getUserInfo()!=null){
            int balance = (int) userSession.getUserInfo().getBalance() -(int)userSession.getUserInfo().getSendamount();
            balanceText.setText("兑换金币余额：" +balance);
        }


    }


    @Override
    protected void loadData() {
        // Lazy-load entry point: the same fixed filter and first-page reload as pull-to-refresh.
        filterText =  "兑换";
        loadRooms(1);
    }

    @Override
    public void readArguments() {
        // Missing keys fall back to 0 and the fixed string; getArguments must return a bundle,
        // since b is used without a check.
        Bundle b = getArguments();
        filter = b.getInt("filter", 0);
        filterText = b.getString("strfilter", "兑换");
    }
}
