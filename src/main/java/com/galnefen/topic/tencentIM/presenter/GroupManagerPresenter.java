package com.galnefen.topic.tencentIM.presenter;

import com.galnefen.android.log.KLog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

/**
 * Group membership calls of the logged-in IM user.
 */
public class GroupManagerPresenter {

    private GroupManagerPresenter() {
    }

    /**
     * 申请加入群
     *
     * @param groupId 群组ID
     * @param reason  申请理由
     */
    public static void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        KLog.d("apply join group:" + groupId);
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, callBack);
    }

    /**
     * 退出群
     *
     * @param groupId 群组ID
     */
    public static void quitGroup(String groupId, TIMCallBack callBack) {
        KLog.d("quit group:" + groupId);
        TIMGroupManager.getInstance().quitGroup(groupId, callBack);
    }
}
