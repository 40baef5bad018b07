/*
 * Shows a column's H5 page in a WebView and exposes user, content, share and page JavaScript
 * objects that the page can call back into. The start URL comes from the fragment arguments. The
 * page is reloaded when the fragment resumes while shown, becomes visible or is refreshed, but
 * only on the first load or after the login token changes. Share requests from the page are turned
 * into a share bean and sent to one platform or to the share dialog.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.dsbridge.ContentJsApi;
import com.elnenix.yangfan.dsbridge.PageOprJsApi;
import com.elnenix.yangfan.dsbridge.ShareJsApi;
import com.elnenix.yangfan.dsbridge.UserActionJsApi;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.js.H5ShareBean;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.userbehavior.ContentConfig;

/**
 * @funcDesc: 栏目H5页面.
 */

public class ColumnH5Fragment extends BaseHtmlFragment implements ShareJsApi.JsApiCallback, PageOprJsApi.JsApiCallback {


    /**
     * Starts empty and is replaced by the "contentUrl" argument when arguments exist; a missing
     * key gives null.
     */
    protected String contentUrl = "";
    public static final String KEY_COLUMN_CONTENT_URL = "contentUrl";
    private String token =null;
    /**
     * Forces the first reloadUrl call to load the page even when the token has not changed; it is
     * reset whenever initView runs.
     */
    private boolean isFirstLoad = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments!=null){
            contentUrl = arguments.getString(KEY_COLUMN_CONTENT_URL);
            KLog.d("contentUrl="+contentUrl);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        KLog.d("BEGIN::");
        webView.addJavascriptObject(new UserActionJsApi(getActivity()), "user");
        webView.addJavascriptObject(new ContentJsApi(getActivity()), "content");
        webView.addJavascriptObject(new ShareJsApi(getActivity(), this), "share");
        webView.addJavascriptObject(new PageOprJsApi(webView.getContext(), this), "page");
        isFirstLoad = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        KLog.d();
        super.onResume();
        // Resuming while hidden or not visible to the user does not reload; setUserVisibleHint
        // handles the page once it becomes visible.
        if (!isHidden && isVisibleToUser) {
            reloadUrl();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reloadUrl();
        }
    }

    @Override
    public void refreshCurrentPage(boolean isReLogin) {
        super.refreshCurrentPage(isReLogin);
        if(isVisibleToUser){
            reloadUrl();
        }
    }

    // Reload only on first load or when the login token has changed
    private void reloadUrl() {
        KLog.d();
        String oauthToken = UserData.getInstance().getOauthToken();
        if(isFirstLoad || !oauthToken.equals(token)){
            // When webLayout is still null, isFirstLoad stays true, so a later call reloads even
            // though token has already been updated below.
            if (webLayout != null) {
                webLayout.reloadUrl(getContentUrl());
                isFirstLoad = false;
            }
            // Saving the token here means a repeat call with the same token, for example on each
            // onResume, skips the reload.
            token = oauthToken;
        }
    }

    protected String getContentUrl(){
        String url = contentUrl;
        // The URL the page currently shows wins over the start URL, so a reload keeps the page the
        // user has navigated to; the argument URL is used only while nothing has been loaded yet.
        if(!TextUtils.isEmpty(webLayout.getCurrentUrl())){
            url = webLayout.getCurrentUrl();
        }
        return url;
    }

    @Override
    public void onH5OpenPage(String action, String url, String title) {
        //打开新的webview
        GotoActivityHelper.gotoComWebPage(mContext, title, url, true);
    }

    @Override
    public void onH5OpenPrizeListPage(final int level) {

    }

    @Override
    public void onH5ClosePage() {

    }

    @Override
    public void onH5Share(H5ShareBean shareBeanFromH5) {
        ShareDataBean shareBean = null;
        if (shareBeanFromH5 != null) {
            shareBean = ShareDialogBuilder.getShareBeanFromDataBean(shareBeanFromH5);
        }
        // A null bean from H5, or one the builder cannot convert, ends the share with no dialog
        // and no platform call.
        if (shareBean == null) {
            return;
        }
        ContentConfig.setContentId(shareBeanFromH5.getContentId());
        int shareBy = shareBeanFromH5.getShareBy();
        KLog.d("shareBy:"+shareBy);
        // Codes 1 to 5 share straight to a platform: 1 Wechat, 2 WechatMoments, 3 SinaWeibo, 4 QQ,
        // 5 QZone. For example, shareBy 2 opens a WechatMoments share. Code 0 opens the chooser
        // dialog, and any other code does nothing.
        switch (shareBy) {
            case 1:
                ShareDialogBuilder.with(getActivity()).setShareData(shareBean).directShare2Platform(Wechat.NAME);
                break;
            case 2:
                ShareDialogBuilder.with(getActivity()).setShareData(shareBean).directShare2Platform(WechatMoments.NAME);
                break;
            case 3:
                ShareDialogBuilder.with(getActivity()).setShareData(shareBean).directShare2Platform(SinaWeibo.NAME);
                break;
            case 0:
                // Before the dialog is built and shown, the share image is pre-downloaded for
                // WeChat, and the dialog is shown without full screen.
                ShareDialogBuilder.with(getActivity()).preDownLoadWXShareImages(shareBean.getImageUrl()).setShareData(shareBean).setFullScreen(false).build().show();
                break;
            case 4:
                ShareDialogBuilder.with(getActivity()).setShareData(shareBean).directShare2Platform(QQ.NAME);
                break;
            case 5:
                ShareDialogBuilder.with(getActivity()).setShareData(shareBean).directShare2Platform(QZone.NAME);
                break;
            default:
                break;
        }
    }

    @Override
    public void onH5SetShareConfig(H5ShareBean shareBean) {


    }

    @Override
    protected int getContentViewRes() {
        return R.layout.column_h5_layout;
    }

    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }


}
