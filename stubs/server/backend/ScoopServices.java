/*
 * Replacement backend (see BackendServer): scoops (news tips, "scoops") and contributions
 * ("contributions"), and a video's other issues. A scoop is made first and its attachments
 * join it when the upload service closes a file whose context names the scoop (UploadServices).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

public class ScoopServices {

    private final Store st;
    private final Contents contents;

    ScoopServices(BackendServer s) {
        st = s.store();
        contents = new Contents(st);
        // content, phone, address, coordinate, attachList (counts per vSubType, the files follow by upload)
        s.external("submitScoop", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject sc = new JSONObject(true);
            sc.put("id", st.newId("scoop"));
            sc.put("content", r.str("content"));
            sc.put("publishContent", r.str("content"));
            sc.put("scoopUserId", Svc.uid(u));
            sc.put("createDate", BackendServer.now());
            sc.put("phone", r.str("phone"));
            sc.put("address", r.str("address"));
            sc.put("coordinate", r.str("coordinate"));
            sc.put("expectedAttach", Svc.array(r.p, "attachList"));
            sc.put("attachList", new JSONArray());
            sc.put("publishState", 0);
            sc.put("topicid", "t-" + sc.getString("id"));
            sc.put("commentFlag", 1);
            st.list("scoops").add(sc);
            JSONObject d = new JSONObject(true);
            d.put("scoopId", sc.getString("id"));
            d.put("createDate", sc.getString("createDate"));
            return ok(d);
        });
        // {"beanlist":[scoop]} of the user's own scoops whose upload is complete, newest first: the app
        // replaces its upload record by the listed scoop of the same id, so one still uploading stays out
        s.external("getOwnScoopList", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject sc : Svc.newestFirst(st.where("scoops", "scoopUserId", Svc.uid(u)))) {
                if (uploaded(sc)) {
                    out.add(scoop(contents, r, sc));
                }
            }
            JSONObject d = new JSONObject();
            d.put("beanlist", Svc.page(out, r).getJSONArray("rows"));
            return ok(d);
        });
        // published scoops for everyone, the author's own in any state
        s.external("getScoopDetail", r -> {
            JSONObject sc = st.byId("scoops", r.str("scoopId"));
            JSONObject u = r.user();
            if (sc == null || sc.getIntValue("isRemoved") == 1
                    || sc.getIntValue("publishState") != 1 && (u == null || !Svc.uid(u).equals(sc.getString("scoopUserId")))) {
                return fail(81002, "scoop not found");
            }
            return ok(scoop(contents, r, sc));
        });
        s.external("deleteScoop", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            return Svc.remove(st, "scoops", Contents.ids(r.str("scoopId")), "scoopUserId", Svc.uid(u)).isEmpty()
                    ? fail(81002, "该爆料已被删除") : ok(null);
        });
        // picUrls (comma separated, already uploaded), channelId, name, userName, address, coordinate, timestamp, vSize
        s.external("contributePicture", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            List<String> pics = Contents.ids(r.str("picUrls"));
            if (pics.isEmpty()) {
                return fail(81001, "no pictures");
            }
            JSONObject c = contribution(st, u, r.str("channelId"), r.str("name"), r.str("address"), r.str("timestamp"), "93");
            c.put("playUrl", pics.get(0));
            c.put("stills", pics.get(0));
            c.put("picUrls", pics);
            c.put("vSize", r.num("vSize", 0));
            JSONObject d = new JSONObject();
            d.put("id", c.getString("id"));
            return ok(d);
        });
        s.external("getContributionList", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            List<JSONObject> mine = Svc.newestFirst(st.where("contributions", "uid", Svc.uid(u)));
            JSONObject d = new JSONObject();
            d.put("beanlist", Svc.page(mine, r).getJSONArray("rows"));
            return ok(d);
        });
        // contributionId (comma separated) and/or oldUrl (play urls); {"rows":[deleted ids]}
        s.external("deleteContribution", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            List<String> ids = Contents.ids(r.str("contributionId"));
            JSONArray urls = Svc.array(r.p, "oldUrl");
            if (urls.isEmpty() && r.str("oldUrl") != null && !r.str("oldUrl").startsWith("[")) {
                urls.addAll(Contents.ids(r.str("oldUrl")));
            }
            for (JSONObject c : st.where("contributions", "uid", Svc.uid(u))) {
                if (urls.contains(c.getString("playUrl"))) {
                    ids.add(c.getString("id"));
                }
            }
            JSONObject d = new JSONObject();
            d.put("rows", Svc.remove(st, "contributions", ids, "uid", Svc.uid(u)));
            return ok(d);
        });
        // the other issues of the video's programme (same tianmaiId), by display time
        s.external("getCurrentIssueList", r -> {
            JSONObject v = contents.content(r.str("videoId"));
            String series = r.str("tianmaiId") != null ? r.str("tianmaiId") : v == null ? null : v.getString("tianmaiId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : st.all("contents")) {
                if (series != null && series.equals(c.getString("tianmaiId"))) {
                    out.add(contents.bean(c));
                }
            }
            out.sort((a, b) -> Svc.digits(a.getString("displayTime")).compareTo(Svc.digits(b.getString("displayTime"))));
            return ok(Svc.page(out, r));
        });
    }

    /** The published scoops (newest first) in the list shape, as a scoop column lists them. */
    static List<JSONObject> published(Contents contents, BackendServer.Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject sc : Svc.newestFirst(contents.st.all("scoops"))) {
            if (sc.getIntValue("publishState") == 1 && sc.getIntValue("isRemoved") != 1) {
                JSONObject e = new JSONObject(true);
                e.put("type", 26);
                e.put("contentId", sc.getString("id"));
                e.put("title", sc.getString("content"));
                e.put("content", scoop(contents, r, sc));
                out.add(e);
            }
        }
        return out;
    }

    private static JSONObject scoop(Contents contents, BackendServer.Req r, JSONObject sc) {
        Store st = contents.st;
        JSONObject b = Svc.copy(sc);
        b.remove("expectedAttach");
        JSONObject author = st.userByToken(null, sc.getString("scoopUserId"));
        b.put("scoopUserName", Svc.nick(author));
        b.put("scoopUserPhoto", Svc.photo(author));
        b.put("collection", contents.marked(r, "collect", sc.getString("id")) ? 1 : 0);
        b.put("detailPageUrl", "${self}/h5/scoop/detail.html?id=" + sc.getString("id"));
        b.put("sharePageUrl", b.getString("detailPageUrl"));
        b.put("shareUrl", b.getString("detailPageUrl"));
        b.put("shareTitle", sc.getString("content"));
        b.put("shareContent", sc.getString("content"));
        JSONArray attach = sc.getJSONArray("attachList");
        b.put("shareImg", attach == null || attach.isEmpty() ? null : attach.getJSONObject(0).getString("stills"));
        return b;
    }

    /** Whether all the attachments the scoop was made with (expectedAttach, counts per vSubType) have joined it. */
    private static boolean uploaded(JSONObject sc) {
        int expected = 0;
        JSONArray counts = sc.getJSONArray("expectedAttach");
        for (Object o : counts == null ? new JSONArray() : counts) {
            expected += ((JSONObject) o).getIntValue("count");
        }
        return sc.getJSONArray("attachList").size() >= expected;
    }

    /** A new contribution of the user, awaiting review (publishState 0). */
    static JSONObject contribution(Store st, JSONObject u, String channelId, String name, String address, String timestamp, String subType) {
        JSONObject c = new JSONObject(true);
        c.put("id", st.newId("contrib"));
        c.put("uid", Svc.uid(u));
        c.put("name", name);
        c.put("address", address);
        JSONObject ch = st.byId("channels", channelId);
        c.put("channelId", channelId);
        c.put("channelName", ch == null ? null : ch.getString("name"));
        c.put("contributeTime", BackendServer.now());
        c.put("contributeTimestamp", timestamp != null ? timestamp : String.valueOf(System.currentTimeMillis()));
        c.put("vSubType", subType);
        c.put("publishState", 0);
        st.list("contributions").add(c);
        return c;
    }
}
