/*
 * Shows a paged two-column grid of rooms fetched from the server, filtered by the category string
 * in strFilter, inside a StatusLayout with pull-to-refresh and load-more. newInstance stores the
 * filter arguments and readArguments reads them back. createView builds the views, and initView
 * wires the adapter, the header and the listeners. loadData, onReload, refresh and the tab buttons
 * all call loadRoomList(1); onLoadMore calls loadRoomList(2). These calls share pageNum and
 * totalPages with appendDolls, showLoadEnd and showLoadFailed. The header with search, banner and
 * category tabs is shown only when strFilter is empty, and loadBanners fills it from three
 * separate requests.
 */
package com.dalrenix.gongzhuzhuawawa.dolllist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.loading.StatusLayout;
import app.util.AppConfig;
import app.util.ToastUtils;
import app.util.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.ResetApplication;
import com.dalrenix.gongzhuzhuawawa.bean.DollBean;
import com.dalrenix.gongzhuzhuawawa.bean.DollRoomBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.adpater.DollGridAdapter;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.ChatActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.SearchActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.TopDetailActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.MyInvitationInfoBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.ToptagBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.VideoIPBean;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.CatchDollKotlinCustomActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.CatchDollKotlinCustomExchangeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment.LazyFragment;
import com.dalrenix.gongzhuzhuawawa.hkyunutilzzz.hkyunwidgetzzz.VerticalSwipeRefreshLayout;
import com.dalrenix.gongzhuzhuawawa.hkyunutilzzz.hkyunwidgetzzz.banner.BannerLayout;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;

/**
 * 玩具列表
 */
public class DollListFragment extends LazyFragment {
    /**
     * Holds the rows currently shown: page 1 replaces its contents and later pages append to it.
     * StatusLayout's getNetData returns this list.
     */
    private ArrayList<DollBean> dollList = new ArrayList<>();
    private RecyclerView dollRecycler;
    private DollGridAdapter dollAdapter;
    private StatusLayout  pageLoader;
    /**
     * 1-based. onLoadMore increments it before asking for the next page, and showLoadFailed steps
     * it back when that page fails.
     */
    public int pageNum = 1; //当前页码
    /**
     * Copied from the last accepted reply and compared against pageNum in onLoadMore. While it is
     * still 0 (no reply yet), load-more ends at once because 1 < 0 is false.
     */
    private int totalPages = 0; //总共页数
    private int filterType = 0; //过滤类型
    /**
     * An empty string means the full list with header and banners. "兑换" keeps the header hidden.
     * Any other value is a category name sent as the filter argument of getRoomList.
     */
    public String strFilter; //过滤类型名称
    private View headView;
    private VerticalSwipeRefreshLayout refreshLayout;

    private TextView inviteText;
    private BannerLayout banner;
    private TextView allLabel; //全部
    private LinearLayout allButton;
    private LinearLayout firstCategoryButton;
    private LinearLayout secondCategoryButton;
    private TextView firstCategoryText;
    private TextView secondCategoryText;

    private MainActivity mainActivity;
    /**
     * Stays empty until getVideoIP replies, so an item tapped before then passes an empty
     * "VideoIP" extra to the play screen.
     */
    private String videoIp = "";


    /**
     * Page 1 failures only end the refresh or initial loading state. Later pages step pageNum back
     * and mark load-more as failed, so the footer's retry asks for the same page again.
     */
    private void showLoadFailed() {
        if (pageNum == 1) {
            stopRefreshing();
        } else {
            // Example: load-more for page 3 fails, so pageNum drops back to 2. The next onLoadMore
            // then increments it to 3 and requests the same page again.
            pageNum--;
            dollAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    //加载用户邀请码等信息
    private void loadInviteInfo() {
        // On success the three invitation values go into ResetApplication's static setters, and
        // the label is updated only if inviteText is bound. Failures only show a toast.
        RetrofitService.INSTANCE.createAPINoCache()
                .myInvitationInfo()
                .enqueue(new MyCallback<MyInvitationInfoBean, HttpResult<MyInvitationInfoBean>>() {
                    @Override
                    public void onSuccess(MyInvitationInfoBean bean) {
                        ResetApplication.setCatchCount(bean.getInvitationCode());
                        ResetApplication.setGameState(bean.getInvitationCount());
                        ResetApplication.setRoomType(bean.getSumInvite());

                        if (inviteText != null) {
                            inviteText.setText("已邀请" + bean.getInvitationCount() + "人获" + bean.getSumInvite() + "金币");
                        }
                    }

                    @Override
                    public void onAutoLogin() {
                    }

                    @Override
                    public void onFailed(HttpResult.ErrorCtx error) {
                        // A toast is shown only when the error carries a message.
                        if (error != null && error.getErrorMsg() != null) {
                            ToastUtils.showToast(error.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * type 1 restarts from page 1. Any other value, as the 2 passed by onLoadMore, keeps the
     * pageNum its caller already set. Each request asks for 10 rows.
     */
    private void loadRoomList(final int type) {
        //1：首次加载或刷新，从第一页开始
        if (type == 1) {
            pageNum = 1;
        }

        // Example: load-more sends page 2, then the user taps a tab, which resets pageNum to 1.
        // When the page 2 reply arrives, 2 != 1, so it is ignored and cannot be appended to the
        // new filter's list.
        final int requestedPage = pageNum;
        RetrofitService.INSTANCE.createAPINoCache()
                .getRoomList(0, "", strFilter, pageNum, 10)
                .enqueue(new MyCallback<DollRoomBean, HttpResult<DollRoomBean>>() {
                    // The callbacks below read pageNum when the reply arrives. A reply for a page
                    // that is no longer pageNum (a refresh or filter change came after it) is
                    // dropped.
                    @Override
                    public void onSuccess(DollRoomBean data) {
                        if (requestedPage != pageNum) {
                            return;
                        }
                        //获取到记录
                        totalPages = data.getTotalPages();
                        ArrayList<DollBean> dolls = data.getVoList();
                        // An empty page either empties the list (page 1) or ends load-more (later
                        // pages).
                        if (dolls.size() > 0) {
                            appendDolls(dolls);
                        } else {
                            showLoadEnd();
                        }
                    }

                    @Override
                    public void onAutoLogin() {
                    }

                    @Override
                    public void onFailed(HttpResult.ErrorCtx error) {
                        if (requestedPage != pageNum) {
                            return;
                        }
                        showLoadFailed();
                        if (error != null && error.getErrorMsg() != null) {
                            ToastUtils.showToast(error.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Called only after loadRoomList has confirmed that the reply belongs to the current pageNum,
     * so pageNum here is the page that was loaded.
     */
    private void appendDolls(ArrayList<DollBean> addData) {
        //第一页时先清空已有数据
        if (pageNum == 1) {
            dollList.clear();
        }
        dollList.addAll(addData);

        if (pageNum == 1) {
            //设置数据
            dollAdapter.setNewData(addData);
            //加载完毕重置状态
            stopRefreshing();
        } else {
            dollAdapter.addData(addData);
            // Marks this page done so the footer can trigger the next onLoadMore.
            dollAdapter.getLoadMoreModule().loadMoreComplete(); //load more completed
        }
    }

    /**
     * Sets the invite label, then starts three independent requests (banner images, banner links
     * and video IP). Their replies can arrive in any order, and a failed request leaves its part
     * unchanged.
     */
    private void loadBanners() {
        if (UserSession.INSTANCE.isLoggedIn()) {
            loadInviteInfo();
        } else {
            if (inviteText != null) {
                inviteText.setText("可获得超多奖励");
            }
        }

        //轮播图片
        RetrofitService.INSTANCE.createAPI()
                .getBannerImg()
                .enqueue(new MyCallback<ToptagBean, HttpResult<ToptagBean>>() {
                    @Override
                    public void onSuccess(ToptagBean data) {
                        if (data == null) {
                            return;
                        }

                        String imgs = data.getValue();
                        if (imgs == null || imgs.isEmpty()) {
                            return;
                        }

                        // Entries are comma-separated, and those not starting with "http" get
                        // AppConfig.getCodeSetOne() prefixed. Example: "a.png,b.png" becomes two
                        // URLs, each with that prefix in front.
                        String[] imgAry = imgs.split(",");
                        if (imgAry == null || imgAry.length < 1) {
                            return;
                        }

                        ArrayList<String> bannerList = new ArrayList<>();
                        for (int i = 0; i < imgAry.length; i++) {
                            if (imgAry[i] != null && !TextUtils.isEmpty(imgAry[i])) {
                                if(!imgAry[i].startsWith("http")){
                                    imgAry[i] = AppConfig.getCodeSetOne()+imgAry[i];
                                }
                            }
                            // Empty entries are still added, unprefixed, so each image keeps the
                            // same index as its link in the getBannerLink list.
                            bannerList.add(imgAry[i]);
                        }

                        //初始化Banner
                        banner.setImageUrls(bannerList);
                    }

                    @Override
                    public void onAutoLogin() {
                    }

                    @Override
                    public void onFailed(HttpResult.ErrorCtx error) {
                    }
                });

        //轮播链接
        RetrofitService.INSTANCE.createAPI()
                .getBannerLink()
                .enqueue(new MyCallback<ToptagBean, HttpResult<ToptagBean>>() {
                    @Override
                    public void onSuccess(ToptagBean data) {
                        if (data == null) {
                            return;
                        }

                        String links = data.getValue();
                        if (links == null || links.isEmpty()) {
                            return;
                        }

                        // Split by comma the same way as the image list, so index i of both lists
                        // refers to the same banner.
                        String[] linkAry = links.split(",");
                        if (linkAry == null || linkAry.length < 1) {
                            return;
                        }

                        final ArrayList<String> linkList = new ArrayList<>();
                        for (int i = 0; i < linkAry.length; i++) {
                            linkList.add(linkAry[i]);
                        }
                        //设置点击事件
                        banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // A position with no matching link falls back to the first link.
                                // Example: 3 images and 2 links, tapping position 2 opens
                                // linkList.get(0).
                                if(position<linkList.size()) {
                                    Intent intent = new Intent(getActivity(), TopDetailActivity.class);
                                    // The chosen link travels to TopDetailActivity under the
                                    // "parm" key.
                                    intent.putExtra("parm", linkList.get(position));
                                    startActivity(intent);
                                }else{
                                    if(linkList.size()>0) {
                                        Intent intent = new Intent(getActivity(), TopDetailActivity.class);
                                        intent.putExtra("parm", linkList.get(0));
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onAutoLogin() {
                    }

                    @Override
                    public void onFailed(HttpResult.ErrorCtx error) {
                    }
                });

        RetrofitService.INSTANCE.createAPI()
                .getVideoIP()
                .enqueue(new MyCallback<VideoIPBean, HttpResult<VideoIPBean>>() {
                    @Override
                    public void onSuccess(VideoIPBean data) {
                        if (data == null) {
                            return;
                        }

                        // Overwritten on each reply; whatever getValue returns, null included, is
                        // what later item clicks pass on.
                        videoIp = data.getValue();
                    }

                    @Override
                    public void onAutoLogin() {
                    }

                    @Override
                    public void onFailed(HttpResult.ErrorCtx error) {
                    }
                });
    }

    private void prepareData() {
        onDataReady();
    }

    private void onDataReady() {
    }

    /**
     * The "filter" and "strfilter" keys must match those read in readArguments.
     */
    public static DollListFragment newInstance(int filterType, String strFilter) {
        DollListFragment fragment = new DollListFragment();
        Bundle args = new Bundle();
        args.putInt("filter", filterType);
        args.putString("strfilter", strFilter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On page 1 an empty result clears the list and ends the loading state. On later pages it
     * tells the adapter there is nothing more to load.
     */
    private void showLoadEnd() {
        // Both dollList and the adapter rows are emptied, so a filter with no results shows no
        // stale rows from the previous filter.
        if (pageNum == 1) {
            dollList.clear();
            dollAdapter.setNewData(null);
            stopRefreshing();
        } else {
            // Tells the footer there are no more pages, so onLoadMore stops firing.
            dollAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void stopRefreshing() {
        // When a swipe started the load, only the spinner is stopped. Otherwise the load came from
        // the StatusLayout path, and pageLoader.loadData() is called instead; getNetData exposes
        // dollList to it.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            pageLoader.loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i("DollListPageFragment", "onResume()");
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent and handed to StatusLayout through createEmptyView. pageLoader
        // is assigned in the same expression that returns the fragment's view.
        final View rootView = inflater.inflate(R.layout.hkyunfragment_dollzzz, null);
        dollRecycler = rootView.findViewById(R.id.doll_recycler_list);
        refreshLayout = rootView.findViewById(R.id.refresh);
        Log.i("DollListPageFragment", "setContentView()");

        View noNoticeView = inflater.inflate(R.layout.hkyunlayout_no_noticezzz, null);
        return pageLoader = new StatusLayout(getActivity(), noNoticeView) {
            @Override
            protected View createEmptyView() {
                return rootView;
            }

            @Override
            public Object getNetData() {
                return dollList;
            }

            @Override
            protected void onReload() {
                // Banners are reloaded only for the unfiltered list; every reload fetches the room
                // list from page 1.
                if ("".equals(strFilter)) {
                    loadBanners();
                    prepareData();
                }
                loadRoomList(1);
            }
        };
    }

    @Override
    protected void initView() {
        // Uses dollRecycler and refreshLayout, which are bound in createView, so createView must
        // have run first.
        dollAdapter = new DollGridAdapter();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        dollRecycler.setLayoutManager(gridLayoutManager);
        dollRecycler.setNestedScrollingEnabled(false);
        dollRecycler.setAdapter(dollAdapter);

        //处理搜索
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.hkyunmain_head_viewzzz, null);
        ImageView chatButton = headView.findViewById(R.id.bt_kefukey);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                startActivity(intent);
            }
        });

        final EditText edtSearch = headView.findViewById(R.id.edt_soukey);
        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field becomes focusable only once tapped, after which the keyboard can be
                // used on it.
                edtSearch.setFocusable(true);
                edtSearch.setFocusableInTouchMode(true);
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView edittext, int id, KeyEvent keyEvent) {
                // Only the Done action searches. The listener returns true for every action id, so
                // the event is always consumed.
                switch (id) {
                    case EditorInfo.IME_ACTION_DONE:
                        // context must be a MainActivity, or this cast throws. The text is read
                        // from the view with id edt_soukey in the activity's hierarchy.
                        MainActivity activity = (MainActivity) context;
                        EditText edtSearch = activity.findViewById(R.id.edt_soukey);
                        String strSearch = edtSearch.getText().toString();
                        // Non-empty text opens SearchActivity with a Bundle under "data" holding
                        // the text under "parm". Empty text shows a toast and clears the field.
                        if (strSearch.length() > 0) {
                            Bundle bd = new Bundle();
                            bd.putString("parm", strSearch);
                            Intent intent = new Intent(getActivity(), SearchActivity.class);
                            intent.putExtra("data", bd);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast("请输入商品名称");
                            edtSearch.setText("");
                        }

                    default:
                        break;
                }

                return true;
            }
        });

        // Runs the same search as the Done key: the same lookup, Bundle keys and empty-text toast.
        LinearLayout leftSearch = headView.findViewById(R.id.bt_sousuokey);
        leftSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开搜索页
                MainActivity activity = (MainActivity) context;
                EditText edtSearch = activity.findViewById(R.id.edt_soukey);
                String strSearch = edtSearch.getText().toString();
                if (strSearch.length() > 0) {
                    Bundle bd = new Bundle();
                    bd.putString("parm", strSearch);
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("data", bd);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("请输入商品名称");
                    edtSearch.setText("");
                }
            }
        });


        banner = headView.findViewById(R.id.banner);

        //全部
        allLabel = headView.findViewById(R.id.dtl_txt1);
        allLabel.setText("全部");

        allButton = headView.findViewById(R.id.dtl_btn1);
        // Clears the filter and reloads page 1. The tapped button gets the "fenleibeijing"
        // drawable and the other two get "fenleibeijingbu", both looked up by name with
        // ResHelper.getBitmapRes.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strFilter = "";
                loadRoomList(1);
                //切换背景色
                int noResourceId = ResHelper.getBitmapRes(v.getContext(), "fenleibeijingbu");
                secondCategoryButton.setBackgroundResource(noResourceId);
                firstCategoryButton.setBackgroundResource(noResourceId);
                int resourceId = ResHelper.getBitmapRes(v.getContext(), "fenleibeijing");
                allButton.setBackgroundResource(resourceId);

            }
        });

        // The category list is captured in a final local, so the click handlers below read the
        // list as it was when the view was built.
        mainActivity = (MainActivity) context;
        final ArrayList<String> list = mainActivity.getCategoryList();

        // Both tab buttons are bound, since the "all" button resets their backgrounds. The second
        // tab gets its label and click only when at least one category exists, the third only
        // when at least two exist.
        firstCategoryButton = headView.findViewById(R.id.dtl_btn2);
        secondCategoryButton = headView.findViewById(R.id.dtl_btn3);
        if (list != null && list.size() > 0) {
            firstCategoryText = headView.findViewById(R.id.dtl_txt2);
            firstCategoryText.setText(list.get(0));
            firstCategoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This tab filters by the first category. It also switches MainActivity to
                    // tab 1 and highlights itself.
                    if (list.size() > 0) {
                        strFilter = list.get(0);

                        loadRoomList(1);
                        mainActivity.setCurrentTab(1);
                        //切换背景色
                        int noResourceId = ResHelper.getBitmapRes(v.getContext(), "fenleibeijingbu");
                        allButton.setBackgroundResource(noResourceId);
                        secondCategoryButton.setBackgroundResource(noResourceId);
                        int resourceId = ResHelper.getBitmapRes(v.getContext(), "fenleibeijing");
                        firstCategoryButton.setBackgroundResource(resourceId);
                    }
                }
            });
        }

        if (list != null && list.size() > 1) {
            secondCategoryText = headView.findViewById(R.id.dtl_txt3);
            secondCategoryText.setText(list.get(1));
            secondCategoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This tab filters by the second category. It also switches MainActivity to
                    // tab 2 and highlights itself.
                    if (list.size() > 1) {
                        strFilter = list.get(1);

                        loadRoomList(1);
                        mainActivity.setCurrentTab(2);
                        //切换背景色
                        int noResourceId = ResHelper.getBitmapRes(v.getContext(), "fenleibeijingbu");
                        allButton.setBackgroundResource(noResourceId);
                        firstCategoryButton.setBackgroundResource(noResourceId);
                        int resourceId = ResHelper.getBitmapRes(v.getContext(), "fenleibeijing");
                        secondCategoryButton.setBackgroundResource(resourceId);

                    }
                }
            });
        }

        // Hidden by default. Only an empty filter shows it; "兑换" and any category name leave it
        // hidden.
        headView.setVisibility(View.GONE);
        dollAdapter.addHeaderView(headView);


        // Uses "".equals, so a null strFilter also leaves the header hidden and skips the banners.
        if ("".equals(strFilter)) {
            headView.setVisibility(View.VISIBLE);
            loadBanners();
            prepareData();
        } else if ("兑换".equals(strFilter))//不显示
        {
            headView.setVisibility(View.GONE);
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Besides reloading page 1, a refresh asks MainActivity to show the search bar (0)
                // and select tab 0.
                loadRoomList(1);

                headView = LayoutInflater.from(getActivity()).inflate(R.layout.hkyunmain_head_viewzzz, null);

                MainActivity activity = (MainActivity) context;
                activity.toggleSearchBar(0);
                activity.setCurrentTab(0);
            }
        });

        //加载更多
        dollAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalPages 3, pageNum 1 becomes 2 and page 2 is requested; with
                // pageNum 3, load-more ends instead.
                if (pageNum < totalPages) {
                    pageNum++;
                    loadRoomList(2);
                } else {
                    dollAdapter.getLoadMoreModule().loadMoreEnd();
                }

                //显示（隐藏）搜索
                MainActivity mainActivity = (MainActivity) context;
                // Past page 1, the search bar is hidden (1) unless the filter is "兑换". On page 1
                // of the unfiltered list it is shown (0), and in other cases it is left unchanged.
                if (pageNum > 1 && !"兑换".equals(strFilter)) {
                    //隐藏
                    mainActivity.toggleSearchBar(1);
                } else if ("".equals(strFilter))
                {
                    //显示
                    mainActivity.toggleSearchBar(0);
                }
            }
        });
        // With BaseQuickAdapter's load-more module this keeps load-more from firing on its own
        // when the first page does not fill the screen.
        dollAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        //处理点击事件：进入Activity详情
        dollAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against positions beyond the data list, which would make the get calls
                // below throw.
                if (position >= dollAdapter.getData().size()) {
                    return;
                }

                Intent intent;
                // Rooms whose name contains "（兑换" open the exchange play screen and all others
                // open the normal one. Both get the same machineId, imagePath and VideoIP extras.
                if (dollAdapter.getData().get(position).getName().contains("（兑换")) {
                    intent = new Intent(getActivity(), CatchDollKotlinCustomExchangeActivity.class);
                } else {
                    intent = new Intent(getActivity(), CatchDollKotlinCustomActivity.class);
                }
                intent.putExtra("machineId", dollAdapter.getData().get(position).getMachineId());
                intent.putExtra("imagePath", dollAdapter.getData().get(position).getImagePath());
                intent.putExtra("VideoIP", videoIp);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void loadData() {
        // The first lazy load always starts from page 1, whichever filter is set.
        loadRoomList(1);
    }

    @Override
    public void readArguments() {
        Bundle args = getArguments();
        // Defaults apply when a key is absent: filter type 0 and an empty filter string, which
        // gives the full list with header.
        filterType = args.getInt("filter", 0);
        strFilter = args.getString("strfilter", "");
    }
}
