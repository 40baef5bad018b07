/*
 * Extends the shared state wrapper with a result payload that is kept as raw JSON text and can be
 * read either as one object of a given type or as a list of that type.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasePostRespBean extends BaseRespBean implements Serializable {

    /**
     * 可变内容
     */
    @JSONField(name = "result")
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 解析后台返回的数据(json转bean)
     */
    public <E> E parseData(Class<E> cls) {
        E bean = null;
        try {
            bean = JSON.parseObject(getResult(), cls);
        } catch (Exception e) {
            KLog.e("\u89e3\u6790JSON\u6570\u636e\u683c\u5f0f\u9519\u8bef:" + e.getMessage());
        }
        // A null or failed parse falls back to a fresh no-arg instance, so callers usually get an
        // empty bean rather than null; null comes back only when that construction fails too.
        if (bean == null) {
            try {
                bean = cls.newInstance();
            } catch (Exception e) {
            }
        }

        return bean != null ? (bean) : null;
    }
    /**
     * 解析后台返回的数据(json转list)
     */
    public <E> List<E> parseDataList(Class<E> cls) {
        List datas = new ArrayList<>();
        try {
            // The preset empty list survives only when parseArray throws; whatever parseArray
            // returns, including null, replaces it.
            datas = JSON.parseArray(getResult(), cls);
        } catch (Exception e) {
            KLog.e("\u89e3\u6790JSON\u6570\u636e\u683c\u5f0f\u9519\u8bef:" + e.getMessage());
        }
        return datas;
    }

}
