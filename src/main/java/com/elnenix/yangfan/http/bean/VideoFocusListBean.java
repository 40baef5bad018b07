/*
 * Wraps a rows array whose items are VideoFocusBean from com.galnefen.player.bean; rows is null
 * when the key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.player.bean.VideoFocusBean;
import java.util.List;

public class VideoFocusListBean {
    @JSONField(name = "rows")
    private List<VideoFocusBean> rows;

    public List<VideoFocusBean> getRows() {
        return rows;
    }

    public void setRows(List<VideoFocusBean> rows) {
        this.rows = rows;
    }
}
