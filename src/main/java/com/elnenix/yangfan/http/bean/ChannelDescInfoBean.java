/*
 * Carries a channel's anchor list and notice state, as fastjson binds them to the keys anchors and
 * receiveNoticeFlag.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 频道主播信息与通知信息
 */
public class ChannelDescInfoBean implements Serializable {

    /**
     * Null, not an empty list, when the JSON has no anchors key, so iteration needs a null check.
     */
    @JSONField(name = "anchors")
    private List<AnchorBean> anchors;

    /**
     * 0:没有设置通知,1:设置了通知,2:通知已过期
     */
    @JSONField(name = "receiveNoticeFlag")
    private int receiveNoticeFlag;

    public List<AnchorBean> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<AnchorBean> anchors) {
        this.anchors = anchors;
    }

    /**
     * A missing key leaves the int default 0, which cannot be told apart from an explicit 0.
     */
    public int getReceiveNoticeFlag() {
        return receiveNoticeFlag;
    }

    public void setReceiveNoticeFlag(int receiveNoticeFlag) {
        this.receiveNoticeFlag = receiveNoticeFlag;
    }
}
