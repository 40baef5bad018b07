/*
 * Replacement backend (see BackendServer): helpers over the content rows shared by the service
 * groups: content beans, the list shape {type, contentId, title, topFlag, content}, per-user marks.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

public class Contents {

    final Store st;

    Contents(Store st) {
        this.st = st;
    }


    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) {
            for (String id : csv.split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    void addDescendants(String parentId, List<JSONObject> out) {
        for (JSONObject c : st.where("columns", "appParentId", parentId)) {
            out.add(c);
            addDescendants(c.getString("id"), out);
        }
    }

    /** Rows of a kind that belong to the request's moduleId (or columnId). */
    List<JSONObject> byModule(String kind, BackendServer.Req r) {
        return st.where(kind, "moduleId", r.any("moduleId", "columnId"));
    }

    JSONObject content(String id) {
        return st.byId("contents", id);
    }

    List<JSONObject> contentsOf(String moduleId) {
        List<JSONObject> top = new ArrayList<>();
        List<JSONObject> rest = new ArrayList<>();
        for (JSONObject c : st.all("contents")) {
            JSONArray m = c.getJSONArray("moduleIds");
            if (m != null && m.contains(moduleId)) {
                (c.getIntValue("topFlag") > 0 ? top : rest).add(c);
            }
        }
        top.addAll(rest);
        return top;
    }

    List<JSONObject> contentsByIds(JSONArray ids) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject c = content(ids.getString(i));
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    static List<JSONObject> columnsOf(JSONObject subject) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = subject.getJSONArray("columns");
        for (int i = 0; a != null && i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    /** The bean of a content row: its fields without the server's own keys, with live counts; channels/programs resolved. */
    JSONObject bean(JSONObject c) {
        if (c.getString("ref") != null) {
            JSONObject ref = st.byId(c.getIntValue("type") == 2 ? "programs" : "channels", c.getString("ref"));
            if (ref != null) {
                return c.getIntValue("type") == 2 ? program(null, ref) : channel(null, ref);
            }
        }
        JSONObject b = new JSONObject(true);
        b.putAll(c);
        b.remove("moduleIds");
        b.remove("ref");
        b.remove("columns");
        String id = b.getString("id");
        if (b.containsKey("viewCount")) {
            b.put("viewCount", count("viewCount", id));
        }
        if (b.containsKey("praiseCnt")) {
            b.put("praiseCnt", count("praise", id));
        }
        if (b.containsKey("supports")) {
            b.put("supports", count("praise", id));
        }
        for (JSONObject a : st.all("activities")) {
            if (a.getJSONArray("contentIds") != null && a.getJSONArray("contentIds").contains(id)) {
                b.put("activityFlag", 1);
            }
        }
        return b;
    }

    /** Content rows in the list shape {type, contentId, title, topFlag, content}. */
    List<JSONObject> items(List<JSONObject> contents) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : contents) {
            JSONObject b = bean(c);
            JSONObject e = new JSONObject(true);
            e.put("type", c.getIntValue("type"));
            e.put("contentId", b.getString("id"));
            e.put("title", title(b));
            e.put("topFlag", c.getIntValue("topFlag"));
            e.put("content", b);
            out.add(e);
        }
        return out;
    }

    static String title(JSONObject b) {
        for (String k : new String[]{"title", "name", "programName", "specialName", "albumName"}) {
            if (b.getString(k) != null) {
                return b.getString(k);
            }
        }
        return "";
    }

    JSONObject detail(String id, BackendServer.Req r) {
        JSONObject c = content(id);
        if (c == null) {
            return fail(81002, "内容不存在或已被删除");
        }
        if ("1".equals(r.str("addView"))) {
            st.count("viewCount", id, 1);
        }
        JSONObject b = bean(c);
        int type = c.getIntValue("type");
        if (type == 5 || type == 31 || type == 24) {
            share(b, type == 24 ? "audio" : "video", "description", "stills");
        }
        b.put("praiseFlag", marked(r, "praise", id) ? 1 : 2);
        // a charged content plays only once the user bought it (a paid purchase order)
        if (c.getIntValue("isCharge") == 1 && !marked(r, "purchased", id)) {
            b.remove("playUrl");
        }
        return ok(b);
    }

    /** The share fields of a detail: the page of it that this server serves (H5Pages, kind/detail.html by its id), its title, text and picture. */
    static JSONObject share(JSONObject b, String kind, String textKey, String imgKey) {
        b.put("shareUrl", "${self}/h5/" + kind + "/detail.html?id=" + b.getString("id"));
        b.put("shareTitle", title(b));
        b.put("shareContent", b.getString(textKey));
        b.put("shareImg", b.getString(imgKey));
        return b;
    }

    /** The marks of the signed-in user, or of the token/device for guests. */
    JSONArray marks(BackendServer.Req r, String name) {
        JSONObject u = r.user();
        if (u != null) {
            return st.marks(u, name);
        }
        JSONObject guest = st.obj("guests");
        String key = String.valueOf(r.any("token", "imei"));
        if (guest.getJSONObject(key) == null) {
            guest.put(key, new JSONObject());
        }
        return st.marks(guest.getJSONObject(key), name);
    }

    boolean marked(BackendServer.Req r, String name, String id) {
        return r != null && marks(r, name).contains(id);
    }

    /** operate 1 adds the mark (and counts it), 2 removes it; replies the new count. */
    JSONObject toggle(BackendServer.Req r, String name, String id) {
        JSONArray m = marks(r, name);
        int op = r.num("operate", 1);
        if (op == 1 && !m.contains(id)) {
            m.add(id);
            st.count(name, id, 1);
        } else if (op != 1 && m.contains(id)) {
            m.remove(id);
            st.count(name, id, -1);
        }
        JSONObject d = new JSONObject();
        d.put("count", count(name, id));
        return ok(d);
    }

    /**
     * A count as every answer gives it: the seeded count plus the live counter. The seeded count of a
     * praise is the content's praiseCnt (an article's supports), of a concern the channel's concernNum,
     * of any other name the content's field of that name (viewCount).
     */
    int count(String name, String id) {
        JSONObject seeded = "concern".equals(name) ? st.byId("channels", id) : content(id);
        int n = seeded == null ? 0 : "praise".equals(name) ? seeded.getIntValue("praiseCnt") + seeded.getIntValue("supports")
                : seeded.getIntValue("concern".equals(name) ? "concernNum" : name);
        return n + st.count(name, id, 0);
    }

    /** A channel with the caller's concern flag, its counts and the program on air. */
    JSONObject channel(BackendServer.Req r, JSONObject ch) {
        JSONObject b = new JSONObject(true);
        b.putAll(ch);
        String id = ch.getString("id");
        b.put("concernFlag", marked(r, "concern", id) ? 1 : 2);
        b.put("concernNum", count("concern", id));
        // every channel carries a viewCount, its seeded one or 0
        b.put("viewCount", ch.getIntValue("viewCount"));
        JSONObject cur = current(id);
        if (cur != null) {
            b.put("currentProgram", program(r, cur));
        }
        return share(b, "channel", "summary", "channelCover");
    }

    JSONObject current(String channelId) {
        String now = BackendServer.now();
        for (JSONObject p : st.where("programs", "channelId", channelId)) {
            if (dated(p, "start").compareTo(now) <= 0 && dated(p, "end").compareTo(now) > 0) {
                return p;
            }
        }
        return null;
    }

    /** The program's start or end (HHmmss) dated today, or "day" days from today when given. */
    private static String dated(JSONObject p, String key) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + p.getIntValue("day") * 86400000L)) + p.getString(key);
    }

    /** A dated program, with status, channel fields and the caller's booking flag. */
    JSONObject program(BackendServer.Req r, JSONObject p) {
        JSONObject b = new JSONObject(true);
        b.putAll(p);
        b.remove("start");
        b.remove("end");
        String start = dated(p, "start");
        String end = dated(p, "end");
        String now = BackendServer.now();
        b.put("startTime", start);
        b.put("endTime", end);
        b.put("currTime", now);
        b.remove("day");
        b.remove("recordUrl");
        int status = end.compareTo(now) <= 0 ? 3 : start.compareTo(now) <= 0 ? 2 : 1;
        b.put("status", status);
        JSONObject ch = st.byId("channels", p.getString("channelId"));
        if (ch != null) {
            b.put("channelName", ch.getString("name"));
            b.put("channelType", ch.getIntValue("channelType"));
            b.put("channelIcon", ch.getString("channelIcon"));
            b.put("channelSummary", ch.getString("summary"));
            // an ended program with its own recording (recordUrl) plays that (isRecord 2: recorded, can be played back);
            // otherwise the stream is its channel's, isRecord 3 while one with a recording has not ended, 1 without one
            String record = p.getString("recordUrl");
            boolean recorded = status == 3 && record != null;
            JSONObject video = new JSONObject(true);
            video.put("liveName", p.getString("programName"));
            video.put("stills", p.getString("stills"));
            video.put("playUrl", recorded ? record : ch.getString("playUrl"));
            video.put("isRecord", record == null ? 1 : recorded ? 2 : 3);
            video.put("programVideoId", p.getString("id") + "-video");
            // the channel's transcoded streams (transType 1 smooth .. 4 super definition), if it has them
            if (!recorded && ch.containsKey("transUrls")) {
                video.put("transUrls", ch.getJSONArray("transUrls"));
            }
            JSONArray videos = new JSONArray();
            videos.add(video);
            b.put("videoList", videos);
        }
        if (!b.containsKey("relatedFlag")) {
            b.put("relatedFlag", 1);
        }
        if (!b.containsKey("menus")) {
            // the live room's tabs (menuType 1 all, 6 related, 2 chat)
            b.put("menus", JSON.parseArray("[{\"menuName\":\"全部\",\"menuType\":1},{\"menuName\":\"相关\",\"menuType\":6},{\"menuName\":\"聊天\",\"menuType\":2}]"));
        }
        b.put("bookFlag", marked(r, "book", p.getString("id")) ? 1 : 0);
        b.put("heartCount", p.getLongValue("heartCount") + st.count("programHeart", p.getString("id"), 0));
        return share(b, "program", "programDesc", "stills");
    }
}
