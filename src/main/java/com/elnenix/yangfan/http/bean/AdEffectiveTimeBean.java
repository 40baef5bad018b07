package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** A daily time window in which an ad may be shown, as HHmm numbers (900 to 1730). */
public class AdEffectiveTimeBean {
    @JSONField(name = "start")
    private long start;
    @JSONField(name = "stop")
    private long stop;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getStop() {
        return stop;
    }

    public void setStop(long stop) {
        this.stop = stop;
    }
}
