/*
 * Pairs a playback URL with an integer type and orders instances by that type ascending, so a list
 * of them can be sorted with Collections.sort.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 回放时移信息Bean
 */
public class TransPlayUrlBean implements Serializable,Comparable<TransPlayUrlBean>{

    @JSONField(name = "transPlayUrl")
    private String transPlayUrl;

    @JSONField(name = "transType")
    private int transType;

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public String getTransPlayUrl() {
        return transPlayUrl;
    }

    public void setTransPlayUrl(String transPlayUrl) {
        this.transPlayUrl = transPlayUrl;
    }

    @Override
    public int compareTo(TransPlayUrlBean another) {
        // Compares directly instead of subtracting, so extreme values cannot overflow. Types 1 and
        // 3 give -1, 3 and 1 give 1, and equal types give 0.
        if (transType < another.getTransType()){
            return -1;
        }else if (transType > another.getTransType()){
            return 1;
        }else {
            return 0;
        }
    }
}
