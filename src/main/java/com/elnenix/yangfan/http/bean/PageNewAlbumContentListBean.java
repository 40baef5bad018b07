/*
 * Carries one page of album content items together with the album's own detail record, both filled
 * from the same JSON response.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * "totalCount": 总数
 * "albumDetail": {}   专辑详情
 * "rows": [ {list} ]
 */
public class PageNewAlbumContentListBean {
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "rows")
    private List<AlbumContentBean> rows;
    /**
     * Nested object parsed into AlbumBean. It stays null if the response omits albumDetail.
     */
    @JSONField(name = "albumDetail")
    private AlbumBean albumDetail;

    public AlbumBean getAlbumDetail() {
        return albumDetail;
    }

    public void setAlbumDetail(AlbumBean albumDetail) {
        this.albumDetail = albumDetail;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<AlbumContentBean> getRows() {
        return rows;
    }

    public void setRows(List<AlbumContentBean> rows) {
        this.rows = rows;
    }
}
