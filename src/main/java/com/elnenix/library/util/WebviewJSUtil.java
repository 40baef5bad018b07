/*
 * Lets a WebView page and the app talk to each other, and pulls share data out of HTML. callJS
 * builds a javascript: URL that calls the page's ifwv function and loads it on the view's own
 * thread. fetchWebpage and fetchShareInfo both read the first head title, description meta and
 * og:image meta, then hand the result to a BaseHandler as a MSG_SHARE_DATA message. fetchWebpage
 * downloads the page itself with a blocking jsoup request and adds the user's token only when
 * isAppServerUrl matches. The two fetch methods package their result differently: fetchWebpage
 * sends a serialized ShareDataBean under MSG_SHARE_BEAN, while fetchShareInfo sends three string
 * extras.
 */
package com.elnenix.library.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.share.ShareDataBean;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class WebviewJSUtil {

    /**
     * webview中评论接口调用
     */
    public static final String COMMENT_LIST_METHOD_NAME = "asyncComment";

    /**
     * webview中字体大小调节接口调用
     */
    public static final String FONT_SIZE_METHOD_NAME = "fontAdjust";

    /**
     * JS接口中定义字体调节,非常大
     */
    public static final String FONT_VERY_BIG = "22";

    /**
     * JS接口中定义字体调节,大号
     */
    public static final String FONT_BIG = "20";

    /**
     * JS接口中定义字体调节,中号
     */
    public static final String FONT_MIDDLE = "18";

    /**
     * JS接口中定义字体调节,小号
     */
    public static final String FONT_SMALL = "16";

    public static final String SHARE_WEB_SIZE = "share_web_size";

    /**
     * 选取http(s)且非gif的图片
     */
    private static final String JSOUP_SELECTOR_IMG = "img[src~=^(http[s]{0,1})://.+$(?<!\\.(?i)gif)], img[alt_src~=^(http[s]{0,1})://.+$(?<!\\.(?i)gif)]";

    /**
     * 分享消息
     */
    public static final int MSG_SHARE_DATA = 3856;
    /**
     * Bundle key for the ShareDataBean that fetchWebpage sends; fetchShareInfo uses the keys
     * title, desc and imageUrl instead.
     */
    public static final String MSG_SHARE_BEAN = "sharebean";

    /**
     * param is spliced into the script as it stands, not quoted, so it must already be a
     * JavaScript literal. For example, command fontAdjust with param '18' gives
     * javascript:ifwv('fontAdjust','18'). A null or empty param drops the second argument, so no
     * trailing comma is produced.
     */
    public static void callJS(final WebView webview, final String command, String param) {
        final String jsStr = "javascript:ifwv('" + command + "'," + param + ")";
        final String url;
        if (TextUtils.isEmpty(param)) {
            url = "javascript:ifwv('" + command + "')";
        } else {
            url = jsStr;
        }
        // WebView calls must run on the view's thread, so loadUrl is posted to the view's queue;
        // this lets callJS be called from any thread, such as a JS interface callback.
        webview.post(new Runnable() {
            @Override
            public void run() {

                KLog.d("===WebviewJSUtil===jsStr==", url);
                webview.loadUrl(url);

            }
        });
    }

    /**
     * Whether url is on the host of the app's own server (HttpRequestManager's http host), the only
     * host the user's token is sent to.
     */
    public static boolean isAppServerUrl(String url) {
        // Only host names are compared, ignoring case, so scheme and port don't matter. A url with
        // no host, such as a relative path, gives false.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(HttpRequestManager.getInstance().getHttpIpPort()).getHost());
    }

    /**
     * Runs a synchronous network request, so the caller's thread blocks for up to the timeout. An
     * empty url returns at once, and any network or parse error is only logged, so in those cases
     * the handler gets no message.
     */
    public static void fetchWebpage(String url, BaseHandler baseHandler) {
        KLog.d("处理链接：" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {

            Connection con = HttpConnection.connect(url);
            // The token header is added only for the app server's own host; pages on any other
            // host are fetched without credentials.
            if (isAppServerUrl(url)) {
                con.header("Authorization",
                        "Basic " + UserData.getInstance().getOauthToken());
            }
            // jsoup takes the timeout in milliseconds, so connect and read are limited to five
            // seconds.
            con.timeout(5000);
            Document doc = con.get();
            ShareDataBean datas = new ShareDataBean();
            StringBuilder sb = new StringBuilder();
            // Only the first match inside head counts. A missing element leaves that bean field
            // unset rather than empty.
            Element title = doc.select("head > title").first();
            Element desc = doc.select("head > meta[name=\"description\"]").first();
            Element img = doc.select("head > meta[property=\"og:image\"]").first();
            if (title != null) {
                String titleStr = title.text();

                sb.append("\n");
                sb.append("title:");
                sb.append(titleStr);
                datas.setTitle(titleStr);
            }
            if (desc != null) {
                String descStr = desc.attr("content");
                sb.append("\n");
                sb.append("desc:");
                sb.append(descStr);
                datas.setText(descStr);

            }
            if (img != null) {
                String imagsStr = img.attr("content");
                KLog.d("imageUrl" + imagsStr);
                datas.setImageUrl(imagsStr);
            }
            KLog.d("链接解析结果：" + sb.toString());

            Message message = new Message();
            message.what = MSG_SHARE_DATA;
            Bundle bundle = new Bundle();

            // The url passed in, not any redirect target, becomes the share link.
            datas.setTitleurl(url);
            bundle.putSerializable(MSG_SHARE_BEAN, datas);
            message.setData(bundle);
            baseHandler.sendMessage(message);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
    }

    /**
     * 获取分享的信息
     */
    public static void fetchShareInfo(String html, BaseHandler baseHandler) {
        // The message is built before the try and sent in finally, so the handler always gets
        // exactly one MSG_SHARE_DATA. If parsing throws early, the bundle can arrive with none of
        // the three keys.
        Message message = new Message();
        message.what = MSG_SHARE_DATA;
        Bundle bundle = new Bundle();
        try {
            KLog.i(html);
            Document doc = Jsoup.parse(html);
            StringBuilder sb = new StringBuilder();
            Element title = doc.select("head > title").first();
            Element desc = doc.select("head > meta[name=\"description\"]").first();
            Element img = doc.select("head > meta[property=\"og:image\"]").first();
            // Each value starts as an empty string, so a missing element still produces its key
            // with "" instead of leaving it out.
            String titleStr = "";
            if (title != null) {
                titleStr = title.text();
                sb.append("\n");
                sb.append("title:");
                sb.append(titleStr);
            }
            String descStr = "";
            if (desc != null) {
                descStr = desc.attr("content");
                sb.append("\n");
                sb.append("desc:");
                sb.append(descStr);
            }
            String imagsStr = "";
            if (img != null) {
                imagsStr = img.attr("content");
                // 图片必须是http的
                if (!imagsStr.startsWith("http")) {
                    // https also passes the startsWith check. A relative or protocol-relative
                    // value such as //cdn/a.jpg is blanked.
                    imagsStr = "";
                }

                sb.append("\n");
                sb.append("imageUrl:");
                sb.append(imagsStr);
            }
            KLog.d("链接解析结果：" + sb.toString());

            bundle.putString("title", titleStr);
            bundle.putString("desc", descStr);
            bundle.putString("imageUrl", imagsStr);
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            message.setData(bundle);
            baseHandler.sendMessage(message);
        }
    }
}
