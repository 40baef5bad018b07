/*
 * Receives a subject response whose detail, labels and rows arrive as JSON text, and parses each
 * into SubjectDataBean types on demand. The three parsing methods follow one pattern: skip empty
 * text, parse with fastjson, log through KLog, and return null on any exception. Nothing is
 * cached, so each call parses again and returns a new object.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.util.List;

public class SubjectDetailBean {

    @JSONField(name = "specialDetail")
    private String specialDetail;

    @JSONField(name = "labels")
    private String labels;

    @JSONField(name = "rows")
    private String rows;

    @JSONField(name = "totalCount")
    private int totalCount;

    public String getSpecialDetail() {
        return specialDetail;
    }

    public void setSpecialDetail(String specialDetail) {
        this.specialDetail = specialDetail;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    /**
     * 获取专题详情
     */
    public SubjectDataBean.DetailBean getDetailBean(){
        // Null and empty text both skip parsing. The caller then gets null for absent data and for
        // unparseable data alike, and cannot tell the two apart.
        if (!TextUtils.isEmpty(getSpecialDetail())){
            try {
                SubjectDataBean.DetailBean t = JSON.parseObject(getSpecialDetail(), SubjectDataBean.DetailBean.class);
                return t;
            }catch (Exception e){
               KLog.e("解析专题信息错误:"+e.getMessage());
            }
        }
        return null;
    }

    /**
     * 获取专题标签列表
     */
    public List<SubjectDataBean.LabelBean> getLabelList(){
        // Parses the labels text as a JSON array of LabelBean, one element per label.
        if (!TextUtils.isEmpty(getLabels())){
            try {
                return JSON.parseArray(getLabels(), SubjectDataBean.LabelBean.class);
            }catch (Exception e){
                KLog.e("解析专题标签错误:"+e.getMessage());
            }
        }
        return null;
    }

    /**
     * 获取专题栏目列表
     */
    public List<SubjectDataBean.RowBean> getRowList(){
        // Follows the same flow as getLabelList, but reads the rows text into RowBean elements.
        if (!TextUtils.isEmpty(getRows())){
            try {
                return JSON.parseArray(getRows(), SubjectDataBean.RowBean.class);
            }catch (Exception e){
                KLog.e("解析专题栏目错误:"+e.getMessage());
            }
        }
        return null;
    }
}
