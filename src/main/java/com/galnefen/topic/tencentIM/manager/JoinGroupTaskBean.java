/*
 * Pairs a group id with the callback that receives the result of joining it. Both start null and
 * are filled only through the setters.
 */
package com.galnefen.topic.tencentIM.manager;

import com.tencent.imsdk.TIMCallBack;

/** A join-group request queued until the IM data has loaded. */
public class JoinGroupTaskBean {
    private String groupId;
    /**
     * IM SDK callback told of the join's success or error.
     */
    private TIMCallBack joinCallBack;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public TIMCallBack getJoinCallBack() {
        return joinCallBack;
    }

    public void setJoinCallBack(TIMCallBack joinCallBack) {
        this.joinCallBack = joinCallBack;
    }
}
