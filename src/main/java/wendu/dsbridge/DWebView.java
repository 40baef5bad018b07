package wendu.dsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a JavaScript bridge. Java objects registered by addJavascriptObject(obj, namespace)
 * are called from the page as dsBridge.call("namespace.method", arg[, callback]); only their
 * {@code @JavascriptInterface} methods taking (), (Object) or (Object, CompletionHandler) are reachable.
 * A call with a callback goes to the (Object, CompletionHandler) form and is answered when the
 * handler completes; otherwise the (Object) or () form answers at once with its return value.
 * Pages register handlers with dsBridge.register(name, fn) and Java calls them by callHandler.
 * The page side (window.dsBridge) is injected by the view when each page starts and finishes loading.
 */
public class DWebView extends NestedScrollWebView {

    /** Name of the native object the injected script talks to. */
    static final String BRIDGE_NAME = "_dsbridge";

    static final String BOOTSTRAP_JS = "(function(){if(window.dsBridge&&window.dsBridge._native)return;"
            + "var cbs={},seq=0,handlers={};"
            + "window.dsBridge={_native:true,"
            + "call:function(m,a,cb){if(typeof a=='function'){cb=a;a=null;}"
            + "var p={data:a===undefined?null:a};"
            + "if(typeof cb=='function'){p.cbId=++seq;cbs[p.cbId]=cb;}"
            + "var r=" + BRIDGE_NAME + ".call(m,JSON.stringify(p));"
            + "r=r?JSON.parse(r):{};if(r.code!=0&&p.cbId)delete cbs[p.cbId];return r.data;},"
            + "register:function(n,f){handlers[n]=f;},"
            + "_complete:function(id,v){var f=cbs[id];delete cbs[id];if(f)f(v);},"
            + "_invoke:function(n,args){var f=handlers[n];if(f)return f.apply(null,args);}};"
            + "})();";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Java to JS calls made before the page (and so the bootstrap) is ready wait here. */
    private final List<String> pendingScripts = new ArrayList<>();
    private boolean pageReady;

    public DWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        super.addJavascriptInterface(new BridgeObject(), BRIDGE_NAME);
        setWebViewClient(null);
    }

    /** The native side of window.dsBridge.call. */
    public class BridgeObject {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return dispatch(methodName, argStr);
        }
    }

    /**
     * Makes the {@code @JavascriptInterface} methods of object callable as "namespace.method";
     * a null namespace is the empty one (called by the bare method name).
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) {
            return;
        }
        synchronized (javaScriptNamespaceInterfaces) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    /**
     * Calls the page handler registered under method with args spread as its arguments. Before the
     * page is ready the call is held and sent once it finished loading.
     */
    public void callHandler(String method, Object[] args) {
        String script = "window.dsBridge&&window.dsBridge._invoke(" + JSON.toJSONString(method) + ","
                + toJs(args == null ? new Object[0] : args) + ")";
        runScript(script, true);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new BridgeClient(client));
    }

    /**
     * Runs on the thread the page calls from (the JS bridge thread). Answers {"code":0,"data":ret}
     * or code -1 when no matching method exists.
     */
    String dispatch(String methodName, String argStr) {
        JSONObject result = new JSONObject();
        result.put("code", -1);
        if (TextUtils.isEmpty(methodName)) {
            return result.toJSONString();
        }
        int dot = methodName.lastIndexOf('.');
        String namespace = dot < 0 ? "" : methodName.substring(0, dot);
        String name = methodName.substring(dot + 1);
        Object target;
        synchronized (javaScriptNamespaceInterfaces) {
            target = javaScriptNamespaceInterfaces.get(namespace);
        }
        if (target == null) {
            KLog.e("dsbridge: no object for namespace " + namespace);
            return result.toJSONString();
        }
        try {
            JSONObject param = TextUtils.isEmpty(argStr) ? null : JSON.parseObject(argStr);
            Object arg = param == null ? null : param.get("data");
            final Integer cbId = param == null ? null : param.getInteger("cbId");
            if (cbId != null) {
                Method async = findMethod(target, name, Object.class, CompletionHandler.class);
                if (async != null) {
                    async.invoke(target, arg, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            runScript("window.dsBridge._complete(" + cbId + "," + toJs(retValue) + ")", false);
                        }
                    });
                    result.put("code", 0);
                    return result.toJSONString();
                }
            }
            Object ret;
            Method sync = findMethod(target, name, Object.class);
            if (sync != null) {
                ret = sync.invoke(target, arg);
            } else {
                Method noArg = findMethod(target, name);
                if (noArg == null) {
                    KLog.e("dsbridge: no method " + methodName);
                    return result.toJSONString();
                }
                ret = noArg.invoke(target);
            }
            result.put("code", 0);
            result.put("data", ret);
            if (cbId != null) {
                // a callback given to a synchronous method gets its return value too
                runScript("window.dsBridge._complete(" + cbId + "," + toJs(ret) + ")", false);
            }
        } catch (Exception e) {
            KLog.e("dsbridge: " + methodName + " failed: " + e);
        }
        return result.toJSONString();
    }

    private static Method findMethod(Object target, String name, Class<?>... types) {
        try {
            Method method = target.getClass().getMethod(name, types);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** JSON text is a JS literal too; the two line separators JSON allows raw are escaped for JS. */
    private static String toJs(Object value) {
        return JSON.toJSONString(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    private void runScript(final String script, final boolean waitForPage) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    runScript(script, waitForPage);
                }
            });
            return;
        }
        if (waitForPage && !pageReady) {
            pendingScripts.add(script);
            return;
        }
        evaluateJavascript(script, null);
    }

    private void onPageReady() {
        evaluateJavascript(BOOTSTRAP_JS, null);
        pageReady = true;
        List<String> scripts = new ArrayList<>(pendingScripts);
        pendingScripts.clear();
        for (String script : scripts) {
            evaluateJavascript(script, null);
        }
    }

    /** Injects the page side and passes every event on to the client the app set. */
    private class BridgeClient extends WebViewClient {
        private final WebViewClient client;

        BridgeClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client != null ? client.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageReady = false;
            evaluateJavascript(BOOTSTRAP_JS, null);
            if (client != null) {
                client.onPageStarted(view, url, favicon);
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageReady();
            if (client != null) {
                client.onPageFinished(view, url);
            } else {
                super.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (client != null) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (client != null) {
                client.onReceivedError(view, request, error);
            } else {
                super.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (client != null) {
                client.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }
    }
}
