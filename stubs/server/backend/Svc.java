/*
 * Replacement backend (see BackendServer): helpers shared by the groups of services (community,
 * ask and help, scoop, messages, funds, red packets, interaction, upload, time shift, H5 pages).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Svc {

    static final int NOT_LOGGED_IN = 2009;
    /** The app's own words for NOT_LOGGED_IN, where a screen shows the message as it is. */
    static final String NOT_LOGGED_IN_MESSAGE = "登录令牌失效，请重新登录";

    private Svc() {
    }

    /** A time in any of the formats the state holds, as comparable digits. */
    static String digits(String time) {
        return time == null ? "" : time.replaceAll("\\D", "");
    }

    /** {"total","totalCount","rows"} of the page idx/size (size absent = all). */
    static JSONObject page(List<?> all, BackendServer.Req r) {
        JSONObject p = BackendServer.page(all, r);
        p.put("total", all.size());
        return p;
    }

    static JSONObject loginFail() {
        return BackendServer.fail(NOT_LOGGED_IN, NOT_LOGGED_IN_MESSAGE);
    }

    static String uid(JSONObject user) {
        return user == null ? null : user.getString("uid");
    }

    static String nick(JSONObject user) {
        return user == null ? null : user.getString("userNickname");
    }

    static String photo(JSONObject user) {
        return user == null ? null : user.getString("avatarMiddle");
    }

    /** The newest first (rows are appended as they are made). */
    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** A request value that is a JSON array (sent as an array or as its text), or an empty one. */
    static JSONArray array(JSONObject p, String name) {
        Object v = p.get(name);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        if (v instanceof String && ((String) v).trim().startsWith("[")) {
            return JSON.parseArray((String) v);
        }
        return new JSONArray();
    }

    static JSONObject copy(JSONObject o) {
        return o == null ? null : JSON.parseObject(o.toJSONString());
    }

    /** Removes the rows of a kind whose id is among ids; the removed ids. */
    static List<String> remove(Store st, String kind, List<String> ids, String ownerField, String owner) {
        List<String> removed = new ArrayList<>();
        JSONArray list = st.list(kind);
        for (int i = list.size() - 1; i >= 0; i--) {
            JSONObject o = list.getJSONObject(i);
            if (ids.contains(o.getString("id")) && (ownerField == null || String.valueOf(owner).equals(o.getString(ownerField)))) {
                list.remove(i);
                removed.add(o.getString("id"));
            }
        }
        return removed;
    }
}
