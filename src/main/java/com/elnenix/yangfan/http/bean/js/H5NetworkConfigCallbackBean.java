/*
 * Carries the callback sent back when a web page asks for the current network configuration,
 * pairing a callbacktype string with a nested resultdata object mapped by fastjson into
 * H5NetworkConfigResultDataBean.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * js获取当前网络配置信息时回调操作
 */

public class H5NetworkConfigCallbackBean {

    @JSONField(name = "callbacktype")
    private String callbacktype;//js获取当前网络配置信息时回调操作
    @JSONField(name = "resultdata")
    private H5NetworkConfigResultDataBean resultdata;

    public String getCallbacktype() {
        return callbacktype;
    }

    public void setCallbacktype(String callbacktype) {
        this.callbacktype = callbacktype;
    }

    public H5NetworkConfigResultDataBean getResultdata() {
        return resultdata;
    }

    public void setResultdata(H5NetworkConfigResultDataBean resultdata) {
        this.resultdata = resultdata;
    }
}
