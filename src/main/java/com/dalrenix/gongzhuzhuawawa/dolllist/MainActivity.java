/*
 * Builds the home screen: a tabbed pager of doll-list pages, plus bottom buttons that open the
 * mall, chat, recharge and profile screens. afterDataLoaded sets up the buttons and starts several
 * independent network requests. Their results go into shared preferences or the user session. The
 * tag request drives the tabs: its callback fills categoryList and tabTitles, then calls
 * setupViewPager, which builds one DollListFragment per title, so fragments and titles must stay
 * the same length and order. View lookups go through findCachedView, and the back key exits only
 * on a second press within two seconds.
 */
package com.dalrenix.gongzhuzhuawawa.dolllist;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.ResetApplication;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.ChatActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.MeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.RechargeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.PicExchangeRoleBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.PicOfflineMachineBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.PlayingNoteBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.SignDtlBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.ToptagBean;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.WechatBean;
import com.dalrenix.gongzhuzhuawawa.hkyunutilzzz.TabPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.random.Random;
import kotlin.ranges.RangesKt;

import kotlin.ranges.IntRange;

import kotlin.text.StringsKt;

import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import app.pager.FragmentListPagerAdapter;

import permission.PermissionUtil;

public final class MainActivity extends BaseActivity {
    /**
     * Maps a view id to the view found for it. findCachedView fills it lazily, and no shown code
     * removes entries.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Empty after construction. The tag callback replaces it with the split tag list, and
     * setupViewPager creates one page per entry after the "全部" page.
     */
    private ArrayList<String> categoryList;
    /**
     * 102 until the tags load, then overwritten with the search bar's layout height just before
     * the bar is collapsed. toggleSearchBar restores the bar to this height.
     */
    private int searchBarHeight = 102;
    private String currentKeyword = "";
    private final int defaultTabLimit = 9;
    private final int requestCodeHead = 100;
    private final int requestCodeExchange = 101;
    private final int requestCodeRecharge = 102;
    private final int requestCodeTen = 10;
    private final int permissionRequestCode = 1;
    private final int maxTabs = 6;

    private FragmentListPagerAdapter pagerAdapter;

    /**
     * "全部" comes first, then each category in server order; the title at index i labels fragments
     * at index i.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Appended only by setupViewPager, and paired with tabTitles by the adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<SignDtlBean.SignDtl> signDtlList;
    private boolean shouldShowHint = true;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;

    private int selectedTabIndex = -1;

    public MainActivity() {
        super();
        this.categoryList = new ArrayList();
    }

    /**
     * Static entry point to reload, used by ClaimCoinsCallback when the session is renewed.
     */
    public static final void invokeReload(MainActivity activity) {
        activity.reload();
    }

    /** Starts the home screen afresh, loading all its data again. */
    public final void reload() {
        // recreate builds a new activity instance, so tabTitles, fragments and the view cache
        // start empty again instead of keeping entries from this run.
        recreate();
    }

    @Override
    public void configureLayout() {
        setLayoutResId(R.layout.activity_hkyunmainzzz);
    }

    @Override
    public void afterDataLoaded() {
        // The base class's own setup runs before any views here are touched.
        super.afterDataLoaded();

        this.signDtlList = new ArrayList<>();
        this.bindHeadButton();
        // Adds "全部" to tabTitles at once, but the pager itself is only built later, in the tag
        // request's callback.
        this.loadCategories();

        Drawable drawable = getResources().getDrawable(R.mipmap.souye);
        // setCompoundDrawables draws a drawable at its own bounds, so each icon needs explicit
        // bounds (80 by 80 pixels here), or it would have zero size.
        drawable.setBounds(0, 0, 80, 80);
        Button btnShouye = this.findViewById(R.id.btnShouye);
        btnShouye.setCompoundDrawables(null, drawable, null, null);

        Drawable mallDrawable = getResources().getDrawable(R.mipmap.jifenshangcheng);
        mallDrawable.setBounds(0, 0, 80, 80);
        Button btnExchangMall = this.findViewById(R.id.btnExchangMall);
        btnExchangMall.setCompoundDrawables(null, mallDrawable, null, null);

        Drawable chongzhiDrawable = getResources().getDrawable(R.mipmap.chongzhi);
        chongzhiDrawable.setBounds(0, 0, 80, 80);
        Button chongzhi = this.findViewById(R.id.img_chongzhi);
        chongzhi.setCompoundDrawables(null, chongzhiDrawable, null, null);

        Drawable wodeDrawable = getResources().getDrawable(R.mipmap.wode);
        wodeDrawable.setBounds(0, 0, 80, 80);
        Button wode = this.findViewById(R.id.img_head);
        wode.setCompoundDrawables(null, wodeDrawable, null, null);

        Drawable kefuDrawable = getResources().getDrawable(R.mipmap.kefu);
        kefuDrawable.setBounds(0, 0, 80, 80);
        Button kefu = this.findViewById(R.id.btnchat);
        kefu.setCompoundDrawables(null, kefuDrawable, null, null);

        // The mall button goes through the view cache, while the next two use findViewById
        // directly; both return the same view.
        this.findCachedView(R.id.btnExchangMall).setOnClickListener((view) -> {
            this.startActivity(new Intent(this, MallActivity.class));
        });
        this.findViewById(R.id.btnchat).setOnClickListener((view) -> {
            this.startActivity(new Intent(this, ChatActivity.class));
        });
        this.findViewById(R.id.img_chongzhi).setOnClickListener((view) -> {
            this.startActivity(new Intent(this, RechargeActivity.class));
        });

        RetrofitService service = RetrofitService.INSTANCE;
        // These five requests are enqueued one after another, but nothing orders their callbacks,
        // and each fails silently except the personal-info one.
        service.createAPI().getWechat().enqueue(new MyCallback<WechatBean, HttpResult<WechatBean>>() {
            @Override
            public void onSuccess(WechatBean data) {
                if (data == null) return;
                // Splits on commas and picks one entry at random. For "a,b,c", random over 1..3
                // gives 1, 2 or 3, and minus 1 gives index 0, 1 or 2.
                List<String> wxList = StringsKt.split(data.getValue(), new char[]{','}, false, 0);
                // 随机选取一个公众号，列表为空时使用默认值
                ResetApplication.savePreferenceString("wechat_official"
                        , (wxList.size() > 0) ? wxList.get(RangesKt.random(new IntRange(1, wxList.size()), Random.Default) - 1) : "example_official");
            }

            @Override
            public void onAutoLogin() {
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
            }
        });
        service.createAPI().getPlayingNote().enqueue(new MyCallback<PlayingNoteBean, HttpResult<PlayingNoteBean>>() {
            @Override
            public void onSuccess(PlayingNoteBean data) {
                if (data == null) return;
                // Unlike the two picture requests below, this value is stored without checking for
                // an empty value.
                ResetApplication.savePreferenceString("playing_note", data.getValue());
            }

            @Override
            public void onAutoLogin() {
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
            }
        });
        service.createAPI().getPicExchangeRole().enqueue(new MyCallback<PicExchangeRoleBean, HttpResult<PicExchangeRoleBean>>() {
            @Override
            public void onSuccess(PicExchangeRoleBean data) {
                if (data == null) return;
                // A null or empty value leaves whatever was saved earlier under this key in place.
                if (data.getValue() != null && data.getValue().length() >= 1) {
                    ResetApplication.savePreferenceString("pic_exchange_role", data.getValue());
                }
            }

            @Override
            public void onAutoLogin() {
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
            }
        });
        service.createAPI().getPicOfflineMachine().enqueue(new MyCallback<PicOfflineMachineBean, HttpResult<PicOfflineMachineBean>>() {
            @Override
            public void onSuccess(PicOfflineMachineBean data) {
                if (data == null) return;
                if (data.getValue() != null && data.getValue().length() >= 1) {
                    ResetApplication.savePreferenceString("pic_offline_machine", data.getValue());
                }
            }

            @Override
            public void onAutoLogin() {
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
            }
        });
        service.createAPI().getPersonalInfo().enqueue(new MyCallback<PersonalBean, HttpResult<PersonalBean>>() {
            @Override
            public void onSuccess(PersonalBean data) {
                // Throws NullPointerException if the success data is null, where the other
                // callbacks just return.
                Objects.requireNonNull(data);
                UserSession.INSTANCE.saveUserInfo(data);
            }

            @Override
            public void onAutoLogin() {
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx ctx) {
                // On failure the stored user info is cleared, so screens reading the session do
                // not see an earlier user's profile.
                UserSession.INSTANCE.clearUserInfo();
            }
        });
        (new Handler()).postDelayed(MainActivity::onInitDelayed, 100L);
    }

    private final void handleBackPress() {
        // Worked case: a press at time t shows the toast and records t. A second press at t+1500
        // finishes the activity; a press at t+2500 instead shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }

    private final void bindHeadButton() {
        this.findCachedView(R.id.img_head).setOnClickListener((view) -> {
            this.launchActivity(this, MeActivity.class);
        });
    }

    private final void loadCategories() {
        // Added before the request, so "全部" is always the first tab whether the request succeeds
        // or fails.
        this.tabTitles.add("全部");
        ((RetrofitService.INSTANCE).createAPI().getTopTag()).enqueue(new MyCallback<ToptagBean, HttpResult<ToptagBean>>() {
            @Override
            public void onSuccess(ToptagBean data) {
                if (data == null) return;
                String categories = data.getValue();
                if (categories != null && categories.length() != 0) {
                    // "x,y" becomes ["x","y"], wrapped in a new ArrayList that replaces
                    // categoryList.
                    MainActivity.this.setCategoryList(new ArrayList<>(StringsKt.split(categories, new String[]{","}, false, 0)));
                    if (MainActivity.this.getCategoryList() != null && MainActivity.this.getCategoryList().size() >= 1) {
                        // Categories are appended after "全部" in the same order as categoryList,
                        // which keeps the titles aligned with the fragments setupViewPager
                        // creates.
                        Iterator it = MainActivity.this.getCategoryList().iterator();
                        while (it.hasNext()) {
                            String cat = (String) it.next();
                            MainActivity.this.tabTitles.add(cat);
                        }
                        ((TabPageIndicator) MainActivity.this.findCachedView(R.id.tabLayout)).setTab(MainActivity.this.tabTitles);
                        ((TabPageIndicator) MainActivity.this.findCachedView(R.id.tabLayout)).setViewPager((ViewPager) MainActivity.this.findCachedView(R.id.hp_page));
                        ((ViewPager) MainActivity.this.findCachedView(R.id.hp_page)).setOffscreenPageLimit(MainActivity.this.tabTitles.size());
                        ((TabPageIndicator) MainActivity.this.findCachedView(R.id.tabLayout)).setSliderColor(MainActivity.this.getResources().getColor(R.color.hkyunblackzzz));
                        ((TabPageIndicator) MainActivity.this.findCachedView(R.id.tabLayout)).setTextSize(15f);
                        ((TabPageIndicator) MainActivity.this.findCachedView(R.id.tabLayout)).setSelectTextSize(17f);
                        ((TabPageIndicator) MainActivity.this.findCachedView(R.id.tabLayout)).setSelectTextColor(MainActivity.this.getResources().getColor(R.color.hkyunblackzzz));
                        ((TabPageIndicator) MainActivity.this.findCachedView(R.id.tabLayout)).setUnSelectTextColor(MainActivity.this.getResources().getColor(R.color.hkyunblackzzz));
                        // Saves the bar's current height into searchBarHeight before zeroing it,
                        // so toggleSearchBar can later show it at its full size.
                        ViewGroup.LayoutParams param = MainActivity.this.findCachedView(R.id.line_sousuo).getLayoutParams();
                        MainActivity.this.setSearchBarHeight(param.height);
                        param.height = 0;
                    }
                }
                // Runs after tabTitles holds "全部" plus every category, keeping fragments and
                // titles the same length. With no categories only the "全部" page is set up.
                MainActivity.this.setupViewPager();
            }

            @Override
            public void onAutoLogin() {
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx ctx) {
                // The "全部" page needs no categories.
                MainActivity.this.setupViewPager();
                // The pager is built before this check, so even a failure with no error context
                // still shows the "全部" page.
                if (ctx == null) return;
                // The base class's progress bar is hidden on failure; the shown success path does
                // not touch it.
                View view = MainActivity.this.getProgressBar();
                Objects.requireNonNull(view);
                view.setVisibility(View.GONE);
                if (ctx.getErrorMsg() != null) {
                    ToastUtils.showToast(ctx.getErrorMsg());
                }
            }
        });
    }

    private final void setupViewPager() {
        // 全部 tab 不需要传分类
        int index = 1;
        // The "全部" page gets index 1 and an empty category. For categories ["x","y"], the pages
        // are (1,""), (2,"x"), (3,"y").
        this.fragments.add(DollListFragment.newInstance(index, ""));
        // Iterates categoryList rather than tabTitles; the two line up because the callback copied
        // the same entries into tabTitles after "全部".
        for (Iterator it = this.categoryList.iterator(); it.hasNext(); ) {
            String s = (String) it.next();
            index++;
            this.fragments.add(DollListFragment.newInstance(index, s));
        }

        FragmentManager fm = this.getSupportFragmentManager();
        // The adapter takes both lists, so fragment i is shown under title i.
        pagerAdapter = new FragmentListPagerAdapter(fm, this.fragments, this.tabTitles);
        ViewPager viewPager = (ViewPager) this.findCachedView(R.id.hp_page);
        viewPager.setAdapter(this.pagerAdapter);
        // setupViewPager runs after the tag callback sets the limit to the tab count, so this
        // value of 3 is the one that takes effect.
        viewPager.setOffscreenPageLimit(3);
    }

    private static final void onInitDelayed() {
    }

    /**
     * Returns the cached view if there is one. Otherwise it looks the id up and caches only a
     * non-null result, so an id missing from the layout is looked up again on every call and
     * returns null.
     */
    public View findCachedView(int id) {
        Map<Integer,View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            View viewFound = this.findViewById(id);
            if (viewFound == null) {
                return null;
            }
            cache.put(id, viewFound);
            return viewFound;
        } else {
            return view;
        }
    }

    public final ArrayList<String> getCategoryList() {
        return this.categoryList;
    }

    public final void setSearchBarHeight(int height) {
        this.searchBarHeight = height;
    }

    /**
     * Moves the tab indicator to the given position, assumed to be within the range of tabTitles.
     */
    public final void setCurrentTab(int position) {
        ((TabPageIndicator) this.findCachedView(R.id.tabLayout)).setCurrentPosition(position);
    }

    /**
     * Passing 1 shows the search bar at its saved height and stores the "isAskWritePermission"
     * flag; any other value collapses the bar to height 0.
     */
    public final void toggleSearchBar(int showOrHide) {
        ViewGroup.LayoutParams layoutParams = this.findCachedView(R.id.line_sousuo).getLayoutParams();
        if (showOrHide == 1) {
            layoutParams.height = this.searchBarHeight;
            SpUtils.putBoolean("isAskWritePermission", true);
        } else {
            layoutParams.height = 0;
        }
        // Setting the params back makes the view apply the new height.
        this.findCachedView(R.id.line_sousuo).setLayoutParams(layoutParams);

    }

    public final void setCategoryList(ArrayList<String> list) {
        this.categoryList = list;
    }

    // ===== Lifecycle overrides =====

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means holding the key down does not count as several presses.
        // Returning true consumes the event, so the default back handling that would close the
        // activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android passes empty results when a permission request is interrupted, and such results
        // are ignored here.
        if(grantResults.length < 1) return;
        if (requestCode == this.permissionRequestCode) {
            // If the permission is denied, storage read permission is requested again through
            // PermissionUtil.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            }
        } else {
            // Results for other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Callback for a coin claim. On success it shows a fixed toast; on failure it shows the
     * server's message if there is one; on session renewal it reloads the activity held in the
     * activity field.
     */
    public static final class ClaimCoinsCallback extends MyCallback<Object, HttpResult<Object>> {
        @Override
        public void onSuccess(Object data) { ToastUtils.showToast("恭喜你已领取金币，可以去抓娃娃啦"); }
        @Override
        public void onAutoLogin() { MainActivity.invokeReload(this.activity); }
        @Override
        public void onFailed(HttpResult.ErrorCtx ctx) {
            if (ctx != null && ctx.getErrorMsg() != null) ToastUtils.showToast(ctx.getErrorMsg());
        }
        /**
         * Must be set before onAutoLogin can run, or invokeReload is given null and throws.
         */
        MainActivity activity;
    }
}
