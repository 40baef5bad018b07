/*
 * Carries a lottery callback exchanged with a web page: a callbacktype string naming the callback
 * and a nested resultdata object that fastjson maps into H5ResultDataBean.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5LotteryCallbackBean {

    @JSONField(name = "callbacktype")
    private String callbacktype;//"lottery",;//抽奖回调前template
    /**
     * Null if the JSON has no resultdata key.
     */
    @JSONField(name = "resultdata")
    private H5ResultDataBean resultdata;

    public H5ResultDataBean getResultdata() {
        return resultdata;
    }

    public void setResultdata(H5ResultDataBean resultdata) {
        this.resultdata = resultdata;
    }

    public String getCallbacktype() {
        return callbacktype;
    }

    public void setCallbacktype(String callbacktype) {
        this.callbacktype = callbacktype;
    }
}
