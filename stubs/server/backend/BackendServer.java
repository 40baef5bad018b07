/*
 * Stands in for the app's backend (HttpRequestManager: /external/externalService?service=..,
 * /external/orginalService/<name>, the user-centre URL) and the topic server (TopicHttpRequestManager:
 * /webapi/...). A small working server on 127.0.0.1 with in-memory state seeded from seed.json.
 *
 * Adding a service group: write a class with a constructor taking BackendServer that registers its
 * handlers through external(..), user(..) or webapi(..), and add ONE line for it in registerGroups().
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class BackendServer {

    /** A service handler: computes the whole reply object from the state and the request. */
    public interface Handler {
        JSONObject handle(Req req) throws Exception;
    }

    private final Map<String, Handler> externalHandlers = new HashMap<>();
    private final Map<String, Handler> userHandlers = new HashMap<>();
    private final Map<String, Handler> webapiHandlers = new HashMap<>();
    private final Map<String, Handler> pathHandlers = new HashMap<>();
    private final Store store;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        store = Store.load();
        registerGroups();
    }

    private void registerGroups() {
        new UserServices(this);
        new ConfigServices(this);
        new ContentServices(this);
        new ChannelServices(this);
        new SearchServices(this);
        new TopicServices(this);
        new CommunityServices(this);
        new AskHelpServices(this);
        new ScoopServices(this);
        new MessageServices(this);
        new FundsServices(this);
        new RedPacketServices(this);
        new InteractionServices(this);
        new UploadServices(this);
        new TimeShiftServices(this);
    }

    public Store store() {
        return store;
    }

    /** service parameter of /external/externalService */
    public void external(String service, Handler h) {
        externalHandlers.put(service, h);
    }

    /** last path segment of /external/orginalService/<name> (and of the user-centre /usercenter/external/<name>) */
    public void user(String service, Handler h) {
        userHandlers.put(service, h);
    }

    /** path below /webapi/, e.g. "message/getlist" */
    public void webapi(String path, Handler h) {
        webapiHandlers.put(path, h);
    }

    /** any other exact path, e.g. the user-action report */
    public void path(String path, Handler h) {
        pathHandlers.put(path, h);
    }

    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            executor.shutdownNow();
        }
    }

    public String url() {
        return "http://" + host();
    }

    /** host:port, for the settings the app uses as "http://%s/..." */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** "${self}" in the state stands for this server's URL, "${selfHost}" for its host:port. */
    public String expand(String text) {
        return text.replace("${selfHost}", host()).replace("${self}", url());
    }

    /** The code drawn on the image code with this id (what a user reads off the picture), or null. */
    public String imageCode(String verifyId) {
        synchronized (store) {
            return store.verifyCodes.get(verifyId);
        }
    }

    /** The last SMS code the server "sent" to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend listening on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        JSONObject reply;
        String uri = ex.getRequestURI().getPath();
        if (uri.startsWith("/files/")) {
            byte[] file;
            synchronized (store) {
                file = store.files.get(uri);
            }
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(uri);
                // a resumed download ("Range: bytes=N-") gets the rest of the file
                String range = String.valueOf(ex.getRequestHeaders().getFirst("Range"));
                int from = range.matches("bytes=\\d{1,9}-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
                boolean part = from > 0 && from < file.length;
                if (part) {
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
                }
                send(ex, part ? 206 : 200, type != null ? type : "application/octet-stream",
                        part ? java.util.Arrays.copyOfRange(file, from, file.length) : file);
            } else {
                send(ex, 200, "image/png", Pictures.png(uri));
            }
            return;
        }
        if (uri.startsWith("/h5/")) {
            String html = H5Pages.html(this, uri.substring("/h5/".length()), ex.getRequestURI().getRawQuery());
            send(ex, html == null ? 404 : 200, "text/html;charset=utf-8",
                    (html == null ? "<html><body>no such page</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            Req req = new Req(this, ex);
            String path = ex.getRequestURI().getPath();
            Handler h = null;
            String name;
            if (path.startsWith("/external/externalService")) {
                name = req.str("service");
                h = externalHandlers.get(name);
            } else if (path.startsWith("/external/orginalService/") || path.startsWith("/usercenter/external/")) {
                name = path.substring(path.lastIndexOf('/') + 1);
                h = userHandlers.get(name);
            } else if (path.startsWith("/webapi/")) {
                name = path.substring("/webapi/".length());
                h = webapiHandlers.get(name);
            } else {
                name = path;
                h = pathHandlers.get(path);
            }
            if (path.startsWith("/external/") && !req.signatureOk()) {
                reply = fail(10003, "sign error");
            } else if (h == null) {
                reply = path.startsWith("/webapi/") ? TopicServices.fail(404, "no such api: " + name) : fail(404, "no such service: " + name);
            } else {
                synchronized (store) {
                    reply = h.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(500, String.valueOf(e));
        }
        send(ex, 200, "application/json;charset=utf-8", expand(JSON.toJSONString(reply)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    // ---- replies shared by all groups (the app's BaseRespBean: state, message, data, currTime) ----

    public static JSONObject ok(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("state", 1000);
        r.put("message", "success");
        r.put("data", data);
        r.put("currTime", now());
        return r;
    }

    /** A success whose message the app toasts as it is: the words a user reads. */
    public static JSONObject ok(Object data, String message) {
        JSONObject r = ok(data);
        r.put("message", message);
        return r;
    }

    public static JSONObject fail(int state, String message) {
        JSONObject r = new JSONObject(true);
        r.put("state", state);
        r.put("message", message);
        r.put("currTime", now());
        return r;
    }

    public static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** {"totalCount":n,"rows":[page],"more":bool}; idx is the first row (0-based), size (or pageSize) absent = all. */
    public static JSONObject page(List<?> all, Req req) {
        int idx = Math.max(0, req.num("idx", 0));
        int size = req.num("size", req.num("pageSize", 0));
        if (size <= 0) {
            size = all.size();
        }
        JSONObject p = new JSONObject(true);
        p.put("totalCount", all.size());
        int end = (int) Math.min(all.size(), (long) idx + size);
        p.put("rows", new JSONArray(new ArrayList<Object>(all.subList(Math.min(idx, all.size()), end))));
        p.put("more", end < all.size());
        return p;
    }

    /** {"rows":[...]} */
    public static JSONObject rows(List<?> list) {
        JSONObject p = new JSONObject(true);
        p.put("rows", new JSONArray(new ArrayList<Object>(list)));
        return p;
    }

    /** One request: the query, form or multipart text fields, and the keys of the "params" JSON (or a JSON body), merged. */
    public static class Req {
        public final BackendServer server;
        public final String path;
        public final JSONObject p = new JSONObject();
        /** the text fields as sent (first value of each name), which the app signs */
        final Map<String, String> fields = new TreeMap<>();
        /** the bytes of the multipart file parts by part name (p holds their file names) */
        public final Map<String, byte[]> files = new HashMap<>();

        Req(BackendServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (type.contains("json") || text.trim().startsWith("{")) {
                if (text.trim().length() > 0) {
                    p.putAll(JSON.parseObject(text));
                }
            } else {
                parseForm(text);
            }
            Object params = p.get("params");
            if (params instanceof String && ((String) params).startsWith("{")) {
                p.putAll(JSON.parseObject((String) params));
            }
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    field(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }

        /** Parts are cut from the bytes read as ISO-8859-1 (one char per byte); text is then decoded as UTF-8. */
        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int n = part.indexOf(" name=\"") + 1;
                if (head < 0 || n <= 0 || n > head) {
                    continue;
                }
                String name = utf8(part.substring(n + 6, part.indexOf('"', n + 6)));
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                int f = part.indexOf("filename=\"");
                if (f >= 0 && f < head) {
                    p.put(name, utf8(part.substring(f + 10, part.indexOf('"', f + 10))));
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    field(name, utf8(value));
                }
            }
        }

        private static String utf8(String latin1) {
            return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }

        private void field(String name, String value) {
            p.put(name, value);
            if (!fields.containsKey(name)) {
                fields.put(name, value);
            }
        }

        /**
         * The app's signature (HttpRequestManager.addToRequestQueue): MD5 of
         * "service=<path>&securitykey=<MD5 key>&galnefenTst=<t>[&param=<MD5 of the URL-encoded sorted fields>]".
         * Requests without galnefenSign (curl, tests) are not checked.
         */
        boolean signatureOk() throws IOException {
            String sign = fields.get("galnefenSign");
            if (sign == null) {
                return true;
            }
            Map<String, String> sorted = new TreeMap<>();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (!e.getKey().startsWith("galnefen") && !e.getValue().isEmpty()) {
                    sorted.put(e.getKey().toLowerCase(), e.getValue());
                }
            }
            StringBuilder b = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                b.append(b.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            String src = "service=" + path + "&securitykey=" + md5("SECURITY_KEY_PLACEHOLDER") + "&galnefenTst=" + fields.get("galnefenTst");
            if (b.length() > 0) {
                src += "&param=" + md5(URLEncoder.encode(b.toString(), "UTF-8"));
            }
            return md5(src).equals(sign);
        }

        static String md5(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", x));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        public String str(String name) {
            Object v = p.get(name);
            return v == null ? null : String.valueOf(v);
        }

        /** The first non-empty of these parameters. */
        public String any(String... names) {
            for (String n : names) {
                String v = str(n);
                if (v != null && !v.isEmpty() && !"null".equals(v)) {
                    return v;
                }
            }
            return null;
        }

        public int num(String name, int def) {
            String v = str(name);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user named by token / oauth_token / uid, or null. */
        public JSONObject user() {
            return server.store.userByToken(any("token", "oauth_token", "oauthToken"), any("uid", "userId"));
        }
    }
}
