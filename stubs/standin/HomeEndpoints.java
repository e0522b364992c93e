/*
 * Part of the stand-in server: the endpoints of the home screens (see README). The dictionary
 * values ("dict" of data.json, one datadicts/<name> each), the room lists by type and by keyword
 * from data.json "rooms" (busy are the machineIds of "home" "inUse"), and the tab-dot counter.
 * Relative banner links are served as images (the app's CDN setting points here).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class HomeEndpoints {

    /** Visits counted per dotid by the tab-dot call. */
    private final Map<String, Integer> dots = new HashMap<>();

    private HomeEndpoints() {
    }

    static HomeEndpoints register(StandInServer s) {
        HomeEndpoints e = new HomeEndpoints();
        for (String name : s.data.getAsJsonObject("dict").keySet()) {
            s.get("ioscoreapi/common/dd/datadicts/" + name,
                    call -> value(s.data.getAsJsonObject("dict").get(name).getAsString()));
        }
        s.get("iosfrontapi/member/iostabdotapi", call -> {
            int n = e.dots.merge(call.param("dotid"), 1, Integer::sum);
            return value(String.valueOf(n));
        });
        // "" (全部) lists every room; a category lists its own ("兑换" is the mall's)
        s.get("iosfrontapi/machine/machineListBySetInMysqlFull", call -> page(s, call,
                room -> call.param("type").isEmpty() || call.param("type").equals(room.get("type").getAsString())));
        s.get("iosfrontapi/machine/iosmachineSearchListFullapi", call -> page(s, call,
                room -> room.get("name").getAsString().contains(call.param("Key"))));
        System.setProperty("zhuawawa.cdn", "http://127.0.0.1:" + s.port() + StandInServer.IMAGES);
        return e;
    }

    private static Map<String, Object> value(String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", value);
        return m;
    }

    /** One page (pageNo from 1, pageSize rows) of the rooms that match, as a DollRoomBean. */
    private static Map<String, Object> page(StandInServer s, StandInServer.Call call, Predicate<JsonObject> match) {
        List<JsonElement> busy = new ArrayList<>();
        s.data.getAsJsonObject("home").getAsJsonArray("inUse").forEach(busy::add);
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (JsonElement r : s.data.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            if (match.test(room)) {
                Map<String, Object> doll = new LinkedHashMap<>();
                doll.put("id", room.get("machineId").getAsInt());
                doll.put("machineId", room.get("machineId").getAsInt());
                doll.put("name", room.get("name").getAsString());
                doll.put("imagePath", room.get("imagePath").getAsString());
                doll.put("coin", room.get("coin").getAsFloat());
                doll.put("status", busy.contains(room.get("machineId")) ? "IN_USE" : "FREE");
                rooms.add(doll);
            }
        }
        return call.page(rooms, 10);
    }
}
