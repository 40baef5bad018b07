/*
 * Carries a share callback as two plain strings bound by fastjson: callbacktype naming the
 * callback and sharetarget naming the platform shared to.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5ShareCallbackBean {
    /*"callbacktype":"shareinfo",
    "sharetarget":"微信/朋友圈/QQ/QQ空间/新浪微博/微信收藏/钉钉"*/
    @JSONField(name = "sharetarget")
    private String sharetarget;
    @JSONField(name = "callbacktype")
    private String callbacktype;

    public String getSharetarget() {
        return sharetarget;
    }

    public void setSharetarget(String sharetarget) {
        this.sharetarget = sharetarget;
    }

    public String getCallbacktype() {
        return callbacktype;
    }

    public void setCallbacktype(String callbacktype) {
        this.callbacktype = callbacktype;
    }
}
