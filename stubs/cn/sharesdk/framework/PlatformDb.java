/*
 * Stand-in for ShareSDK's PlatformDb (sign-in service, not served): the signed-in account's
 * fields.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final String platformName;
    /**
     * Kept only in memory in this stub, unlike ShareSDK's PlatformDb, which stores the account on
     * the device.
     */
    private final Map<String, String> data = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void putAll(Map<String, String> values) {
        data.putAll(values);
    }

    void clear() {
        data.clear();
    }

    public String get(String key) {
        return data.get(key);
    }

    public String getUserId() {
        return data.get("userId");
    }

    public String getUserName() {
        return data.get("userName");
    }

    public String getUserIcon() {
        return data.get("userIcon");
    }

    public String getUserGender() {
        return data.get("userGender");
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String exportData() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> e : data.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append('"').append(e.getKey()).append("\":\"").append(e.getValue()).append('"');
        }
        return out.append('}').toString();
    }
}
