/*
 * Carries one user action reported by a web page: an action type string, a creation time, a client
 * label and a nested context object that fastjson maps into H5UserActionContextBean.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5UserActionBean {
    /*"actiontype":"clickshare",//行为类型
		"createtime":"1500284318523",//创建时间
		"client":"h5/Android/IOS",
		"actioncontext":{...}//用户行为上下文*/

    @JSONField(name = "actiontype")
    private String actiontype;
    /**
     * The example value is a millisecond timestamp kept as a string, so it must be parsed before
     * use as a number.
     */
    @JSONField(name = "createtime")
    private String createtime;
    @JSONField(name = "client")
    private String client;
    /**
     * Null when the JSON omits actioncontext.
     */
    @JSONField(name = "actioncontext")
    private H5UserActionContextBean actioncontext;

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public H5UserActionContextBean getActioncontext() {
        return actioncontext;
    }

    public void setActioncontext(H5UserActionContextBean actioncontext) {
        this.actioncontext = actioncontext;
    }
}
