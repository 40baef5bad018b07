/*
 * Wraps a DWebView with a loading overlay and a tappable error overlay, and routes the navigations
 * a page starts through one decision chain. Callers load pages with reloadUrl, which adds an
 * Authorization header for the app's own server when a signed-in user has a token.
 * AppWebViewClient records the current URL on each page start and shows the error overlay on load
 * errors. In its shouldOverrideUrlLoading, the host callback, the buteljs action scheme, external
 * map pages and non-web schemes each get a chance to claim a URL before the WebView loads it. Load
 * progress either drives the loading overlay or, when a progress callback is set, goes only to
 * that callback. onDestroy destroys the WebView and stops later progress events from touching the
 * overlays.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.ThreadUtils;
import com.elnenix.library.util.WebviewJSUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.js.H5CreditsAddNotifyBean;
import com.elnenix.yangfan.y1y.bean.GalnefenActionBean;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

public class AppWebLayout extends LinearLayout {
    private DWebView mWebView;
    private View loadingLayout;
    private View errorLayout;
    private TextView errorMsgTv;
    /**
     * Set by onDestroy; the progress handlers check it so they never change the overlay after the
     * WebView has been destroyed.
     */
    private boolean destroyed = false;
    private OverrideUrlCallback overrideUrlCallback;
    private OnPageFinishedCallback onPageFinishedCallback;
    private OnProgressChangedCallback onProgressChangedCallback;
    /**
     * URL of the last page that started loading, set in onPageStarted; tapping the error overlay
     * and reloadCurrentUrl reload it, and both do nothing while it is still null.
     */
    private String currentUrl = null;
    /**
     * First non-empty URL passed to onPageStarted; later page starts leave it unchanged.
     */
    private String startUrl = null;

    /**
     * Prefix of navigation URLs that carry a JSON action for dealGalnefenJs instead of a page
     * address; the JSON starts right after its nine characters.
     */
    public static final String URLPREFIX_BUTELJS = "buteljs:?";
    public static final String URLPREFIX_IFJS = "ifjs:?";

    /**
     * Setting this hands progress values to the caller and turns off the built-in loading overlay,
     * both in reloadUrl and in progress updates.
     */
    public interface OnProgressChangedCallback {
        void onProgressChanged(int progress);
    }

    public interface OnPageFinishedCallback {
        void onPageFinished(WebView view, String url);
    }

    /**
     * Returning true claims the URL, so none of the later checks in
     * AppWebViewClient.shouldOverrideUrlLoading run and the WebView does not load it.
     */
    public interface OverrideUrlCallback {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public void setOverrideUrlCallback(OverrideUrlCallback overrideUrlCallback) {
        this.overrideUrlCallback = overrideUrlCallback;
    }

    public void setOnPageFinishedCallback(OnPageFinishedCallback callback) {
        this.onPageFinishedCallback = callback;
    }

    public void setOnProgressChangedCallback(OnProgressChangedCallback callback) {
        this.onProgressChangedCallback = callback;
    }

    public AppWebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AppWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppWebLayout(Context context) {
        super(context);
        initView(context);
    }

    public DWebView getWebView() {
        return mWebView;
    }

    /**
     * Hides both overlays without loading anything, leaving the WebView showing whatever it
     * already has.
     */
    public void loadEmpty() {
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
    }

    /**
     * The layout is inflated into this view, so the child lookups below depend on the ids in that
     * layout; the WebView background is made fully transparent so what lies behind it shows until
     * a page paints.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.galnefen_web_layout, this);
        mWebView = (DWebView)findViewById(R.id.webview);
        errorLayout = findViewById(R.id.error_layout);
        errorMsgTv = (TextView)findViewById(R.id.error_msg);
        loadingLayout = findViewById(R.id.loading_layout);
        mWebView.setBackgroundColor(0);
        mWebView.getBackground().setAlpha(0);
        // Tapping the error overlay retries the last started URL, with the token header when the
        // user is signed in.
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadUrl(currentUrl);
            }
        });
        initWebView();
    }

    public void reloadCurrentUrl() {
        reloadUrl(currentUrl);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void reloadUrl(String url) {
        reloadUrl(url, true);
    }

    /**
     * needAuth only permits a token header; the header is sent just when the user is also signed
     * in and the URL belongs to the app's server. Example: a signed-in user with a stored token
     * opening a server URL gets loadUrl(url, {Authorization: "Basic " + token}), while a guest
     * gets a plain loadUrl(url). An empty url returns before any overlay changes.
     */
    public void reloadUrl(String url, boolean needAuth) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // With a progress callback the caller shows its own progress, so the overlay stays hidden.
        if (onProgressChangedCallback == null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        else {
            loadingLayout.setVisibility(View.GONE);
        }

        errorLayout.setVisibility(View.GONE);
        // Guests read these pages too, so only a signed-in user's load carries the token.
        if (!authorizeUrl(url, needAuth && UserData.getInstance().isLogin())) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Applies the shared WebView settings, installs the two clients that drive the overlays and
     * URL routing, and hands downloads to other apps.
     */
    private void initWebView() {
        KLog.d("");
        CommonUtil.initWebviewSetting(mWebView);
        mWebView.setWebViewClient(new AppWebViewClient());
        mWebView.setWebChromeClient(new AppWebChromeClient());
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                KLog.i("download", url);
                // Downloads are not saved here: the URL goes to whatever activity handles
                // ACTION_VIEW, and when none exists the error is only logged.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    KLog.e(e);
                }
            }
        });
    }

    /**
     * destroyed is set before the WebView is destroyed, so progress events arriving afterwards
     * leave the overlays alone; the WebView must not be used after this.
     */
    public void onDestroy() {
        this.destroyed = true;
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * Returns true when this method has dealt with the URL itself, by loading it with the header
     * or by sending the user to log in, so the caller must not load it again; false means the
     * caller loads it. With needAuth false it always returns false.
     */
    private boolean authorizeUrl(String url, boolean needAuth) {
        // The token goes to the app's own server only, never to another site's page.
        if (needAuth && WebviewJSUtil.isAppServerUrl(url)) {
            String token = UserData.getInstance().getOauthToken();
            // A signed-in state with an empty token opens the login screen and shows the token
            // error overlay instead of loading the page.
            if (TextUtils.isEmpty(token)) {
                GotoActivityHelper.gotoLoginActivity(getContext());
                errorLayout.setVisibility(View.VISIBLE);
                errorMsgTv.setText(R.string.show_token_error);
                loadingLayout.setVisibility(View.GONE);
                return true;
            }
            else {
                KLog.i("token present");
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Authorization", "Basic " + token);
                mWebView.loadUrl(url, extraHeaders);
                return true;
            }
        }
        return false;
    }

    /**
     * URLs starting with buteljs:? are parsed as JSON into an action bean and acted on by action
     * code. Every such URL returns true, even when the bean is null or the code is not handled, so
     * the WebView never tries to load it; any other or empty string returns false. Example:
     * "buteljs:?{...}" is parsed from "{...}", the text after the first nine characters.
     */
    private boolean dealGalnefenJs(final String jsInfo) {
        if (!TextUtils.isEmpty(jsInfo)) {
            if (jsInfo.startsWith(URLPREFIX_BUTELJS)) {
                String jsJson = jsInfo.substring(URLPREFIX_BUTELJS.length());
                GalnefenActionBean actionBean = JSON.parseObject(jsJson, GalnefenActionBean.class);
                if (actionBean != null) {
                    switch (actionBean.getAction()) {
                        // Action 6 closes the hosting activity and, when the bean has an error
                        // message, shows it as a toast.
                        case 6:
                            Activity activity = (Activity)getContext();
                            if (activity != null) {
                                activity.finish();
                            }
                            if (!TextUtils.isEmpty(actionBean.getErrorMsg())) {
                                CommonUtil.showToast(actionBean.getErrorMsg());
                            }
                            break;
                        // Action 2 opens the bean's URL in a new web page with its title and share
                        // flag, but only while the network is connected; otherwise a no-network
                        // toast is shown.
                        case 2:
                            if(NetWorkUtil.isNetworkConnected(getContext()))
                            {
                                String userUrl = actionBean.getUrl();
                                KLog.d("userUrl : " + userUrl);
                                GotoActivityHelper.gotoComWebPage(getContext(), userUrl, actionBean.getTitle(), actionBean.isNeedShare());
                            }
                            else
                            {
                                CommonUtil.showToast(getContext().getString(R.string.no_network));
                            }
                            break;
                        // Action 5 broadcasts that the token is invalid and closes the activity
                        // when the bean asks for it.
                        case 5: {
                            BroadcastHelper.sendTokenInvalidBroadcast(getContext(), 0);
                            if (actionBean.isClosePage()) {
                                Activity webActivity = (Activity)getContext();
                                if (webActivity != null) {
                                    webActivity.finish();
                                }
                            }
                            break;
                        }
                        // Action 4 shows a credits tip on the main thread; the task type string
                        // must match a TaskType constant name exactly, because valueOf throws for
                        // any other name and that case is only logged.
                        case 4: {
                            final H5CreditsAddNotifyBean creditsAddNotifyBean = actionBean.getAddCreditsValueNotify();
                            if (creditsAddNotifyBean != null) {
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String taskTypeStr = creditsAddNotifyBean.getTaskType();
                                        int addCreditsValue = creditsAddNotifyBean.getAddCreditsValue();
                                        if (taskTypeStr == null) {
                                            return;
                                        }
                                        try {
                                            CreditsTaskHelper.showCreditsAddTips(TaskType.valueOf(taskTypeStr), addCreditsValue);
                                        } catch (IllegalArgumentException e) {
                                            KLog.e(e);
                                        }
                                    }
                                });
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return true;
            }
        }

        return false;
    }

    /**
     * For each URL the page navigates to, the first check that returns true wins. The buteljs
     * check must run before the non-web scheme branch, which would otherwise send that URL to an
     * external app.
     */
    public class AppWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.i("url=" + url);
            if (authorizeUrl(url, false)) {
                return true;
            }
            if (overrideUrlCallback != null) {
                if (overrideUrlCallback.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }
            if (dealGalnefenJs(url))
            {
                return true;
            }

            // 百度地图，高德地图，腾讯地图页面，通过系统浏览器打开
            if (!TextUtils.isEmpty(url)) {
                // Each prefix matches only the exact scheme shown for its host, so a URL for the
                // same host under the other scheme falls through and loads in the WebView.
                if (url.startsWith("http://api.map.baidu.com") || url.startsWith("http://uri.amap.com") || url.startsWith("https://apis.map.qq.com")) {
                    KLog.d("百度地图，高德地图，腾讯地图页面，通过系统浏览器打开");
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        KLog.e(e);
                    }
                    return true;
                }
                // 打开其他app.
                else if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        KLog.e(e);
                    }
                    return true;
                }
            }
            // Plain http and https URLs fall through to the default handling, which lets the
            // WebView load them.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            KLog.i("Url:" + url);

            // The host callback runs before the default handling of the finished page.
            if (onPageFinishedCallback != null) {
                onPageFinishedCallback.onPageFinished(view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            KLog.i("Url:" + url);
            // Recorded on every page start, so currentUrl follows the page's own navigation and
            // not only the URLs passed to reloadUrl.
            currentUrl = url;
            if(TextUtils.isEmpty(startUrl)) {
                startUrl = url;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error overlay stays visible until the next reloadUrl or loadEmpty; its message
            // is the network error when there is no connection and the timeout error otherwise.
            errorLayout.setVisibility(View.VISIBLE);
            if (!NetWorkUtil.isNetworkConnected(getContext())) {
                errorMsgTv.setText(R.string.show_http_network_error);
            }
            else {
                errorMsgTv.setText(R.string.show_http_timeout_error);
            }
        }
    }

    public class AppWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
           // Without a callback, progress 0 shows the overlay, 100 hides it, and values in between
           // change nothing; the destroyed check keeps a late event from touching views after
           // onDestroy.
           if (onProgressChangedCallback == null) {
               if (newProgress == 0) {
                   KLog.i("progress:0");
                   if (!destroyed && loadingLayout != null) {
                       loadingLayout.setVisibility(View.VISIBLE);
                       KLog.i("loading set visible");
                   }
               } else if (newProgress == 100) {
                   KLog.i("progress:100");
                   if (!destroyed && loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
                       loadingLayout.setVisibility(View.GONE);
                       KLog.i("loading set gone");
                   }
               }
            } else {
                onProgressChangedCallback.onProgressChanged(newProgress);
           }
        }
    }

    /**
     * Applies the same progress rules as AppWebChromeClient.onProgressChanged, for callers that
     * receive progress through another route.
     */
    public void onWebProgressChanged(WebView view, int newProgress) {
        if (onProgressChangedCallback == null) {
            if (newProgress == 0) {
                KLog.i("progress:0");
                if (!destroyed && loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    KLog.i("loading set visible");
                }
            } else if (newProgress == 100) {
                KLog.i("progress:100");
                if (!destroyed && loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    KLog.i("loading set gone");
                }
            }
        } else {
            onProgressChangedCallback.onProgressChanged(newProgress);
        }
    }
}
