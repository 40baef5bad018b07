/*
 * Replacement backend (see BackendServer): the file upload service of com.galnefen.android.upload
 * (answers {"state":{"rc","desc"},"result":{"token","host","cid","filepath"}}, rc >= 0 success).
 * The app reaches it through the fileuploadurl / fileprocessurl settings, used as "host[/path]"
 * without a scheme, so the routes are served both at the root and below /upload and /process.
 * Sliced upload: create (filename) gives a cid, write sends the range "first-last" (inclusive),
 * close needs every byte from 0 to the last written and gives the remote path; its context
 * attaches the file to a scoop (type 3, scoopId) or makes a video contribution (type 1).
 * Files ("uploads") keep their name, size and ranges; their bytes (the multipart file part "filename"
 * of a write, "file" of a direct upload) are kept in the Store and served at their filepath.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

public class UploadServices {

    private final Store st;
    private final BackendServer s;

    UploadServices(BackendServer s) {
        this.s = s;
        st = s.store();
        for (String base : new String[]{"", "/upload"}) {
            s.path(base + "/filesliceupload", this::slice);
            s.path(base + "/fileupload", r -> {
                if (!tokenOk(r)) {
                    return state(-1, "invalid token");
                }
                byte[] data = r.files.get("file");
                if (data == null) {
                    return state(-3, "no file");
                }
                JSONObject f = newFile(r, r.str("file"));
                st.files.put(key(f), data);
                f.put("size", (long) data.length);
                f.put("closed", true);
                return result(f);
            });
        }
        for (String base : new String[]{"", "/process"}) {
            // fileurl (a closed file's path), context {channelid, uid}: the video goes to review as a contribution
            s.path(base + "/multimedia/vodconvert", r -> {
                if (!tokenOk(r)) {
                    return state(-1, "invalid token");
                }
                JSONObject f = byPath(r.str("fileurl"));
                if (f == null) {
                    return state(-2, "no such file");
                }
                JSONObject ctx = context(r);
                f.put("converted", true);
                JSONObject u = st.userByToken(null, ctx.getString("uid"));
                if (u != null && st.where("contributions", "playUrl", f.getString("filepath")).isEmpty()) {
                    ScoopServices.contribution(st, u, ctx.getString("channelid"), f.getString("filename"), null, null, "91")
                            .put("playUrl", f.getString("filepath"));
                }
                return result(f);
            });
        }
        s.webapi("config/getfileconfig", r -> {
            JSONObject res = state(0, "ok");
            JSONObject d = new JSONObject(true);
            d.put("fileuploadurl", "${selfHost}/upload");
            d.put("fileprocessurl", "${selfHost}/process");
            res.put("result", d);
            return res;
        });
    }

    private JSONObject slice(BackendServer.Req r) {
        if (!tokenOk(r)) {
            return state(-1, "invalid token");
        }
        String method = String.valueOf(r.str("method"));
        if ("create".equals(method)) {
            if (r.str("filename") == null) {
                return state(-3, "no filename");
            }
            return result(newFile(r, r.str("filename")));
        }
        JSONObject f = st.byId("uploads", r.str("cid"));
        if (f == null || f.getBooleanValue("closed")) {
            return state(-2, "no open file of this cid");
        }
        if ("write".equals(method)) {
            String[] range = String.valueOf(r.str("range")).split("-");
            long first;
            long last;
            try {
                first = Long.parseLong(range[0]);
                last = Long.parseLong(range[1]);
            } catch (RuntimeException e) {
                return state(-3, "bad range");
            }
            // slices come in order; one that starts past the received bytes would leave a gap
            if (range.length != 2 || first < 0 || last < first || first > f.getLongValue("size")) {
                return state(-3, "bad range");
            }
            byte[] data = r.files.get("filename");
            if (data == null || data.length != last - first + 1) {
                return state(-3, "the bytes do not fill the range");
            }
            byte[] old = st.files.get(key(f));
            byte[] all = Arrays.copyOf(old, (int) Math.max(old.length, last + 1));
            System.arraycopy(data, 0, all, (int) first, data.length);
            st.files.put(key(f), all);
            f.put("size", (long) all.length);
            f.getJSONArray("ranges").add(r.str("range"));
            return result(f);
        }
        if ("close".equals(method)) {
            if (f.getLongValue("size") == 0) {
                return state(-3, "nothing written");
            }
            f.put("closed", true);
            f.put("context", context(r));
            attach(f, context(r));
            return result(f);
        }
        return state(-3, "unknown method " + method);
    }

    /** The close context's effect: type 3 adds the file to the scoop scoopId; type 1 makes a contribution. */
    private void attach(JSONObject f, JSONObject ctx) {
        int type = ctx.getIntValue("type");
        if (type == 3) {
            JSONObject sc = st.byId("scoops", ctx.getString("scoopId"));
            if (sc != null) {
                JSONObject a = new JSONObject(true);
                a.put("vSubType", ctx.getString("vSubType"));
                a.put("playUrl", f.getString("filepath"));
                a.put("stills", "93".equals(ctx.getString("vSubType")) ? f.getString("filepath") : f.getString("filepath") + ".png");
                sc.getJSONArray("attachList").add(a);
            }
        } else if (type == 1) {
            JSONObject u = st.userByToken(null, ctx.getString("uid"));
            if (u != null) {
                JSONObject c = ScoopServices.contribution(st, u, ctx.getString("channelid"), ctx.getString("name"),
                        ctx.getString("address"), ctx.getString("timestamp"), ctx.getString("vSubType"));
                c.put("playUrl", f.getString("filepath"));
                c.put("stills", f.getString("filepath") + ".png");
                c.put("vSize", f.getLongValue("size"));
            }
        }
    }

    private JSONObject newFile(BackendServer.Req r, String name) {
        JSONObject f = new JSONObject(true);
        f.put("id", st.newId("cid"));
        f.put("filename", name);
        f.put("size", 0L);
        f.put("ranges", new JSONArray());
        f.put("filepath", "${self}" + key(f));
        st.list("uploads").add(f);
        st.files.put(key(f), new byte[0]);
        return f;
    }

    /** The path below the server where the file's bytes are served. */
    private static String key(JSONObject f) {
        return "/files/upload/" + f.getString("id") + "/" + f.getString("filename");
    }

    private JSONObject byPath(String path) {
        for (JSONObject f : st.all("uploads")) {
            if (s.expand(f.getString("filepath")).equals(path) || f.getString("filepath").equals(path)) {
                return f;
            }
        }
        return null;
    }

    private static JSONObject context(BackendServer.Req r) {
        String c = r.str("context");
        return c != null && c.trim().startsWith("{") ? JSON.parseObject(c) : new JSONObject();
    }

    /** The upload token is the app token the backend hands out (parameter apptoken). */
    private boolean tokenOk(BackendServer.Req r) {
        List<JSONObject> p = st.where("params", "name", "apptoken");
        return !p.isEmpty() && p.get(0).getString("value").equals(r.str("token"));
    }

    private JSONObject result(JSONObject f) {
        JSONObject res = state(0, "ok");
        JSONObject d = new JSONObject(true);
        d.put("host", "${selfHost}/upload");
        d.put("cid", f.getString("id"));
        d.put("filepath", f.getString("filepath"));
        res.put("result", d);
        return res;
    }

    private static JSONObject state(int rc, String desc) {
        JSONObject st = new JSONObject(true);
        st.put("rc", rc);
        st.put("desc", desc);
        JSONObject r = new JSONObject(true);
        r.put("state", st);
        return r;
    }
}
