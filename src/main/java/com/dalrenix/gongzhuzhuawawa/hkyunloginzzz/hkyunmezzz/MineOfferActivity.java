/*
 * Shows one paged list in a single RecyclerView, chosen by the "type" value in the data bundle: 1
 * builds the diamond-detail list and 4 builds the order list, each with its own adapter.
 * afterDataLoaded reads the bundle, wires the title bar, then setupList calls the matching setup
 * method. That method requests page 1 and registers a load-more listener that advances currentPage
 * while it is below totalPages. Each successful response overwrites totalPages, and a failed later
 * page steps currentPage back. Both requests ask for 20 items per page.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.os.BaseBundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.DividerItemDecoration;
import app.util.ToastUtils;
import app.util.ViewAnimUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.dolllist.MainActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.adapter.OfferRecordAdapter;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.adapter.OrderRecordAdapter;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.DiamondDtlPageBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.MyOrderBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据 type 显示钻石明细记录（1）或我的订单列表（4）
 */
public final class MineOfferActivity extends BaseActivity {
    /**
     * setupList creates at most one of these two adapters, so the other stays null for the life of
     * the activity.
     */
    private OfferRecordAdapter offerAdapter;
    private OrderRecordAdapter orderAdapter;
    /**
     * type starts at 1 and state copies that value at construction; afterDataLoaded replaces both
     * with values from the bundle.
     */
    private Integer type = 1;
    private Integer state = type;

    /**
     * Maps a view id to its view, so repeated findViewCached calls for the same id skip the
     * findViewById search.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Returns the cached view if there is one; otherwise it looks the view up and caches only
     * non-null results, so an id missing from the layout is searched again on every call and
     * returns null.
     */
    public View findViewCached(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);

            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * currentPage matches the first request, page 1. totalPages stays 0 until a response arrives,
     * so a load-more trigger before then compares 1 < 0 and ends load-more at once.
     */
    private int currentPage = 1;
    private int totalPages;

    public final OfferRecordAdapter getOfferAdapter() {
        return this.offerAdapter;
    }

    public final OrderRecordAdapter getOrderAdapter() {
        return this.orderAdapter;
    }

    /**
     * Called from both network callbacks with the server's page count.
     */
    public final void setTotalPages(int i) {
        this.totalPages = i;
    }

    @Override
    public void configureLayout() {
        // The layout must hold every id this class looks up: the title and label texts, the list
        // and the back image.
        this.setLayoutResId(R.layout.activity_hkyunmine_offerszzz);
    }

    @Override
    public void afterDataLoaded() {
        super.afterDataLoaded();
        BaseBundle bundle = this.getDataBundle();
        // getInt returns 0 when the key is absent, so a bundle without "type" matches no case in
        // setupList and no adapter is ever set.
        this.type = Integer.valueOf(bundle.getInt("type"));
        bundle = this.getDataBundle();
        this.state = Integer.valueOf(bundle.getInt("state"));
        // The title bar is wired before the list. setupList installs a layout manager before the
        // type-specific method attaches an adapter.
        this.setupTitleBar();
        this.setupList();
    }

    private final void setupOfferList() {
        ((TextView)this.findViewCached(R.id.hkyuntv_mine_titlezzz)).setText(this.getResources().getString(R.string.hkyunoffer_recordzzz));
        ((RecyclerView)this.findViewCached(R.id.hkyunorder_listzzz)).addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL, R.drawable.hkyunrecycler_line_shazzz, 0));
        // The divider decoration is added only to the diamond list; the order list has none.
        this.offerAdapter = new OfferRecordAdapter();

        ((RecyclerView)this.findViewCached(R.id.hkyunorder_listzzz)).setAdapter(this.offerAdapter);
        BaseQuickAdapter adapter = this.offerAdapter;
        if (adapter != null) {
            ((RecyclerView)this.findViewCached(R.id.hkyunorder_listzzz)).setAdapter(adapter);
        }

        // A plain centred text serves as the empty view, shown until page 1 fills the adapter and
        // left in place if page 1 comes back empty.
        TextView emptyV = new TextView(this);
        emptyV.setText("加载中");
        emptyV.setGravity(Gravity.CENTER);
        adapter = this.offerAdapter;
        if (adapter != null) {
            adapter.setEmptyView(emptyV);
        }
        // The request is enqueued asynchronously, so its callback runs after this method has
        // registered the load-more listener below.
        this.loadDiamondDetails(1);
        adapter = this.offerAdapter;
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMoreOffers(MineOfferActivity.this));
        adapter = this.offerAdapter;
        // With this set to false, load-more does not fire while the loaded rows do not fill the
        // screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private final void setupOrderList() {
        ((TextView)this.findViewCached(R.id.hkyuntv_mine_titlezzz)).setText(this.getResources().getString(R.string.hkyunmy_orderzzz));

        // Unlike the diamond list, this replaces the layout manager setupList installed with one
        // built on the host activity.
        this.orderAdapter = new OrderRecordAdapter();
        ((RecyclerView)this.findViewCached(R.id.hkyunorder_listzzz)).setLayoutManager(new LinearLayoutManager(this.getHostActivity()));

        ((RecyclerView)this.findViewCached(R.id.hkyunorder_listzzz)).setAdapter(this.orderAdapter);
        BaseQuickAdapter adapter = this.orderAdapter;
        if (adapter != null) {
            ((RecyclerView)this.findViewCached(R.id.hkyunorder_listzzz)).setAdapter(adapter);
        }
        // Inflated without a parent and used as the empty view. Its home button closes this screen
        // and opens MainActivity.
        View noDollCT = LayoutInflater.from(this).inflate(R.layout.hkyunno_doll_layoutzzz, null);
        adapter = this.orderAdapter;
        if (adapter != null) {
            adapter.setEmptyView(noDollCT);
        }
        TextView noDollTV = noDollCT.findViewById(R.id.hkyunto_homezzz);
        noDollTV.setOnClickListener(view -> {
            this.finish();
            this.launchActivity(this, MainActivity.class);
        });
        this.loadMyOrders(1);

        adapter = this.orderAdapter;
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMoreOrders(MineOfferActivity.this));
        adapter = this.orderAdapter;
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    // 加载下一页钻石明细，已到最后一页则结束加载更多
    private static void loadMoreOffers(MineOfferActivity activity) {
        // Both lists share currentPage and totalPages, which is sound only because setupList
        // builds one list per activity. With currentPage 2 and totalPages 3 this requests page 3;
        // the next trigger finds 3 < 3 false and ends load-more. A failed page puts currentPage
        // back, so the retry asks for that page again.
        int page = activity.currentPage;
        if (page < activity.totalPages) {
            page++;
            activity.currentPage = page;
            activity.loadDiamondDetails(page);
        } else {
            BaseQuickAdapter adapter = activity.offerAdapter;
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    // 加载下一页订单，已到最后一页则结束加载更多
    private static void loadMoreOrders(MineOfferActivity activity) {
        // Mirrors loadMoreOffers for the order adapter and uses the same page counters.
        int page = activity.currentPage;
        if (page < activity.totalPages) {
            page++;
            activity.currentPage = page;
            activity.loadMyOrders(page);
        } else {
            BaseQuickAdapter adapter = activity.orderAdapter;
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Page 1 replaces the list contents, a later non-empty page is appended, and a later empty or
     * null page ends load-more.
     */
    private final void loadMyOrders(final int page) {
        RetrofitService.INSTANCE.createAPINoCache().getMyOrders(page, 20).enqueue(new MyCallback<MyOrderBean, HttpResult<MyOrderBean>>() {
            @Override
            public void onSuccess(MyOrderBean bean) {
                ArrayList<MyOrderBean.OrderList> list = bean.getVoList();
                // totalPages is taken from every successful page, not just the first, so the bound
                // in loadMoreOrders follows the latest response.
                MineOfferActivity.this.setTotalPages(bean.getTotalPages());
                if (page == 1) {
                    BaseQuickAdapter adapter = MineOfferActivity.this.getOrderAdapter();
                    if (adapter != null) {
                        List data = adapter.getData();
                        if (data != null) {
                            // The old rows are cleared before page 1 is added, so reloading page 1
                            // does not duplicate them.
                            data.clear();
                        }
                    }

                    adapter = MineOfferActivity.this.getOrderAdapter();
                    if (adapter != null) {
                        adapter.addData(list);
                    }

                    adapter = MineOfferActivity.this.getOrderAdapter();
                    if (adapter != null) {
                        // Page 1 switches load-more on, so the listener registered in
                        // setupOrderList can fire when the user scrolls to the end.
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                } else if (list != null && list.size() > 0) {
                    BaseQuickAdapter adapter = MineOfferActivity.this.getOrderAdapter();
                    adapter.addData(list);
                    adapter = MineOfferActivity.this.getOrderAdapter();
                    adapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    BaseQuickAdapter adapter = MineOfferActivity.this.getOrderAdapter();
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                // The toast appears only when the error carries a message; otherwise the failure
                // is silent apart from the load-more footer.
                if (errorCtx != null && errorCtx.getErrorMsg() != null) {
                    ToastUtils.showToast(errorCtx.getErrorMsg());
                }
                // A failed page 1 leaves currentPage at 1, and the empty view stays up because no
                // data was added.
                if (page > 1) {
                    MineOfferActivity.this.currentPage = page - 1;
                }

                BaseQuickAdapter adapter = MineOfferActivity.this.getOrderAdapter();
                // loadMoreFail lets the next load-more trigger retry the rolled-back page.
                adapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onAutoLogin() {
            }
        });
    }

    /**
     * Same flow as loadMyOrders, but it uses the diamond-detail request and offerAdapter.
     */
    private final void loadDiamondDetails(final int page) {
        RetrofitService.INSTANCE.createAPINoCache().getDiamondDtl(page, 20).enqueue(new MyCallback<DiamondDtlPageBean, HttpResult<DiamondDtlPageBean>>() {
            @Override
            public void onSuccess(DiamondDtlPageBean bean) {
                ArrayList<DiamondDtlPageBean.DiamondDtlBean> list = bean.getVoList();
                // Here too the page count is refreshed on every success, so loadMoreOffers
                // compares against the newest total.
                MineOfferActivity.this.setTotalPages(bean.getTotalPages());
                BaseQuickAdapter adapter;
                if (page == 1) {
                    adapter = MineOfferActivity.this.getOfferAdapter();
                    if (adapter != null) {
                        List data = adapter.getData();
                        if (data != null) {
                            data.clear();
                        }
                    }

                    adapter = MineOfferActivity.this.getOfferAdapter();
                    if (adapter != null) {
                        adapter.addData(list);
                    }

                    adapter = MineOfferActivity.this.getOfferAdapter();
                    if (adapter != null) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                } else if (list != null && list.size() > 0) {
                    adapter = MineOfferActivity.this.getOfferAdapter();
                    adapter.addData(list);
                    adapter = MineOfferActivity.this.getOfferAdapter();
                    adapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    adapter = MineOfferActivity.this.getOfferAdapter();
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                if (errorCtx != null && errorCtx.getErrorMsg() != null) {
                    ToastUtils.showToast(errorCtx.getErrorMsg());
                }
                // For example, if page 3 fails, currentPage becomes 2, so the next load-more
                // computes 3 again.
                if (page > 1) {
                    MineOfferActivity.this.currentPage = page - 1;
                }

                BaseQuickAdapter adapter = MineOfferActivity.this.getOfferAdapter();
                adapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onAutoLogin() {
            }
        });
    }

    private final void setupTitleBar() {
        ((TextView)this.findViewCached(R.id.hkyunmine_tv_loginoutzzz)).setText("");

        ((ImageView)this.findViewCached(R.id.hkyuniv_mine_backzzz)).setOnClickListener((v) -> {
            // The fade is started on the back button just before finish, so the screen closes
            // while it runs.
            ViewAnimUtils.fadeIn((ImageView)this.findViewCached(R.id.hkyuniv_mine_backzzz));
            this.finish();
        });
    }



    /**
     * The switch has no default branch: any type other than 1 or 4 leaves the list with a layout
     * manager but no adapter or request.
     */
    private final void setupList() {
        ((RecyclerView)this.findViewCached(R.id.hkyunorder_listzzz)).setLayoutManager(new LinearLayoutManager(this));
        Integer listType = this.type;
        if (listType != null) {
            switch(listType) {
                case 1:
                    this.setupOfferList();
                    break;
                case 4:
                    this.setupOrderList();
            }
        }
    }

}
