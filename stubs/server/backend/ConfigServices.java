/*
 * Replacement backend (see BackendServer): system parameters, boot/banner/video ads, upgrade and
 * the fire-and-forget statistics services.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.rows;

public class ConfigServices {

    ConfigServices(final BackendServer s) {
        final Store st = s.store();
        // keys=a,b,c -> {"rows":[{"name","value"}]}; values that are objects go out as JSON text
        s.external("getParameterList", r -> {
            String keys = r.str("keys");
            List<String> wanted = keys == null ? null : Arrays.asList(keys.split(","));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : st.all("params")) {
                if (wanted == null || wanted.contains(p.getString("name"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("name", p.getString("name"));
                    row.put("value", p.get("value") instanceof String ? p.get("value") : JSON.toJSONString(p.get("value")));
                    out.add(row);
                }
            }
            return ok(rows(out));
        });
        s.external("getStartAdsList", r -> ok(rows(st.all("startAds"))));
        // adsType 1 landscape, 2 pop-up, 4 detail; contentId narrows to ads bound to that content
        s.external("getBannerAds", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject ad : st.all("bannerAds")) {
                String cid = ad.getString("contentId");
                if (ad.getIntValue("adsType") == r.num("adsType", ad.getIntValue("adsType"))
                        && (cid == null || cid.equals(r.str("contentId")))) {
                    out.add(ad);
                }
            }
            return ok(rows(out));
        });
        // version=<local> -> the newer version, or a failure state when there is none
        s.external("upgrade", r -> {
            JSONObject up = st.obj("upgrade");
            if (compareVersion(up.getString("version"), r.str("version")) <= 0) {
                return fail(3902, "no new version");
            }
            JSONObject reply = up.clone();
            String url = up.getString("url");
            if ((up.getString("sha1") == null || up.getString("sha1").isEmpty()) && url != null && url.startsWith("${self}/files/")) {
                // the digest of the package this server hands out
                String path = url.substring("${self}".length());
                byte[] file = st.files.get(path);
                byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest(file != null ? file : Pictures.png(path));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                reply.put("sha1", hex.toString());
            }
            return ok(reply);
        });
        // ads shown before a program/video: rows whose contentType matches (or that have none)
        s.external("getVideoAdsService", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject ad : st.all("videoAds")) {
                String t = ad.getString("contentType");
                if (t == null || t.equals(r.str("contentType"))) {
                    out.add(ad);
                }
            }
            return ok(out);
        });
        s.external("reportAdCpm", r -> ok(count(st, "adCpm", r.str("id"))));
        s.external("uploadOptLogs", r -> {
            JSONObject log = new JSONObject(r.p);
            log.put("time", BackendServer.now());
            st.list("optLogs").add(log);
            return ok(null);
        });
        s.path("/useraction/api/userReport", r -> {
            st.list("userReports").add(new JSONObject(r.p));
            JSONObject d = new JSONObject();
            d.put("code", 0);
            d.put("msg", "ok");
            return d;
        });
        s.external("browse", r -> ok(count(st, "viewCount", r.str("contentId"))));
        s.external("shareStatistics", r -> ok(count(st, "share", r.str("contentId"))));
        // short link -> long link, from the seed's links table (unknown ones come back as given)
        s.external("getLongUrl", r -> {
            String url = r.any("url", "shortUrl");
            for (JSONObject l : st.all("shortLinks")) {
                if (s.expand(l.getString("shortUrl")).equals(url)) {
                    url = l.getString("longUrl");
                }
            }
            JSONObject d = new JSONObject();
            d.put("longUrl", url);
            return ok(d);
        });
    }

    private static JSONObject count(Store st, String name, String id) {
        JSONObject d = new JSONObject();
        st.count(name, id, 1);
        d.put("count", new Contents(st).count(name, id));
        return d;
    }

    static int compareVersion(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String v) {
        try {
            return Integer.parseInt(v.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
