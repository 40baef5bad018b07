/*
 * Replacement of the topic server (see BackendServer): /webapi/account/authorize,
 * /webapi/message/{send,sendsubmsg,operate,getlist,getsubmsgs,count,getMsgById},
 * /webapi/topic/tencent/app. Replies {"state":{"rc":0,"msg":..}, "result":.., "pagingrows":..}.
 * Messages (comments) live in the store under "topicMessages"; replies carry parentid.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TopicServices {

    private final Store st;
    private long lastTime;

    TopicServices(BackendServer s) {
        st = s.store();
        // no IM service here: the signature is derived from the identifier
        s.webapi("account/authorize", r -> {
            JSONObject d = new JSONObject(true);
            if (r.str("identifier") == null && r.str("appid") != null) {
                // the upload client's authorize (UploadAuthorizeRequest, {"appid"}): the upload token is the app token
                List<JSONObject> token = st.where("params", "name", "apptoken");
                d.put("token", token.isEmpty() ? null : token.get(0).getString("value"));
                return result(d);
            }
            d.put("appid", st.obj("topic").getString("imAppId"));
            d.put("usersig", Integer.toHexString(String.valueOf(r.str("identifier")).hashCode()));
            return result(d);
        });
        // activating a topic's IM group (groupId) before the app joins it: the server keeps the activated groups
        s.webapi("topic/tencent/app", r -> {
            String group = r.str("groupId");
            if (group == null || group.isEmpty()) {
                return fail(400, "no groupId");
            }
            if (!st.list("activatedGroups").contains(group)) {
                st.list("activatedGroups").add(group);
            }
            JSONObject d = new JSONObject();
            d.put("groupId", group);
            return result(d);
        });
        s.webapi("message/send", r -> result(receipt(add(r, null))));
        s.webapi("message/sendsubmsg", r -> {
            JSONObject parent = msg(r.str("parentid"));
            if (parent == null) {
                return fail(404, "该评论已被删除");
            }
            return result(receipt(add(r, parent.getString("msgid"))));
        });
        // opt praise / catcall with opttype true (do) or false (undo); opt delete removes the
        // sender's own messages
        s.webapi("message/operate", r -> {
            String uid = r.p.getJSONObject("sender") == null ? null : r.p.getJSONObject("sender").getString("uid");
            String opt = r.str("opt");
            JSONArray ids = r.p.getJSONArray("msgids");
            JSONArray out = new JSONArray();
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject m = msg(ids.getString(i));
                if (m == null) {
                    continue;
                }
                if ("delete".equals(opt)) {
                    if (uid != null && uid.equals(m.getJSONObject("sender").getString("uid"))) {
                        st.list("topicMessages").remove(m);
                    }
                    continue;
                }
                JSONArray senders = m.getJSONArray(opt + "Senders");
                if (senders == null) {
                    senders = new JSONArray();
                    m.put(opt + "Senders", senders);
                }
                JSONObject me = new JSONObject();
                me.put("uid", uid);
                senders.remove(me);
                if (r.p.getBooleanValue("opttype")) {
                    senders.add(me);
                }
                m.put(opt + "count", senders.size());
                out.add(view(m));
            }
            return result(out);
        });
        // main messages of topicid: pagesize newest ones older than time, ordered by ascsort
        s.webapi("message/getlist", r -> page(r, children(r.str("topicid"), null)));
        s.webapi("message/getsubmsgs", r -> {
            JSONObject parent = msg(r.str("parentid"));
            return page(r, parent == null ? new ArrayList<JSONObject>() : children(parent.getString("topicid"), parent.getString("msgid")));
        });
        s.webapi("message/getMsgById", r -> {
            JSONObject m = msg(r.str("id"));
            List<JSONObject> rows = new ArrayList<>();
            if (m != null) {
                rows.add(view(m));
            }
            JSONObject reply = paging(rows);
            if (m == null) {
                // the comment page toasts the message of an empty answer as it is
                reply.getJSONObject("state").put("msg", "该评论已被删除");
            }
            return reply;
        });
        s.webapi("message/count", r -> {
            JSONArray ids = r.p.getJSONArray("topicids");
            JSONArray out = new JSONArray();
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject c = new JSONObject(true);
                c.put("topicid", ids.getString(i));
                c.put("msgcount", children(ids.getString(i), null).size());
                out.add(c);
            }
            return result(out);
        });
    }

    static JSONObject fail(int rc, String msg) {
        JSONObject r = new JSONObject(true);
        JSONObject state = new JSONObject(true);
        state.put("rc", rc);
        state.put("msg", msg);
        r.put("state", state);
        return r;
    }

    private static JSONObject result(Object result) {
        JSONObject r = fail(0, "ok");
        r.put("result", result);
        return r;
    }

    private static JSONObject paging(List<JSONObject> rows) {
        JSONObject r = fail(0, "ok");
        JSONObject p = new JSONObject();
        p.put("rows", rows);
        r.put("pagingrows", p);
        return r;
    }

    private JSONObject msg(String id) {
        List<JSONObject> l = st.where("topicMessages", "msgid", id);
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject add(BackendServer.Req r, String parentId) {
        long now = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = now;
        JSONObject m = new JSONObject(true);
        m.put("msgid", st.newId("m"));
        m.put("topicid", r.str("topicid"));
        m.put("parentid", parentId);
        m.put("msgtype", r.str("msgtype"));
        m.put("businesstype", r.str("businesstype"));
        m.put("content", r.str("content"));
        m.put("accessories", r.p.get("accessories"));
        m.put("sender", r.p.getJSONObject("sender") == null ? new JSONObject() : r.p.getJSONObject("sender"));
        m.put("timestamp", now);
        m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        st.list("topicMessages").add(m);
        return m;
    }

    private static JSONObject receipt(JSONObject m) {
        JSONObject d = new JSONObject(true);
        d.put("msgid", m.getString("msgid"));
        d.put("timestamp", m.getLongValue("timestamp"));
        return d;
    }

    /** Messages of a topic under a parent (null = main messages), oldest first. */
    private List<JSONObject> children(String topicId, String parentId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : st.where("topicMessages", "topicid", topicId)) {
            if (parentId == null ? m.getString("parentid") == null : parentId.equals(m.getString("parentid"))) {
                out.add(m);
            }
        }
        out.sort((a, b) -> Long.compare(a.getLongValue("timestamp"), b.getLongValue("timestamp")));
        return out;
    }

    private JSONObject page(BackendServer.Req r, List<JSONObject> all) {
        long before = r.str("time") == null || r.str("time").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.str("time"));
        List<JSONObject> older = new ArrayList<>();
        for (JSONObject m : all) {
            if (m.getLongValue("timestamp") < before) {
                older.add(m);
            }
        }
        int size = r.num("pagesize", 20);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : older.subList(Math.max(0, older.size() - size), older.size())) {
            rows.add(view(m));
        }
        if (!Boolean.parseBoolean(r.str("ascsort"))) {
            java.util.Collections.reverse(rows);
        }
        return paging(rows);
    }

    /** A message with its reply count and the newest three replies. */
    private JSONObject view(JSONObject m) {
        JSONObject v = new JSONObject(true);
        v.putAll(m);
        List<JSONObject> subs = children(m.getString("topicid"), m.getString("msgid"));
        v.put("subcount", subs.size());
        v.put("haschildren", !subs.isEmpty());
        List<JSONObject> latest = new ArrayList<>();
        for (JSONObject sub : subs.subList(Math.max(0, subs.size() - 3), subs.size())) {
            JSONObject b = new JSONObject(true);
            b.put("parentid", m.getString("msgid"));
            b.put("msgid", sub.getString("msgid"));
            b.put("sender", sub.get("sender"));
            b.put("content", sub.getString("content"));
            b.put("timestamp", sub.getLongValue("timestamp"));
            latest.add(b);
        }
        v.put("submsgs", latest);
        return v;
    }
}
