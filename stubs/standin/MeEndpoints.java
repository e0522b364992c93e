/*
 * Part of the stand-in server: the personal page's records and dolls. Each user has catch records,
 * dolls (the caught ones not yet exchanged or shipped), coin records and shipping orders, seeded
 * from the "me" section of data.json the first time the user is seen here. Exchanging dolls adds their
 * coins to the balance; shipping them makes an order and charges the postage (expressFee) when
 * fewer than freeCount of them are regular (not "搭邮") dolls. Both take the dolls off the list and
 * mark their catch records sent.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user's state sits in a Mine keyed by userId, made by mine() the first time any endpoint
 * reaches it. Record, doll and order ids all come from the one nextId counter shared by every
 * user, and a doll keeps its record's id, which is how setSend() finds the record. The seeded
 * records are timed from an hour back: a minute earlier for each shipped one, then two minutes
 * later for each doll. When shipping is refused for lack of balance, or any listed id is not on
 * the list, give() puts the taken dolls back, sorted by id, newest first, and marks their records
 * NOT_SEND again. Shipping also needs an address the address endpoints know for the user.
 */
final class MeEndpoints {

    /** One user's records and dolls, newest first. */
    private static final class Mine {
        final List<Map<String, Object>> records = new ArrayList<>();
        final List<Map<String, Object>> dolls = new ArrayList<>();
        final List<Map<String, Object>> coins = new ArrayList<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
    }

    private final StandInServer s;
    private final JsonObject me;
    private final Map<Integer, Mine> users = new HashMap<>();
    private int nextId = 1;

    private MeEndpoints(StandInServer s) {
        this.s = s;
        this.me = s.data.getAsJsonObject("me");
    }

    static MeEndpoints register(StandInServer s) {
        MeEndpoints e = new MeEndpoints(s);
        s.get("iosfrontapi/captureRecord/iosdollRecordapi", call -> {
            int flag = call.intParam("flag", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : e.mine(call.user()).records) {
                if (flag == 0 || (flag == 1) == "YES".equals(r.get("isCatch"))) {
                    list.add(r);
                }
            }
            return call.page(list, 20);
        });
        s.get("iosfrontapi/memberAccount/iosaccountDetailsapi", call -> call.page(e.mine(call.user()).coins, 20));
        s.get("iosfrontapi/sendRecord/iosmyOrderapi", call -> call.page(e.mine(call.user()).orders, 20));
        s.get("iosfrontapi/memberDoll/iosmyDollapi", call -> {
            StandInServer.User u = call.user();
            Map<String, Object> m = call.page(e.mine(u).dolls, 20);
            m.put("balance", (int) u.balance);
            m.put("expressFee", e.me.get("expressFee").getAsInt());
            m.put("freeCount", e.me.get("freeCount").getAsInt());
            m.put("hasNext", call.intParam("pageNo", 1) < (int) m.get("totalPages"));
            return m;
        });
        s.post("iosfrontapi/memberAccount/iosexchangeDiamondsapi", call -> {
            StandInServer.User u = call.user();
            int sum = 0;
            for (Map<String, Object> doll : e.take(u, call.param("idArray"), "EXCHANGED")) {
                sum += (int) doll.get("diamonds");
            }
            u.balance += sum;
            e.coin(u, "娃娃兑换金币", sum, 1);
            return true;
        });
        s.post("iosfrontapi/sendRecord/dollSendRemark", call -> {
            StandInServer.User u = call.user();
            if (s.address.find(u, call.intParam("addressId", 0)) == null) {
                throw new StandInServer.Failure("400", "收货地址不存在");
            }
            List<Map<String, Object>> dolls = e.take(u, call.param("idArray"), "SEND");
            int regular = 0;
            List<Map<String, Object>> dollList = new ArrayList<>();
            for (Map<String, Object> doll : dolls) {
                regular += ((String) doll.get("machineName")).contains("搭邮") ? 0 : 1;
                dollList.add(pick(doll, "machineImage", "machineName"));
            }
            int fee = regular < e.me.get("freeCount").getAsInt() ? e.me.get("expressFee").getAsInt() : 0;
            if (fee > u.balance) {
                e.give(u, dolls);
                throw new StandInServer.Failure("400", "余额不足");
            }
            if (fee > 0) {
                u.balance -= fee;
                e.coin(u, "娃娃邮费", fee, 2);
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("expressName", "");
            order.put("expressNo", null);
            order.put("id", e.nextId++);
            order.put("dollList", dollList);
            order.put("sendStatus", "NO");
            order.put("remark", call.param("remark"));
            e.mine(u).orders.add(0, order);
            return true;
        });
        return e;
    }

    /** The user's state, seeded from data.json "me" on first sight. */
    private Mine mine(StandInServer.User u) {
        Mine m = users.get(u.userId);
        if (m == null) {
            m = new Mine();
            users.put(u.userId, m);
            long time = System.currentTimeMillis() - 3600000L;
            for (JsonElement shipped : me.getAsJsonArray("shipped")) {
                JsonObject o = shipped.getAsJsonObject();
                Map<String, Object> record = record(m, o, time -= 60000, "SEND");
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("expressName", o.get("expressName").getAsString());
                order.put("expressNo", o.get("expressNo").getAsString());
                order.put("id", record.get("id"));
                order.put("dollList", List.of(pick(record, "machineImage", "machineName")));
                order.put("sendStatus", "YES");
                m.orders.add(order);
            }
            for (JsonElement doll : me.getAsJsonArray("dolls")) {
                JsonObject o = doll.getAsJsonObject();
                Map<String, Object> record = record(m, o, time += 120000, "NOT_SEND");
                Map<String, Object> d = pick(record, "id", "machineImage", "machineName");
                d.put("checked", false);
                d.put("diamonds", o.get("diamonds").getAsInt());
                m.dolls.add(0, d);
            }
            Map<String, Object> signUp = new LinkedHashMap<>();
            signUp.put("crtTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time - 7200000L)));
            signUp.put("diamonds", s.data.get("newUserCoins").getAsInt());
            signUp.put("orderName", "新用户注册赠送");
            signUp.put("orderType", 1);
            m.coins.add(signUp);
        }
        return m;
    }

    /** A caught doll's record (the doll shares its id); the image as a whole URL, as shown raw. */
    private Map<String, Object> record(Mine m, JsonObject doll, long time, String isSend) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", nextId++);
        r.put("crtTime", time);
        r.put("isCatch", "YES");
        r.put("isSend", isSend);
        r.put("machineImage", "http://127.0.0.1:" + s.port() + StandInServer.IMAGES + doll.get("machineImage").getAsString());
        r.put("machineName", doll.get("machineName").getAsString());
        m.records.add(0, r);
        return r;
    }

    /** Takes the listed dolls ("1,2,3", any order, blanks skipped) off the user's list. */
    private List<Map<String, Object>> take(StandInServer.User u, String idArray, String isSend) throws StandInServer.Failure {
        Mine m = mine(u);
        List<Map<String, Object>> taken = new ArrayList<>();
        for (String id : idArray.split(",")) {
            Map<String, Object> doll = null;
            for (Map<String, Object> d : m.dolls) {
                doll = String.valueOf(d.get("id")).equals(id.trim()) ? d : doll;
            }
            if (doll == null && !id.trim().isEmpty()) {
                give(u, taken);
                throw new StandInServer.Failure("400", "娃娃不存在或已寄送兑换");
            } else if (doll != null) {
                m.dolls.remove(doll);
                taken.add(doll);
                setSend(m, doll, isSend);
            }
        }
        if (taken.isEmpty()) {
            throw new StandInServer.Failure("400", "请选择娃娃");
        }
        return taken;
    }

    /** Puts dolls taken by a refused request back. */
    private void give(StandInServer.User u, List<Map<String, Object>> dolls) {
        Mine m = mine(u);
        for (Map<String, Object> doll : dolls) {
            m.dolls.add(doll);
            setSend(m, doll, "NOT_SEND");
        }
        m.dolls.sort((a, b) -> (int) b.get("id") - (int) a.get("id"));
    }

    private static void setSend(Mine m, Map<String, Object> doll, String isSend) {
        for (Map<String, Object> r : m.records) {
            if (r.get("id").equals(doll.get("id"))) {
                r.put("isSend", isSend);
            }
        }
    }

    private void coin(StandInServer.User u, String name, int diamonds, int orderType) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("crtTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        c.put("diamonds", diamonds);
        c.put("orderName", name);
        c.put("orderType", orderType);
        mine(u).coins.add(0, c);
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, from.get(k));
        }
        return m;
    }
}
