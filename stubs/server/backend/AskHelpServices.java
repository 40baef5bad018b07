/*
 * Replacement backend (see BackendServer): ask the government ("politics") and seek help.
 * Questions live under "politics" and "seekHelps", departments under "questionDepts" (seed.json).
 * publishState as the app shows it: 1 awaiting audit, 2 awaiting reply, 3 rejected, 5 replied,
 * 6 offline; others see only 2 and 5, the asker sees all of their own.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.rows;

public class AskHelpServices {

    private final Store st;

    AskHelpServices(BackendServer s) {
        st = s.store();
        s.external("getPoliticsList", r -> ok(Svc.page(list(r, "politics", "politicsReplyList"), r)));
        s.external("getSeekHelpList", r -> ok(Svc.page(list(r, "seekHelps", "seekHelpReplyList"), r)));
        s.external("getPoliticsDetail", r -> detail(r, "politics", r.str("politicsId")));
        s.external("getSeekHelpDetail", r -> detail(r, "seekHelps", r.str("seekHelpId")));
        s.external("submitPolitics", r -> submit(r, "politics", "politicsReplyList"));
        s.external("submitSeekHelp", r -> submit(r, "seekHelps", "seekHelpReplyList"));
        // the asker rates one reply: evaluate (grade) and evaluateContent
        s.external("evaluatePolitics", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject q = st.byId("politics", r.str("politicsId"));
            if (q == null || !Svc.uid(u).equals(q.getString("userId"))) {
                return fail(81002, "question not found");
            }
            for (Object o : q.getJSONArray("politicsReplyList")) {
                JSONObject reply = (JSONObject) o;
                if (reply.getString("id").equals(r.str("politicsReplyId"))) {
                    reply.put("evaluate", r.num("evaluate", 0));
                    reply.put("evaluateContent", r.str("evaluateContent"));
                    return ok(null);
                }
            }
            return fail(81002, "reply not found");
        });
        // queryType 1: departments taking questions (politicsFlg), 2: taking help requests (seekHelpFlg)
        s.external("getQuestionDeptList", r -> {
            String flag = r.num("queryType", 2) == 1 ? "politicsFlg" : "seekHelpFlg";
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : st.all("questionDepts")) {
                if (d.getIntValue(flag) == 1 && (r.str("categoryId") == null || r.str("categoryId").equals(d.getString("categoryId")))) {
                    out.add(d);
                }
            }
            return ok(Svc.page(out, r));
        });
        s.external("getRecommendQuestionDeptList", r -> ok(rows(st.where("questionDepts", "recommendFlag", 1))));
    }

    /** The questions and help requests alone, as search reads them (SearchServices). */
    AskHelpServices(Store st) {
        this.st = st;
    }

    private boolean visible(JSONObject q, JSONObject u) {
        int state = q.getIntValue("publishState");
        return state == 2 || state == 5 || u != null && Svc.uid(u).equals(q.getString("userId"));
    }

    /** Newest first; useLastestReply keeps only each question's latest reply. */
    List<JSONObject> list(BackendServer.Req r, String kind, String replies) {
        JSONObject u = r.user();
        boolean latest = Boolean.parseBoolean(r.str("useLastestReply"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : Svc.newestFirst(st.all(kind))) {
            if (visible(q, u)) {
                JSONObject row = bean(q);
                JSONArray l = row.getJSONArray(replies);
                if (latest && l != null && l.size() > 1) {
                    Object last = l.get(l.size() - 1);
                    l.clear();
                    l.add(last);
                }
                out.add(row);
            }
        }
        return out;
    }

    private JSONObject detail(BackendServer.Req r, String kind, String id) {
        JSONObject q = st.byId(kind, id);
        if (q == null || !visible(q, r.user())) {
            return fail(81002, "question not found");
        }
        return ok(bean(q));
    }

    private JSONObject bean(JSONObject q) {
        JSONObject b = Svc.copy(q);
        JSONObject asker = st.userByToken(null, q.getString("userId"));
        b.put("showName", Svc.nick(asker));
        b.put("showIcon", Svc.photo(asker));
        JSONObject dept = st.byId("questionDepts", q.getString("toChannelId"));
        if (dept == null) {
            dept = st.byId("channels", q.getString("toChannelId"));
        }
        b.put("toChannelName", dept == null ? null : dept.getString("name"));
        b.put("praiseCnt", st.count("praise", q.getString("id"), 0));
        b.put("shareUrl", "${self}/h5/askhelp/detail.html?id=" + q.getString("id"));
        b.put("shareTitle", q.getString("title") != null ? q.getString("title") : q.getString("question"));
        b.put("shareContent", q.getString("question"));
        return b;
    }

    /**
     * title, phone, toChannelId, question, attachList ([{picsUrl, videoUrl, count, vSubType}]); an id
     * of the asker's own question edits that one. New questions wait for audit when the seed's
     * askHelp.audit is true, else for a reply.
     */
    private JSONObject submit(BackendServer.Req r, String kind, String replies) {
        JSONObject u = r.user();
        if (u == null) {
            return Svc.loginFail();
        }
        if (r.str("question") == null || r.str("question").trim().isEmpty()) {
            return fail(81001, "question is empty");
        }
        JSONObject q = st.byId(kind, r.str("id"));
        if (q == null || !Svc.uid(u).equals(q.getString("userId"))) {
            q = new JSONObject(true);
            q.put("id", st.newId(kind.substring(0, 2)));
            q.put("userId", Svc.uid(u));
            q.put("createDate", BackendServer.now());
            q.put(replies, new JSONArray());
            q.put("topicid", "t-" + q.getString("id"));
            st.list(kind).add(q);
        }
        q.put("title", r.str("title"));
        q.put("phone", r.str("phone"));
        q.put("toChannelId", r.str("toChannelId"));
        q.put("question", r.str("question"));
        JSONArray attach = new JSONArray();
        for (Object o : Svc.array(r.p, "attachList")) {
            JSONObject a = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("picsUrl", a.getString("picsUrl"));
            row.put("videoUrl", a.getString("videoUrl"));
            row.put("stills", a.getString("picsUrl"));
            row.put("vSubType", a.getIntValue("vSubType"));
            attach.add(row);
        }
        q.put("attachList", attach);
        q.put("publishState", st.obj("askHelp").getBooleanValue("audit") ? 1 : 2);
        JSONObject d = new JSONObject();
        d.put("id", q.getString("id"));
        return ok(d);
    }
}
