/*
 * Robolectric tests of the delivery-address screens: the list opened from the personal page, the
 * add and edit form, and choosing an address when shipping dolls. Addresses are created straight
 * through the API by add, then checked as the screens show them. Form results are checked by
 * searching the requests the screens sent. Each test logs in with a new phone number so that it
 * starts with no addresses. Screens are closed before and after each test. The region picker is
 * driven through its dialog: picker opens it and returns its three lists, and pick taps one row in
 * each and then confirms.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import static com.dalrenix.gongzhuzhuawawa.TestSupport.waitFor;
import static com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.bean.MyDollBean;
import com.dalrenix.gongzhuzhuawawa.login.bean.AddressInfoPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The address screens (issue 8), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

    /**
     * Static so it keeps counting across the tests of one run; the first test logs in as
     * 13600000001, the next as 13600000002, and so on. This keeps list(0) seeing an empty account.
     */
    private static int phones = 0;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
        closeAll();
        TestSupport.logIn("1360000" + String.format("%04d", ++phones));
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** Adds an address in Guangdong, Shenzhen, Nanshan through the stand-in; its id. */
    private static int add(String name, String isDefault) throws Exception {
        // Arguments in order: detail text, city 440300, name, phone, district 440305, province
        // 440000, and the default flag as "YES" or "NO"; the ids match those the form sends after
        // picking rows 1, 1, 0.
        api().saveAddress("科技园1号", 440300, name, "13800000000", 440305, 440000, isDefault).execute();
        List<AddressInfoPage.AddressInfo> all = api().getAddressList(1, 10).execute().body().getResultData().getVoList();
        // Takes the last entry of the first page of 10 as the new address, which holds only while
        // the list keeps insertion order and an account has fewer than 10 addresses.
        return all.get(all.size() - 1).getId();
    }

    /** The address list as the personal page opens it, once loaded. */
    private static DelivertAdressActivity list(int rows) throws Exception {
        MeActivity me = open(MeActivity.class, new Intent());
        me.findViewById(R.id.deliver_address).performClick();
        DelivertAdressActivity list = (DelivertAdressActivity) follow(me);
        // A non-empty title marks the list as loaded; the row count must also match, since the
        // title is set on both the empty and the filled list.
        waitFor(() -> !text(list, R.id.hkyuntv_mine_titlezzz).isEmpty() && count(list) == rows);
        return list;
    }

    private static int count(DelivertAdressActivity list) {
        return ((RecyclerView) list.findViewById(R.id.adr_list)).getAdapter().getItemCount();
    }

    private static View row(DelivertAdressActivity list, int position) {
        return rows(list.findViewById(R.id.adr_list)).get(position);
    }

    private static List<String> column(DelivertAdressActivity list, int id) {
        return Screens.column(list.findViewById(R.id.adr_list), id);
    }

    private static void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the region picker (tapping again while the regions load); its three lists. */
    private static List<ListView> picker(PushAddressActivity push) throws InterruptedException {
        // Clears earlier dialogs so that the dialog seen below can only be the picker.
        ShadowDialog.reset();
        waitFor(() -> {
            // The first taps may come before the regions have loaded and open nothing, so the tap
            // is repeated inside the wait until a dialog appears.
            push.findViewById(R.id.tv_address_choose).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        // Returns every ListView in the dialog's view tree; pick expects exactly three and uses
        // the first three in tree order.
        return all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    }

    private static void pick(List<ListView> lists, int... positions) {
        // Taps each of the three lists in turn, so positions must hold at least three values; each
        // tap uses the position as the row id too.
        for (int i = 0; i < 3; i++) {
            lists.get(i).performItemClick(null, positions[i], positions[i]);
        }
        // Confirms by clicking every TextView whose text is the confirm label, found by text
        // because the dialog's confirm view is not looked up by id.
        for (TextView v : all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if (text(v).equals("确定")) {
                v.performClick();
            }
        }
    }

    private static void type(PushAddressActivity push, int id, String text) {
        ((TextView) push.findViewById(id)).setText(text);
    }

    @Test
    public void listShowsTheAddressesOrTheEmptyViewAndItsAddButton() throws Exception {
        DelivertAdressActivity empty = list(0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_view).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.adr_list).getVisibility());
        assertEquals("添加收货地址", text(empty, R.id.hkyuntv_mine_titlezzz));
        empty.findViewById(R.id.add_address_btn).performClick();
        Intent add = shadowOf(empty).getNextStartedActivity();
        assertEquals(PushAddressActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getBundleExtra("data"));

        // Added straight through the API after the empty list was checked, so the next list(2)
        // must load them fresh.
        add("张三", "NO");
        add("李四", "YES");
        DelivertAdressActivity list = list(2);
        assertEquals("收货地址", text(list, R.id.hkyuntv_mine_titlezzz));
        assertEquals(Arrays.asList("张三", "李四"), column(list, R.id.acct_name));
        assertEquals(Arrays.asList("13800000000", "13800000000"), column(list, R.id.acct));
        assertEquals("广东省深圳市南山区科技园1号", column(list, R.id.dtl_address).get(0));
        // Only the address saved as default carries the default mark.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.hkyundefual_acctzzz).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.hkyundefual_acctzzz).getVisibility());
    }

    @Test
    public void tappingARowMakesItTheDefaultOrCancelsIt() throws Exception {
        int first = add("张三", "NO");
        add("李四", "YES");
        DelivertAdressActivity list = list(2);
        // Tapping a non-default row makes it the default; the server's answer confirms the id and
        // the other row then shows its set-default control.
        row(list, 0).performClick();
        toast("\u606d\u559c\u4f60\uff0c\u8bbe\u7f6e\u9ed8\u8ba4\u5730\u5740\u6210\u529f\u4e86");
        assertEquals(first, api().getDefAddress().execute().body().getResultData().getId());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.hkyundefual_acctzzz).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.set_defual).getVisibility());

        // Tapping the default row a second time clears the default, so the server returns no
        // default address.
        row(list, 0).performClick();
        toast("\u4eb2\uff0c\u4f60\u9700\u8981\u8bbe\u7f6e\u9ed8\u8ba4\u5730\u5740\u54e6");
        assertNull(api().getDefAddress().execute().body().getResultData());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.hkyundefual_acctzzz).getVisibility());
    }

    @Test
    public void deleteAfterConfirming() throws Exception {
        add("张三", "NO");
        int second = add("李四", "NO");
        DelivertAdressActivity list = list(2);
        row(list, 1).findViewById(R.id.delete_acct_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        toast("\u5220\u9664\u5730\u5740\u6210\u529f");
        // The trailing & stops a shorter id from matching a longer one; id=1 would match id=12 but
        // not id=12&.
        assertTrue(lastRequest("iosdeleteAddressapi").contains("id=" + second + "&"));
        waitFor(() -> count(list) == 1);
        assertEquals(Arrays.asList("张三"), column(list, R.id.acct_name));
        assertEquals(1, api().getAddressList(1, 10).execute().body().getResultData().getVoList().size());
    }

    @Test
    public void chooseTheAddressForShipping() throws Exception {
        int chosen = add("张三", "NO");
        List<MyDollBean.Doll> dolls = api().getMyDoll(1, 10).execute().body().getResultData().getVoList();
        // Opens shipping for two of the account's dolls.
        DispatchDollActivity ship = ship(100, dolls.get(1), dolls.get(2));
        // Waits until the shipping screen has asked once for the default address, before choosing
        // another one.
        waitFor(() -> requests("iosgetDefaultAddressapi").size() == 1);
        ship.findViewById(R.id.fl_adress).performClick();
        DelivertAdressActivity choose = (DelivertAdressActivity) follow(ship);
        // Type 2 in the data bundle opens the list to choose an address rather than to manage
        // them.
        assertEquals(2, choose.getIntent().getBundleExtra("data").getInt("type"));
        waitFor(() -> count(choose) == 1);
        row(choose, 0).performClick();
        // Choosing a row closes the list and hands the address back, so the shipping screen shows
        // it in place of its no-address text.
        waitFor(choose::isFinishing);
        waitFor(() -> text(ship, R.id.id_act).equals("张三"));
        assertEquals(View.VISIBLE, ship.findViewById(R.id.ll_address).getVisibility());
        assertEquals(View.GONE, ship.findViewById(R.id.txt_no_address).getVisibility());
        ship.findViewById(R.id.zhifupeisong_btn).performClick();
        toast("支付成功，娃娃即将到达");
        // The payment request must carry the chosen address's id, with the same trailing-& match
        // as for delete.
        assertTrue(lastRequest("dollSendRemark").contains("addressId=" + chosen + "&"));
    }

    @Test
    public void addChecksTheFieldsInOrderThenSavesThePickedRegion() throws Exception {
        DelivertAdressActivity list = list(0);
        list.findViewById(R.id.add_address_btn).performClick();
        PushAddressActivity push = (PushAddressActivity) follow(list);
        View save = push.findViewById(R.id.hkyunmine_tv_loginoutzzz);
        // Each press checks the fields in order and stops at the first bad one: name, then an
        // 11-digit phone, then the detail address.
        save.performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(push, R.id.addr_et_name, "王五");
        save.performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(push, R.id.addr_et_phone, "1390000000");
        // Clears the identical earlier toast, so the assertion below can only pass if the 10-digit
        // number raised its own.
        ShadowToast.reset();
        save.performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(push, R.id.addr_et_phone, "13900000000");
        save.performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        // None of the failed presses may have reached the server.
        assertTrue(requests("iosaddAddressapi").isEmpty());

        // Rows 1, 1, 0 give the Guangdong, Shenzhen, Nanshan region, shown with spaces between the
        // parts.
        pick(picker(push), 1, 1, 0);
        assertEquals("广东省 深圳市 南山区", text(push, R.id.tv_address_choose));
        type(push, R.id.addr_et_address, "科技园2号");
        // Ticks the default box, which must show up as isDefault=YES in the request.
        push.findViewById(R.id.set_defualt_acct).performClick();
        save.performClick();
        toast("亲，恭喜你添加成功喽");
        String sent = lastRequest("iosaddAddressapi");
        for (String part : new String[] {"city.id=440300", "district.id=440305", "province.id=440000", "isDefault=YES"}) {
            assertTrue(sent, sent.contains(part));
        }
        // The form waits a second after the success toast before closing, which later lets pass.
        later(1000);
        assertTrue(push.isFinishing());
        // The list refreshes with the new address and joins the region parts with no spaces.
        waitFor(() -> count(list) == 1);
        assertEquals(Arrays.asList("广东省深圳市南山区科技园2号"), column(list, R.id.dtl_address));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.hkyundefual_acctzzz).getVisibility());
    }

    @Test
    public void editFillsTheFormAndSavesTheChange() throws Exception {
        int id = add("张三", "YES");
        DelivertAdressActivity list = list(1);
        row(list, 0).findViewById(R.id.edit_acct_status).performClick();
        PushAddressActivity push = (PushAddressActivity) follow(list);
        waitFor(() -> text(push, R.id.addr_et_name).equals("张三"));
        assertEquals("13800000000", text(push, R.id.addr_et_phone));
        assertEquals("科技园1号", text(push, R.id.addr_et_address));
        assertEquals("广东省深圳市南山区", text(push, R.id.tv_address_choose));
        // The default checkbox is hidden when editing.
        assertEquals(View.GONE, push.findViewById(R.id.set_def_check).getVisibility());

        List<ListView> lists = picker(push);
        // The picker opens with the saved region already selected: rows 1, 1, 0.
        assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(lists.get(0).getCheckedItemPosition(),
                lists.get(1).getCheckedItemPosition(), lists.get(2).getCheckedItemPosition()));
        // Rows 0, 0, 1 give a Beijing district; the request must carry its ids 110108 and 110000
        // and the address's own id.
        pick(lists, 0, 0, 1);
        type(push, R.id.addr_et_name, "张三丰");
        push.findViewById(R.id.hkyunmine_tv_loginoutzzz).performClick();
        toast("亲，恭喜你修改成功喽");
        String sent = lastRequest("iosmodifyAddressapi");
        assertTrue(sent, sent.contains("district.id=110108&province.id=110000&id=" + id + "&"));
        later(1000);
        waitFor(() -> column(list, R.id.acct_name).equals(Arrays.asList("张三丰")));
        assertEquals(Arrays.asList("北京市北京市海淀区科技园1号"), column(list, R.id.dtl_address));
    }

    @Test
    public void editSavesWhenTheAddressFailedToLoad() throws Exception {
        int id = add("张三", "YES");
        DelivertAdressActivity list = list(1);
        // Makes the next load of the single address fail, so the form opens empty after the error
        // toast.
        server.failNext("iosfrontapi/memberAddress/iosgetAddressapi");
        row(list, 0).findViewById(R.id.edit_acct_status).performClick();
        PushAddressActivity push = (PushAddressActivity) follow(list);
        toast("服务器异常");
        type(push, R.id.addr_et_name, "李四");
        type(push, R.id.addr_et_phone, "13900000000");
        type(push, R.id.addr_et_address, "科技园2号");
        pick(picker(push), 1, 1, 0);
        push.findViewById(R.id.hkyunmine_tv_loginoutzzz).performClick();
        toast("亲，恭喜你修改成功喽");
        // Even with nothing loaded, the save goes out as a change to the address that was tapped,
        // keeping its id.
        assertTrue(lastRequest("iosmodifyAddressapi").contains("&id=" + id + "&"));
    }
}
