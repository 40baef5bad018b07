/*
 * Sends notifications from the app to the page over a dsbridge DWebView by calling named
 * JavaScript handlers. Beans are serialized to JSON strings before the call, and most senders
 * return early when the web view or the payload is missing. setFontSize also saves the chosen size
 * under SHARE_WEB_SIZE, so the value outlives the page.
 */
package com.elnenix.yangfan.dsbridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.http.bean.js.H5SubscribeBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;

import wendu.dsbridge.DWebView;

/**
 * @Description h5 api
 */
public class H5Api {
    /**
     * Preference key under which setFontSize stores the last size sent to the page.
     */
    public static final String SHARE_WEB_SIZE = "share_web_size";

    /**
     * Expected values for setFontSize, although that method forwards any non-empty string without
     * checking it against them.
     */
    public static final String FONT_SIZE_SMALL = "small";
    public static final String FONT_SIZE_MIDDLE = "middle";
    public static final String FONT_SIZE_BIG = "big";

    /**
     * 打赏成功后js通知
     * @param webView
     */
    public static void sendOnRewardMsg(DWebView webView) {
        KLog.i();
        if(webView == null) {
            return;
        }
        // Passes an empty argument array, so the page handler is called with no parameters.
        webView.callHandler("appH5OnReward", new Object[]{});
    }

    /**
     * 订阅频道后js通知
     * @param webView
     */
    public static void sendOnSubscribeMsg(DWebView webView, H5SubscribeBean bean){
        KLog.i();
        if(webView == null || bean == null) {
            return;
        }

        String jsonStr = JSON.toJSONString(bean);
        KLog.i(jsonStr);
        webView.callHandler("appH5OnSubscribe", new Object[]{jsonStr});
    }

    /**
     * 发送用户数据
     * @param webView
     * @param bean
     */
    public static void sendUserInfo(DWebView webView, H5UserBean bean) {
        KLog.i();
        if(webView == null || bean == null) {
            return;
        }
        webView.callHandler("appH5SetUserInfo", new Object[]{JSON.toJSONString(bean)});
    }

    /**
     * 设置字号
     * 字号调整 appH5FontAdjust 接口参数
     * @param webView
     * @param s {"small", "middle", "big"}
     */
    public static void setFontSize(DWebView webView, String s) {
        KLog.i();
        if(webView == null || TextUtils.isEmpty(s)) {
            return;
        }
        webView.callHandler("appH5FontAdjust", new Object[]{s});
        // The size is stored after the handler call is issued, and only when it is non-empty.
        SPUtil.put(AppApplication.getApp(), SHARE_WEB_SIZE, s);
    }

    /**
     * 分享操作js通知
     * @param webView
     * @param type 分享平台类型
     */
    public static void sendOnShareMsg(DWebView webView, int type) {
        KLog.i("platformType:" + type);
        // Types of zero or below are dropped, so only positive platform codes reach the page.
        if(webView == null || type <= 0) {
            return;
        }
        webView.callHandler("appH5OnShare", new Object[]{type});
    }

    /**
     * 支付结果通知H5
     * @param payType
     * @param payResult
     */
    public static void sendOnPayResult(DWebView webView, String payType, String payResult) {
        KLog.i();
        if(webView == null) {
            return;
        }
        // Builds a two-field JSON object and sends it as a string, so the page receives text to
        // parse rather than an object.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("payType", payResult);
        jsonObject.put("result", payType);
        webView.callHandler("appH5OnPayResult", new Object[]{jsonObject.toJSONString()});
    }

    /**
     * app通知h5页面生命周期
     * @param event
     */
    public static void sendPageLifeCircle(DWebView webView, String event) {
        // The "client" field is fixed to "Android" so the page can tell which native shell sent
        // the event.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", event);
        jsonObject.put("client", "Android");
        webView.callHandler("appH5NotifyPageLifeCircle", new Object[]{jsonObject.toJSONString()});
    }
}
