/*
 * Sends real requests built by HttpRequestManager to a JDK HttpServer on a loopback port the OS
 * picks. Its handler stores the last request's Content-Type, path and body, then replies with one
 * fixed JSON body. Each test queues a request through send, which adds the parameters, registers a
 * Recorder and waits for onFinish; the test then checks the callback order and the captured
 * request. startServer sets the manager's base address to that server and stopServer clears it, so
 * this address is process-wide state every test depends on. The form signature is checked by
 * rebuilding it from the received fields in expectedSign.
 */
package com.elnenix.yangfan.http;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.library.util.WebviewJSUtil;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.data.UserData;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.MD5;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP layer as every Biz class uses it: HttpRequestManager builds and signs the request, the
 * NoHttp replacement sends it, and the listener gets the callbacks on the main thread in order.
 * A one-handler loopback server stands for the backend so the raw request can be read.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerRulesTest {

    private HttpServer server;
    /**
     * Volatile because the server's handler thread writes these fields while the test thread reads
     * them after send returns.
     */
    private volatile String contentType;
    private volatile String path;
    private volatile byte[] body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, so parallel runs do not collide. A backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so whatever service path the manager appends lands
        // in this handler.
        server.createContext("/", exchange -> {
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            path = exchange.getRequestURI().getPath();
            body = readAll(exchange.getRequestBody());
            // The data field is itself a JSON string holding {"sent":true}, which the first test
            // parses a second time.
            byte[] reply = "{\"state\":1000,\"message\":\"ok\",\"data\":\"{\\\"sent\\\":true}\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            // The exact body length is given, so the client reads a fixed-length reply.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Must follow start(): the port is known only once the server is bound, and requests
        // created after this call go to it.
        HttpRequestManager.setHttpIpPort("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        HttpRequestManager.setHttpIpPort(null);
    }

    /** Records the callbacks in order, whether each ran on the main thread, and what they carried. */
    static class Recorder extends BaseOnResponseListener {
        /**
         * Synchronized because the runUntil condition in send reads it while the callbacks append
         * to it.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Starts true; the &= in note turns it false for good after a single callback off the main
         * thread.
         */
        boolean allOnMain = true;
        BaseRespBean bean;
        Exception failure;

        private void note(String event) {
            // myLooper() equals the main looper only when called on the main thread.
            allOnMain &= Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }

        @Override
        public void onStart(int what) {
            note("start");
        }

        @Override
        protected void onSuccess(int what, BaseRespBean respBean) {
            note("success");
            bean = respBean;
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            note("failed");
            failure = response.getException();
        }

        @Override
        public void onFinish(int what) {
            note("finish");
        }
    }

    /**
     * The parameters go onto the request before it is queued. The 7 is the what value the
     * callbacks receive.
     */
    private static Recorder send(Request<BaseRespBean> request, NameValuePair... params) throws Exception {
        HttpRequestManager.addUserRequestParams(request, Arrays.asList(params));
        final Recorder recorder = new Recorder();
        HttpRequestManager.getInstance().addToRequestQueue(7, request, recorder);
        // Fails the test if onFinish has not been recorded within runUntil's limit.
        assertTrue("no onFinish", AppHarness.runUntil(() -> recorder.events.contains("finish"), 20));
        return recorder;
    }

    @Test
    public void signedFormRequestReachesTheServerAndItsReplyIsParsed() throws Exception {
        Recorder recorder = send(HttpRequestManager.getInstance().createSendSmsRequest(),
                new NameValuePair("phone", "13800000009"), new NameValuePair("type", "1"));

        // Success falls between start and finish, with no failed callback.
        assertEquals(Arrays.asList("start", "success", "finish"), recorder.events);
        assertTrue(recorder.allOnMain);
        assertEquals(1000, recorder.bean.getState());
        // getData returns the reply's data as text, so it is parsed again to read "sent".
        assertEquals(Boolean.TRUE, JSONObject.parseObject(recorder.bean.getData()).getBoolean("sent"));

        // The manager joins the base address with the SMS service path, and that path is what
        // reaches the server.
        assertEquals("/external/orginalService/sendSms", path);
        Map<String, String> fields = parseForm(new String(body, StandardCharsets.UTF_8));
        assertEquals("13800000009", fields.get("phone"));
        // The test passes neither terminalType nor galnefenAppkey, so these come from the
        // manager's own request building.
        assertEquals("android", fields.get("terminalType"));
        assertEquals("app", fields.get("galnefenAppkey"));
        assertEquals(expectedSign(path, fields), fields.get("galnefenSign"));
    }

    @Test
    public void filePartArrivesAsMultipart() throws Exception {
        File file = File.createTempFile("avatar", ".txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("picture-bytes");
        }
        Recorder recorder = send(HttpRequestManager.getInstance().createAvatarRequest(),
                new NameValuePair("userId", "42"), new NameValuePair("photo", file));

        assertEquals(Arrays.asList("start", "success", "finish"), recorder.events);
        // Adding a File parameter switches the body from a plain form to multipart.
        assertTrue(contentType, contentType.startsWith("multipart/form-data"));
        String text = new String(body, StandardCharsets.UTF_8);
        assertTrue(text, text.contains("name=\"photo\"; filename=\"" + file.getName() + "\""));
        assertTrue(text, text.contains("picture-bytes"));
        assertTrue(text, text.contains("name=\"userId\""));
    }

    @Test
    public void refusedConnectionReachesOnFailedWithANetworkError() throws Exception {
        // Takes a free port and closes its socket at once, so nothing listens there and the
        // connection is refused.
        int deadPort;
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        HttpRequestManager.setHttpIpPort("http://127.0.0.1:" + deadPort);
        Recorder recorder = send(HttpRequestManager.getInstance().createSendSmsRequest(),
                new NameValuePair("phone", "13800000009"));

        // onFailed takes the place of onSuccess, and onFinish still follows it.
        assertEquals(Arrays.asList("start", "failed", "finish"), recorder.events);
        assertTrue(String.valueOf(recorder.failure), recorder.failure instanceof NetworkError);
    }

    @Test
    public void sharedLinkIsFetchedWithTheTokenOnlyFromTheAppsOwnServer() throws Exception {
        // A second server on another port, addressed by the name localhost, so its URLs do not
        // match the base address set in startServer.
        HttpServer other = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        // One handler serves both servers and records the Authorization header, or null when it is
        // absent.
        com.sun.net.httpserver.HttpHandler page = exchange -> {
            seen.add(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] reply = "<html><head><title>Page</title></head></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        };
        other.createContext("/", page);
        // The longer "/page.html" context wins over "/", so the app's server answers this path
        // with the page instead of the JSON reply.
        server.createContext("/page.html", page);
        other.start();
        UserData.getInstance().saveUserInfo("KEY_OAUTH_TOKEN", "tok1");
        try {
            // The other server is fetched first, so the first entry in seen belongs to it.
            WebviewJSUtil.fetchWebpage("http://localhost:" + other.getAddress().getPort() + "/page.html", null);
            WebviewJSUtil.fetchWebpage("http://127.0.0.1:" + server.getAddress().getPort() + "/page.html", null);
        } finally {
            other.stop(0);
            UserData.getInstance().clearUserInfo();
        }
        // Only the request to the app's own address carried the saved token.
        assertEquals(Arrays.asList(null, "Basic tok1"), seen);
    }

    /** The signature as the server rebuilds it from the fields it received. */
    private static String expectedSign(String servicePath, Map<String, String> fields) throws Exception {
        // Fields named with the galnefen prefix and empty values are dropped. Keys are lowercased
        // before they go into the TreeMap, so the sort is on lowercase keys. From phone,
        // terminalType and type the string becomes
        // "phone=13800000009&terminaltype=android&type=1".
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!e.getKey().startsWith("galnefen") && !e.getValue().isEmpty()) {
                sorted.put(e.getKey().toLowerCase(), e.getValue());
            }
        }
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            params.append(params.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        // The timestamp field is taken from the request itself. The parameter string is
        // URL-encoded before its MD5 is taken, and the whole source string is hashed once more.
        String src = "service=" + servicePath + "&securitykey=" + MD5.getMD5Code("SECURITY_KEY_PLACEHOLDER")
                + "&galnefenTst=" + fields.get("galnefenTst")
                + "&param=" + MD5.getMD5Code(URLEncoder.encode(params.toString(), "UTF-8"));
        return MD5.getMD5Code(src);
    }

    private static Map<String, String> parseForm(String form) throws Exception {
        Map<String, String> map = new TreeMap<>();
        for (String pair : form.split("&")) {
            // Splits at the first '=', so a value keeps any later '='. Every pair must contain
            // one, and a repeated key keeps its last value.
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
