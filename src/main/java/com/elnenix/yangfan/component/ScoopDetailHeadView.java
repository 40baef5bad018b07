/*
 * Shows the header of a scoop detail page: the author's name, a date and an avatar above a web
 * view that renders the scoop's HTML body. setData fills the views, registers the JavaScript
 * bridges and loads the HTML. When the page finishes, the callback set in initData adds image
 * click handlers and asks the page for its height. The page then calls JavascriptHandler.resize to
 * size the layout and JavascriptInterface.openImage to open the photo viewer, while PageOprJsApi
 * sends page-open requests to onH5OpenPage.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.dsbridge.PageOprJsApi;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.ui.biz.BizScoopDetailAct;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;

/**
 * @decription 爆料详情头view
 */
public class ScoopDetailHeadView extends FrameLayout implements PageOprJsApi.JsApiCallback {

    private TextView tv_name;
    private TextView tv_time;
    private RoundCornerImageView iv_userIcon;

    private AppWebLayout mWebLayout;

    public ScoopDetailHeadView(Context context) {
        this(context, null);
    }

    public ScoopDetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout before initView looks up the children. initView must run before
     * initData, because the page-finished callback is set on the web layout that initView finds.
     */
    public ScoopDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.head_richcontent_layout, this, true);
        initView();
        initData();
    }

    /**
     * Uses the creation date when the publish date is empty. The bridges are registered before
     * loadDataWithBaseURL so that the loaded page can reach them, and the names "handler" and
     * "imagelistner" must match the JavaScript injected after the load.
     */
    public void setData(ScoopBean mScoopBean) {
        tv_name.setText(mScoopBean.getScoopUserName());
        if (TextUtils.isEmpty(mScoopBean.getPublishDate())) {
            tv_time.setText(ViewHolderHelper.getDetailPageShowDate(mScoopBean.getCreateDate()));
        } else {
            tv_time.setText(ViewHolderHelper.getDetailPageShowDate(mScoopBean.getPublishDate()));
        }
        int pixel = getResources().getDimensionPixelSize(R.dimen.topic_comment_usericon_wh);
        ImageProcessHelper.loadLogoImg(iv_userIcon, mScoopBean.getScoopUserPhoto(), pixel, R.drawable.ic_user_default);
        mWebLayout.getWebView().addJavascriptInterface(new JavascriptHandler(), "handler");
        mWebLayout.getWebView().addJavascriptInterface(new JavascriptInterface(BizScoopDetailAct.filterImages(mScoopBean.getRichContent())), "imagelistner");
        mWebLayout.getWebView().addJavascriptObject(new PageOprJsApi(mWebLayout.getContext(), this), "page");
        mWebLayout.getWebView().requestFocus();
        mWebLayout.getWebView().loadDataWithBaseURL("about:blank", mScoopBean.getRichContent(), "text/html", "UTF-8", null);
    }

    public void releaseWebView() {
        if (mWebLayout.getWebView() != null) {
            mWebLayout.getWebView().destroy();
        }
    }

    public AppWebLayout getWebLayout() {
        return mWebLayout;
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mWebLayout = (AppWebLayout) findViewById(R.id.web_layout);
        iv_userIcon = findViewById(R.id.user_iv);
    }

    private void initData() {
        mWebLayout.setOnPageFinishedCallback(new AppWebLayout.OnPageFinishedCallback() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                addImageClickListner(webView);
                // Runs after the click handlers are attached. The page reports the bottom of its
                // body, so resize can grow the layout to fit the whole content.
                webView.loadUrl("javascript:window.handler.resize(document.body.getBoundingClientRect().bottom)");
            }
        });
    }

    /**
     * Covers only the img elements present when this runs; a tap passes the image's src to
     * imagelistner.openImage.
     */
    public void addImageClickListner(WebView wv) {
        wv.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "    objs[i].onclick=function()  " +
                "    {  " +
                "          window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    @Override
    public void onH5OpenPage(String type, String title, String url) {
        // The type argument is ignored, so every request opens the common web page with the given
        // url and title.
        GotoActivityHelper.gotoComWebPage(getContext(), url, title, true);
    }

    @Override
    public void onH5ClosePage() {

    }

    @Override
    public void onH5OpenPrizeListPage(int prizesType) {

    }

    class JavascriptHandler {

        @android.webkit.JavascriptInterface
        public void resize(final float height) {
            // Posted to the layout because bridge calls arrive off the UI thread, and layout
            // params must be changed on it. The page height goes through dp2px before it becomes
            // the layout height.
            mWebLayout.post(new Runnable() {
                @Override
                public void run() {
                    KLog.d("calc height:", height);
                    ViewGroup.LayoutParams mViewGroup = mWebLayout.getLayoutParams();
                    mViewGroup.height = CommonUtil.dp2px(getContext(), height);
//                  用于将自适应的高度传给webview
                    mWebLayout.setLayoutParams(mViewGroup);
                }
            });
        }
    }

    public class JavascriptInterface {
        private ArrayList<String> imges;

        private int positionId;

        JavascriptInterface(ArrayList<String> imges) {
            this.imges = imges;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Matches by prefix, so a src with extra text after a listed URL still finds its
            // entry. When several entries match, the last one wins, and when none matches the
            // viewer opens at position 0.
            positionId = 0;
            for (int i = 0; i < imges.size(); i++) {
                if (img.startsWith(imges.get(i))) {
                    positionId = i;
                }
            }
            GotoActivityHelper.gotoViewPhotoActivity(getContext(), imges, positionId);

        }
    }
}
