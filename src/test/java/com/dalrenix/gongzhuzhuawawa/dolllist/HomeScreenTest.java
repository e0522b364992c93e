/*
 * Drives MainActivity under Robolectric against the data held by StandInServer and checks what the
 * home screen lists and where its taps lead. Most tests open the screen through openHome, then
 * locate pager pages by the fragment tag the pager adapter assigns, and read or click views by id
 * with the recursive texts and room helpers. Several tests edit the server's JSON data (the tag
 * dictionary or the rooms array) and restore it in a finally block, so later tests see the
 * original data. HTTP replies arrive on other threads, so every check on loaded content goes
 * through waitFor.
 */
package com.dalrenix.gongzhuzhuawawa.dolllist;

import static com.dalrenix.gongzhuzhuawawa.TestSupport.standInData;
import static com.dalrenix.gongzhuzhuawawa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.adpater.DollGridAdapter;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.Api;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.ChatActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.MeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.RechargeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.SearchActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.TopDetailActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.CatchDollKotlinCustomActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.CatchDollKotlinCustomExchangeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.StandInServer;

/** The home screen against the stand-in: tabs, grids, banner, quick filters, search, room entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Set in the field initializer, before setUp runs. Tests read this server's request log and
     * change its data through this reference.
     */
    private final StandInServer server = TestSupport.server();
    /**
     * Assigned by openHome or directly in a test; page and next read it, so it must be set before
     * they are called.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
    }

    /** Texts of the views with this id that are shown under root, in screen order. */
    static List<String> texts(View root, int id) {
        // Depth-first walk: a matching TextView is added before its children are visited, which
        // yields layout order. Views that are not shown (hidden, or inside a hidden ancestor) are
        // skipped.
        List<String> found = new ArrayList<>();
        // Passing View.NO_ID matches TextViews that have no id, which is how the tab titles are
        // read.
        if (root instanceof TextView && root.getId() == id && root.isShown()) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The grid cell of the room with this name. */
    static View room(View root, String name) {
        // The name label's direct parent is returned as the cell, so a click goes to that parent's
        // listener. This relies on room_name sitting directly inside the item root.
        if (root instanceof TextView && root.getId() == R.id.room_name && name.contentEquals(((TextView) root).getText())) {
            return (View) root.getParent();
        }
        // Returns the first match in depth-first order, or null. Unlike texts, it does not check
        // isShown, so it can also find a cell that is laid out but hidden.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View cell = room(((ViewGroup) root).getChildAt(i), name);
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }

    /** Scrolls the list to its end while its next page fails, then taps the failed footer to retry. */
    static void failNextPageAndRetry(StandInServer server, RecyclerView list, String endpoint) throws Exception {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The failure must be armed before scrolling triggers the load-more request; otherwise the
        // next page would load normally.
        server.failNext(endpoint);
        // Advances the main looper's clock by 100 ms so that delayed tasks due in that window run
        // before scrolling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The scroll sits inside the condition because loading can add rows between polls. The
        // condition holds once the load-more module reports Fail and the last adapter position,
        // the footer, has a laid-out holder to click.
        waitFor(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail
                    && list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1) != null;
        });
        // Clicking the failed footer makes the adapter request that page again. Only the next
        // request was set to fail, so this one is answered normally.
        list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
    }

    private View page(int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". The
        // result is null until that page's fragment exists and has a view, which is why callers
        // test page(0) != null.
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.hp_page + ":" + position);
        return f == null ? null : f.getView();
    }

    private void openHome() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for a known room on page 0 ensures the first list reply has been bound before
        // any test acts on the screen.
        waitFor(() -> page(0) != null && texts(page(0), R.id.room_name).contains("粉色小兔"));
    }

    private String next() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts and return null once none remain.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tabsListTheirCategorysRoomsWithState() throws Exception {
        openHome();
        // The tab layout's first child holds one view per tab. Child i maps to pager position i,
        // as the assertions after the click below show.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(0);
        // These are the all tab followed by the categories from the top_tag_zhuawawa dictionary
        // entry, which other tests change to add or remove tabs.
        assertEquals(Arrays.asList("全部", "毛绒公仔", "精品手办"), texts(tabs, View.NO_ID));

        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.hp_page)).getCurrentItem());
        waitFor(() -> !texts(page(1), R.id.room_name).isEmpty());
        assertEquals(Arrays.asList("粉色小兔", "棕色小熊"), texts(page(1), R.id.room_name));
        assertEquals(Arrays.asList("空闲中", "使用中"), texts(page(1), R.id.zhuangtai));
        assertEquals(Arrays.asList("10币", "20币"), texts(page(1), R.id.dia_count));
        // The category page must query the list endpoint with the tab's title as its type, rather
        // than filter page 0's rows locally.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("machineListBySetInMysqlFull") && r.contains("type=毛绒公仔")));
    }

    @Test
    public void quickFiltersShowTheirCategory() throws Exception {
        openHome();
        // Quick filter buttons switch the pager: dtl_btn3 to position 2 (the second category) and
        // dtl_btn2 to position 1 (the first).
        page(0).findViewById(R.id.dtl_btn3).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.hp_page)).getCurrentItem());
        waitFor(() -> !texts(page(2), R.id.room_name).isEmpty());
        assertEquals(Arrays.asList("星空公主"), texts(page(2), R.id.room_name));

        page(0).findViewById(R.id.dtl_btn2).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.hp_page)).getCurrentItem());
        waitFor(() -> !texts(page(1), R.id.room_name).isEmpty());
        assertEquals(Arrays.asList("粉色小兔", "棕色小熊"), texts(page(1), R.id.room_name));

        // After a category filter, page 0's own grid also holds only that category's 2 rooms;
        // dtl_btn1 brings it back to all 4. The adapter is captured first because the waits read
        // its data.
        DollGridAdapter all = (DollGridAdapter) ((RecyclerView) page(0).findViewById(R.id.doll_recycler_list)).getAdapter();
        waitFor(() -> all.getData().size() == 2);
        page(0).findViewById(R.id.dtl_btn1).performClick();
        waitFor(() -> all.getData().size() == 4);
    }

    @Test
    public void quickFilterWithNoRoomsEmptiesTheList() throws Exception {
        JsonObject dict = standInData(server).getAsJsonObject("dict");
        String tags = dict.get("top_tag_zhuawawa").getAsString();
        try {
            // With the new tag placed first, dtl_btn2 now selects it. No room carries that
            // category, so the all-rooms grid must end up empty instead of keeping its old rows.
            dict.addProperty("top_tag_zhuawawa", "盲盒," + tags);
            openHome();
            DollGridAdapter all = (DollGridAdapter) ((RecyclerView) page(0).findViewById(R.id.doll_recycler_list)).getAdapter();
            page(0).findViewById(R.id.dtl_btn2).performClick();
            waitFor(() -> all.getData().isEmpty());
        } finally {
            // Restores the dictionary even when the wait times out.
            dict.addProperty("top_tag_zhuawawa", tags);
        }
    }

    @Test
    public void bannerTapOpensDetailShowingItsLink() throws Exception {
        openHome();
        View banner = page(0).findViewById(R.id.banner);
        // Waits until the banner's inner pager holds more than one page; child 1 is the page
        // clicked below, whose link is asserted to be banner/two_detail.png.
        waitFor(() -> ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildCount() > 1);
        // Clicks until a start is recorded. peekNextStartedActivity leaves the intent in place so
        // the next line can take it.
        waitFor(() -> {
            ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(1).findViewById(androidx.appcompat.R.id.image).performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TopDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("banner/two_detail.png", intent.getStringExtra("parm"));

        // The detail screen is built from that same intent, so it reads the parm extra. The
        // request log shows the image was fetched from the server under /img/.
        TopDetailActivity detail = Robolectric.buildActivity(TopDetailActivity.class, intent).setup().get();
        ImageView image = detail.findViewById(R.id.img_parm);
        waitFor(() -> image.getDrawable() != null);
        assertTrue(server.requests().contains("GET /img/banner/two_detail.png"));
    }

    @Test
    public void searchOpensMatchingRoomsOnlyAndNeedsAKeyword() throws Exception {
        openHome();
        EditText keyword = page(0).findViewById(R.id.edt_soukey);
        // With an empty keyword, the search shows a prompt toast and starts no screen.
        page(0).findViewById(R.id.bt_sousuokey).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        keyword.setText("小熊");
        // The keyboard's done action starts the search just as the button does.
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The keyword travels inside the data bundle under the key parm, which SearchActivity
        // reads when it is built from this intent.
        assertEquals("小熊", intent.getBundleExtra("data").getString("parm"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View list = search.findViewById(R.id.check_doll_list);
        waitFor(() -> !texts(list, R.id.room_name).isEmpty());
        assertEquals(Arrays.asList("棕色小熊"), texts(list, R.id.room_name));

        // Searching for the exchange keyword lists only the exchange room. Tapping it opens the
        // exchange room screen with machineId 4.
        keyword.setText("兑换");
        page(0).findViewById(R.id.bt_sousuokey).performClick();
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View exchangeList = search.findViewById(R.id.check_doll_list);
        waitFor(() -> room(exchangeList, "独角兽（兑换）") != null);
        assertEquals(Arrays.asList("独角兽（兑换）"), texts(exchangeList, R.id.room_name));
        room(exchangeList, "独角兽（兑换）").performClick();
        intent = shadowOf(search).getNextStartedActivity();
        assertEquals(CatchDollKotlinCustomExchangeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("machineId", 0));
    }

    @Test
    public void roomTapOpensItsRoomScreenWithItsExtras() throws Exception {
        openHome();
        waitFor(() -> {
            room(page(0), "棕色小熊").performClick();
            return "127.0.0.1".equals(shadowOf(home).getNextStartedActivity().getStringExtra("VideoIP"));
        });
        room(page(0), "棕色小熊").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CatchDollKotlinCustomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("machineId", 0));
        assertEquals("doll/bear.png", intent.getStringExtra("imagePath"));

        RecyclerView grid = page(0).findViewById(R.id.doll_recycler_list);
        // room only finds cells that exist as views, so the grid is scrolled first to lay out the
        // exchange room's cell.
        grid.scrollToPosition(4);
        waitFor(() -> room(grid, "独角兽（兑换）") != null);
        room(grid, "独角兽（兑换）").performClick();
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CatchDollKotlinCustomExchangeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("machineId", 0));
        assertEquals("doll/unicorn.png", intent.getStringExtra("imagePath"));
        // Exchange rooms receive the same VideoIP extra as ordinary rooms.
        assertEquals("127.0.0.1", intent.getStringExtra("VideoIP"));
    }

    @Test
    public void searchBarShowsAndHides() throws Exception {
        openHome();
        View bar = home.findViewById(R.id.line_sousuo);
        // toggleSearchBar(1) shows the bar and toggleSearchBar(0) hides it. The height is polled
        // because it settles only as the main looper runs.
        home.toggleSearchBar(1);
        waitFor(() -> bar.getHeight() > 0);
        home.toggleSearchBar(0);
        waitFor(() -> bar.getHeight() == 0);
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        openHome();
        // next() pops each start right after its click, so each assertion sees only the screen
        // that click opened.
        home.findViewById(R.id.btnExchangMall).performClick();
        assertEquals(MallActivity.class.getName(), next());
        home.findViewById(R.id.img_chongzhi).performClick();
        assertEquals(RechargeActivity.class.getName(), next());
        home.findViewById(R.id.img_head).performClick();
        assertEquals(MeActivity.class.getName(), next());
        home.findViewById(R.id.btnchat).performClick();
        assertEquals(ChatActivity.class.getName(), next());
        page(0).findViewById(R.id.bt_kefukey).performClick();
        assertEquals(ChatActivity.class.getName(), next());
    }

    @Test
    public void failedOrEmptyListShowsTheNotice() throws Exception {
        // The real no-cache client is kept so it can be put back. It is then swapped, through the
        // static apiNoCache field, for a client aimed at port 1 on localhost, where connections
        // fail.
        Field noCache = RetrofitService.class.getDeclaredField("apiNoCache");
        noCache.setAccessible(true);
        Object api = RetrofitService.INSTANCE.createAPINoCache();
        JsonObject dict = standInData(server).getAsJsonObject("dict");
        String tags = dict.get("top_tag_zhuawawa").getAsString();
        try {
            noCache.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(Api.class));
            // Appends a category that no room has, reached later through tab index 3.
            dict.addProperty("top_tag_zhuawawa", tags + ",盲盒");
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // With the list request failing, page 0 shows the txt_reload notice and no rooms.
            waitFor(() -> page(0) != null && page(0).findViewById(R.id.txt_reload).isShown());
            assertTrue(texts(page(0), R.id.room_name).isEmpty());

            // The real client is restored before reload is tapped, so the retry succeeds and the
            // notice hides.
            noCache.set(null, api);
            page(0).findViewById(R.id.txt_reload).performClick();
            waitFor(() -> texts(page(0), R.id.room_name).contains("粉色小兔"));
            assertFalse(page(0).findViewById(R.id.txt_reload).isShown());

            ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(3).performClick();
            // The empty category's request does reach the server and still ends in the notice, so
            // an empty reply shows the same notice as a failure.
            waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("type=盲盒")));
            waitFor(() -> page(3).findViewById(R.id.txt_reload).isShown());
        } finally {
            // Restores the static client and the dictionary even when an assertion fails, so later
            // tests inherit neither the failing client nor the extra tag.
            noCache.set(null, api);
            dict.addProperty("top_tag_zhuawawa", tags);
        }
    }

    @Test
    public void fewOrNoCategoriesStillListAllRooms() throws Exception {
        JsonObject dict = standInData(server).getAsJsonObject("dict");
        String tags = dict.get("top_tag_zhuawawa").getAsString();
        try {
            // Holds once page 0 exists and its grid holds all 4 rooms.
            BooleanSupplier allListed = () -> page(0) != null
                    && ((DollGridAdapter) ((RecyclerView) page(0).findViewById(R.id.doll_recycler_list)).getAdapter()).getData().size() == 4;
            // Three cases must each still list all 4 rooms on the all tab: a single category, an
            // empty tag string, and a failed dictionary request.
            dict.addProperty("top_tag_zhuawawa", "毛绒公仔");
            openHome();
            page(0).findViewById(R.id.dtl_btn1).performClick();
            waitFor(allListed);

            dict.addProperty("top_tag_zhuawawa", "");
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(allListed);
            page(0).findViewById(R.id.dtl_btn1).performClick();
            // Only the dictionary request of the next build fails; the room list request still
            // works.
            server.failNext("ioscoreapi/common/dd/datadicts/top_tag_zhuawawa");
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(allListed);
        } finally {
            dict.addProperty("top_tag_zhuawawa", tags);
        }
    }

    @Test
    public void failedLaterPageLoadsOnRetry() throws Exception {
        JsonArray rooms = standInData(server).getAsJsonArray("rooms");
        int before = rooms.size();
        try {
            // Ten copies of the second room, with machineIds 101 to 110, bring the rooms to 14.
            // That is more than the first page holds, so scrolling asks for another page.
            for (int i = 1; i <= 10; i++) {
                JsonObject room = rooms.get(1).getAsJsonObject().deepCopy();
                room.addProperty("machineId", 100 + i);
                room.addProperty("name", "小熊" + i);
                rooms.add(room);
            }
            openHome();
            RecyclerView grid = page(0).findViewById(R.id.doll_recycler_list);
            failNextPageAndRetry(server, grid, "iosfrontapi/machine/machineListBySetInMysqlFull");
            // 14 rows after the retry: the failed page adds nothing, and the retried page adds the
            // rest.
            waitFor(() -> ((DollGridAdapter) grid.getAdapter()).getData().size() == 14);

            Bundle data = new Bundle();
            data.putString("parm", "小熊");
            // Searching for the shared name part matches the original room and its ten copies, 11
            // rows, which also spans two pages.
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("data", data)).setup().get();
            RecyclerView list = search.findViewById(R.id.check_doll_list);
            waitFor(() -> !texts(list, R.id.room_name).isEmpty());
            failNextPageAndRetry(server, list, "iosfrontapi/machine/iosmachineSearchListFullapi");
            waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 11);
        } finally {
            // Removes only the rows this test appended, from the end of the array.
            while (rooms.size() > before) {
                rooms.remove(before);
            }
        }
    }
}
