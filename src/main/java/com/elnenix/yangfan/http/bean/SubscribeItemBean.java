/*
 * Holds one subscription entry, with names, a channel logo and a subscription state, each bound by
 * fastjson to its @JSONField key.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SubscribeItemBean {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "channelLogo")
    private String channelLogo;
    /** 1 subscribed, 2 not */
    @JSONField(name = "channelIsSubscribed")
    private int channelIsSubscribed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    /**
     * An absent channelIsSubscribed key leaves 0, which is neither of the two listed values, so a
     * check for 2 misses it; test == 1 to mean subscribed.
     */
    public int getChannelIsSubscribed() {
        return channelIsSubscribed;
    }

    public void setChannelIsSubscribed(int channelIsSubscribed) {
        this.channelIsSubscribed = channelIsSubscribed;
    }
}
