/*
 * Replacement backend (see BackendServer): the server's own H5 pages below /h5/ that the app's web
 * screens open (h5BaseUrl + "article/reward.html", "activity/...", "welfare/...", "medium/apply.html",
 * the content pages of modelUrl, the share pages of this server and the invitation pages of the seed's
 * invitedregister). Each page is made from the
 * state and talks to the app through the JS bridge: dsBridge.call("namespace.method", JSON text),
 * namespaces user, content, share and page as WebPageActivity registers them; writes go to this
 * server's external service by fetch.
 * BackendServer serves a path below /h5/ as text/html from H5Pages.html(server, path, query).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public final class H5Pages {

    /** Shared script: the bridge call, the signed-in user and a call of this server's external service. */
    private static final String SCRIPT = "<script>"
            + "function app(m,a){return window.dsBridge?dsBridge.call(m,a===undefined?null:JSON.stringify(a)):null;}"
            + "function me(){var u=app('user.h5AppGetUserInfo');return u?JSON.parse(u):null;}"
            + "function svc(name,params,done){var u=me();if(!u){app('user.h5AppUserLogin');return;}params.token=u.token;"
            + "var b='service='+name+'&params='+encodeURIComponent(JSON.stringify(params));"
            + "fetch('/external/externalService',{method:'POST',headers:{'Content-Type':'application/x-www-form-urlencoded'},body:b})"
            + ".then(function(r){return r.json();}).then(function(r){if(r.state==2009){app('user.h5AppNofityTokenInvalid',u.token);}else{done(r);}});}"
            + "function msg(t){app('page.h5AppShowMsg',{type:'1',msg:t});}"
            + "if(window.dsBridge){dsBridge.register('appH5FontAdjust',function(f){document.documentElement.style.fontSize={small:'14px',middle:'16px',big:'20px'}[f];});"
            + "dsBridge.register('appH5OnPayResult',function(){location.reload();});}"
            + "</script>";

    private H5Pages() {
    }

    /** The page of a path below /h5/ (e.g. "activity/activity.html") and its query, or null when there is none. */
    public static String html(BackendServer s, String path, String query) {
        Store st = s.store();
        JSONObject q = new JSONObject();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                try {
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    q.put(kv.substring(0, i), kv.substring(i + 1));
                }
            }
        }
        String body;
        synchronized (st) {
            body = body(st, path.startsWith("/") ? path.substring(1) : path, q);
        }
        return body == null ? null : s.expand("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\">" + SCRIPT + "</head><body>" + body + "</body></html>");
    }

    private static String body(Store st, String path, JSONObject q) {
        String name = path.replaceAll("\\.html$", "");
        if (name.startsWith("article/") && !"article/reward".equals(name)) {
            return article(st, new Contents(st).content(name.substring("article/".length())));
        }
        switch (name) {
            case "article/reward":
                return reward(st, q.getString("a"));
            case "activity/activity":
            case "activity/turntable":
            case "activity/guaka":
            case "activity/goldenEggs":
                return activity(st, q.getString("activityId") != null ? q.getString("activityId") : q.getString("a"), name);
            case "activity/rule":
            case "activity/prizes":
                return prizes(st, q.getString("activityId"), name.endsWith("rule"));
            case "credits/task":
            case "credits/level":
                return credits(st, name.endsWith("task"));
            case "account/bill":
                return records(st, q.getString("token"), "orders", "My orders", "time", "subject", "amount", "state");
            case "account/bill-detail":
                return records(st, q.getString("token"), "cashApplies", "Cash withdrawals", "time", "txAccount", "money");
            case "account/enchashment":
                JSONObject lim = st.obj("cashLimits");
                return "<h1>Cashing</h1><p>" + lim.getIntValue("lowerLimit") / 100.0 + " to " + lim.getIntValue("upperLimit") / 100.0
                        + " each time. " + esc(lim.getString("auditMsg")) + "</p>";
            case "invite/link":
                return inviteLink(st, JSON.parseObject(q.getString("inviter")));
            case "invite/details":
            case "invite/instructions":
                return invitations(st, JSON.parseObject(q.getString("user")), name.endsWith("details"));
            case "welfare/welfare":
                return "<h1>My welfare</h1>" + button("Prize vouchers", "app('page.h5AppShowPrizeList',{waresType:1})")
                        + button("Goods", "app('page.h5AppShowPrizeList',{waresType:2})")
                        + button("Wallet", "app('page.h5AppRedirectUserWallet')");
            case "welfare/money":
                return "<h1>Cash prizes</h1>" + button("To my funds", "app('page.h5AppRedirectUserFunds',{})");
            case "welfare/exhibition":
                return exhibition(st, q.getIntValue("waresType"));
            case "medium/apply":
                return "<h1>Apply as a medium</h1><input id=\"n\" placeholder=\"name\">"
                        + button("Apply", "msg('申请已提交：'+document.getElementById('n').value);app('page.h5AppClosePage')");
            case "community/subject":
                return detail(st.byId("communitySubjects", q.getString("id")), "name", "content");
            case "community/block":
                return detail(st.byId("communityBlocks", q.getString("id")), "blockName", "blockName");
            case "scoop/detail":
                return detail(st.byId("scoops", q.getString("id")), "content", "content");
            case "video/detail":
            case "audio/detail":
                return detail(st.byId("contents", q.getString("id")), "name", "description");
            case "album/detail":
                return detail(st.byId("contents", q.getString("id")), "albumName", "albumDesc");
            case "channel/detail":
                return detail(st.byId("channels", q.getString("id")), "name", "summary");
            case "program/detail":
                return detail(st.byId("programs", q.getString("id")), "programName", "programDesc");
            case "askhelp/detail":
                JSONObject ask = st.byId("politics", q.getString("id"));
                return detail(ask != null ? ask : st.byId("seekHelps", q.getString("id")), "question", "question");
            default:
                // the service pages the columns link to (weather, bus, ...): a title and the way back
                return "<h1>" + esc(name) + "</h1>" + button("Close", "app('page.h5AppClosePage')");
        }
    }

    private static String article(Store st, JSONObject c) {
        if (c == null) {
            return null;
        }
        String id = c.getString("id");
        JSONObject share = new JSONObject(true);
        share.put("contentId", id);
        share.put("shareTitle", Contents.title(c));
        share.put("shareContent", c.getString("description"));
        share.put("shareUrl", c.getString("modelUrl"));
        share.put("shareImg", c.getString("coverUrls") == null ? null : c.getString("coverUrls").split(",")[0]);
        StringBuilder b = new StringBuilder("<h1>").append(esc(Contents.title(c))).append("</h1>")
                .append(c.getString("richInfo") != null ? c.getString("richInfo") : "<p>" + esc(c.getString("description")) + "</p>");
        if (c.getString("coverUrls") != null) {
            JSONObject pics = new JSONObject();
            pics.put("pics", c.getString("coverUrls").split(","));
            b.append(button("Pictures", "app('content.h5AppBrowsePics'," + JSON.toJSONString(pics) + ")"));
        }
        return b.append(button("Praise (" + new Contents(st).count("praise", id) + ")",
                        "svc('praise',{contentId:'" + id + "',operate:1},function(r){app('user.h5AppOnPraised',{operate:1});msg('点赞成功');})"))
                .append(button("Share", "app('share.h5AppShare'," + JSON.toJSONString(share) + ")"))
                .append("<script>app('share.h5AppSetShareConfig',").append(JSON.toJSONString(share)).append(");")
                .append("app('content.h5AppShowActivity',{contentid:'").append(id).append("'});</script>").toString();
    }

    private static String reward(Store st, String contentId) {
        StringBuilder b = new StringBuilder("<h1>Rewards</h1><ul>");
        for (JSONObject g : st.where("gratuities", "contentId", contentId)) {
            JSONObject u = st.userByToken(null, g.getString("uid"));
            b.append("<li>").append(esc(Svc.nick(u))).append(": ").append(esc(g.getString("giftId"))).append("</li>");
        }
        JSONObject c = new Contents(st).content(contentId);
        JSONObject pay = new JSONObject(true);
        pay.put("channelid", c == null ? null : c.getString("channelId"));
        pay.put("contentid", contentId);
        pay.put("contenttype", c == null ? null : c.getString("type"));
        pay.put("type", "reward");
        return b.append("</ul>").append(button("Reward", "app('user.h5AppNotifyReward'," + JSON.toJSONString(pay) + ")"))
                .append("<script>window.dsBridge&&dsBridge.register('appH5OnReward',function(){location.reload();});</script>").toString();
    }

    /** The credit tasks and what each earns (task), or the level; the signed-in user's wealth from credits_getUserWealth. */
    private static String credits(Store st, boolean task) {
        StringBuilder b = new StringBuilder("<h1>").append(task ? "Credit tasks" : "My level").append("</h1><p id=\"w\"></p>");
        if (task) {
            b.append("<ul>");
            for (java.util.Map.Entry<String, Object> e : st.obj("creditTasks").entrySet()) {
                b.append("<li>").append(esc(e.getKey())).append(": +").append(e.getValue()).append("</li>");
            }
            b.append("</ul>");
        }
        return b.append("<script>var u=me();if(!u){app('user.h5AppUserLogin');}else{")
                .append("fetch('/external/orginalService/credits_getUserWealth',{method:'POST',")
                .append("headers:{'Content-Type':'application/x-www-form-urlencoded'},body:'token='+encodeURIComponent(u.token)})")
                .append(".then(function(r){return r.json();}).then(function(r){if(r.state!=1000){app('user.h5AppNofityTokenInvalid',u.token);return;}")
                .append("document.getElementById('w').textContent=").append(task ? "'Credits: '+r.data.creditsValue" : "r.data.levelTitle+' ('+r.data.experienceValue+' experience)'")
                .append(";});}</script>").toString();
    }

    /** The rows of kind that belong to the user of token, newest first, with the given fields (amounts in fen). */
    private static String records(Store st, String token, String kind, String title, String... fields) {
        JSONObject u = st.userByToken(token, null);
        if (u == null) {
            return "<h1>" + esc(title) + "</h1><script>app('user.h5AppUserLogin');</script>";
        }
        StringBuilder b = new StringBuilder("<h1>").append(esc(title)).append("</h1><ul>");
        for (JSONObject o : Svc.newestFirst(st.where(kind, "uid", Svc.uid(u)))) {
            b.append("<li>");
            for (String f : fields) {
                Object v = o.get(f);
                b.append(esc("amount".equals(f) || "money".equals(f) ? String.valueOf(o.getIntValue(f) / 100.0) : String.valueOf(v))).append(' ');
            }
            b.append("</li>");
        }
        return b.append("</ul>").toString();
    }

    /** What an invitation link (its QR code, its share) opens: who invites, from its {"uid","phone"}, and how to name them. */
    private static String inviteLink(Store st, JSONObject inviter) {
        JSONObject u = inviter == null ? null : st.userByToken(null, inviter.getString("uid"));
        if (u == null || u.getString("userMobile") == null) {
            return "<h1>Invitation</h1><p>This invitation names nobody who can invite.</p>";
        }
        return "<h1>" + esc(Svc.nick(u)) + " invites you</h1><p>Install the app, register and enter " + esc(u.getString("userMobile"))
                + " as your inviter's mobile number.</p>";
    }

    /**
     * For the user of the H5UserBean (its token and mobile): the users who named that mobile as their inviter (details),
     * or how an invitation is made and recorded (instructions).
     */
    private static String invitations(Store st, JSONObject bean, boolean details) {
        String mobile = bean == null ? null : bean.getString("mobile");
        JSONObject u = bean == null ? null : st.userByToken(bean.getString("token"), null);
        if (u == null || mobile == null || !mobile.equals(u.getString("userMobile"))) {
            return "<h1>Invitations</h1><p>Sign in with your mobile number to invite.</p><script>app('user.h5AppUserLogin');</script>";
        }
        List<JSONObject> invitees = st.where("users", "inviterMobile", mobile);
        if (!details) {
            return "<h1>How invitations work</h1><p>Share your invitation link (邀请链接, 分享邀请) or let a friend scan its QR code. "
                    + "Your friend names you as inviter by your mobile number, " + esc(mobile) + ": in the inviter field when registering, "
                    + "or later under Mine, 邀请, 邀请链接. Each user names one inviter; once it is recorded, 邀请链接 shows it in place of the field. "
                    + "Everyone who named you is listed under 邀请明细: " + invitees.size() + " so far.</p>";
        }
        if (invitees.isEmpty()) {
            return "<h1>My invitations</h1><p>Nobody has named you as their inviter yet.</p>";
        }
        StringBuilder b = new StringBuilder("<h1>My invitations</h1><ul>");
        for (JSONObject i : invitees) {
            String m = String.valueOf(i.getString("userMobile")).replaceAll("^(\\d{3})\\d{4}", "$1****");
            b.append("<li>").append(esc(Svc.nick(i))).append(" (").append(esc(m)).append(")</li>");
        }
        return b.append("</ul>").toString();
    }

    private static JSONObject activityRow(Store st, String id) {
        List<JSONObject> l = st.where("activities", "activityId", id);
        return l.isEmpty() ? null : l.get(0);
    }

    private static String activity(Store st, String id, String kind) {
        JSONObject a = activityRow(st, id);
        if (a == null) {
            return null;
        }
        // a red envelope (1), shake (2) or shout (3) is played on the app's own screen, which WebPageActivity
        // opens for this link (action 1, InteractiveUrlManager.openActionPage)
        int type = a.getIntValue("activityType");
        JSONObject info = new JSONObject(true);
        info.put("activityType", type);
        info.put("activityId", id);
        info.put("phoneRestrict", a.getIntValue("phoneRestrict"));
        JSONObject action = new JSONObject(true);
        action.put("action", 1);
        action.put("activityInfo", info);
        String link = type < 1 || type > 3 ? "" : "<a href=\"buteljs:?" + esc(JSON.toJSONString(action)).replace("\"", "&quot;")
                + "\">" + new String[]{"Open the red envelope", "Shake", "Shout"}[type - 1] + "</a>";
        return "<h1>" + esc(a.getString("name")) + "</h1><p id=\"r\"></p>" + link
                + button(kind.endsWith("activity") ? "Take part" : "Draw",
                "svc('doPrize',{activityId:'" + id + "'},function(r){var d=r.data||{};"
                        + "var t=r.state!=1000?r.message:d.resultCode==0?'恭喜您获得'+d.waresName:d.resultMsg;"
                        + "document.getElementById('r').textContent=t;msg(t);})")
                + button("My prizes", "app('page.h5AppShowPrizeList',{waresType:1})");
    }

    private static String prizes(Store st, String id, boolean rule) {
        JSONObject a = activityRow(st, id);
        if (a == null) {
            return null;
        }
        StringBuilder b = new StringBuilder("<h1>").append(esc(a.getString("name"))).append(rule ? " rules" : " prizes").append("</h1>");
        if (rule) {
            b.append("<p>From ").append(esc(a.getString("beginTime"))).append(" to ").append(esc(a.getString("endTime")))
                    .append(a.getIntValue("drawLimit") > 0 ? ", " + a.getIntValue("drawLimit") + " draws each" : "").append("</p>");
        }
        b.append("<ul>");
        for (Object o : a.getJSONArray("prizes")) {
            JSONObject p = (JSONObject) o;
            b.append("<li>").append(esc(p.getString("waresName"))).append(" (").append(p.getIntValue("waresFreeNum")).append(" left)</li>");
        }
        return b.append("</ul>").toString();
    }

    private static String exhibition(Store st, int waresType) {
        StringBuilder b = new StringBuilder("<h1>Prizes</h1><ul>");
        for (JSONObject a : st.all("activities")) {
            for (Object o : a.getJSONArray("prizes")) {
                JSONObject p = (JSONObject) o;
                if (waresType == 0 || p.getIntValue("waresType") == waresType) {
                    b.append("<li>").append(esc(p.getString("waresName"))).append(" - ").append(esc(a.getString("name"))).append("</li>");
                }
            }
        }
        return b.append("</ul>").toString();
    }

    private static String detail(JSONObject o, String titleKey, String textKey) {
        if (o == null) {
            return null;
        }
        JSONObject share = new JSONObject(true);
        share.put("contentId", o.getString("id"));
        share.put("shareTitle", o.getString(titleKey));
        share.put("shareContent", o.getString(textKey));
        return "<h1>" + esc(o.getString(titleKey)) + "</h1><p>" + esc(o.getString(textKey)) + "</p>"
                + "<script>app('share.h5AppSetShareConfig'," + JSON.toJSONString(share) + ");</script>";
    }

    private static String button(String label, String js) {
        return "<button onclick=\"" + js.replace("\"", "&quot;") + "\">" + esc(label) + "</button>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
