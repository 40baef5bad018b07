/*
 * Replacement backend (see BackendServer): the community (BBS). Categories, blocks and subjects
 * ("communityCategories", "communityBlocks", "communitySubjects" from seed.json); a subject's
 * comments are the topic server's "topicMessages" under the subject's topicId.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.rows;

public class CommunityServices {

    private final Store st;
    private final Contents contents;

    CommunityServices(BackendServer s) {
        st = s.store();
        contents = new Contents(st);
        s.external("getCommunityCategoryList", r -> ok(rows(st.all("communityCategories"))));
        // blocks by category: [{assortmentName, blockList:[block]}]
        s.external("getCommunityBlockList", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : st.all("communityCategories")) {
                JSONObject g = new JSONObject(true);
                g.put("assortmentName", c.getString("assortmentName"));
                List<JSONObject> blocks = new ArrayList<>();
                for (JSONObject b : st.where("communityBlocks", "assortmentId", c.getString("id"))) {
                    blocks.add(block(b));
                }
                g.put("blockList", blocks);
                out.add(g);
            }
            return ok(out);
        });
        // the blocks the user follows, or (for guests and users who follow none) the home blocks
        s.external("getCommunityHomeBlock", r -> {
            List<JSONObject> out = new ArrayList<>();
            JSONObject u = r.user();
            JSONArray followed = u == null ? new JSONArray() : st.marks(u, "communityBlock");
            for (JSONObject b : st.all("communityBlocks")) {
                if (followed.isEmpty() ? b.getIntValue("homeFlag") == 1 : followed.contains(b.getString("id"))) {
                    out.add(block(b));
                }
            }
            return ok(Svc.page(out, r));
        });
        s.external("getCommunityBlockDetail", r -> {
            JSONObject b = st.byId("communityBlocks", r.str("id"));
            if (b == null) {
                return fail(81002, "block not found");
            }
            JSONObject d = block(b);
            d.put("stills", b.getString("stills"));
            JSONObject u = r.user();
            d.put("attentionFlag", u != null && st.marks(u, "communityBlock").contains(b.getString("id")) ? 1 : 0);
            List<JSONObject> admin = new ArrayList<>();
            List<JSONObject> moderator = new ArrayList<>();
            for (JSONObject sub : subjectsOf(b.getString("id"))) {
                JSONObject t = new JSONObject(true);
                t.put("id", sub.getString("id"));
                t.put("subjectName", sub.getString("name"));
                if (sub.getIntValue("adminTopFlag") == 1) {
                    t.put("topsetType", 1);
                    admin.add(t);
                } else if (sub.getIntValue("topFlag") == 1) {
                    t.put("topsetType", 2);
                    moderator.add(t);
                }
            }
            d.put("adminTopList", admin);
            d.put("moderatorTopList", moderator);
            share(d, "block", b.getString("id"), b.getString("blockName"), b.getString("logo"));
            return ok(d);
        });
        // flag 1 follows, 0 unfollows
        s.external("communityBlockAttention", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            if (st.byId("communityBlocks", r.str("blockId")) == null) {
                return fail(81002, "block not found");
            }
            JSONArray m = st.marks(u, "communityBlock");
            m.remove(r.str("blockId"));
            if (r.num("flag", 1) == 1) {
                m.add(r.str("blockId"));
            }
            return ok(null);
        });
        // home: every published subject, admin tops first, newest first
        s.external("getCommunityHomeContent", r -> ok(Svc.page(list(r, published(null), 1), r)));
        // type 1 newest published, 2 latest reply, 3 recommended
        s.external("getCommunityBlockContentList", r -> {
            int type = r.num("type", 1);
            List<JSONObject> subs = new ArrayList<>();
            for (JSONObject sub : published(r.str("blockId"))) {
                if (type != 3 || sub.getIntValue("recommendFlag") == 1) {
                    subs.add(sub);
                }
            }
            return ok(Svc.page(list(r, subs, type), r));
        });
        s.external("getMyCommunityContentList", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            return ok(Svc.page(list(r, st.where("communitySubjects", "uid", Svc.uid(u)), 1), r));
        });
        s.external("getMyCommunityFocusContentList", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            List<JSONObject> out = new ArrayList<>();
            for (Object id : st.marks(u, "communityBlock")) {
                JSONObject b = st.byId("communityBlocks", String.valueOf(id));
                if (b != null) {
                    out.add(block(b));
                }
            }
            return ok(Svc.page(out, r));
        });
        // the user's comments on subjects, newest first
        s.external("getMyCommunityLastMessageList", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : Svc.newestFirst(st.all("topicMessages"))) {
                JSONObject sender = m.getJSONObject("sender");
                List<JSONObject> sub = st.where("communitySubjects", "topicId", m.getString("topicid"));
                if (sender == null || !Svc.uid(u).equals(sender.getString("uid")) || sub.isEmpty()) {
                    continue;
                }
                JSONObject c = new JSONObject(true);
                c.put("mId", m.getString("msgid"));
                c.put("mContent", m.getString("content"));
                c.put("mDate", m.getString("time"));
                c.put("subId", sub.get(0).getString("id"));
                c.put("subTitle", sub.get(0).getString("name"));
                c.put("subContent", sub.get(0).getString("content"));
                c.put("subImages", sub.get(0).getString("attachObj"));
                out.add(c);
            }
            return ok(Svc.page(out, r));
        });
        s.external("getCommunityObjectDetail", r -> {
            JSONObject sub = st.byId("communitySubjects", r.str("id"));
            if (sub == null || sub.getIntValue("publishState") != 1 && !owns(r, sub)) {
                return fail(81002, "主题不存在或已被删除");
            }
            JSONObject b = st.byId("communityBlocks", sub.getString("blockId"));
            JSONObject author = st.userByToken(null, sub.getString("uid"));
            JSONObject d = new JSONObject(true);
            d.put("id", sub.getString("id"));
            d.put("name", sub.getString("name"));
            d.put("content", sub.getString("content"));
            d.put("topicId", sub.getString("topicId"));
            d.put("blockId", sub.getString("blockId"));
            d.put("blockName", b == null ? null : b.getString("blockName"));
            d.put("blockLogo", b == null ? null : b.getString("logo"));
            d.put("userPhoto", Svc.photo(author));
            d.put("nickName", author == null ? sub.getString("nickName") : Svc.nick(author));
            d.put("publishDate", sub.getString("publishDate"));
            d.put("isChat", sub.getIntValue("isChat"));
            d.put("isPraise", contents.marked(r, "praise", sub.getString("id")) ? 1 : 0);
            d.put("isCollection", contents.marked(r, "collect", sub.getString("id")) ? 1 : 0);
            d.put("praiseTotal", st.count("praise", sub.getString("id"), 0));
            share(d, "subject", sub.getString("id"), sub.getString("name"), null);
            return ok(d);
        });
        // name, content, blockId, count (attachment count), attachList (JSON text of [{vSubType, attachUrl}])
        s.external("submitCommunityObject", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject b = st.byId("communityBlocks", r.str("blockId"));
            if (b == null) {
                return fail(81002, "block not found");
            }
            if (r.str("name") == null || r.str("name").trim().isEmpty()) {
                return fail(81001, "title is empty");
            }
            JSONObject sub = new JSONObject(true);
            sub.put("id", st.newId("sub"));
            sub.put("blockId", b.getString("id"));
            sub.put("name", r.str("name"));
            sub.put("content", r.str("content"));
            sub.put("uid", Svc.uid(u));
            sub.put("publishDate", BackendServer.now());
            sub.put("lastReplyDate", sub.getString("publishDate"));
            sub.put("attachObj", Svc.array(r.p, "attachList").toJSONString());
            sub.put("topicId", "t-" + sub.getString("id"));
            sub.put("isChat", b.getIntValue("chatFlag"));
            // blocks that audit posts keep them unpublished (publishState 0) until an editor passes them
            sub.put("publishState", b.getIntValue("auditFlag") == 1 ? 0 : 1);
            st.list("communitySubjects").add(sub);
            JSONObject d = new JSONObject();
            d.put("id", sub.getString("id"));
            d.put("publishState", sub.getIntValue("publishState"));
            return ok(d);
        });
        s.external("communitySubjectDelete", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            List<String> gone = Svc.remove(st, "communitySubjects", Contents.ids(r.str("id")), "uid", Svc.uid(u));
            return gone.isEmpty() ? fail(81002, "主题不存在或已被删除") : ok(null);
        });
    }

    private boolean owns(BackendServer.Req r, JSONObject sub) {
        JSONObject u = r.user();
        return u != null && Svc.uid(u).equals(sub.getString("uid"));
    }

    private List<JSONObject> subjectsOf(String blockId) {
        return st.where("communitySubjects", "blockId", blockId);
    }

    private List<JSONObject> published(String blockId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject sub : blockId == null ? st.all("communitySubjects") : subjectsOf(blockId)) {
            if (sub.getIntValue("publishState") == 1) {
                out.add(sub);
            }
        }
        return out;
    }

    private int comments(JSONObject sub) {
        return st.where("topicMessages", "topicid", sub.getString("topicId")).size();
    }

    private String lastReply(JSONObject sub) {
        String last = Svc.digits(sub.getString("publishDate"));
        for (JSONObject m : st.where("topicMessages", "topicid", sub.getString("topicId"))) {
            if (Svc.digits(m.getString("time")).compareTo(last) > 0) {
                last = Svc.digits(m.getString("time"));
            }
        }
        return last;
    }

    /** Subjects as list rows: admin tops first (by topOrderNo), then by publish date or, for type 2, by last reply. */
    private List<JSONObject> list(BackendServer.Req r, List<JSONObject> subs, final int type) {
        List<JSONObject> sorted = new ArrayList<>(subs);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if (a.getIntValue("adminTopFlag") != b.getIntValue("adminTopFlag")) {
                    return b.getIntValue("adminTopFlag") - a.getIntValue("adminTopFlag");
                }
                if (a.getIntValue("adminTopFlag") == 1) {
                    return a.getIntValue("topOrderNo") - b.getIntValue("topOrderNo");
                }
                return type == 2 ? lastReply(b).compareTo(lastReply(a))
                        : String.valueOf(b.getString("publishDate")).compareTo(String.valueOf(a.getString("publishDate")));
            }
        });
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject sub : sorted) {
            JSONObject row = Svc.copy(sub);
            JSONObject author = st.userByToken(null, sub.getString("uid"));
            JSONObject b = st.byId("communityBlocks", sub.getString("blockId"));
            row.put("chatTotal", comments(sub));
            row.put("praiseTotal", st.count("praise", sub.getString("id"), 0));
            row.put("isPraise", contents.marked(r, "praise", sub.getString("id")) ? 1 : 0);
            row.put("attachCount", Svc.array(row, "attachObj").size());
            row.put("userPhoto", Svc.photo(author));
            if (author != null) {
                row.put("nickName", Svc.nick(author));
            }
            row.put("blockName", b == null ? null : b.getString("blockName"));
            share(row, "subject", sub.getString("id"), sub.getString("name"), null);
            out.add(row);
        }
        return out;
    }

    /** A block with its counts computed from its subjects. */
    private JSONObject block(JSONObject b) {
        JSONObject d = new JSONObject(true);
        d.put("id", b.getString("id"));
        d.put("blockName", b.getString("blockName"));
        d.put("logo", b.getString("logo"));
        int chats = 0;
        int today = 0;
        String day = BackendServer.now().substring(0, 8);
        List<JSONObject> subs = published(b.getString("id"));
        for (JSONObject sub : subs) {
            chats += comments(sub);
            if (Svc.digits(sub.getString("publishDate")).startsWith(day)) {
                today++;
            }
        }
        d.put("subjectTotal", subs.size());
        d.put("chatTotal", chats);
        d.put("todayTotal", today);
        return d;
    }

    private static void share(JSONObject d, String kind, String id, String title, String img) {
        d.put("shareUrl", "${self}/h5/community/" + kind + ".html?id=" + id);
        d.put("shareTitle", title);
        d.put("shareContent", title);
        d.put("shareImg", img);
    }
}
