/*
 * Holds the common answer envelope: state code, message, server time, and the data part kept as
 * raw JSON text. isSuccess compares state with 1000. parseData and parseDataList turn the data
 * text into one entity or a list with fastjson once the caller names the type. Both return null
 * rather than throw on empty or malformed data.
 */
package com.galnefen.android.http;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;

import java.io.Serializable;
import java.util.List;

/**
 * 接口返回的通用结构：{"state":1000,"message":"...","data":...,"currTime":"..."}
 * data 以JSON文本保存，由 parseData / parseDataList 按需解析成实体类。
 */
public class BaseRespBean implements Serializable {
    /** 成功状态码 */
    public static final int STATE_SUCCESS = 1000;

    private int state;
    private String message;
    /**
     * Kept as text rather than parsed, so one envelope class serves every answer and each caller
     * parses data with the class it expects.
     */
    private String data;
    private String currTime;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    /**
     * 该请求返回结果是否成功
     */
    public boolean isSuccess() {
        // Any other code is failure. This includes 0, which is what state keeps when the answer
        // had no state key.
        return state == STATE_SUCCESS;
    }

    /**
     * 将data解析为实体类，data为空或格式不符时返回null
     */
    public <E> E parseData(Class<E> cls) {
        // Null or empty data gives null without a parse attempt. That is the same result as a
        // parse failure, so callers cannot tell the two apart.
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(data, cls);
        } catch (Exception e) {
            KLog.e("parseData error:" + e.getMessage());
            return null;
        }
    }

    /**
     * 将data（JSON数组）解析为实体类列表，data为空或格式不符时返回null
     */
    public <E> List<E> parseDataList(Class<E> cls) {
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            // Any exception from fastjson, for example when data holds an object rather than an
            // array, is caught and logged, and the caller gets null.
            return JSON.parseArray(data, cls);
        } catch (Exception e) {
            KLog.e("parseDataList error:" + e.getMessage());
            return null;
        }
    }

    @Override
    public String toString() {
        return "BaseRespBean{state=" + state + ", message='" + message + "', data=" + data + ", currTime=" + currTime + "}";
    }
}
