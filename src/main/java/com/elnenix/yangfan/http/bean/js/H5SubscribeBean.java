/*
 * Holds a channel id, an operate code and a count from the keys "channelid", "operate" and
 * "count"; both ints stay 0 when their keys are absent.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5SubscribeBean {
    @JSONField(name = "channelid")
    private String channelid;
    /** 1 subscribe, 2 cancel */
    @JSONField(name = "operate")
    private int operate;
    /**
     * count is stored exactly as sent; nothing here ties it to operate or checks its range.
     */
    @JSONField(name = "count")
    private int count;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
