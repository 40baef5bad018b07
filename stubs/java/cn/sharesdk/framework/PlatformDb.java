// Stand-in for ShareSDK (cn.sharesdk.framework): PlatformDb, the account a platform holds after signing in.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    /**
     * Values are held only in memory, unlike ShareSDK, which keeps the signed-in account across
     * app launches.
     */
    private final Map<String, String> mValues = new HashMap<>();

    void put(String key, Object value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, String.valueOf(value));
        }
    }

    void clear() {
        mValues.clear();
    }

    /** The account as JSON text. */
    public String exportData() {
        return new org.json.JSONObject(mValues).toString();
    }

    public String getUserId() {
        return mValues.get("userID");
    }

    public String getUserName() {
        return mValues.get("nickname");
    }

    public String getUserIcon() {
        return mValues.get("icon");
    }

    public String getUserGender() {
        return mValues.get("gender");
    }

    public String getToken() {
        return mValues.get("token");
    }
}
