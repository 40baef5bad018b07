/*
 * Replacement backend (see BackendServer): red packets ("redpackets", each bought by an order of
 * FundsServices and openable once that order is paid, for 24 hours), gifts bought with credits
 * ("giftTypes" in seed.json) and the gifts given to a content ("gratuities").
 * Packet states as the app reads them: 8000 open, 8001 all taken, 8002 already taken by you,
 * 8003 expired.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

public class RedPacketServices {

    static final long LIFETIME_MILLIS = 24L * 3600 * 1000;

    private final Store st;

    RedPacketServices(BackendServer s) {
        st = s.store();
        s.external("redpacketRule", r -> ok(st.obj("redpacketRule")));
        // count shares of amount (fen) with description to a topic; packetType 1 random shares, else equal
        s.external("redpacketOrder", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject rule = st.obj("redpacketRule");
            int amount = r.num("amount", 0);
            int count = r.num("count", 0);
            // the words of SendRedPacketDialog's own checks, which BizSendRedPacket toasts as they are
            if (count <= 0 || count > rule.getIntValue("count")) {
                return fail(8004, "红包个数不能超过" + rule.getIntValue("count") + "个");
            }
            if (amount > rule.getIntValue("total")) {
                return fail(8004, "红包总金额不能超过" + BigDecimal.valueOf(rule.getIntValue("total"), 2) + "元");
            }
            if (amount < count * rule.getIntValue("min")) {
                return fail(8004, "单个红包金额不能少于" + BigDecimal.valueOf(rule.getIntValue("min"), 2) + "元");
            }
            if (amount > count * rule.getIntValue("max")) {
                return fail(8004, "单个红包金额不能超过" + BigDecimal.valueOf(rule.getIntValue("max"), 2) + "元");
            }
            JSONObject p = new JSONObject(true);
            p.put("id", st.newId("rp"));
            p.put("uid", Svc.uid(u));
            p.put("amount", amount);
            p.put("count", count);
            p.put("packetType", r.num("packetType", 1));
            p.put("desc", r.str("description") != null ? r.str("description") : rule.getString("desc"));
            p.put("topicID", r.str("topicID"));
            p.put("channelid", r.str("channelid"));
            p.put("takes", new JSONArray());
            p.put("paid", false);
            st.list("redpackets").add(p);
            JSONObject o = FundsServices.order(st, u, "redpacket", r);
            o.put("redpacketId", p.getString("id"));
            JSONObject d = FundsServices.payOrder(o);
            d.put("redpacketID", p.getString("id"));
            return ok(d);
        });
        s.external("redpacketStatusShow", r -> {
            JSONObject p = packet(r);
            JSONObject u = r.user();
            if (p == null) {
                return fail(81002, "红包不存在");
            }
            return reply(state(p, u), p, u);
        });
        s.external("redpacketOpen", r -> {
            JSONObject p = packet(r);
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            if (p == null) {
                return fail(81002, "红包不存在");
            }
            int state = state(p, u);
            if (state != 8000) {
                return reply(state, p, u);
            }
            JSONArray takes = p.getJSONArray("takes");
            int left = p.getIntValue("amount") - used(p);
            int remain = p.getIntValue("count") - takes.size();
            int share;
            if (remain == 1) {
                share = left;
            } else if (p.getIntValue("packetType") == 1) {
                // random, seeded by the packet and the share's index, leaving at least min for each other share
                int min = Math.max(1, st.obj("redpacketRule").getIntValue("min"));
                int most = Math.max(min, Math.min(left - min * (remain - 1), 2 * left / remain));
                share = min + new Random((p.getString("id") + takes.size()).hashCode()).nextInt(most - min + 1);
            } else {
                share = left / remain;
            }
            JSONObject t = new JSONObject(true);
            t.put("userid", Svc.uid(u));
            t.put("total", share);
            // the app reads a take's time as yyyy-MM-dd HH:mm:ss (RedPacketHistoryItem)
            t.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            takes.add(t);
            JSONObject f = FundsServices.funds(u);
            f.put("remaining", f.getIntValue("remaining") + share);
            MessageServices.deliver(st, Svc.uid(u), 8, st.userByToken(null, p.getString("uid")), "+" + share);
            // now taken by this user: the app keeps that state and shows the takes with the user's share
            return reply(8002, p, u);
        });
        s.external("redpacketHisShow", r -> {
            JSONObject p = packet(r);
            if (p == null) {
                return fail(81002, "红包不存在");
            }
            return ok(bean(p, r.user()));
        });
        // redAudio (uploaded file path) for the prize record zjRecordId of activityId
        s.external("redAudioUpload", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject rec = st.byId("prizeRecords", r.str("zjRecordId"));
            if (rec == null || !Svc.uid(u).equals(rec.getString("uid")) || !String.valueOf(rec.getString("activityId")).equals(r.str("activityId"))) {
                return fail(81002, "prize record not found");
            }
            rec.put("redAudio", r.str("redAudio"));
            return ok(null);
        });
        // {"totalCount","userCredits","rows":[{typeName, gifts}]}; optionType 2 lists the effect gifts
        s.external("getGiftList", r -> {
            JSONObject u = r.user();
            List<JSONObject> types = new ArrayList<>();
            for (JSONObject t : st.all("giftTypes")) {
                if (t.getIntValue("optionType") == 0 || t.getIntValue("optionType") == r.num("optionType", 1)) {
                    types.add(t);
                }
            }
            JSONObject d = Svc.page(types, r);
            d.put("userCredits", u == null ? 0 : u.getIntValue("credits"));
            return ok(d);
        });
        // giftId to giftUid (the anchor) on programId, paid with credits
        s.external("sendGift", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return Svc.loginFail();
            }
            JSONObject gift = null;
            for (JSONObject t : st.all("giftTypes")) {
                for (Object g : t.getJSONArray("gifts")) {
                    if (((JSONObject) g).getString("id").equals(r.str("giftId"))) {
                        gift = (JSONObject) g;
                    }
                }
            }
            if (gift == null) {
                return fail(81002, "gift not found");
            }
            if (u.getIntValue("credits") < gift.getIntValue("credits")) {
                return fail(8106, "not enough credits");
            }
            u.put("credits", u.getIntValue("credits") - gift.getIntValue("credits"));
            JSONObject g = new JSONObject(true);
            g.put("id", st.newId("gift"));
            g.put("uid", Svc.uid(u));
            g.put("giftId", gift.getString("id"));
            g.put("contentId", r.str("programId"));
            g.put("giftUid", r.str("giftUid"));
            g.put("time", BackendServer.now());
            st.list("gratuities").add(g);
            JSONObject d = new JSONObject();
            d.put("userCredits", u.getIntValue("credits"));
            return ok(d);
        });
        // the latest givers to contentId (up to count) and the totals
        s.external("getGratuityRealtimeList", r -> {
            List<JSONObject> gifts = st.where("gratuities", "contentId", r.str("contentId"));
            Map<String, JSONObject> users = new LinkedHashMap<>();
            for (JSONObject g : Svc.newestFirst(gifts)) {
                if (!users.containsKey(g.getString("uid"))) {
                    JSONObject giver = st.userByToken(null, g.getString("uid"));
                    JSONObject row = new JSONObject(true);
                    row.put("uid", g.getString("uid"));
                    row.put("name", Svc.nick(giver));
                    row.put("userPhoto", Svc.photo(giver));
                    users.put(g.getString("uid"), row);
                }
            }
            List<JSONObject> rows = new ArrayList<>(users.values());
            int count = r.num("count", rows.size());
            JSONObject d = new JSONObject(true);
            d.put("totalCount", gifts.size());
            d.put("totalUser", rows.size());
            d.put("rows", rows.subList(0, Math.min(count, rows.size())));
            return ok(d);
        });
    }

    private JSONObject packet(BackendServer.Req r) {
        JSONObject p = st.byId("redpackets", r.any("redpacketID", "redpacketId"));
        return p == null || !p.getBooleanValue("paid") ? null : p;
    }

    private static int used(JSONObject p) {
        int used = 0;
        for (Object t : p.getJSONArray("takes")) {
            used += ((JSONObject) t).getIntValue("total");
        }
        return used;
    }

    private static JSONObject mine(JSONObject p, JSONObject u) {
        for (Object t : p.getJSONArray("takes")) {
            if (u != null && Svc.uid(u).equals(((JSONObject) t).getString("userid"))) {
                return (JSONObject) t;
            }
        }
        return null;
    }

    private static int state(JSONObject p, JSONObject u) {
        if (mine(p, u) != null) {
            return 8002;
        }
        if (p.getJSONArray("takes").size() >= p.getIntValue("count")) {
            return 8001;
        }
        return System.currentTimeMillis() - p.getLongValue("paidMillis") > LIFETIME_MILLIS ? 8003 : 8000;
    }

    private JSONObject reply(int state, JSONObject p, JSONObject u) {
        JSONObject r = fail(state, state == 8000 ? "ok" : state == 8001 ? "all taken" : state == 8002 ? "already taken" : "expired");
        r.put("data", bean(p, u));
        return r;
    }

    /** {all: [takes, the largest marked most], fatcat: the sender and the totals, mine: {total}}. */
    private JSONObject bean(JSONObject p, JSONObject u) {
        JSONArray all = new JSONArray();
        int most = -1;
        for (Object o : p.getJSONArray("takes")) {
            JSONObject t = (JSONObject) o;
            JSONObject taker = st.userByToken(null, t.getString("userid"));
            JSONObject row = Svc.copy(t);
            row.put("user_nickname", Svc.nick(taker));
            row.put("avatar_auto", Svc.photo(taker));
            all.add(row);
            if (most < 0 || t.getIntValue("total") > all.getJSONObject(most).getIntValue("total")) {
                most = all.size() - 1;
            }
        }
        if (most >= 0 && p.getJSONArray("takes").size() >= p.getIntValue("count")) {
            all.getJSONObject(most).put("most", true);
        }
        JSONObject sender = st.userByToken(null, p.getString("uid"));
        JSONObject fat = new JSONObject(true);
        fat.put("user_nickname", Svc.nick(sender));
        fat.put("avatar_auto", Svc.photo(sender));
        fat.put("desc", p.getString("desc"));
        fat.put("total", p.getIntValue("amount"));
        fat.put("count", p.getIntValue("count"));
        fat.put("remainCount", p.getIntValue("count") - all.size());
        fat.put("usedMoney", used(p));
        JSONObject mine = new JSONObject();
        JSONObject t = mine(p, u);
        mine.put("total", t == null ? 0 : t.getIntValue("total"));
        JSONObject d = new JSONObject(true);
        d.put("all", all);
        d.put("fatcat", fat);
        d.put("mine", mine);
        return d;
    }
}
