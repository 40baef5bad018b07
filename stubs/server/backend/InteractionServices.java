/*
 * Replacement backend (see BackendServer): interactive activities on contents ("activities" in
 * seed.json, each with its prizes in stock), the draws and the prizes won ("prizeRecords"),
 * cashing them (writeOff, providePrize), the dots of a video ("videoDots"), and an anchor's own
 * live shows on the anchor channels ("channels" with anchor true, shows under "lives").
 * A draw is deterministic: it wins the first prize still in stock on every winEvery-th draw of
 * the activity (1 when not set), until the user has used drawLimit draws (0 = no limit).
 * resultCode (the app's RedEnvelopeConstant): 0 won, -1 not this time, -5 no draws left, -2 the activity is not running.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.rows;

public class InteractionServices {

    private final Store st;

    InteractionServices(BackendServer s) {
        st = s.store();
        s.external("getContentActivityList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : st.all("activities")) {
                JSONArray on = a.getJSONArray("contentIds");
                if (on != null && on.contains(r.str("contentId"))) {
                    out.add(activity(a));
                }
            }
            return ok(rows(out));
        });
        s.external("getActivityDetail", r -> {
            JSONObject a = find(r.str("activityId"));
            if (a == null) {
                return fail(81002, "activity not found");
            }
            JSONObject d = activity(a);
            d.put("prizes", a.getJSONArray("prizes"));
            d.put("joinCount", st.where("activityJoins", "activityId", a.getString("activityId")).size());
            return ok(d);
        });
        s.external("joinActivity", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject a = find(r.str("activityId"));
            if (a == null) {
                return fail(81002, "活动不存在");
            }
            if (!running(a)) {
                return fail(81003, "活动未开始或已结束");
            }
            JSONObject j = new JSONObject(true);
            j.put("activityId", a.getString("activityId"));
            j.put("uid", Svc.uid(u));
            j.put("time", BackendServer.now());
            boolean joined = false;
            for (JSONObject o : st.where("activityJoins", "activityId", a.getString("activityId"))) {
                joined |= Svc.uid(u).equals(o.getString("uid"));
            }
            if (!joined) {
                st.list("activityJoins").add(j);
            }
            JSONObject d = new JSONObject();
            d.put("activityId", a.getString("activityId"));
            d.put("joinCount", st.where("activityJoins", "activityId", a.getString("activityId")).size());
            int mine = 0;
            for (JSONObject o : st.where("draws", "activityId", a.getString("activityId"))) {
                mine += Svc.uid(u).equals(o.getString("uid")) ? 1 : 0;
            }
            d.put("remainderCount", a.getIntValue("drawLimit") == 0 ? -1 : Math.max(0, a.getIntValue("drawLimit") - mine));
            d.put("distributeCount", st.where("prizeRecords", "activityId", a.getString("activityId")).size());
            return ok(d);
        });
        // activityId, contentId, password (for activities that have one), account, name
        s.external("doPrize", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject a = find(r.str("activityId"));
            if (a == null) {
                return fail(81002, "活动不存在");
            }
            if (a.getString("password") != null && !a.getString("password").equals(r.str("password"))) {
                return fail(81004, "口令错误");
            }
            JSONObject res = new JSONObject(true);
            res.put("activityId", a.getString("activityId"));
            int limit = a.getIntValue("drawLimit");
            int mine = 0;
            List<JSONObject> draws = st.where("draws", "activityId", a.getString("activityId"));
            for (JSONObject d : draws) {
                mine += Svc.uid(u).equals(d.getString("uid")) ? 1 : 0;
            }
            res.put("remainderCount", limit == 0 ? -1 : Math.max(0, limit - mine - 1));
            if (!running(a)) {
                return result(res, -2, "活动未开始或已结束");
            }
            if (limit > 0 && mine >= limit) {
                res.put("remainderCount", 0);
                return result(res, -5, "抽奖机会已用完");
            }
            JSONObject draw = new JSONObject(true);
            draw.put("activityId", a.getString("activityId"));
            draw.put("uid", Svc.uid(u));
            draw.put("time", BackendServer.now());
            st.list("draws").add(draw);
            int every = Math.max(1, a.getIntValue("winEvery"));
            JSONObject prize = null;
            if ((draws.size() + 1) % every == 0) {
                for (Object o : a.getJSONArray("prizes")) {
                    JSONObject p = (JSONObject) o;
                    if (p.getIntValue("waresFreeNum") > 0) {
                        prize = p;
                        break;
                    }
                }
            }
            if (prize == null) {
                return result(res, -1, "没有中奖，再接再厉");
            }
            prize.put("waresFreeNum", prize.getIntValue("waresFreeNum") - 1);
            JSONObject rec = Svc.copy(prize);
            rec.put("id", st.newId("zj"));
            rec.put("waresId", prize.getString("id"));
            rec.put("activityId", a.getString("activityId"));
            rec.put("uid", Svc.uid(u));
            rec.put("account", r.str("account"));
            rec.put("cashingCode", String.valueOf(100000 + Math.abs(rec.getString("id").hashCode()) % 900000));
            rec.put("state", 0);
            st.list("prizeRecords").add(rec);
            res.put("id", rec.getString("id"));
            res.put("zjRecordId", rec.getString("id"));
            res.put("waresId", prize.getString("id"));
            res.put("waresName", prize.getString("waresName"));
            res.put("waresInfo", prize.getString("waresInfo"));
            res.put("money", prize.getIntValue("money"));
            res.put("prizes", rec);
            if (prize.getIntValue("waresType") == 1 && prize.getIntValue("money") > 0) {
                JSONObject f = FundsServices.funds(u);
                f.put("remaining", f.getIntValue("remaining") + prize.getIntValue("money"));
            }
            return result(res, 0, "won");
        });
        // the prizes of a cashing code
        s.external("writeOff", r -> {
            if (r.user() == null) {
                return Svc.loginFail();
            }
            List<JSONObject> l = st.where("prizeRecords", "cashingCode", r.str("cashingCode"));
            return l.isEmpty() ? fail(81002, "兑奖码无效") : ok(rows(l));
        });
        // hands the prize of cashingCode to name (identityCard where the prize asks for it)
        s.external("providePrize", r -> {
            if (r.user() == null) {
                return Svc.loginFail();
            }
            // the codes of the chosen prizes, joined with commas: each takes one prize of its code not yet provided
            List<JSONObject> chosen = new ArrayList<>();
            for (String code : r.str("cashingCode").split(",")) {
                List<JSONObject> l = st.where("prizeRecords", "cashingCode", code);
                if (l.isEmpty()) {
                    return fail(81002, "兑奖码无效");
                }
                JSONObject rec = l.stream().filter(o -> o.getIntValue("state") == 0 && !chosen.contains(o)).findFirst().orElse(null);
                if (rec == null) {
                    return fail(81005, "奖品已领取");
                }
                if (rec.getIntValue("identityAuth") == 1 && (r.str("identityCard") == null || r.str("identityCard").isEmpty())) {
                    return fail(81001, "请输入身份证号");
                }
                chosen.add(rec);
            }
            for (JSONObject rec : chosen) {
                rec.put("state", 1);
                rec.put("receiverName", r.str("name"));
                rec.put("identityCard", r.str("identityCard"));
                rec.put("provideTime", BackendServer.now());
            }
            return ok(null);
        });
        s.external("getDotList", r -> {
            List<JSONObject> dots = st.where("videoDots", "contentId", r.str("contentId"));
            dots.sort((a, b) -> Long.compare(a.getLongValue("relativeTime"), b.getLongValue("relativeTime")));
            return ok(rows(dots));
        });
        // an anchor starts a show on one of their channels: channelId, name (title), stills
        s.external("initiateLive", r -> {
            JSONObject u = r.user();
            JSONObject ch = anchorChannel(r, u);
            if (u == null) {
                return Svc.loginFail();
            }
            if (ch == null) {
                return fail(2012, "not an anchor channel of this user");
            }
            for (JSONObject l : st.where("lives", "channelId", ch.getString("id"))) {
                if (l.getString("endTime") == null) {
                    return fail(81005, "already live");
                }
            }
            JSONObject l = new JSONObject(true);
            l.put("id", st.newId("live"));
            l.put("programId", l.getString("id"));
            l.put("channelId", ch.getString("id"));
            l.put("uid", Svc.uid(u));
            l.put("programName", r.any("name", "programName", "title"));
            l.put("stills", r.str("stills"));
            l.put("startTime", BackendServer.now());
            l.put("pushUrl", "rtmp://127.0.0.1/live/" + l.getString("id"));
            l.put("playUrl", ch.getString("playUrl"));
            st.list("lives").add(l);
            ch.put("living", 1);
            return ok(l);
        });
        s.external("overLive", r -> {
            JSONObject l = live(r);
            if (r.user() == null) {
                return Svc.loginFail();
            }
            if (l == null || !Svc.uid(r.user()).equals(l.getString("uid"))) {
                return fail(81002, "no live show");
            }
            l.put("endTime", BackendServer.now());
            JSONObject ch = st.byId("channels", l.getString("channelId"));
            if (ch != null) {
                ch.put("living", 0);
            }
            return ok(l);
        });
        // the stream a show plays from: playUrl (and pushUrl)
        s.external("setAnchorChannelLiveStreamInfo", r -> {
            JSONObject u = r.user();
            JSONObject ch = anchorChannel(r, u);
            if (ch == null) {
                return u == null ? Svc.loginFail() : fail(2012, "not an anchor channel of this user");
            }
            if (r.any("playUrl", "streamUrl") != null) {
                ch.put("playUrl", r.any("playUrl", "streamUrl"));
            }
            for (JSONObject l : st.where("lives", "channelId", ch.getString("id"))) {
                if (l.getString("endTime") == null) {
                    l.put("playUrl", ch.getString("playUrl"));
                    if (r.str("pushUrl") != null) {
                        l.put("pushUrl", r.str("pushUrl"));
                    }
                }
            }
            return ok(null);
        });
        s.external("updateProgramStills", r -> {
            JSONObject l = live(r);
            JSONObject p = l != null ? l : st.byId("programs", r.str("programId"));
            if (r.user() == null) {
                return Svc.loginFail();
            }
            if (p == null || l != null && !Svc.uid(r.user()).equals(l.getString("uid"))) {
                return fail(2016, "program not found");
            }
            p.put("stills", r.str("stills"));
            return ok(null);
        });
    }

    private JSONObject find(String id) {
        List<JSONObject> l = st.where("activities", "activityId", id);
        return l.isEmpty() ? null : l.get(0);
    }

    private static boolean running(JSONObject a) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return a.getIntValue("state") == 1 && Svc.digits(a.getString("beginTime")).compareTo(now) <= 0
                && (a.getString("endTime") == null || Svc.digits(a.getString("endTime")).compareTo(now) >= 0);
    }

    private static JSONObject activity(JSONObject a) {
        JSONObject d = Svc.copy(a);
        d.remove("prizes");
        d.remove("password");
        d.remove("contentIds");
        d.remove("drawLimit");
        d.remove("winEvery");
        return d;
    }

    private JSONObject result(JSONObject res, int code, String msg) {
        res.put("distributeCount", st.where("prizeRecords", "activityId", res.getString("activityId")).size());
        res.put("resultCode", code);
        res.put("resultMsg", msg);
        return ok(res);
    }

    /** The anchor channel of the request (channelId) that belongs to the user. */
    private JSONObject anchorChannel(BackendServer.Req r, JSONObject u) {
        JSONObject ch = st.byId("channels", r.str("channelId"));
        return u == null || ch == null || !ch.getBooleanValue("anchor")
                || ch.getString("anchorUid") != null && !Svc.uid(u).equals(ch.getString("anchorUid")) ? null : ch;
    }

    /** The show named by programId, or the running show of channelId. */
    private JSONObject live(BackendServer.Req r) {
        JSONObject l = st.byId("lives", r.str("programId"));
        if (l == null) {
            for (JSONObject o : st.where("lives", "channelId", r.str("channelId"))) {
                if (o.getString("endTime") == null) {
                    l = o;
                }
            }
        }
        return l;
    }
}
