/*
 * Checks MallActivity, the screen that lists exchange rooms. After a login through TestSupport, it
 * must list only the exchange room, show the exchange balance, open the exchange room screen with
 * that room's extras, and open recharge from the balance line. A second test appends ten exchange
 * rooms to the server's data to force paging. It checks that a failed and then retried second page
 * adds each room once, in order. Preferences are cleared before each test, and room data changes
 * are undone in finally.
 */
package com.dalrenix.gongzhuzhuawawa.dolllist;

import static com.dalrenix.gongzhuzhuawawa.TestSupport.waitFor;
import static com.dalrenix.gongzhuzhuawawa.dolllist.HomeScreenTest.room;
import static com.dalrenix.gongzhuzhuawawa.TestSupport.standInData;
import static com.dalrenix.gongzhuzhuawawa.dolllist.HomeScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.bean.DollBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.adpater.DollGridAdapter;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.RechargeActivity;
import com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.CatchDollKotlinCustomExchangeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    /**
     * The data edits in secondPageAddsOnlyNewRows go through this reference.
     */
    private final StandInServer server = TestSupport.server();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
    }

    @Test
    public void mallListsExchangeRoomsUnderTheBalance() throws Exception {
        // The balance asserted below, 100, belongs to this logged-in user.
        TestSupport.logIn("13800000041");
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        RecyclerView list = mall.findViewById(R.id.doll_recycler_list);
        waitFor(() -> !texts(list, R.id.room_name).isEmpty());
        assertEquals("积分商城", ((TextView) mall.findViewById(R.id.hkyuntv_mine_titlezzz)).getText().toString());
        assertEquals(Arrays.asList("独角兽（兑换）"), texts(list, R.id.room_name));
        TextView balance = mall.findViewById(R.id.hkyundtl_btnzzz);
        assertEquals("兑换金币余额：100", balance.getText().toString());

        // A tap on the room's cell starts the exchange room screen with that room's id and image
        // path.
        room(list, "独角兽（兑换）").performClick();
        Intent intent = shadowOf(mall).getNextStartedActivity();
        assertEquals(CatchDollKotlinCustomExchangeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("machineId", 0));
        assertEquals("doll/unicorn.png", intent.getStringExtra("imagePath"));
        // The balance line is also a button that opens recharge.
        balance.performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondPageAddsOnlyNewRows() throws Exception {
        JsonArray rooms = standInData(server).getAsJsonArray("rooms");
        int before = rooms.size();
        try {
            for (int i = 1; i <= 10; i++) {
                // Copies the last room in the data, the exchange room with machineId 4 as the id
                // list below shows. Each copy gets a new id from 101 to 110 and its own name.
                JsonObject room = rooms.get(before - 1).getAsJsonObject().deepCopy();
                room.addProperty("machineId", 100 + i);
                room.addProperty("name", "兑换娃娃" + i + "（兑换）");
                rooms.add(room);
            }
            MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
            RecyclerView list = mall.findViewById(R.id.doll_recycler_list);
            waitFor(() -> !texts(list, R.id.room_name).isEmpty());
            DollGridAdapter adapter = (DollGridAdapter) list.getAdapter();
            // 11 exchange rooms exist, but the first page holds 10, which leaves one for page 2.
            assertEquals(10, adapter.getData().size());

            // The mall pages through the same list endpoint as the home grid, so that endpoint is
            // the one set to fail.
            HomeScreenTest.failNextPageAndRetry(server, list, "iosfrontapi/machine/machineListBySetInMysqlFull");
            waitFor(() -> room(list, "兑换娃娃10（兑换）") != null);
            List<Integer> ids = adapter.getData().stream().map(DollBean::getMachineId).collect(Collectors.toList());
            // The first page gives 4 and 101 to 109, and page 2 adds only 110. A duplicated or
            // lost row from the failed and retried request would change this list.
            assertEquals(Arrays.asList(4, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110), ids);
            // pageNo=2 in the log confirms that the last row came from a second page request,
            // filtered by type.
            assertTrue(server.requests().stream().anyMatch(r -> r.contains("type=兑换") && r.contains("pageNo=2")));
        } finally {
            // Removes only the appended copies.
            while (rooms.size() > before) {
                rooms.remove(before);
            }
        }
    }
}
