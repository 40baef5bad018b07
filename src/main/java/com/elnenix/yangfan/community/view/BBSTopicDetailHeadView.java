/*
 * Builds the header of a topic detail screen: author avatar, name, publish time, title, section
 * logo and name, an optional comment area, and the post body in a web view. bindHeadData fills
 * these from a BBSTopicDetailBean and loads the HTML body. Once the page finishes, two scripts
 * run: one wires every img tag to the imagelistner bridge, and one reports the body height to the
 * handler bridge. Those bridges then open a photo viewer at the tapped image or resize the web
 * layout to fit. The section row opens that section's page using the id stored in its tag.
 */
package com.elnenix.yangfan.community.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.bean.BBSTopicDetailBean;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.dsbridge.PageOprJsApi;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.ui.biz.BizScoopDetailAct;

import java.util.ArrayList;

public class BBSTopicDetailHeadView implements View.OnClickListener, PageOprJsApi.JsApiCallback {

    private View rootView;

    private RoundCornerImageView userIcon;
    private TextView userName;
    private TextView detailTime;
    private TextView topicTitle;
    private AppWebLayout webContentLayout;
    private View enterView;
    private ImageView sectionLogo;
    private TextView sectionName;
    private Context mContext;
    private View commentView;

    public BBSTopicDetailHeadView(Context context) {
        mContext = context;
        // Inflated with a null parent; the caller places getView() into its own layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.bbs_topic_detail_head_view, null);
        userName = rootView.findViewById(R.id.tv_name);
        userIcon = rootView.findViewById(R.id.user_iv);

        detailTime = rootView.findViewById(R.id.tv_time);
        topicTitle = rootView.findViewById(R.id.tv_topic_title);
        webContentLayout = rootView.findViewById(R.id.web_layout);
        enterView = rootView.findViewById(R.id.view_enter_section);
        sectionLogo = rootView.findViewById(R.id.iv_section_logo);
        sectionName = rootView.findViewById(R.id.tv_section_name);
        commentView = rootView.findViewById(R.id.view_comment);
        enterView.setOnClickListener(this);
        initWeb();
    }

    private void initWeb() {
        // The image listeners are attached only after loading, because the img elements exist only
        // once the body has been parsed. The height measured at that point also covers the
        // rendered content.
        webContentLayout.setOnPageFinishedCallback(new AppWebLayout.OnPageFinishedCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                addImageClickListner(view);
                // The bottom of the body's bounding box, in CSS pixels, is passed to
                // JavascriptHandler.resize.
                view.loadUrl("javascript:window.handler.resize(document.body.getBoundingClientRect().bottom)");
            }
        });
    }

    public View getView() {
       return rootView;
    }

    public void releaseWebView() {
        if (webContentLayout != null) {
            webContentLayout.onDestroy();
        }
    }

    public AppWebLayout getWebLayout() {
        return webContentLayout;
    }

    public void bindHeadData(BBSTopicDetailBean dBean) {
        bindWebView(dBean.getContent());
        showHeadIcon(dBean.getUserPhoto(), userIcon);
        showSectionIcon(dBean.getBlockLogo(), sectionLogo);
        sectionName.setText(dBean.getBlockName());
        topicTitle.setText(dBean.getName());
        userName.setText(dBean.getNickName());
        detailTime.setText(getFormatTime(dBean.getPublishDate()));
        // The section id is stored in the view's tag, keyed by the same view id, and onClick reads
        // it back. A null id leaves the tag null, so a tap then does nothing.
        enterView.setTag(R.id.view_enter_section, dBean.getBlockId());
        // Only an isChat value of exactly 1 shows the comment area; any other value hides it.
        if(1 == dBean.getIsChat()){
            commentView.setVisibility(View.VISIBLE);
        }else{
            commentView.setVisibility(View.GONE);
        }
    }

    private String getFormatTime(String time) {
        return DateUtil.getComDateTimeStr(time);
    }

    private void showSectionIcon(String logoUrl, ImageView iconIv) {
        ImageProcessHelper.loadLogoImg(iconIv, logoUrl, mContext.getResources().getDimensionPixelSize(R.dimen.length_18dp), R.drawable.channel_logo_default);
    }

    private void showHeadIcon(String logoUrl, RoundCornerImageView iconIv) {
        ImageProcessHelper.loadLogoImg(iconIv, logoUrl, mContext.getResources().getDimensionPixelSize(R.dimen.length_32dp), R.drawable.user_icon_default);
    }

    private void bindWebView(String content) {
        // The body is a user's post, so it gets only the resize and image bridges that the
        // page-finished script calls, and no page bridge.
        webContentLayout.getWebView().addJavascriptInterface(new JavascriptHandler(), "handler");
        // The image list is built from the same HTML that is loaded, and openImage searches it for
        // the tapped source to pick the viewer's starting position.
        webContentLayout.getWebView().addJavascriptInterface(new JavascriptInterface(BizScoopDetailAct.filterImages(content)), "imagelistner");
        webContentLayout.getWebView().requestFocus();
        // Loaded under about:blank as UTF-8 text/html, so the body is rendered from the string
        // rather than fetched from a URL.
        webContentLayout.getWebView().loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8", null);
    }

    @Override
    public void onH5OpenPage(String moduleType, String pageTitle, String openPageUrl) {
        GotoActivityHelper.gotoComWebPage(mContext, openPageUrl, pageTitle, true);
    }

    @Override
    public void onH5OpenPrizeListPage(int prizeId) {

    }

    @Override
    public void onH5ClosePage() {


    }

    class JavascriptHandler {
        @android.webkit.JavascriptInterface
        public void resize(final float height) {
            // JavaScript bridge calls arrive off the UI thread, so the layout change is posted to
            // the view.
            webContentLayout.post(new Runnable() {
                @Override
                public void run() {
                    KLog.d("calc height:", height);
                    ViewGroup.LayoutParams layoutParams = webContentLayout.getLayoutParams();
                    // The CSS height goes through dp2px and is stored as the layout height, so the
                    // web layout takes the height of its content.
                    layoutParams.height = CommonUtil.dp2px(mContext, height);
                    webContentLayout.setLayoutParams(layoutParams);
                }
            });
        }
    }

    private class JavascriptInterface {

        private ArrayList<String> imges;
        private int positionId;
        JavascriptInterface(ArrayList<String> imgs) {
            imges = imgs;
        };

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Starting at 0 means a source that matches no entry opens the viewer at the first
            // image. The loop never breaks, so when several entries are prefixes of the source,
            // the last one wins. Example: with entries a.jpg and b.jpg, a tap on b.jpg?w=100 picks
            // index 1.
            positionId = 0;
            int i = 0;
            for (; i < imges.size(); i++) {
                if (img.startsWith(imges.get(i))) {
                    positionId = i;
                }
            }
            GotoActivityHelper.gotoViewPhotoActivity(mContext, imges, positionId);
        }
    }

    private void addImageClickListner(WebView view) {
        // Attaches an onclick to each img present when the script runs, passing its src to
        // imagelistner.openImage. Images added later get no handler.
        view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()  " +
                "    {    " +
                "      window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_enter_section:
                // The tag is checked for null and for empty text before the section page opens, so
                // taps on a header that has not been bound are ignored.
                if(v.getTag(R.id.view_enter_section) != null){
                    String sectionId = v.getTag(R.id.view_enter_section).toString();
                    if(!TextUtils.isEmpty(sectionId)){
                        GotoActivityHelper.gotoSectionMainActivity(mContext, sectionId );
                    }
                }
                break;
        }
    }
}
