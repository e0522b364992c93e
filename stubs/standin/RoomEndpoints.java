/*
 * Part of the stand-in server: the endpoints of the room screens. A machine's detail is its entry
 * in data.json "rooms" (pictures and camera streams named after its number); who looks on is kept
 * per machine (a detail request adds the user, exitOnLookers takes it off). The recent catches start
 * from data.json "room.records" (each minutesAgo before the request); an exchange lowers the user's
 * balance by the room's coin, fails when the balance less the gifted coins is not enough, and is
 * added to the room's records.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomEndpoints {

    private final Map<Integer, Set<Integer>> lookers = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> records = new HashMap<>();

    private RoomEndpoints() {
    }

    static RoomEndpoints register(StandInServer s) {
        RoomEndpoints e = new RoomEndpoints();
        for (JsonElement r : s.data.getAsJsonObject("room").getAsJsonArray("records")) {
            JsonObject o = r.getAsJsonObject();
            e.record(o.get("machineId").getAsInt(), o.get("userName").getAsString(), o.get("headImage").getAsString(),
                    -o.get("minutesAgo").getAsLong() * 60000);
        }
        for (JsonElement r : s.data.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            int id = room.get("machineId").getAsInt();
            s.get("iosfrontapi/machine/" + id, call -> {
                Set<Integer> here = e.lookers.computeIfAbsent(id, k -> new HashSet<>());
                if (call.user != null) {
                    here.add(call.user.userId);
                }
                String no = room.get("machineNo").getAsString();
                Map<String, Object> m = new LinkedHashMap<>();
                for (String key : new String[]{"machineId", "machineNo", "name", "coin", "imagePath", "size"}) {
                    m.put(key, room.get(key));
                }
                List<String> pictures = new ArrayList<>();
                for (JsonElement p : room.getAsJsonArray("pictures")) {
                    pictures.add("http://127.0.0.1:" + s.port() + StandInServer.IMAGES + p.getAsString());
                }
                m.put("dollPicture", pictures);
                m.put("status", "0");
                m.put("onlookers", here.size());
                m.put("frontCameraUrl", "live/" + no + "_front");
                m.put("sideCameraUrl", "live/" + no + "_side");
                m.put("newFrontCameraUrl", no + "_front");
                m.put("newSideCameraUrl", no + "_side");
                m.put("newFrontStreamKeyFull", "");
                m.put("newSideStreamKeyFull", "");
                m.put("vcrurl", "");
                return m;
            });
        }
        s.put("iosfrontapi/machine", call -> {
            e.lookers.getOrDefault(call.intParam("id", 0), new HashSet<>()).remove(call.user().userId);
            return null;
        });
        s.get("iosfrontapi/memberDoll/iossuccessRecordapi", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : e.records.getOrDefault(call.intParam("machineId", 0), new ArrayList<>())) {
                Map<String, Object> shown = new LinkedHashMap<>(r);
                if ((long) r.get("crtTime") < 0) {
                    shown.put("crtTime", System.currentTimeMillis() + (long) r.get("crtTime"));
                }
                list.add(shown);
            }
            return call.page(list, 20);
        });
        s.post("iosfrontapi/memberAccount/iosexchangeDollapi", call -> {
            StandInServer.User u = call.user();
            int id = call.intParam("machineid", 0);
            JsonObject room = null;
            for (JsonElement r : s.data.getAsJsonArray("rooms")) {
                if (r.getAsJsonObject().get("machineId").getAsInt() == id) {
                    room = r.getAsJsonObject();
                }
            }
            if (room == null) {
                throw new StandInServer.Failure("400", "没有这台机器");
            }
            int coin = room.get("coin").getAsInt();
            if (u.balance - u.sendamount < coin) {
                throw new StandInServer.Failure("400", "余额不足");
            }
            u.balance -= coin;
            e.record(id, u.userName, u.headImage, System.currentTimeMillis());
            return null;
        });
        s.get("iosfrontapi/member/iosupdateMsgTimeapi", call -> {
            call.user();
            return null;
        });
        return e;
    }

    /**
     * Adds a catch or exchange to the front of the machine's records; a negative time is that long
     * before each request.
     */
    private void record(int machineId, String userName, String headImage, long time) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userName", userName);
        r.put("headImage", headImage);
        r.put("crtTime", time);
        records.computeIfAbsent(machineId, k -> new ArrayList<>()).add(0, r);
    }
}
