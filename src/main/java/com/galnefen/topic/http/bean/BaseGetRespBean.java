/*
 * Extends the shared state wrapper with a pagingrows payload that is kept as raw JSON text;
 * parseData turns that text into an object of the type the caller names.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;

public class BaseGetRespBean extends BaseRespBean implements Serializable {

    /**
     * 可变内容
     */
    @JSONField(name = "pagingrows")
    private String pagingrows;

    public String getPagingrows() {
        return pagingrows;
    }

    public void setPagingrows(String pagingrows) {
        this.pagingrows = pagingrows;
    }

    /**
     * 解析后台返回的数据(json)
     */
    public <E> E parseData(Class<E> cls) {
        E bean = null;
        try {
            // A parse error is logged and leaves bean null. Whenever parsing gives null, a new
            // instance from the no-arg constructor is returned instead, and if that construction
            // also fails the method returns null.
            bean = JSON.parseObject(getPagingrows(), cls);
        } catch (Exception e) {
            KLog.e("\u89e3\u6790JSON\u6570\u636e\u683c\u5f0f\u9519\u8bef:" + e.getMessage());
        }
        if (bean == null) {
            try {
                bean = cls.newInstance();
            } catch (Exception e) {
            }
        }
        return bean;
    }

}
