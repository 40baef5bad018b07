/*
 * Carries one page of search results, the total hit count and the analyzed form of the query word
 * returned by the server.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageSearchResultListBean {
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "rows")
    private List<SearchContentBean> rows;
    /**
     * String from the JSON key analyzeWord, null when absent.
     */
    @JSONField(name = "analyzeWord")
    private String analyzeWord;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<SearchContentBean> getRows() {
        return rows;
    }

    public void setRows(List<SearchContentBean> rows) {
        this.rows = rows;
    }

    public String getAnalyzeWord() {
        return analyzeWord;
    }

    public void setAnalyzeWord(String analyzeWord) {
        this.analyzeWord = analyzeWord;
    }
}
