/*
 * Upload record that extends BaseFileRecordBean with a callback string and an int needtranscode.
 * fastjson maps both from keys of the same names, and needtranscode stays 0 when its key is
 * absent.
 */
package com.galnefen.android.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;

public class NormalFileRecordBean extends BaseFileRecordBean {
    @JSONField(name = "callback")
    private String callback;
    @JSONField(name = "needtranscode")
    private int needtranscode;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public int getNeedtranscode() {
        return needtranscode;
    }

    public void setNeedtranscode(int needtranscode) {
        this.needtranscode = needtranscode;
    }
}
