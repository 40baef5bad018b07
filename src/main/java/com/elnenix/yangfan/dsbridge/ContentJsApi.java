/*
 * Exposes the "content" namespace of JavaScript-callable methods to a web page. Each method logs
 * its argument, parses its string form as JSON into a bean, and passes the result to navigation
 * helpers or to the hosting WebPageActivity. A payload that parses to null makes the call do
 * nothing.
 */
package com.elnenix.yangfan.dsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.js.H5BrowsePicsBean;
import com.elnenix.yangfan.http.bean.js.H5InlineLinkBean;
import com.elnenix.yangfan.http.bean.js.H5NotifyInteractiveBean;
import com.elnenix.yangfan.ui.activity.WebPageActivity;

import java.util.ArrayList;

/**
 * @Description 内容js api NAME_SPACE:content
 */
public class ContentJsApi {
    public static final String NAME_SPACE = "content";
    /**
     * Serves as the context for navigation. When it is a WebPageActivity, it also receives the
     * interactive and pop-ad checks.
     */
    private Activity mActivity;

    public ContentJsApi(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void h5AppInlinelink(Object obj){
        KLog.i(obj);
        H5InlineLinkBean bean = JSON.parseObject(String.valueOf(obj), H5InlineLinkBean.class);
        if(bean != null) {
            GotoActivityHelper.doLinkMsgRedirect(mActivity, bean.getType(), bean.getId(), bean.getContentId(), null);
        }
    }

    @JavascriptInterface
    public void h5AppBrowsePics(Object obj){
        KLog.i(obj);
        H5BrowsePicsBean bean = JSON.parseObject(String.valueOf(obj), H5BrowsePicsBean.class);
        // The viewer opens only for a non-empty pics list. Each entry is converted with
        // String.valueOf, so JSON values of any type are accepted as URLs.
        if(bean != null && bean.getPics() != null && bean.getPics().size() > 0) {
            ArrayList<String> urls = new ArrayList<>();
            for(int i = 0; i < bean.getPics().size(); i++) {
                urls.add(String.valueOf(bean.getPics().get(i)));
            }
            GotoActivityHelper.gotoViewPhotoActivity(mActivity, urls, bean.getStartIdx());
        }
    }

    @JavascriptInterface
    public void h5AppShowActivity(Object obj){
        KLog.i(obj);
        H5NotifyInteractiveBean bean = JSON.parseObject(String.valueOf(obj), H5NotifyInteractiveBean.class);
        if(bean != null) {
            // When the page is hosted by any other activity, the call is ignored after parsing.
            if(mActivity instanceof WebPageActivity) {
                ((WebPageActivity)mActivity).h5NotifyInteractiveCheck(bean.getContentId());
            }
        }
    }

    @JavascriptInterface
    public void h5AppShowPopAdActivity(Object obj) {
        KLog.i(obj);
        H5NotifyInteractiveBean bean = JSON.parseObject(String.valueOf(obj), H5NotifyInteractiveBean.class);
        if(bean != null) {
            // As in h5AppShowActivity, the content id reaches the host only when it is a
            // WebPageActivity.
            if(mActivity instanceof WebPageActivity) {
                ((WebPageActivity)mActivity).h5NotifyPopAdCheck(bean.getContentId());
            }
        }
    }
}
