/*
 * Exposes the "share" namespace. Each JSON payload is parsed into an H5ShareBean and passed to the
 * host's JsApiCallback. The two methods differ only in which callback method receives the bean, so
 * the host decides what setting a share config does compared with sharing now. Without a callback,
 * both calls do nothing.
 */
package com.elnenix.yangfan.dsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.js.H5ShareBean;

/**
 * @Description 分享操作js api
 * NAME_SPACE:share
 */
public class ShareJsApi {
    public static final String NAME_SPACE = "share";
    private Activity mActivity;
    private JsApiCallback mCallback;

    public ShareJsApi(Activity activity, JsApiCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    @JavascriptInterface
    public void h5AppSetShareConfig(Object obj){
        KLog.i(obj);
        H5ShareBean bean = JSON.parseObject(String.valueOf(obj), H5ShareBean.class);
        // The bean is forwarded without a null check, so the callback has to accept a null bean.
        if(mCallback != null) {
            mCallback.onH5SetShareConfig(bean);
        }
    }

    @JavascriptInterface
    public void h5AppShare(Object obj) {
        KLog.i(obj);
        H5ShareBean bean = JSON.parseObject(String.valueOf(obj), H5ShareBean.class);
        if(mCallback != null) {
            mCallback.onH5Share(bean);
        }
    }

    public interface JsApiCallback {
        void onH5SetShareConfig(H5ShareBean bean);
        void onH5Share(H5ShareBean bean);
    }
}
