/*
 * fastjson fills each field from the JSON key named in its @JSONField, and leaves a field null
 * when its key is absent. Being Serializable, the bean can be written with Java serialization
 * along with the message holding it.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/** One attachment of a topic message: picture, audio or video file. */
public class AccessoriesBean implements Serializable {
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "fileName")
    private String fileName;
    /**
     * Kept as the text that was sent; no number is parsed from it here, so any parsing and its
     * failure on empty or odd text is up to the reader.
     */
    @JSONField(name = "audiolen")
    private String audiolen;
    /**
     * Null when the key is missing, so a caller must check before reading the list.
     */
    @JSONField(name = "thumbUrls")
    private List<String> thumbUrls;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAudiolen() {
        return audiolen;
    }

    public void setAudiolen(String audiolen) {
        this.audiolen = audiolen;
    }

    public List<String> getThumbUrls() {
        return thumbUrls;
    }

    public void setThumbUrls(List<String> thumbUrls) {
        this.thumbUrls = thumbUrls;
    }
}
