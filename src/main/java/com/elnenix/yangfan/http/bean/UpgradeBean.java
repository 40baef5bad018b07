/*
 * Holds an upgrade offer parsed by fastjson: version, download url, release text, a sha1 value and
 * the force flag, all kept as Strings with no checks.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UpgradeBean {
    @JSONField(name = "version")
    private String version;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "sha1")
    private String sha1;
    /** "1" forces the update */
    @JSONField(name = "isForce")
    private String isForce;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    /**
     * isForce is a String, so compare it with "1".equals(getIsForce()); that test is also false
     * when the key is absent and the value is null.
     */
    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }
}
