/*
 * Holds the realtime online viewer count parsed from JSON. It reads 0 when the key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ProgramRealtimeOnlineBean {
    @JSONField(name = "onlineCount")
    private int onlineCount;

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }
}
