/*
 * Reads the "channel" and "order_no" strings; the annotation pins the snake_case key, and the
 * getter and setter keep the underscore in their names.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PayOlderBean {
    @JSONField(name = "channel")
    private String channel;
    @JSONField(name = "order_no")
    private String order_no;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
