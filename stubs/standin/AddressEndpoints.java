/*
 * Part of the stand-in server: the delivery addresses. Each user's addresses are kept as sent
 * (added, edited, deleted, made or unmade the default: at most one is); the region names and the
 * full address come from the ids sent, looked up in data.json "areas", which also answers the
 * region list. A new user has no address.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AddressEndpoints {

    private final StandInServer s;
    private final Map<Integer, List<Map<String, Object>>> users = new HashMap<>();
    private int nextId = 1;

    private AddressEndpoints(StandInServer s) {
        this.s = s;
    }

    static AddressEndpoints register(StandInServer s) {
        AddressEndpoints e = new AddressEndpoints(s);
        s.get("ioscoreapi/adminAreas/iosallapi", call -> s.data.get("areas"));
        s.get("iosfrontapi/memberAddress/iosuserAddressapi", call -> {
            return call.page(e.list(call.user()), 10);
        });
        s.post("iosfrontapi/memberAddress/iosaddAddressapi", call -> {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", e.nextId++);
            a.put("isDefault", "NO");
            e.fill(a, call);
            e.list(call.user()).add(a);
            if ("YES".equals(call.param("isDefault"))) {
                e.setDefault(call.user(), a);
            }
            return true;
        });
        s.post("iosfrontapi/memberAddress/iosmodifyAddressapi", call -> {
            e.fill(e.get(call), call);
            return true;
        });
        s.post("iosfrontapi/memberAddress/iossetDefaultAddressapi", call -> {
            e.setDefault(call.user(), e.get(call));
            return true;
        });
        s.post("iosfrontapi/memberAddress/cancelDefault", call -> {
            e.get(call).put("isDefault", "NO");
            return true;
        });
        s.post("iosfrontapi/memberAddress/iosdeleteAddressapi", call -> {
            e.list(call.user()).remove(e.get(call));
            return true;
        });
        s.get("iosfrontapi/memberAddress/iosgetDefaultAddressapi", call -> {
            for (Map<String, Object> a : e.list(call.user())) {
                if ("YES".equals(a.get("isDefault"))) {
                    return a;
                }
            }
            return null;
        });
        s.get("iosfrontapi/memberAddress/iosgetAddressapi", e::get);
        return e;
    }

    /** The user's address of this id, or null. */
    Map<String, Object> find(StandInServer.User u, int id) {
        for (Map<String, Object> a : list(u)) {
            if ((int) a.get("id") == id) {
                return a;
            }
        }
        return null;
    }

    private List<Map<String, Object>> list(StandInServer.User u) {
        return users.computeIfAbsent(u.userId, k -> new ArrayList<>());
    }

    /** The address of the call's "id", or a failure. */
    private Map<String, Object> get(StandInServer.Call call) throws StandInServer.Failure {
        Map<String, Object> a = find(call.user(), call.intParam("id", 0));
        if (a == null) {
            throw new StandInServer.Failure("400", "地址不存在");
        }
        return a;
    }

    private void setDefault(StandInServer.User u, Map<String, Object> address) {
        for (Map<String, Object> a : list(u)) {
            a.put("isDefault", a == address ? "YES" : "NO");
        }
    }

    /** The fields of PersonAddress from the call; names of the region ids from "areas". */
    private void fill(Map<String, Object> a, StandInServer.Call call) {
        a.put("consigneeName", call.param("consigneeName"));
        a.put("contactNO", call.param("contactNO"));
        a.put("address", call.param("address"));
        JsonArray level = s.data.getAsJsonArray("areas");
        StringBuilder full = new StringBuilder();
        for (String key : new String[] {"province", "city", "district"}) {
            int id = call.intParam(key + ".id", 0);
            String name = "";
            JsonArray children = new JsonArray();
            for (JsonElement el : level) {
                JsonObject o = el.getAsJsonObject();
                if (o.get("value").getAsInt() == id) {
                    name = o.get("text").getAsString();
                    children = o.has("children") ? o.getAsJsonArray("children") : children;
                }
            }
            level = children;
            a.put(key, id);
            a.put(key + "Name", name);
            full.append(name);
        }
        a.put("fullAddress", full.append(call.param("address")).toString());
    }
}
