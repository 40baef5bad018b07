// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): what every request carries (URL,
// method, form fields, file parts, headers, a JSON/string body, timeouts, retries, priority, cancel
// sign) and how it is sent, through okhttp.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Unlike NoHttp, where a separate connection layer sends requests (over HttpURLConnection unless
 * its optional OkHttp executor is set up), this stub request sends itself through OkHttp. execute
 * puts form fields in the body only for methods that allow a body and have no JSON body; otherwise
 * they go in the query string. It retries failed connections up to the retry count and turns the
 * last IOException into a TimeoutError or a NetworkError.
 */
public abstract class BasicRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().retryOnConnectionFailure(false).build();

    private final String url;
    private final RequestMethod method;
    private final Map<String, List<Object>> params = new LinkedHashMap<>();
    private final Headers headers = new Headers();
    private String body;
    private String bodyContentType;
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 10 * 1000;
    private int retryCount;
    private Priority priority = Priority.DEFAULT;
    private Object cancelSign;
    private volatile boolean canceled;
    private volatile Call call;

    protected BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    // ---- form fields and file parts ----

    private void addParam(String key, Object value) {
        List<Object> list = params.get(key);
        if (list == null) {
            list = new ArrayList<>();
            params.put(key, list);
        }
        list.add(value);
    }

    public void add(String key, String value) {
        addParam(key, value == null ? "" : value);
    }

    public void add(String key, int value) {
        addParam(key, Integer.toString(value));
    }

    public void add(String key, long value) {
        addParam(key, Long.toString(value));
    }

    public void add(String key, File file) {
        addParam(key, new FileBinary(file));
    }

    public void add(String key, Binary binary) {
        addParam(key, binary);
    }

    /** Every field by name; text values are Strings, file parts are Binary. */
    public Map<String, List<Object>> getParamKeyValues() {
        return params;
    }

    // ---- headers and body ----

    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    public void setHeader(String name, String value) {
        headers.set(name, value);
    }

    public Headers getHeaders() {
        return headers;
    }

    /** The JSON text becomes the body; form fields then travel in the query string. */
    public void setDefineRequestBodyForJson(String json) {
        body = json;
        bodyContentType = "application/json; charset=utf-8";
    }

    public void setDefineRequestBodyForJson(org.json.JSONObject json) {
        setDefineRequestBodyForJson(json.toString());
    }

    public void setDefineRequestBodyForJson(com.alibaba.fastjson.JSONObject json) {
        setDefineRequestBodyForJson(json.toJSONString());
    }

    // ---- settings ----

    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    /** Extra attempts after a failed connection (HTTP error statuses are not retried). */
    public void setRetryCount(int count) {
        retryCount = Math.max(0, count);
    }

    public void setPriority(Priority priority) {
        this.priority = priority == null ? Priority.DEFAULT : priority;
    }

    public Priority getPriority() {
        return priority;
    }

    // ---- cancel ----

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    /** Cancels this request if it carries the given sign. */
    public void cancelBySign(Object sign) {
        if (cancelSign == sign || (cancelSign != null && cancelSign.equals(sign))) {
            cancel();
        }
    }

    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    // ---- sending ----

    private boolean hasBinary() {
        for (List<Object> values : params.values()) {
            for (Object v : values) {
                if (v instanceof Binary) {
                    return true;
                }
            }
        }
        return false;
    }

    private RequestBody buildBody() {
        if (body != null) {
            return RequestBody.create(MediaType.parse(bodyContentType), body);
        }
        if (hasBinary()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<Object>> e : params.entrySet()) {
                for (Object v : e.getValue()) {
                    if (v instanceof Binary) {
                        Binary binary = (Binary) v;
                        multipart.addFormDataPart(e.getKey(), binary.getFileName(), new BinaryBody(binary));
                    } else {
                        multipart.addFormDataPart(e.getKey(), String.valueOf(v));
                    }
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<Object>> e : params.entrySet()) {
            for (Object v : e.getValue()) {
                form.add(e.getKey(), String.valueOf(v));
            }
        }
        return form.build();
    }

    private okhttp3.Request buildHttpRequest(Headers extraHeaders) throws NetworkError {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new NetworkError("Bad URL: " + url, null);
        }
        boolean fieldsInBody = method.allowRequestBody() && body == null;
        if (!fieldsInBody) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, List<Object>> e : params.entrySet()) {
                for (Object v : e.getValue()) {
                    if (!(v instanceof Binary)) {
                        urlBuilder.addQueryParameter(e.getKey(), String.valueOf(v));
                    }
                }
            }
            httpUrl = urlBuilder.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl);
        for (Map.Entry<String, List<String>> e : headers.toMultimap().entrySet()) {
            for (String v : e.getValue()) {
                builder.addHeader(e.getKey(), v);
            }
        }
        if (extraHeaders != null) {
            for (Map.Entry<String, String> e : extraHeaders.toRequestHeaders().entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        RequestBody requestBody = method.allowRequestBody() ? buildBody() : null;
        return builder.method(method.name(), requestBody).build();
    }

    /**
     * Sends the request, trying again up to the retry count when the connection fails. The caller
     * closes the returned response. A cancelled request throws an IOException.
     */
    public okhttp3.Response execute(Headers extraHeaders) throws Exception {
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(Math.max(readTimeout, 30 * 1000), TimeUnit.MILLISECONDS)
                .build();
        IOException last = null;
        for (int attempt = 0; attempt <= retryCount && !canceled; attempt++) {
            call = client.newCall(buildHttpRequest(extraHeaders));
            if (canceled) {
                call.cancel();
            }
            try {
                return call.execute();
            } catch (IOException e) {
                last = e;
            }
        }
        if (canceled || last == null) {
            throw new IOException("Canceled");
        }
        if (last instanceof SocketTimeoutException
                || (last instanceof InterruptedIOException && "timeout".equals(last.getMessage()))) {
            throw new TimeoutError(last.getMessage(), last);
        }
        throw new NetworkError(last.toString(), last);
    }

    /** The response body as sent, with gzip or deflate content encoding undone. */
    public static InputStream openBody(okhttp3.Response response) throws IOException {
        InputStream in = response.body().byteStream();
        String encoding = response.header("Content-Encoding");
        if (encoding != null) {
            encoding = encoding.toLowerCase();
            if (encoding.contains("gzip")) {
                return new GZIPInputStream(in);
            } else if (encoding.contains("deflate")) {
                return new InflaterInputStream(in);
            }
        }
        return in;
    }

    public static Headers toHeaders(okhttp3.Response response) {
        Headers result = new Headers();
        okhttp3.Headers h = response.headers();
        for (int i = 0; i < h.size(); i++) {
            result.add(h.name(i), h.value(i));
        }
        return result;
    }

    /** Streams a Binary into the multipart body, reporting progress as it goes. */
    private final class BinaryBody extends RequestBody {
        private final Binary binary;

        BinaryBody(Binary binary) {
            this.binary = binary;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(binary.getMimeType());
        }

        @Override
        public long contentLength() {
            return binary.getLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = binary.getLength();
            long written = 0;
            int lastProgress = -1;
            binary.notifyStart();
            InputStream in = null;
            try {
                in = binary.getInputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    sink.write(buf, 0, n);
                    written += n;
                    int progress = total > 0 ? (int) (written * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        binary.notifyProgress(progress);
                    }
                }
                sink.flush();
                binary.notifyEnd(false, null);
            } catch (IOException e) {
                binary.notifyEnd(canceled, e);
                throw e;
            } finally {
                if (in != null && binary instanceof FileBinary) {
                    in.close();
                }
            }
        }
    }
}
