/*
 * Hosts a web page in the app's WebView and connects it to native features. The page URL,
 * title-bar options, share data, content ids and page type come from the launching Intent;
 * initData reads them on creation and again on each onNewIntent, then reloads the page and
 * rebuilds the title bar. Four JavaScript objects ("user", "content", "share", "page") let the
 * page call back into the activity, while H5Api calls push font size, user info, payment, reward,
 * subscribe and share results into the page. Share data is merged from what the page supplied,
 * what the Intent carried and the page's own URL and title. A thin progress bar follows load
 * progress and fades out once loading reaches 100.
 */
package com.elnenix.yangfan.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.component.ChangeWebSizeDialog;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.dsbridge.ContentJsApi;
import com.elnenix.yangfan.dsbridge.H5Api;
import com.elnenix.yangfan.dsbridge.PageOprJsApi;
import com.elnenix.yangfan.dsbridge.ShareJsApi;
import com.elnenix.yangfan.dsbridge.UserActionJsApi;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.js.H5ShareBean;
import com.elnenix.yangfan.http.bean.js.H5SubscribeBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.interactive.InteractiveUrlManager;
import com.elnenix.yangfan.payment.PayConfig;
import com.elnenix.yangfan.share.BaseShareDialogBuilder;
import com.elnenix.yangfan.share.ShareActionListener;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.userbehavior.ContentConfig;
import com.elnenix.yangfan.y1y.bean.GalnefenActionBean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @Description: 显示网页
 */
public class WebPageActivity  extends BaseHtmlActivity implements ShareJsApi.JsApiCallback, PageOprJsApi.JsApiCallback {

    /**
     * Intent extra keys read by initData; callers must use these same strings for the values to be
     * picked up.
     */
    public static final String PARAM_KEY_HAS_TITLE_LINE = "has_title_line";
    public static final String PARAM_KEY_TITLE = "web_title";
    public static final String PARAM_KEY_URL = "web_page_url";
    public static final String PARAM_KEY_REFRESH_PAGE = "refresh_page";
    public static final String PARAM_KEY_HAS_SHARE = "has_share";
    public static final String PARAM_KEY_SHARE_INFO = "share_info";
    public static final String PARAM_KEY_CONTENT_ID = "content_id";
    public static final String PARAM_KEY_BELONGS_CONTENT_ID = "belongs_content_id";
    public static final String PARAM_KEY_WEB_TYPE = "web_type";

    /**
     * Values for PARAM_KEY_WEB_TYPE; only WEB_TYPE_INFO_DETAIL changes behaviour here, by showing
     * the font-size button in the share dialog.
     */
    public static final int WEB_TYPE_INFO_DETAIL = 1;
    public static final int WEB_TYPE_COM_HTML = 50;

    /**
     * Share data passed in through PARAM_KEY_SHARE_INFO; getShareData uses it only when the page
     * has not supplied its own share bean.
     */
    private ShareDataBean shareDataBean = null;
    /**
     * Share bean last supplied by the page, either through the "share" JS object or a "buteljs:?"
     * URL with action 3; it takes priority over shareDataBean.
     */
    private H5ShareBean h5ShareBean = null;

    private boolean hasTitleLine = false;
    private String titleStr;
    private boolean hasShare = false;
    private String mWebUrl;
    private boolean isRefreshPageOnResume = false;

    /**
     * Title reported by the page itself, used as the share title when the Intent gave none;
     * cleared on every loadPage.
     */
    private String receivedTitle;
    private ProgressBar mProgressBar;
    private String belongsContentId;
    private int webType = WEB_TYPE_COM_HTML;

    /**
     * True while the fade-out animation runs, so repeated 100% progress callbacks do not start a
     * second fade.
     */
    private boolean isAnimStart = false;
    /**
     * Set on the first onResume so that only later resumes can refresh the page or resend user
     * info.
     */
    private boolean resumed = false;
    /**
     * OAuth token seen at the last resume, compared with the current one to detect a login or
     * logout in another screen.
     */
    private String userToken = "";
    private String contentId;
    /**
     * Font size name stored under "share_web_size", reapplied to the page after each load
     * finishes.
     */
    private String fontSize;

    @Override
    protected int getContentViewRes() {
        return R.layout.webview_layout;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        // Reads the same extra as hasTitleLine, so the base class and initTitle agree on whether a
        // title bar is shown.
        return getIntent().getBooleanExtra(PARAM_KEY_HAS_TITLE_LINE, false);
    }

    @Override
    protected boolean needRegistEventBus() {
        // Opts into event delivery so onEventMainThread can receive ConcernResultEvent.
        return true;
    }

    @Override
    protected void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        // The string names are the namespaces the page's script uses to reach each native API
        // object.
        webView.addJavascriptObject(new UserActionJsApi(this), "user");
        webView.addJavascriptObject(new ContentJsApi(this), "content");
        webView.addJavascriptObject(new ShareJsApi(this, this), "share");
        webView.addJavascriptObject(new PageOprJsApi(webView.getContext(), this), "page");
        // After each page load, the saved font size is pushed to the page, since a freshly loaded
        // page starts without it.
        webLayout.setOnPageFinishedCallback(new AppWebLayout.OnPageFinishedCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                KLog.i(fontSize+"");
                if(!TextUtils.isEmpty(fontSize)){
                    KLog.d("设置了fontsize");
                    H5Api.setFontSize(webView,fontSize);
                }
            }
        });
        webLayout.setOverrideUrlCallback(new AppWebLayout.OverrideUrlCallback() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Rapid repeated navigations are not intercepted and fall through to normal
                // loading.
                if (CommonUtil.isFastDoubleClick()) {
                    return false;
                }
                KLog.i("shouldOverrideUrlLoading::url=" + url);
                // URLs of the form "buteljs:?{json}" carry an action object; substring(9) drops
                // the 9-character prefix and leaves the JSON for fastjson. Action 1 opens a native
                // page, action 3 stores share data; both consume the URL. Any other action, a null
                // parse result or an ordinary URL returns false.
                if (!TextUtils.isEmpty(url)
                        && url.startsWith("buteljs:?")) {
                    GalnefenActionBean bean = JSON.parseObject(
                            url.substring(9), GalnefenActionBean.class);
                    if (bean != null) {
                        int action = bean.getAction();
                        if (action == 1) {
                            InteractiveUrlManager
                                    .openActionPage(WebPageActivity.this,
                                            bean, belongsContentId);
                            return true;
                        } else if (action == 3) {
                            h5ShareBean = bean.getShareDataBean();
                            contentId = h5ShareBean.getContentId();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        webLayout.setOnProgressChangedCallback(new AppWebLayout.OnProgressChangedCallback() {
            @Override
            public void onProgressChanged(int newProgress) {
                // At 100% the bar is set full and fades out. Below that, progress only animates
                // forward, so a lower value such as 40 after 60 is ignored.
                if (newProgress >= 100 && !isAnimStart) {
                    isAnimStart = true;
                    mProgressBar.setProgress(newProgress);
                    // The value read back is the bar's clamped progress, usually 100, so the
                    // fade's own progress interpolation has nothing left to fill.
                    startDismissAnimation(mProgressBar.getProgress());
                } else {
                    int currentProgress = mProgressBar.getProgress();
                    if (newProgress > currentProgress) {
                        startProgressAnimation(currentProgress, newProgress);
                    }
                }
            }
        });

        // initView finishes by reading the Intent and loading the page, so the bar and JS objects
        // above must be set up first.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.i("BEGIN:");
        // Loaded after super.onCreate; the page-finished callback reads the field only when a load
        // completes.
        fontSize = (String)SPUtil.get(this,"share_web_size","");
        KLog.i("END:");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.i();
        // The new Intent is stored first because initData reads getIntent().
        setIntent(intent);
        initData();
    }

    @Override
    protected void onResume() {
        KLog.i("BEGIN:");
        super.onResume();
        String userToken_new = UserData.getInstance().getOauthToken();
        // The first resume only records the token. On later resumes a reload, when requested,
        // takes priority; otherwise a changed token sends fresh user info to the page without
        // reloading.
        if (resumed) {
            if (isRefreshPageOnResume) {
                loadPage();
            } else if (!userToken.equals(userToken_new)) {
                H5Api.sendUserInfo(webView, H5UserBean.getAppH5UserBean());
            }
        } else {
            resumed = true;
        }
        // Updated every time so the next resume compares against the latest token.
        userToken = userToken_new;
        KLog.i("END:");

    }

    @Override
    protected void updateViewAfterPaySuccess() {
        H5Api.sendOnRewardMsg(webView);
    }

    @Override
    protected void payOnCompleteed(String payResult) {
        super.payOnCompleteed(payResult);
        // Only results for the "mallPay" pay type are forwarded to the page; the base class still
        // handles every result first.
        if (PayConfig.getPayType().equals("mallPay")) {
            H5Api.sendOnPayResult(webView, payResult, PayConfig.getPayType());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.d();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        KLog.d();
        // All per-page state is reset before reading the Intent so nothing leaks from a previous
        // Intent delivered through onNewIntent.
        hasShare = false;
        shareDataBean = null;
        h5ShareBean = null;
        hasTitleLine = false;
        titleStr = "";
        receivedTitle = "";
        contentId = "";
        webType = WEB_TYPE_COM_HTML;

        Intent intent = getIntent();
        hasTitleLine = intent.getBooleanExtra(PARAM_KEY_HAS_TITLE_LINE,
                false);
        // Title text and the share button are read only when a title bar is requested; otherwise
        // titleStr stays empty and hasShare false.
        if (hasTitleLine) {
            titleStr = intent.getStringExtra(PARAM_KEY_TITLE);
            hasShare = intent.getBooleanExtra(PARAM_KEY_HAS_SHARE, false);
        }
        contentId = intent.getStringExtra(PARAM_KEY_CONTENT_ID);
        belongsContentId = intent.getStringExtra(PARAM_KEY_BELONGS_CONTENT_ID);
        webType = intent.getIntExtra(PARAM_KEY_WEB_TYPE, WEB_TYPE_COM_HTML);
        Serializable serializable = intent
                .getSerializableExtra(PARAM_KEY_SHARE_INFO);
        if (null != serializable) {
            shareDataBean = (ShareDataBean) serializable;
        }

        mWebUrl = intent.getStringExtra(PARAM_KEY_URL);
        isRefreshPageOnResume = intent.getBooleanExtra(
                PARAM_KEY_REFRESH_PAGE, false);

        // The page load starts before the title bar is built; initTitle depends only on the fields
        // set above.
        loadPage();

        initTitle();
    }

    private void loadPage() {
        KLog.i(mWebUrl);
        receivedTitle = "";
        // Restores the bar that a previous fade left transparent and invisible.
        mProgressBar.setAlpha(1f);
        mProgressBar.setVisibility(View.VISIBLE);
        if (null != webLayout) {
            webLayout.reloadUrl(mWebUrl);
        }
    }


    private View.OnClickListener rightBtnListerner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps when there is no URL, since the share data would have nothing to point
            // to.
            if (TextUtils.isEmpty(mWebUrl)) {
                return;
            }
            showShareDialog();
        }
    };

    public void initTitle() {
        KLog.i("title:" + titleStr);
        if (hasTitleLine) {
            getSkinTitleBar().setTitleVisibility(View.VISIBLE);
            getSkinTitleBar().enableBack(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // The share/more button appears only when both a title bar and PARAM_KEY_HAS_SHARE are
            // set.
            if (hasShare) {
                getSkinTitleBar().enableRightIconBtn("", R.drawable.title_more,
                        rightBtnListerner);
            }

            if (!TextUtils.isEmpty(titleStr)) {
                getSkinTitleBar().setTitle(titleStr);

                titleStr.equals(getString(R.string.welfare_cash));
            }
            // Passes whatever title the bar now shows, possibly empty when no Intent title was
            // given.
            setImmersionTitle(getSkinTitleBar().getTitle());
        } else {
            getSkinTitleBar().setTitleVisibility(View.GONE);
        }
    }

    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    @Override
    protected void onChromeReceivedTitle(WebView view, final String title) {
        super.onChromeReceivedTitle(view, title);
        // Deferred through the handler with no delay; the page's title is shown only when the
        // Intent supplied none, and is always kept in receivedTitle for sharing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                receivedTitle = title;
                if (TextUtils.isEmpty(titleStr) && !TextUtils.isEmpty(title)) {
                    KLog.d("onChromeReceivedTitle: " + title);
                    getSkinTitleBar().setTitle(receivedTitle);
                }
            }
        }, 0);
    }

    private void startProgressAnimation(int oldProgress, int newProgress) {
        // Animates the bar's "progress" property over 300 ms with deceleration, e.g. from 30 to
        // 70.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mProgressBar, "progress",
                oldProgress, newProgress);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }

    /**
     * Fades alpha from 1 to 0 over 1500 ms while moving progress toward 100. With a start of 80,
     * the offset is 20 and halfway through the bar shows 90. At the end the bar is reset to 0,
     * hidden, and the guard flag is cleared.
     */
    private void startDismissAnimation(final int progress) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1f, 0f);
        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                int offset = 100 - progress;
                mProgressBar.setProgress((int) (progress + offset * fraction));
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.INVISIBLE);
                isAnimStart = false;
            }
        });
        objectAnimator.start();
    }

    /**
     * Relays a subscription change to the page: operate is 1 when concernFlag is 1 and 2 for any
     * other value, along with the channel id and count.
     */
    public void onEventMainThread(ConcernResultEvent event) {
        KLog.d("Receive ConcernResultEvent");
        if (null == event) {
            return;
        }
        H5SubscribeBean h5SubscribeBean = new H5SubscribeBean();
        h5SubscribeBean.setChannelid(event.channelId);
        h5SubscribeBean.setCount(event.concernNum);
        h5SubscribeBean.setOperate(event.concernFlag == 1 ? 1 : 2);
        H5Api.sendOnSubscribeMsg(webView, h5SubscribeBean);
    }

    private void handleH5Share(H5ShareBean h5ShareBean) {
        if (h5ShareBean == null) {
            return;
        }
        // shareBy 0 opens the share dialog, 1 to 5 share straight to one platform, and any other
        // value does nothing.
        int sharePlatform = h5ShareBean.getShareBy();
        KLog.d("shareBy:" + sharePlatform);
        switch (sharePlatform) {
            case 0:
                showShareDialog();
                break;
            case 1:
                directShare(Wechat.NAME);
                break;
            case 2:
                directShare(WechatMoments.NAME);
                break;
            case 3:
                directShare(SinaWeibo.NAME);
                break;
            case 4:
                directShare(QQ.NAME);
                break;
            case 5:
                directShare(QZone.NAME);
                break;

            default:
                break;
        }

    }

    /**
     * Skips the dialog and sends the merged share data straight to the named platform.
     */
    private void directShare(String platFormName) {
        ShareDialogBuilder.with(this)
                .setShareData(getShareData())
                .directShare2Platform(platFormName);
    }

    /**
     * Picks share data in priority order: the page's bean converted, then the Intent's bean, then
     * a new bean holding only the URL. A non-empty contentId overrides the bean's id. A missing
     * title falls back to the Intent title, then the page title.
     */
    private ShareDataBean getShareData() {
        ShareDataBean shareDataBean = null;
        if (null != h5ShareBean) {
            shareDataBean = ShareDialogBuilder
                    .getShareBeanFromDataBean(h5ShareBean);
        }

        if (shareDataBean == null) {
            if (null != this.shareDataBean) {
                // This is the field's own object, so the content id and title set below stay on it
                // for later shares.
                shareDataBean = this.shareDataBean;
            }

        }

        if (null == shareDataBean) {
            shareDataBean = new ShareDataBean();
            shareDataBean.setTitleurl(mWebUrl);
        }
        if (!TextUtils.isEmpty(contentId)) {
            shareDataBean.setContentId(contentId);
        }

        if (TextUtils.isEmpty(shareDataBean.getTitle())) {
            if (TextUtils.isEmpty(titleStr)) {
                shareDataBean.setTitle(receivedTitle);
            } else {
                shareDataBean.setTitle(titleStr);
            }
        }

        return shareDataBean;
    }

    private void showShareDialog() {
        // The image URL is pre-downloaded before the dialog is built; the font-size button appears
        // only for WEB_TYPE_INFO_DETAIL pages.
        ShareDataBean shareDataBean = getShareData();
        ShareDialogBuilder
                .with(WebPageActivity.this)
                .preDownLoadWXShareImages(shareDataBean.getImageUrl())
                .setShareData(shareDataBean).setFullScreen(false)
                .showFontSizeBtn(webType==WEB_TYPE_INFO_DETAIL)
                .setShareInterface(new BaseShareDialogBuilder.ShareInterface() {
                    @Override
                    public void onShareToPlatformEnd(String platformName) {
                    }

                    @Override
                    public void onChangeWebFontSize() {
                        // The stored size chooses which menu entry is highlighted: small 1, middle
                        // 2, big 3, and anything else, including an empty value, 2.
                        String webSize = (String)SPUtil.get(WebPageActivity.this,"share_web_size","");
                        ChangeWebSizeDialog dialog = new ChangeWebSizeDialog(WebPageActivity.this,
                                new ChangeWebSizeDialog.ChangesizeInterFace(){
                            @Override
                            public void smallEvent() {
                                 // Each choice updates the field and the page at once, so later
                                 // page loads reapply it.
                                 fontSize = "small";
                                 H5Api.setFontSize(webView,fontSize);
                            }

                            @Override
                            public void middleEvent() {
                                fontSize = "middle";
                                H5Api.setFontSize(webView,fontSize);
                            }

                            @Override
                            public void bigEvent() {
                                fontSize = "big";
                                H5Api.setFontSize(webView,fontSize);
                            }

                        });
                        if("small".equals(webSize)){
                            //小
                            dialog.setLightMenu(1);
                        }else if("middle".equals(webSize)){
                            //中
                            dialog.setLightMenu(2);
                        }else if("big".equals(webSize)){
                            //大
                            dialog.setLightMenu(3);
                        }else{
                            //默认中
                            dialog.setLightMenu(2);
                        }
                        dialog.show();

                    }
                })
                .setShareActionListener(new ShareActionListener() {
                    @Override
                    public boolean onShareComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                        // Tells the page which platform the share completed on; cancel and error
                        // are not reported to the page.
                        H5Api.sendOnShareMsg(webView, ShareDialogBuilder.getSharePlatFormType(platform));
                        return false;
                    }

                    @Override
                    public boolean onShareCancel(Platform platform, int i) {
                        return false;
                    }

                    @Override
                    public boolean onShareError(Platform platform, int i, Throwable throwable) {
                        return false;
                    }
                })
                .build().show();

    }


    @Override
    public void onH5SetShareConfig(H5ShareBean shareBean) {
        // Stores the page's share configuration for later shares and records its content id.
        h5ShareBean = shareBean;
        configContentInfo();
    }

    @Override
    public void onH5Share(H5ShareBean shareBean) {
        h5ShareBean = shareBean;
        configContentInfo();
        // The stored field is read when the runnable runs, so a newer bean set in between is the
        // one used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleH5Share(h5ShareBean);
            }
        });
    }

    @Override
    public void onH5ClosePage() {
        // Closes the page when its script asks.
        exitActivity();
    }

    @Override
    public void onH5OpenPage(String pageUrl, String pageTitle, String nativeUrl) {
        // Opens the native-side URL with the given title; pageUrl is not used.
        GotoActivityHelper.gotoComWebPage(this, nativeUrl, pageTitle, true);
    }

    @Override
    public void onH5OpenPrizeListPage(final int waresType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InteractiveUrlManager.openPrizeListPage(
                        WebPageActivity.this, waresType);
            }
        });
    }

    @Override
    protected void configContentInfo() {
        // Records the page's content id only when the page has supplied share data.
        if(null != h5ShareBean){
            ContentConfig.setContentId(h5ShareBean.getContentId());
        }
    }



    /**
     * Called from the page's script; the check runs on the UI thread with the page-supplied
     * content id.
     */
    public void h5NotifyInteractiveCheck(final String contentId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interactiveCheck(1, contentId);
            }
        });
    }

    /**
     * Runs the ad lookup for the given content id on the UI thread.
     */
    public void h5NotifyPopAdCheck(final String contentId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getAdDataById(contentId);
            }
        });
    }
}
