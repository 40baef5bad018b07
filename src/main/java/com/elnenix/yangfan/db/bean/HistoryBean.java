/*
 * Holds one browsing-history record as plain fields, with the content detail kept as a JSON string
 * that parseContent turns into an object of a class the caller chooses. When parsing fails or
 * yields null, the method falls back to a new instance made with the class's no-argument
 * constructor.
 */
package com.elnenix.yangfan.db.bean;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;

/**
 * 浏览记录详情bean
 */
public class HistoryBean {

    private int id;  //自增id

    private int type;    //浏览的内容类型， 比如直播，节目，回看

    private String contentId;    //内容id

    private String historyTime;  //浏览时间

    private String contentObj;   //内容详情

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {

        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentObj() {
        return contentObj;
    }

    public void setContentObj(String contentObj) {
        this.contentObj = contentObj;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    /**
     * Delegates to parseContent and adds no behavior of its own.
     */
    public <E> E getContentBean(Class<E> eClass) {
        return parseContent(eClass);
    }

    public <E> E parseContent(Class<E> eClass) {
        E content = null;
        try {
            // A parse exception is logged and content reset to null, so the finally block below
            // takes the fallback path.
            content = JSON.parseObject(getContentObj(), eClass);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
            content = null;
        } finally {
            // The first fallback swallows any exception from newInstance, for example when the
            // class has no accessible no-argument constructor.
            if (content == null) {
                try {
                    content = eClass.newInstance();
                } catch (Exception e) {

                }
            }

            // Runs only if the first attempt also failed, and repeats it while logging the
            // exception.
            if (content == null) {
                try {
                    content = eClass.newInstance();
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
        }
        // Null only when both instantiation attempts failed.
        return content;
    }
}
