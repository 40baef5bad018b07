/*
 * Holds one saved collection entry whose type code says what the content JSON text describes, and
 * turns that text into a typed object on demand. getContentBean parses once through parseContent
 * and keeps the result on the instance. parseContent never caches, and when parsing yields nothing
 * it falls back to an empty instance.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;

/**
 * type: 0（节目）1（回看aodId）2（栏目docId）3（直播programId）4（频道列表）
 * content: json数据
 * contentId: 节目ID或者栏目ID或者回看aodId，频道列表的频道ID
 */
public class MyCollectionBean implements Serializable {
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "contentId")
    private String contentId;

    // content 解析后的缓存对象
    private Object contentBean;

    /**
     * Only the first call parses. Later calls return the cached object whatever class they pass,
     * so asking for a different class fails with ClassCastException where the caller assigns the
     * result.
     */
    public <E> E getContentBean(Class<E> clazz) {
        if (contentBean == null) {
            KLog.d("parseContent:" + clazz.getSimpleName());
            contentBean = parseContent(clazz);
        }
        return (E) contentBean;
    }

    /**
     * 解析 content；解析失败或结果为空时返回新建的空对象
     */
    public <E> E parseContent(Class<E> clazz) {
        E result = null;
        try {
            result = JSON.parseObject(getContent(), clazz);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
            result = null;
        } finally {
            // This block runs after success and failure alike. A null result, from a parse error
            // or from content that parses to null, is replaced by an object from the class's
            // no-arg constructor. If that constructor cannot be called, the method returns null.
            if (result == null) {
                try {
                    result = clazz.newInstance();
                } catch (Exception e) {
                }
                try {
                    result = clazz.newInstance();
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
        }
        return result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }


}
