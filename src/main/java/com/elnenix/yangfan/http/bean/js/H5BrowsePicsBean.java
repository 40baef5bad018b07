/*
 * Holds a list of strings and a start index, which fastjson fills from the JSON keys "pics" and
 * "startidx".
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class H5BrowsePicsBean {
    @JSONField(name = "pics")
    private List<String> pics;
    /**
     * startIdx stays 0 when the key is absent, which points at the first item of pics.
     */
    @JSONField(name = "startidx")
    private int startIdx;

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public int getStartIdx() {
        return startIdx;
    }

    public void setStartIdx(int startIdx) {
        this.startIdx = startIdx;
    }
}
