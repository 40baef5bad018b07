/*
 * Replacement backend (see BackendServer): channels, categories, anchors, programs (schedule,
 * detail, status, reservation), concern and notice flags.
 * Seed programs give start/end as HHmmss of a daily schedule; the server dates them today (or
 * "day" days later) and computes status (1 not started, 2 live, 3 ended) from the clock.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.rows;

public class ChannelServices {

    private final Store st;
    private final Contents content;

    ChannelServices(BackendServer s) {
        st = s.store();
        content = new Contents(st);
        s.external("getChannelCategoryList", r -> ok(page(st.all("channelCategories"), r)));
        s.external("getChannelListByCategoryId", r -> ok(page(channels(r, st.where("channels", "categoryId", r.str("categoryId"))), r)));
        s.external("getHandPickedChannelList", r -> ok(rows(channels(r, st.where("channels", "handPicked", true)))));
        s.external("getAllAnchorChannelList", r -> ok(rows(channels(r, st.where("channels", "anchor", true)))));
        s.external("getAnchorChannelList", r -> ok(page(channels(r, st.where("channels", "anchor", true)), r)));
        s.external("getChannelDetail", r -> {
            JSONObject ch = st.byId("channels", r.str("channelId"));
            if (ch == null) {
                return fail(2012, "频道不存在");
            }
            JSONObject d = content.channel(r, ch);
            // the channel's own column (sectionCategory 1) and its modules, which hang under it by plateId
            JSONObject top = new JSONObject(true);
            top.put("id", ch.getString("id") + "-col");
            top.put("name", ch.getString("name"));
            top.put("level", 2);
            top.put("sectionCategory", 1);
            JSONArray modules = new JSONArray();
            modules.add(top);
            for (JSONObject col : st.where("columns", "appParentId", ch.getString("id"))) {
                JSONObject m = new JSONObject(true);
                m.putAll(col);
                m.put("plateId", top.getString("id"));
                modules.add(m);
            }
            d.put("channelModules", modules);
            return ok(d);
        });
        s.external("getChannelExtendInfo", r -> {
            JSONObject ch = st.byId("channels", r.str("channelId"));
            if (ch == null) {
                return fail(2012, "channel not found");
            }
            JSONObject d = new JSONObject(true);
            d.put("anchors", ch.getJSONArray("anchors") == null ? new JSONArray() : ch.getJSONArray("anchors"));
            d.put("receiveNoticeFlag", content.marked(r, "notice", ch.getString("id")) ? 1 : 2);
            return ok(d);
        });
        // isAcceptNotify 1 on, 2 off
        s.external("setReceiveNoticeFlag", r -> {
            JSONArray m = content.marks(r, "notice");
            String id = r.str("channelId");
            m.remove(id);
            if (r.num("isAcceptNotify", 1) == 1) {
                m.add(id);
            }
            return ok(null);
        });
        // contents of the given channels (comma separated), in list shape
        s.external("getChannelContentList", r -> {
            List<String> ids = Contents.ids(r.str("channelId"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : st.all("contents")) {
                if (ids.contains(c.getString("channelId"))) {
                    out.add(c);
                }
            }
            return ok(page(content.items(out), r));
        });
        s.external("getChannelCurProgram", r -> {
            JSONObject p = content.current(r.str("channelId"));
            return p == null ? fail(81002, "no program now") : ok(content.program(r, p));
        });
        // programs of a channel between startTime and endTime (yyyyMMddHHmmss), by start time
        s.external("getProgramList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : st.where("programs", "channelId", r.str("channelId"))) {
                JSONObject b = content.program(r, p);
                if ((r.str("startTime") == null || b.getString("endTime").compareTo(r.str("startTime")) > 0)
                        && (r.str("endTime") == null || b.getString("startTime").compareTo(r.str("endTime")) <= 0)) {
                    out.add(b);
                }
            }
            out.sort((a, b) -> a.getString("startTime").compareTo(b.getString("startTime")));
            return ok(page(out, r));
        });
        // programId, or the current program of channelId
        s.external("getProgramDetail", r -> {
            JSONObject p = r.str("programId") != null ? st.byId("programs", r.str("programId")) : content.current(r.str("channelId"));
            return p == null ? fail(2016, "节目不存在") : ok(content.program(r, p));
        });
        s.external("getProgramStatus", r -> {
            JSONObject p = st.byId("programs", r.str("programId"));
            if (p == null) {
                return fail(2016, "program not found");
            }
            JSONObject b = content.program(r, p);
            JSONObject d = new JSONObject(true);
            d.put("status", b.getIntValue("status"));
            d.put("viewCount", b.getIntValue("viewCount"));
            d.put("onlineCount", st.count("online", p.getString("id"), 0));
            return ok(d);
        });
        // operate 1 book, 2 cancel
        s.external("reservationProgram", r -> {
            if (r.user() == null) {
                return Svc.loginFail();
            }
            JSONObject p = st.byId("programs", r.str("programId"));
            if (p == null) {
                return fail(2016, "program not found");
            }
            // only a program not yet started can be booked; a cancel is always taken
            if (r.num("operate", 1) == 1 && content.program(r, p).getIntValue("status") != 1) {
                return fail(1100, "program already started");
            }
            content.toggle(r, "book", r.str("programId"));
            return ok(null);
        });
        s.external("getProgramListOfReservation", r -> {
            if (r.user() == null) {
                return Svc.loginFail();
            }
            List<JSONObject> out = new ArrayList<>();
            for (Object id : content.marks(r, "book")) {
                JSONObject p = st.byId("programs", String.valueOf(id));
                if (p != null) {
                    out.add(content.program(r, p));
                }
            }
            return ok(page(out, r));
        });
        s.external("programAddHeart", r -> {
            JSONObject p = st.byId("programs", r.str("programId"));
            if (p == null) {
                return fail(2016, "program not found");
            }
            JSONObject d = new JSONObject();
            d.put("heartCount", p.getLongValue("heartCount") + st.count("programHeart", p.getString("id"), r.num("count", 1)));
            return ok(d);
        });
        // operate 1 concern, 2 cancel, for each of channelIds
        s.external("concernChannel", r -> {
            if (r.user() == null) {
                return Svc.loginFail();
            }
            JSONArray list = new JSONArray();
            for (String id : Contents.ids(r.str("channelIds"))) {
                content.toggle(r, "concern", id);
                JSONObject b = new JSONObject(true);
                b.put("channelId", id);
                b.put("concernNum", content.count("concern", id));
                b.put("concernFlag", content.marked(r, "concern", id) ? 1 : 2);
                list.add(b);
            }
            JSONObject d = new JSONObject();
            d.put("beanList", list);
            return ok(d);
        });
        s.external("getChannelListOfConcern", r -> {
            if (r.user() == null) {
                return Svc.loginFail();
            }
            List<JSONObject> out = new ArrayList<>();
            for (Object id : content.marks(r, "concern")) {
                JSONObject ch = st.byId("channels", String.valueOf(id));
                if (ch != null) {
                    out.add(ch);
                }
            }
            return ok(page(channels(r, out), r));
        });
        // other channels of the same channelType
        s.external("getRelatedChannelList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject ch : st.where("channels", "channelType", r.str("channelType"))) {
                if (!ch.getString("id").equals(r.str("channelId"))) {
                    out.add(ch);
                }
            }
            return ok(rows(channels(r, out)));
        });
        // other programs with the same tagId (or of the same channel)
        s.external("getRelatedProgramList", r -> {
            JSONObject self = st.byId("programs", r.str("programId"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : st.all("programs")) {
                boolean same = r.str("tagId") != null && !r.str("tagId").isEmpty() ? r.str("tagId").equals(p.getString("tagId"))
                        : self != null && self.getString("channelId").equals(p.getString("channelId"));
                if (same && (self == null || !self.getString("id").equals(p.getString("id")))) {
                    out.add(content.program(r, p));
                }
            }
            return ok(page(out, r));
        });
        s.external("getGasketList", r -> ok(rows(st.where("gaskets", "channelId", r.str("channelId")))));
        s.external("searchProgramInChannel", r -> {
            String kw = String.valueOf(r.any("keyword", "keyWord", "searchKey"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : st.where("programs", "channelId", r.str("channelId"))) {
                if (p.getString("programName").contains(kw)) {
                    out.add(content.program(r, p));
                }
            }
            return ok(page(out, r));
        });
    }

    private List<JSONObject> channels(BackendServer.Req r, List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ch : list) {
            out.add(content.channel(r, ch));
        }
        return out;
    }
}
