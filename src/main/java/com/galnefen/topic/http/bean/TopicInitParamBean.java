/*
 * Carries the setup values fastjson reads from the key, secret and im_app_id keys, the last mapped
 * onto the field imAppId. Unlike the other beans here it is not Serializable.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class TopicInitParamBean {
    @JSONField(name = "key")
    private String key;
    @JSONField(name = "secret")
    private String secret;
    /**
     * Stored as an int, so a missing key leaves 0.
     */
    @JSONField(name = "im_app_id")
    private int imAppId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getImAppId() {
        return imAppId;
    }

    public void setImAppId(int imAppId) {
        this.imAppId = imAppId;
    }
}
